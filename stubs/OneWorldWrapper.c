// Stand-in for the server maker's native library OneWorldWrapper (Core.IACommunication.NativeAction),
// which can't be had: a plain library whose three calls print what they were given on System.out
// and return 0 (SpeakerListener.kNoErr). The host program the calls notify is not rebuilt.
// Built by the Maven build into target/native (see pom.xml).
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void say(JNIEnv *env, const char *line)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static jint sayString(JNIEnv *env, const char *call, jstring s)
{
	const char *given = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
	const char *text = given == NULL ? "null" : given;
	size_t n = strlen(call) + strlen(text) + 2;
	char *line = malloc(n);
	if (line != NULL) {
		snprintf(line, n, "%s %s", call, text);
		say(env, line);
		free(line);
	}
	if (given != NULL) {
		(*env)->ReleaseStringUTFChars(env, s, given);
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_Core_IACommunication_NativeAction_notifyAction(JNIEnv *env, jobject self, jstring sArgumentString)
{
	return sayString(env, "notifyAction", sArgumentString);
}

JNIEXPORT jint JNICALL Java_Core_IACommunication_NativeAction_jobClosed(JNIEnv *env, jobject self, jstring sJobName)
{
	return sayString(env, "jobClosed", sJobName);
}

JNIEXPORT jint JNICALL Java_Core_IACommunication_NativeAction_componentClosed(JNIEnv *env, jobject self, jint iMagicID)
{
	char line[32];
	snprintf(line, sizeof line, "componentClosed %d", (int)iMagicID);
	say(env, line);
	return 0;
}
