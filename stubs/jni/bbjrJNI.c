/*
 * Stand-in for the native library bbjrJNI that jni/BbjrJni loads. It hides and decodes nothing:
 * getAppName returns the key named by the environment variable FRBAO_APP_KEY (empty when unset),
 * the same setting the backend stand-in reads to check request hashes.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_zenrario_frbao_jni_BbjrJni_getAppName(JNIEnv *env, jclass cls)
{
    const char *key = getenv("FRBAO_APP_KEY");
    return (*env)->NewStringUTF(env, key ? key : "");
}
