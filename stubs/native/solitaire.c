/*
 * Stand-in for libsolitaire, the cocos2d-x game that the Java side reports to. Not the game:
 * each native method only reports its call to android.util.Log, tag "libsolitaire", written as
 * name(arg, arg).
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
            "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "libsolitaire"),
            (*env)->NewStringUTF(env, line));
}

static void reportText(JNIEnv *env, const char *format, jstring text) {
    char line[1024];
    if (text == NULL) {
        snprintf(line, sizeof line, format, "null");
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
        snprintf(line, sizeof line, format, chars);
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
    report(env, line);
}

static void reportBool(JNIEnv *env, const char *name, jboolean value) {
    char line[256];
    snprintf(line, sizeof line, "%s(%s)", name, value ? "true" : "false");
    report(env, line);
}

JNIEXPORT void JNICALL Java_com_brivino_solitaire_Solitaire_nativeOnStop(JNIEnv *env, jclass cls) {
    report(env, "nativeOnStop()");
}

JNIEXPORT void JNICALL Java_com_brivino_Ads_eventAds(JNIEnv *env, jclass cls, jstring uid) {
    reportText(env, "eventAds(%s)", uid);
}

JNIEXPORT void JNICALL Java_com_brivino_Ads_adsSuccessCallback(JNIEnv *env, jclass cls, jint adsType) {
    char line[64];
    snprintf(line, sizeof line, "adsSuccessCallback(%d)", adsType);
    report(env, line);
}

JNIEXPORT void JNICALL Java_com_brivino_AdsTapjoy_newRewardCallback(JNIEnv *env, jclass cls, jint reward) {
    char line[64];
    snprintf(line, sizeof line, "newRewardCallback(%d)", reward);
    report(env, line);
}

JNIEXPORT void JNICALL Java_com_brivino_CldComm_nativeConfirmResult(JNIEnv *env, jclass cls, jboolean yes) {
    reportBool(env, "nativeConfirmResult", yes);
}

JNIEXPORT void JNICALL Java_com_brivino_CldShare_shareResultCallback(JNIEnv *env, jclass cls, jint type, jboolean ret) {
    char line[64];
    snprintf(line, sizeof line, "shareResultCallback(%d, %s)", type, ret ? "true" : "false");
    report(env, line);
}

JNIEXPORT void JNICALL Java_com_brivino_GoogleInterface_shareResultCallback(JNIEnv *env, jclass cls, jboolean ret) {
    reportBool(env, "shareResultCallback", ret);
}

JNIEXPORT void JNICALL Java_com_brivino_GoogleInterface_followResultCallback(JNIEnv *env, jclass cls, jboolean ret) {
    reportBool(env, "followResultCallback", ret);
}

JNIEXPORT void JNICALL Java_com_brivino_GoogleInterface_plusResultCallback(JNIEnv *env, jclass cls, jboolean ret) {
    reportBool(env, "plusResultCallback", ret);
}

JNIEXPORT void JNICALL Java_com_brivino_GoogleInterface_loginResultCallback(JNIEnv *env, jclass cls, jboolean ret) {
    reportBool(env, "loginResultCallback", ret);
}

JNIEXPORT void JNICALL Java_com_brivino_InAppBilling_payResultCallback(JNIEnv *env, jclass cls, jint result, jstring skuID, jint errorCode) {
    char format[128];
    snprintf(format, sizeof format, "payResultCallback(%d, %%s, %d)", result, errorCode);
    reportText(env, format, skuID);
}
