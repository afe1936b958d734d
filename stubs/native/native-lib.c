/*
 * Stand-in for the game's native library (not in this repository): the native
 * methods of the game shell (MainActivity, MainGame). Each prints its name and
 * arguments and does nothing else.
 */
#include "say.h"

#define STRING_METHOD(cls, name) \
    JNIEXPORT void JNICALL Java_com_dratatec_kota_##cls##_##name(JNIEnv *env, jobject self, jstring s) { \
        const char *c = SAY_STR(env, s); say(env, #cls "." #name " %s", c); SAY_STR_END(env, s, c); }
#define VOID_METHOD(cls, name) \
    JNIEXPORT void JNICALL Java_com_dratatec_kota_##cls##_##name(JNIEnv *env, jobject self) { say(env, #cls "." #name); }
#define TOUCH_METHOD(cls, name) \
    JNIEXPORT void JNICALL Java_com_dratatec_kota_##cls##_##name(JNIEnv *env, jobject self, jint id, jint x, jint y) { \
        say(env, #cls "." #name " %d %d %d", id, x, y); }

VOID_METHOD(MainActivity, backPressed)
VOID_METHOD(MainActivity, resumed)
VOID_METHOD(MainActivity, paused)
STRING_METHOD(MainActivity, onTextBoxReturnValue)

VOID_METHOD(MainGame, main)
TOUCH_METHOD(MainGame, onTouchBegin)
TOUCH_METHOD(MainGame, onTouchCanceled)
TOUCH_METHOD(MainGame, onTouchDragged)
TOUCH_METHOD(MainGame, onTouchEnded)
