/*
 * Stand-in for the SDL-based native player libsdl (org.libsdl.app.SDLAdapterJni and
 * com.media.AdapterJni). The renderer, the decoder and the media servers are not rebuilt: input
 * and surface events are accepted and dropped, and starting a stream fails (-1), as it does when
 * no media server can be reached.
 */
#include <jni.h>

#define F(name) Java_org_libsdl_app_SDLAdapterJni_##name

JNIEXPORT jint JNICALL F(nativeAddJoystick)(JNIEnv *e, jclass c, jint id, jstring n, jint a, jint b, jint x, jint h, jint bl) { return -1; }
JNIEXPORT jint JNICALL F(nativeRemoveJoystick)(JNIEnv *e, jclass c, jint id) { return -1; }
JNIEXPORT void JNICALL F(onNativeAccel)(JNIEnv *e, jclass c, jfloat x, jfloat y, jfloat z) { }
JNIEXPORT void JNICALL F(onNativeHat)(JNIEnv *e, jclass c, jint d, jint h, jint x, jint y) { }
JNIEXPORT void JNICALL F(onNativeJoy)(JNIEnv *e, jclass c, jint d, jint a, jfloat v) { }
JNIEXPORT void JNICALL F(onNativeKeyDown)(JNIEnv *e, jclass c, jint k) { }
JNIEXPORT void JNICALL F(onNativeKeyUp)(JNIEnv *e, jclass c, jint k) { }
JNIEXPORT void JNICALL F(onNativeKeyboardFocusLost)(JNIEnv *e, jclass c) { }
JNIEXPORT jint JNICALL F(onNativePadDown)(JNIEnv *e, jclass c, jint d, jint k) { return -1; }
JNIEXPORT jint JNICALL F(onNativePadUp)(JNIEnv *e, jclass c, jint d, jint k) { return -1; }
JNIEXPORT void JNICALL F(onNativeResize)(JNIEnv *e, jclass c, jint x, jint y, jint f) { }
JNIEXPORT void JNICALL F(onNativeSurfaceChanged)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(onNativeSurfaceDestroyed)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(onNativeTouch)(JNIEnv *e, jclass c, jint t, jint p, jint a, jfloat x, jfloat y, jfloat pr) { }
JNIEXPORT void JNICALL F(nativeSetComposingText)(JNIEnv *e, jclass c, jstring t, jint p) { }
JNIEXPORT void JNICALL F(nativeCommitText)(JNIEnv *e, jclass c, jstring t, jint p) { }
JNIEXPORT void JNICALL F(nativeLowMemory)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(nativeQuit)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(nativePause)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(nativeResume)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(nativeFlipBuffers)(JNIEnv *e, jclass c) { }
JNIEXPORT jint JNICALL F(nativeStartMedia)(JNIEnv *e, jclass c, jstring s, jint r, jobject w, jobject h) { return -1; }
JNIEXPORT void JNICALL F(nativeStopMedia)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(nativeInit)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(nativePauseMedia)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(nativeResumeMedia)(JNIEnv *e, jclass c) { }
JNIEXPORT void JNICALL F(nativeSeekPos)(JNIEnv *e, jclass c, jint s) { }

JNIEXPORT void JNICALL Java_com_media_AdapterJni_stopDecode(JNIEnv *e, jobject o, jint h) { }
