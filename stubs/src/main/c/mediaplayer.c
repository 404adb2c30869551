/*
 * Stand-in for the media libraries behind com.eldanex.player.RtpMobilePlayer's natives (the CMS
 * stream player, renderer and audio device of libmediaplayer): every call returns at once and
 * nothing is connected, decoded or drawn (the picture stays blank). It keeps the player's created
 * flag and the listen states the Java side reads back, and reports a mic's first rendered frame
 * (event 10, through playerStateCallBack) once its CMS address is set and its video is switched on
 * to play, as a player whose stream connected would; again only after that mic's video was
 * switched off, the player closed or released. Built by the Maven build into target/native.
 */
#include <jni.h>
#include <string.h>

#define F(name) Java_com_eldanex_player_RtpMobilePlayer_##name
#define SELF JNIEnv *env, jobject self

static jboolean created, radioListen;

#define MIC_TYPES 4
#define MICS 64
/* per mic type and index: CMS address set, video switched on to play, first frame reported */
static jboolean cmsSet[MIC_TYPES][MICS], videoOn[MIC_TYPES][MICS], rendered[MIC_TYPES][MICS];

static int known(jbyte type, jshort index) {
    return type >= 0 && type < MIC_TYPES && index >= 0 && index < MICS;
}

static void forgetMics(void) {
    memset(cmsSet, 0, sizeof cmsSet);
    memset(videoOn, 0, sizeof videoOn);
    memset(rendered, 0, sizeof rendered);
}

/* Reports the first rendered frame (10) of a mic whose address is set and whose video plays. */
static void reportFirstFrame(JNIEnv *env, jobject self, jbyte type, jshort index) {
    if (!created || !cmsSet[type][index] || !videoOn[type][index] || rendered[type][index]) return;
    rendered[type][index] = JNI_TRUE;
    jmethodID callBack = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "playerStateCallBack", "(IIB)V");
    (*env)->CallVoidMethod(env, self, callBack, 10, (jint) index, type);
}

JNIEXPORT void JNICALL F(nativePlayerInit)(SELF) {}
JNIEXPORT void JNICALL F(nativePlayerCreate)(SELF, jlong room, jlong user, jstring nick, jstring pwd, jint ver) { created = JNI_TRUE; }
JNIEXPORT jboolean JNICALL F(nativePlayerIsCreated)(SELF) { return created; }
JNIEXPORT void JNICALL F(nativePlayerRelease)(SELF) { created = JNI_FALSE; forgetMics(); }
JNIEXPORT void JNICALL F(nativeClose)(SELF) { radioListen = JNI_FALSE; forgetMics(); }
JNIEXPORT void JNICALL F(ShowDebugLog)(SELF, jboolean on, jstring dir) {}
JNIEXPORT void JNICALL F(SetMicCount)(SELF, jbyte type, jshort count) {}
JNIEXPORT void JNICALL F(SetUserSessionKey)(SELF, jlong key, jbyteArray meck) {}
JNIEXPORT jboolean JNICALL F(SetCmsAddr)(SELF, jbyte type, jshort index, jstring addr, jint port) {
    if (known(type, index)) {
        cmsSet[type][index] = JNI_TRUE;
        reportFirstFrame(env, self, type, index);
    }
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL F(GetCmsLoginState)(SELF, jbyte type, jshort index) { return JNI_FALSE; }
JNIEXPORT void JNICALL F(SetAudioConfig)(SELF, jbyte type, jshort index, jbyte codec, jint rate, jshort channels, jshort bits, jshort band, jshort packTime) {}
JNIEXPORT void JNICALL F(SetVideoConfig)(SELF, jbyte type, jshort index, jbyte codec, jshort w, jshort h, jshort colors, jshort fps, jbyte quality) {}
JNIEXPORT jboolean JNICALL F(SetSpeakerInfo)(SELF, jbyte type, jshort index, jlong user, jlong audio, jlong video) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL F(GetSpeakerInfo)(SELF, jbyte type, jshort index, jlong user, jlong audio, jlong video) { return JNI_FALSE; }
JNIEXPORT jlong JNICALL F(GetCurrentSpeaker)(SELF, jbyte type, jshort index) { return 0; }
JNIEXPORT void JNICALL F(SetDevPlayState)(SELF, jbyte type, jshort index, jbyte dev, jboolean play) {
    if (dev != 1 || !known(type, index)) return; /* device 1 is the video */
    videoOn[type][index] = play;
    if (play) reportFirstFrame(env, self, type, index);
    else rendered[type][index] = JNI_FALSE;
}
JNIEXPORT jboolean JNICALL F(GetDevPlayState)(SELF, jbyte type, jshort index, jbyte dev) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL F(SetRadioMicListenState)(SELF, jboolean play) { radioListen = play; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL F(GetRadioMicListenState)(SELF) { return radioListen; }
JNIEXPORT jboolean JNICALL F(SetPrivateMicListenState)(SELF, jshort index, jboolean play) { return JNI_TRUE; }
JNIEXPORT jint JNICALL F(RenderAudio)(SELF, jbyteArray buf, jint len) { return 0; }
JNIEXPORT jint JNICALL F(GetAudioMicIndex)(SELF) { return -1; }
JNIEXPORT jboolean JNICALL F(IsHaveAudio)(SELF, jshort index) { return JNI_FALSE; }
JNIEXPORT jint JNICALL F(RenderVideo)(SELF, jbyte type, jint index) { return 0; }
JNIEXPORT void JNICALL F(StopRenderVideo)(SELF, jbyte type, jint index) {}
JNIEXPORT void JNICALL F(ResumeRenderVideo)(SELF) {}
JNIEXPORT void JNICALL F(SetViewSize)(SELF, jbyte type, jint index, jint w, jint h, jint mode) {}
JNIEXPORT jint JNICALL F(GetPNGData)(SELF, jint index, jintArray data, jint len) { return 0; }
JNIEXPORT void JNICALL F(GetStatistics)(SELF, jint sign, jint type, jobject step) {}
JNIEXPORT jint JNICALL F(GetVersion)(SELF, jint sign) { return 0; }
JNIEXPORT jboolean JNICALL F(BeginSpeak)(SELF, jbyte type, jshort index, jint audio, jint video) { return JNI_FALSE; }
JNIEXPORT jint JNICALL F(SetCaptureData)(SELF, jbyte type, jbyteArray data, jint len) { return 0; }
JNIEXPORT void JNICALL F(StopSpeak)(SELF, jbyte dev, jshort index) {}
