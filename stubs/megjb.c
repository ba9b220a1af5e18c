/*
 * Stand-in for the billing SDK's native library megjb, which CmgameApplication loads with
 * System.loadLibrary. The stand-in billing classes in stubs/java need no native code, so this
 * library only answers the JVM's load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
