/*
 * Plain stand-in for the printer SDK's native library StarXpandCommandParser, which can't be had
 * here (no registry serves it). It only lets the Kotlin class StarXpandCommandParser run:
 * parseFromJni hands back the bytes (UTF-8) of the command text it gets, and replaceFromJni
 * reports success (errorTypeId -1) with the template as the command. It renders nothing for a
 * printer.
 */
#include <jni.h>
#include <string.h>

JNIEXPORT jbyteArray JNICALL
Java_com_starmicronics_stario10_starxpandcommand_StarXpandCommandParser_parseFromJni(
        JNIEnv *env, jobject self, jstring command, jstring emulation, jstring model) {
    const char *text = (*env)->GetStringUTFChars(env, command, NULL);
    jsize length = (jsize) strlen(text);
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) text);
    (*env)->ReleaseStringUTFChars(env, command, text);
    return bytes;
}

JNIEXPORT jobject JNICALL
Java_com_starmicronics_stario10_starxpandcommand_StarXpandCommandParser_replaceFromJni(
        JNIEnv *env, jobject self, jstring command, jstring fieldData) {
    jclass type = (*env)->FindClass(env, "com/starmicronics/stario10/starxpandcommand/ReplacementResult");
    jmethodID constructor = (*env)->GetMethodID(env, type, "<init>", "(Ljava/lang/String;III)V");
    return (*env)->NewObject(env, type, constructor, command, (jint) -1, (jint) 0, (jint) 0);
}
