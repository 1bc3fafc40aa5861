/*
 * Stand-in for the game's native library "game" (libgame.so, the Cocos2d-x game built for
 * Android). It implements every native method that the Java side declares (Wow, WowTools,
 * QDeliveryHelper) and records each call with its arguments through game.NativeCallLog.record,
 * e.g. "nativeReceiveErrorCode(9, 1)". It writes nothing to stdout.
 */

#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* game.NativeCallLog and its record method, resolved once and kept as a global reference. */
static jclass s_logClass = NULL;
static jmethodID s_recordMethod = NULL;

/*
 * The log class is looked up through the class loader of the class whose native method is
 * being called, so it is found from any thread and inside a sandboxing class loader.
 */
static int resolveLog(JNIEnv *env, jclass caller)
{
    if (__atomic_load_n(&s_logClass, __ATOMIC_ACQUIRE) != NULL) {
        return 1;
    }

    jclass classClass = (*env)->GetObjectClass(env, caller);
    jmethodID getClassLoader = (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jobject loader = (*env)->CallObjectMethod(env, caller, getClassLoader);
    if ((*env)->ExceptionCheck(env)) {
        return 0;
    }

    jclass logClass;
    if (loader != NULL) {
        jclass loaderClass = (*env)->FindClass(env, "java/lang/ClassLoader");
        jmethodID loadClass = (*env)->GetMethodID(env, loaderClass, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
        jstring name = (*env)->NewStringUTF(env, "game.NativeCallLog");
        logClass = (jclass) (*env)->CallObjectMethod(env, loader, loadClass, name);
    } else {
        logClass = (*env)->FindClass(env, "game/NativeCallLog");
    }
    if (logClass == NULL || (*env)->ExceptionCheck(env)) {
        return 0;
    }

    jmethodID record = (*env)->GetStaticMethodID(env, logClass, "record", "(Ljava/lang/String;)V");
    if (record == NULL) {
        return 0;
    }
    jclass global = (jclass) (*env)->NewGlobalRef(env, logClass);
    jclass none = NULL;
    s_recordMethod = record;
    /* Another thread may have got there first; then its reference is kept and this one dropped. */
    if (!__atomic_compare_exchange_n(&s_logClass, &none, global, 0, __ATOMIC_ACQ_REL, __ATOMIC_ACQUIRE)) {
        (*env)->DeleteGlobalRef(env, global);
    }
    return 1;
}

/* Hands one finished entry (modified UTF-8) to NativeCallLog.record. */
static void record(JNIEnv *env, jclass caller, const char *call)
{
    if (!resolveLog(env, caller)) {
        fprintf(stderr, "game: game.NativeCallLog not found, call not recorded: %s\n", call);
        return;
    }
    jstring text = (*env)->NewStringUTF(env, call);
    if (text == NULL) {
        return;
    }
    (*env)->CallStaticVoidMethod(env, s_logClass, s_recordMethod, text);
    (*env)->DeleteLocalRef(env, text);
}

static void recordInts(JNIEnv *env, jclass caller, const char *name, int count, jint a, jint b)
{
    char call[160];
    if (count == 1) {
        snprintf(call, sizeof(call), "%s(%d)", name, (int) a);
    } else {
        snprintf(call, sizeof(call), "%s(%d, %d)", name, (int) a, (int) b);
    }
    record(env, caller, call);
}

static void recordString(JNIEnv *env, jclass caller, const char *name, jstring value)
{
    const char *chars = value != NULL ? (*env)->GetStringUTFChars(env, value, NULL) : "null";
    if (chars == NULL) {
        return;
    }
    size_t size = strlen(name) + strlen(chars) + 3;
    char *call = malloc(size);
    if (call != NULL) {
        snprintf(call, size, "%s(%s)", name, chars);
        record(env, caller, call);
        free(call);
    }
    if (value != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

/* cc.dorleno.jsfb.Wow */

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_Wow_nativeApplicationEnterForeground(JNIEnv *env, jclass clazz)
{
    record(env, clazz, "nativeApplicationEnterForeground()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_Wow_nativeApplicationEnterBackground(JNIEnv *env, jclass clazz)
{
    record(env, clazz, "nativeApplicationEnterBackground()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_Wow_nativeResumeMusic(JNIEnv *env, jclass clazz)
{
    record(env, clazz, "nativeResumeMusic()");
}

/* cc.dorleno.jsfb.WowTools */

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_WowTools_onWebViewBackKeyDown(JNIEnv *env, jclass clazz)
{
    record(env, clazz, "onWebViewBackKeyDown()");
}

/* cc.dorleno.jsfb.delivery.QDeliveryHelper */

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeInitializeFinished(JNIEnv *env, jclass clazz)
{
    record(env, clazz, "nativeInitializeFinished()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeLoginFinished(JNIEnv *env, jclass clazz)
{
    record(env, clazz, "nativeLoginFinished()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeYwLoginFinished(JNIEnv *env, jclass clazz, jstring data)
{
    recordString(env, clazz, "nativeYwLoginFinished", data);
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeLogoutFinished(JNIEnv *env, jclass clazz)
{
    record(env, clazz, "nativeLogoutFinished()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeRealName(JNIEnv *env, jclass clazz, jint code)
{
    recordInts(env, clazz, "nativeRealName", 1, code, 0);
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeOnShare(JNIEnv *env, jclass clazz, jint code)
{
    recordInts(env, clazz, "nativeOnShare", 1, code, 0);
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeIsFromGameCenter(JNIEnv *env, jclass clazz, jboolean fromGameCenter)
{
    record(env, clazz, fromGameCenter ? "nativeIsFromGameCenter(true)" : "nativeIsFromGameCenter(false)");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeReceiveErrorCode(JNIEnv *env, jclass clazz, jint code, jint detail)
{
    recordInts(env, clazz, "nativeReceiveErrorCode", 2, code, detail);
}
