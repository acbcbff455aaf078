/*
 * Stand-in for the unavailable native library libve01 (the voice codec behind com.valnerio.tcp.SSXXTT
 * and SSXXQQ). A plain codec, not the original: each 20 ms frame of 160 s16le samples (320 bytes)
 * is averaged down 8 to 1 into 20 samples and each is stored as one mu-law byte, a 20-byte payload.
 * The decoder expands the mu-law bytes and interpolates back to 160 samples; type 1 (no packet)
 * repeats the last frame at half level, so a gap fades out.
 */
#include <jni.h>

#define FRAME 160
#define PAYLOAD 20
#define STEP (FRAME / PAYLOAD)

static int dec_last[PAYLOAD];
static int dec_prev;

static unsigned char to_ulaw(int s)
{
	int sign = 0, exp = 7, mask;
	if (s < 0) {
		sign = 0x80;
		s = -s;
	}
	if (s > 32635)
		s = 32635;
	s += 0x84;
	for (mask = 0x4000; (s & mask) == 0 && exp > 0; exp--, mask >>= 1)
		;
	return (unsigned char) ~(sign | (exp << 4) | ((s >> (exp + 3)) & 0x0F));
}

static int from_ulaw(unsigned char u)
{
	int s;
	u = (unsigned char) ~u;
	s = ((((u & 0x0F) << 3) + 0x84) << ((u >> 4) & 7)) - 0x84;
	return (u & 0x80) ? -s : s;
}

static void encode(JNIEnv *env, jbyteArray pcm, jbyteArray payload)
{
	jbyte in[2 * FRAME], out[PAYLOAD];
	int k, i;
	if ((*env)->GetArrayLength(env, pcm) < 2 * FRAME || (*env)->GetArrayLength(env, payload) < PAYLOAD)
		return;
	(*env)->GetByteArrayRegion(env, pcm, 0, 2 * FRAME, in);
	for (k = 0; k < PAYLOAD; k++) {
		int sum = 0;
		for (i = 0; i < STEP; i++) {
			int n = k * STEP + i;
			sum += (short) ((unsigned char) in[2 * n] | ((unsigned char) in[2 * n + 1] << 8));
		}
		out[k] = (jbyte) to_ulaw(sum / STEP);
	}
	(*env)->SetByteArrayRegion(env, payload, 0, PAYLOAD, out);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXTT_ve01EncoderInit(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXTT_ve01Encoder___3B_3B(JNIEnv *env, jobject self,
		jbyteArray pcm, jbyteArray payload)
{
	encode(env, pcm, payload);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXTT_ve01Encoder___3B_3BI(JNIEnv *env, jobject self,
		jbyteArray pcm, jbyteArray payload, jint flag)
{
	encode(env, pcm, payload);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXQQ_ve01DecoderInit(JNIEnv *env, jobject self)
{
	int k;
	for (k = 0; k < PAYLOAD; k++)
		dec_last[k] = 0;
	dec_prev = 0;
}

/* pkt holds a voice packet: payload length at [6], payload from [7]. */
JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXQQ_ve01Decoder(JNIEnv *env, jobject self,
		jbyteArray pkt, jint typ, jbyteArray pcm)
{
	jbyte head[7 + PAYLOAD], out[2 * FRAME];
	jsize len = (*env)->GetArrayLength(env, pkt);
	int k, i, n = 0;
	if ((*env)->GetArrayLength(env, pcm) < 2 * FRAME)
		return;
	if (typ == 0 && len > 7) {
		(*env)->GetByteArrayRegion(env, pkt, 0, len < 7 + PAYLOAD ? len : 7 + PAYLOAD, head);
		n = (unsigned char) head[6];
		if (n > PAYLOAD)
			n = PAYLOAD;
		if (n > len - 7)
			n = len - 7;
	}
	for (k = 0; k < PAYLOAD; k++)
		dec_last[k] = k < n ? from_ulaw((unsigned char) head[7 + k]) : dec_last[k] / 2;
	for (k = 0; k < PAYLOAD; k++) {
		for (i = 0; i < STEP; i++) {
			int s = dec_prev + (dec_last[k] - dec_prev) * (i + 1) / STEP;
			out[2 * (k * STEP + i)] = (jbyte) (s & 0xFF);
			out[2 * (k * STEP + i) + 1] = (jbyte) ((s >> 8) & 0xFF);
		}
		dec_prev = dec_last[k];
	}
	(*env)->SetByteArrayRegion(env, pcm, 0, 2 * FRAME, out);
}
