/* Stand-in for the native library libvod (loaded by SDLAdapterJni beside libsdl; its functions are not called from Java). */
#include <jni.h>
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { return JNI_VERSION_1_6; }
