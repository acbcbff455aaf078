/*
 * Stand-in for the unavailable native library libve03 (the voice engine com.valnerio.tcp.BBXXDD and
 * the jitter buffer com.valnerio.tcp.BBXXEE). No echo cancelling or level work: mic frames pass
 * through (ve03Mic -> ve03Prepare -> ve03Process -> ve03GetOutSound), with the latest speaker frames
 * kept as the reference. The jitter buffer holds received voice packets and hands them back in
 * sequence order (the uint32 big-endian sequence at bytes 2..5), dropping duplicates and late ones.
 * The sender, engine and player threads all call in, so every entry point takes one lock.
 */
#include <jni.h>
#include <string.h>
#include <pthread.h>

#define FRAME 320
#define QUEUE 16
#define JSLOTS 64

struct queue {
	jbyte frames[QUEUE][FRAME];
	int head, count;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct queue mic, spk, out;

static jbyte jdata[JSLOTS][FRAME];
static int jlen[JSLOTS];
static unsigned int jseq[JSLOTS];
static int jcount, jmin = 3, jmax = 30, jbytes = FRAME, jbuffering = 1, jplayed;
static unsigned int jlast;

static void queue_clear(struct queue *q)
{
	q->head = q->count = 0;
}

static void queue_put(JNIEnv *env, struct queue *q, jbyteArray frame)
{
	jsize n = (*env)->GetArrayLength(env, frame);
	if (q->count == QUEUE) { /* full: the oldest frame gives way */
		q->head = (q->head + 1) % QUEUE;
		q->count--;
	}
	jbyte *slot = q->frames[(q->head + q->count) % QUEUE];
	memset(slot, 0, FRAME);
	(*env)->GetByteArrayRegion(env, frame, 0, n < FRAME ? n : FRAME, slot);
	q->count++;
}

static int queue_take(JNIEnv *env, struct queue *q, jbyteArray frame)
{
	jsize n;
	if (q->count == 0)
		return 0;
	n = (*env)->GetArrayLength(env, frame);
	(*env)->SetByteArrayRegion(env, frame, 0, n < FRAME ? n : FRAME, q->frames[q->head]);
	q->head = (q->head + 1) % QUEUE;
	q->count--;
	return 1;
}

static void set_byte(JNIEnv *env, jbyteArray a, jbyte v)
{
	if (a && (*env)->GetArrayLength(env, a) > 0)
		(*env)->SetByteArrayRegion(env, a, 0, 1, &v);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Init(JNIEnv *env, jobject self, jstring model,
		jint startMode, jint mode, jint packsize)
{
	pthread_mutex_lock(&lock);
	queue_clear(&mic);
	queue_clear(&spk);
	queue_clear(&out);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Spk(JNIEnv *env, jobject self, jbyteArray frame)
{
	pthread_mutex_lock(&lock);
	queue_put(env, &spk, frame);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Mic(JNIEnv *env, jobject self, jbyteArray frame,
		jint micSize)
{
	pthread_mutex_lock(&lock);
	queue_put(env, &mic, frame);
	pthread_mutex_unlock(&lock);
}

/* 1: a mic frame and a speaker reference frame copied out; 2: a mic frame only; 0: nothing yet. */
JNIEXPORT jint JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Prepare(JNIEnv *env, jobject self,
		jbyteArray micFrame, jbyteArray spkFrame, jbyteArray voiceState)
{
	int ret = 0;
	pthread_mutex_lock(&lock);
	if (queue_take(env, &mic, micFrame)) {
		ret = queue_take(env, &spk, spkFrame) ? 1 : 2;
		set_byte(env, voiceState, 1);
	}
	pthread_mutex_unlock(&lock);
	return ret;
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Reset(JNIEnv *env, jobject self)
{
	Java_com_valnerio_tcp_BBXXDD_ve03Init(env, self, NULL, 0, 0, FRAME);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03Process(JNIEnv *env, jobject self,
		jbyteArray frame, jint voiceState)
{
	pthread_mutex_lock(&lock);
	queue_put(env, &out, frame);
	pthread_mutex_unlock(&lock);
}

/* Non-zero when a processed frame was copied into frame. */
JNIEXPORT jint JNICALL Java_com_valnerio_tcp_BBXXDD_ve03GetOutSound(JNIEnv *env, jobject self,
		jbyteArray frame, jbyteArray version)
{
	int ret;
	pthread_mutex_lock(&lock);
	ret = queue_take(env, &out, frame);
	pthread_mutex_unlock(&lock);
	if (ret)
		set_byte(env, version, 1);
	return ret;
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXDD_ve03UnInit(JNIEnv *env, jobject self)
{
	Java_com_valnerio_tcp_BBXXDD_ve03Init(env, self, NULL, 0, 0, FRAME);
}

/* minCount packets are gathered before playing starts (and again after the buffer ran dry), at most
   maxCount are held, each of at most maxBytes bytes. */
JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXEE_JitterInit(JNIEnv *env, jobject self,
		jint minCount, jint maxCount, jint maxBytes)
{
	pthread_mutex_lock(&lock);
	jmin = minCount > 0 ? minCount : 1;
	jmax = maxCount > 0 && maxCount <= JSLOTS ? maxCount : JSLOTS;
	if (jmin > jmax)
		jmin = jmax;
	jbytes = maxBytes > 0 && maxBytes <= FRAME ? maxBytes : FRAME;
	jcount = 0;
	jbuffering = 1;
	jplayed = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXEE_JitterPush(JNIEnv *env, jobject self,
		jbyteArray packet, jint n)
{
	jbyte head[6];
	unsigned int seq;
	int i, at;
	if (n < 7 || n > jbytes || n > (*env)->GetArrayLength(env, packet))
		return;
	(*env)->GetByteArrayRegion(env, packet, 0, 6, head);
	seq = ((unsigned int) (unsigned char) head[2] << 24) | ((unsigned int) (unsigned char) head[3] << 16)
			| ((unsigned int) (unsigned char) head[4] << 8) | (unsigned int) (unsigned char) head[5];
	pthread_mutex_lock(&lock);
	if (jplayed && (int) (seq - jlast) <= 0)
		goto done; /* already played, or too late */
	for (at = 0; at < jcount && (int) (jseq[at] - seq) < 0; at++)
		;
	if (at < jcount && jseq[at] == seq)
		goto done; /* duplicate */
	if (jcount == jmax) { /* full: the oldest packet gives way */
		if (at == 0)
			goto done;
		memmove(jdata[0], jdata[1], sizeof(jdata[0]) * (jcount - 1));
		memmove(jlen, jlen + 1, sizeof(jlen[0]) * (jcount - 1));
		memmove(jseq, jseq + 1, sizeof(jseq[0]) * (jcount - 1));
		jcount--;
		at--;
	}
	for (i = jcount; i > at; i--) {
		memcpy(jdata[i], jdata[i - 1], sizeof(jdata[0]));
		jlen[i] = jlen[i - 1];
		jseq[i] = jseq[i - 1];
	}
	(*env)->GetByteArrayRegion(env, packet, 0, n, jdata[at]);
	jlen[at] = n;
	jseq[at] = seq;
	jcount++;
done:
	pthread_mutex_unlock(&lock);
}

/* The next packet in sequence order (header and payload) and its length, or 0 when none is due. */
JNIEXPORT jint JNICALL Java_com_valnerio_tcp_BBXXEE_JitterReadData(JNIEnv *env, jobject self,
		jbyteArray outPacket, jint size)
{
	int n = 0;
	jsize room = (*env)->GetArrayLength(env, outPacket);
	if (size < room)
		room = size;
	pthread_mutex_lock(&lock);
	if (jcount == 0)
		jbuffering = 1;
	else if (!jbuffering || jcount >= jmin) {
		jbuffering = 0;
		n = jlen[0];
		(*env)->SetByteArrayRegion(env, outPacket, 0, n < room ? n : room, jdata[0]);
		jlast = jseq[0];
		jplayed = 1;
		jcount--;
		memmove(jdata[0], jdata[1], sizeof(jdata[0]) * jcount);
		memmove(jlen, jlen + 1, sizeof(jlen[0]) * jcount);
		memmove(jseq, jseq + 1, sizeof(jseq[0]) * jcount);
	}
	pthread_mutex_unlock(&lock);
	return n;
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXEE_JitterUnInit(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	jcount = 0;
	jbuffering = 1;
	jplayed = 0;
	pthread_mutex_unlock(&lock);
}
