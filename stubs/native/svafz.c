/* Stand-in for libsvafz, the app's native verification library: it decodes nothing and refuses. */
#include <jni.h>

/* The refusal code of a(input). */
#define REFUSED (-1)
/* A status outside 1 to 4: not verified. */
#define NOT_VERIFIED 0

JNIEXPORT jint JNICALL Java_com_gallafen_zjdzgs_huawei_a_a(JNIEnv *env, jclass cls, jstring input) {
  return REFUSED;
}

JNIEXPORT jint JNICALL Java_com_gallafen_zjdzgs_huawei_a_b(JNIEnv *env, jclass cls) {
  return NOT_VERIFIED;
}
