/*
 * libenc: the frame encoding behind kr.co.valtalia.common.jni.NativeEncoder (System.loadLibrary("enc")).
 *
 * Every message whose (category, type) flag is 1 or 2 (ProtocolMessage.getKeyKind) travels
 * encoded: its first 4 bytes (u16 type, u16 category) stay plain, everything after them is
 * passed through this encoding, keyed by MemberApp.secretKey (flag 1) or by the session key
 * (flag 2). The encoding is its own inverse, so Encode2 and Decode2 do the same byte work.
 *
 * Algorithm (all arithmetic on unsigned 32-bit integers, i.e. modulo 2^32):
 *   1. Seed from the key bytes k[0..K-1] (K = key array length, may be 0), FNV-1a:
 *        s = 0x811C9DC5
 *        for each j in 0..K-1:  s = (s XOR k[j]) * 0x01000193
 *      where k[j] is taken as an unsigned byte (0..255).
 *      If s == 0 afterwards, s = 0x9E3779B9.
 *   2. For each data byte i = 0..N-1 (i counts from the first byte passed in, not from the frame):
 *        s = s XOR (s << 13)
 *        s = s XOR (s >> 17)          (logical shift)
 *        s = s XOR (s << 5)
 *        m = (s AND 0xFF) XOR (K > 0 ? k[i mod K] : 0)
 *        out[i] = in[i] XOR m
 *   In Java: int s = 0x811C9DC5; for (byte b : key) s = (s ^ (b & 0xFF)) * 0x01000193;
 *   if (s == 0) s = 0x9E3779B9; then per byte: s ^= s << 13; s ^= s >>> 17; s ^= s << 5;
 *   out[i] = (byte) (in[i] ^ (s & 0xFF) ^ (K > 0 ? key[i % K] : 0)).
 *
 * Keys: MemberApp.secretKey = the ASCII bytes of its constant string; the session key = the first
 * sessionKeyLength bytes (LoginAck.mode of the 129/4 reply) of the session-key string's bytes,
 * so a server sending a key string of n bytes with sessionKeyLength n uses exactly those n bytes.
 *
 * Java signatures, in the argument order of every call site:
 *   int Encode2(byte[] key, byte[] in, int inOff, int inLen, byte[] out, int outOff, int outCap)
 *     returns inLen (bytes written at out[outOff..]), or 0 on bad arguments or inLen <= 0.
 *   int Decode2(byte[] key, byte[] in, int inOff, int inLen, byte[] out, int outOff, int outCap, int[] outLen)
 *     same, and sets outLen[0] to the decoded length; returns 0 (outLen[0] = 0) on failure.
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux enc.c -o libenc.so
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static jint enc_apply(JNIEnv *env, jbyteArray key, jbyteArray in, jint inOff, jint inLen,
		jbyteArray out, jint outOff, jint outCap)
{
	if (in == NULL || out == NULL || inLen <= 0 || inOff < 0 || outOff < 0 || outCap < inLen)
		return 0;
	jsize inSize = (*env)->GetArrayLength(env, in);
	jsize outSize = (*env)->GetArrayLength(env, out);
	if ((jlong) inOff + inLen > inSize || (jlong) outOff + inLen > outSize)
		return 0;

	jsize keyLen = key != NULL ? (*env)->GetArrayLength(env, key) : 0;
	jbyte *k = keyLen > 0 ? (*env)->GetByteArrayElements(env, key, NULL) : NULL;
	if (keyLen > 0 && k == NULL)
		return 0;
	jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
	jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
	if (src == NULL || dst == NULL) {
		if (src != NULL)
			(*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
		if (dst != NULL)
			(*env)->ReleaseByteArrayElements(env, out, dst, JNI_ABORT);
		if (k != NULL)
			(*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
		return 0;
	}

	uint32_t s = 0x811C9DC5u;
	for (jsize j = 0; j < keyLen; j++)
		s = (s ^ (uint8_t) k[j]) * 0x01000193u;
	if (s == 0)
		s = 0x9E3779B9u;

	/* in and out may be the same array: read before write, byte by byte. */
	for (jint i = 0; i < inLen; i++) {
		s ^= s << 13;
		s ^= s >> 17;
		s ^= s << 5;
		uint8_t m = (uint8_t) (s & 0xFF);
		if (keyLen > 0)
			m ^= (uint8_t) k[i % keyLen];
		dst[outOff + i] = (jbyte) ((uint8_t) src[inOff + i] ^ m);
	}

	(*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, out, dst, 0);
	if (k != NULL)
		(*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
	return inLen;
}

JNIEXPORT jint JNICALL Java_kr_co_valtalia_common_jni_NativeEncoder_Encode2(JNIEnv *env, jobject self,
		jbyteArray key, jbyteArray in, jint inOff, jint inLen, jbyteArray out, jint outOff, jint outCap)
{
	return enc_apply(env, key, in, inOff, inLen, out, outOff, outCap);
}

JNIEXPORT jint JNICALL Java_kr_co_valtalia_common_jni_NativeEncoder_Decode2(JNIEnv *env, jobject self,
		jbyteArray key, jbyteArray in, jint inOff, jint inLen, jbyteArray out, jint outOff, jint outCap,
		jintArray outLen)
{
	jint n = enc_apply(env, key, in, inOff, inLen, out, outOff, outCap);
	if (outLen != NULL && (*env)->GetArrayLength(env, outLen) > 0)
		(*env)->SetIntArrayRegion(env, outLen, 0, 1, &n);
	return n;
}
