/*
 * Stand-in for the native engine (not in this repository): the native methods
 * of the engine SDK's managers (ads, in-app purchases, account wrapper, Play
 * Games). Each prints its name and arguments and does nothing else.
 */
#include "say.h"

#define PREFIX(pkg, cls, name) Java_com_dratatec_ownengine_sdk_##pkg##_##cls##_##name
#define VOID_METHOD(pkg, cls, name) \
    JNIEXPORT void JNICALL PREFIX(pkg, cls, name)(JNIEnv *env, jobject self) { say(env, #cls "." #name); }
#define STRING_METHOD(pkg, cls, name) \
    JNIEXPORT void JNICALL PREFIX(pkg, cls, name)(JNIEnv *env, jobject self, jstring s) { \
        const char *c = SAY_STR(env, s); say(env, #cls "." #name " %s", c); SAY_STR_END(env, s, c); }
#define BOOLEAN_METHOD(pkg, cls, name) \
    JNIEXPORT void JNICALL PREFIX(pkg, cls, name)(JNIEnv *env, jobject self, jboolean b) { \
        say(env, #cls "." #name " %s", b ? "true" : "false"); }

/* AdsManager */
VOID_METHOD(ads, AdsManager, onFailedToCompleteAds)
VOID_METHOD(ads, AdsManager, onFinishInterstitial)
VOID_METHOD(ads, AdsManager, onFinishWatchAds)
BOOLEAN_METHOD(ads, AdsManager, setFBRewardedAdsLoaded)
BOOLEAN_METHOD(ads, AdsManager, setRewardedAdsLoaded)
JNIEXPORT void JNICALL PREFIX(ads, AdsManager, sendAdsIcon)(JNIEnv *env, jobject self, jobjectArray icons)
{
    say(env, "AdsManager.sendAdsIcon %d", icons ? (int) (*env)->GetArrayLength(env, icons) : 0);
}

/* IAPManager: IAPDataBought is overloaded, so its names carry the signature */
JNIEXPORT void JNICALL PREFIX(iap, IAPManager, IAPDataBought__)(JNIEnv *env, jobject self)
{
    say(env, "IAPManager.IAPDataBought");
}
JNIEXPORT void JNICALL PREFIX(iap, IAPManager, IAPDataBought__Ljava_lang_String_2I)(JNIEnv *env, jobject self, jstring id, jint pending)
{
    const char *c = SAY_STR(env, id);
    say(env, "IAPManager.IAPDataBought %s %d", c, pending);
    SAY_STR_END(env, id, c);
}
JNIEXPORT void JNICALL PREFIX(iap, IAPManager, IAPDataFinish)(JNIEnv *env, jobject self, jstring id, jstring price)
{
    const char *c = SAY_STR(env, id), *p = SAY_STR(env, price);
    say(env, "IAPManager.IAPDataFinish %s %s", c, p);
    SAY_STR_END(env, id, c);
    SAY_STR_END(env, price, p);
}

/* OwnConWrapper */
STRING_METHOD(ownconnectsdk, OwnConWrapper, onSuccessUserCode)
STRING_METHOD(ownconnectsdk, OwnConWrapper, onFailedUserCode)
STRING_METHOD(ownconnectsdk, OwnConWrapper, onSuccessLogin)
STRING_METHOD(ownconnectsdk, OwnConWrapper, onFailedLogin)
STRING_METHOD(ownconnectsdk, OwnConWrapper, onSuccessSetName)
STRING_METHOD(ownconnectsdk, OwnConWrapper, onFailedSetName)

/* PlayServiceManager */
VOID_METHOD(playservice, PlayServiceManager, callListenerFinishLogin)
VOID_METHOD(playservice, PlayServiceManager, callListenerFailedLogin)
STRING_METHOD(playservice, PlayServiceManager, onLoadCloudFinish)
