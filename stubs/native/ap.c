/*
 * Stand-in for the unavailable native library libap (com.milenex.ap.M3, the gain stage on the call's
 * mic and speaker paths). Each handle passes its 320-byte frames through unchanged.
 */
#include <jni.h>

static int handles;

JNIEXPORT jint JNICALL Java_com_milenex_ap_M3_Init(JNIEnv *env, jobject self, jint rate, jint frame,
		jint a, jint b, jint c)
{
	return ++handles;
}

JNIEXPORT void JNICALL Java_com_milenex_ap_M3_UnInit(JNIEnv *env, jobject self, jint handle)
{
}

JNIEXPORT void JNICALL Java_com_milenex_ap_M3_SetConfig(JNIEnv *env, jobject self, jint handle,
		jint a, jint b, jint c)
{
}

JNIEXPORT void JNICALL Java_com_milenex_ap_M3_ProcessStep3(JNIEnv *env, jobject self, jint handle,
		jbyteArray in, jbyteArray out)
{
	jsize n = (*env)->GetArrayLength(env, in);
	jsize m = (*env)->GetArrayLength(env, out);
	jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
	(*env)->SetByteArrayRegion(env, out, 0, n < m ? n : m, src);
	(*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
}
