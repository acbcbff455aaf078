/*
 * Stand-in for the unavailable native library libve04 (host lookup behind com.valnerio.tcp.BBXXPP.Amu).
 * It names no fixed remote address: the hosts come from this machine's settings.
 *   Amu(0), Amu(1): system property valnerio.server, else env VALNERIO_SERVER, else "127.0.0.1:8080"
 *   Amu(2), Amu(3): system property valnerio.callhost, else env VALNERIO_CALLHOST, else "127.0.0.1"
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *prop, const char *var, const char *fallback)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = sys ? (*env)->GetStaticMethodID(env, sys, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;") : NULL;
	if (get) {
		jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
				(*env)->NewStringUTF(env, prop));
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		else if (value && (*env)->GetStringUTFLength(env, value) > 0)
			return value;
	} else if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
	}
	const char *text = getenv(var);
	return (*env)->NewStringUTF(env, text && *text ? text : fallback);
}

JNIEXPORT jstring JNICALL Java_com_valnerio_tcp_BBXXPP_Amu(JNIEnv *env, jobject self, jint n)
{
	if (n == 2 || n == 3)
		return setting(env, "valnerio.callhost", "VALNERIO_CALLHOST", "127.0.0.1");
	return setting(env, "valnerio.server", "VALNERIO_SERVER", "127.0.0.1:8080");
}
