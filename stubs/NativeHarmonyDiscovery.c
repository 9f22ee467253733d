// Stand-in for the server maker's native library NativeHarmonyDiscovery
// (Components.Frames.Discovery.NativeHarmonyDiscovery), which can't be had: a plain library whose
// getServers answers with the stand-in print server's servers, as SimServer.nativeServers() writes
// them from its data file. Built by the Maven build into target/native (see pom.xml).
#include <jni.h>

JNIEXPORT jstring JNICALL Java_Components_Frames_Discovery_NativeHarmonyDiscovery_getServers(JNIEnv *env, jobject self, jstring T4Cmd, jstring T4Data)
{
	jclass server = (*env)->FindClass(env, "com/efi/harmony_core/SimServer");
	if (server == NULL) {
		return NULL;
	}
	jmethodID servers = (*env)->GetStaticMethodID(env, server, "nativeServers", "()Ljava/lang/String;");
	if (servers == NULL) {
		return NULL;
	}
	return (jstring)(*env)->CallStaticObjectMethod(env, server, servers);
}
