/*
 * Stand-in for the game's native engine (not in this repository): shared
 * helper of the stand-in libraries. Each native method the Java side calls
 * only prints its name and arguments, through Java's System.out so that the
 * line lands in the same stream as the Java side's output.
 */
#ifndef SAY_H
#define SAY_H
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
    char line[4096];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass stream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, println, text);
    (*env)->DeleteLocalRef(env, text);
}

/* A Java string argument as UTF-8, released by SAY_STR_END. */
#define SAY_STR(env, s) ((s) ? (*env)->GetStringUTFChars(env, s, NULL) : "null")
#define SAY_STR_END(env, s, c) do { if (s) (*env)->ReleaseStringUTFChars(env, s, c); } while (0)

#endif
