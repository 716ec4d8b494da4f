/*
 * Stand-in for the native library "sdk-server-encrypt" that
 * com.welravia.proxylicense.License loads (System.loadLibrary).
 * The vendor library is not available from any registry; this one only provides the
 * three JNI entry points with fixed, safe behaviour:
 *  - JNISDKServerLicenseCheck always refuses (returns 0; LicenseOperate.checkLicense treats
 *    anything but 1 as refused). No key is made or checked.
 *  - JNISDKServerCryptRequest encrypts nothing: it returns its input text with the state that
 *    LicenseCheckService hands it (4 no licence, 5 not ordered, 3 device changed, ...) added as
 *    "&state=N" ("state=N" alone for an empty text), so that a refusal reaches the client.
 *  - JNISDKServerAppInfoRequest returns Object[2] = { appKey, appSecret }, both empty strings.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LICENSE_REFUSED 0

JNIEXPORT jint JNICALL
Java_com_welravia_proxylicense_License_JNISDKServerLicenseCheck(JNIEnv *env, jobject self,
		jobject usercode, jstring imei, jstring license, jstring businessCode)
{
	(void) env; (void) self; (void) usercode; (void) imei; (void) license; (void) businessCode;
	return LICENSE_REFUSED;
}

JNIEXPORT jstring JNICALL
Java_com_welravia_proxylicense_License_JNISDKServerCryptRequest(JNIEnv *env, jobject self,
		jobject context, jstring plainTextNumber, jint length, jstring key)
{
	const char *text;
	char *reply;
	jstring result;
	size_t size;
	(void) self; (void) context; (void) key;

	text = plainTextNumber == NULL ? NULL : (*env)->GetStringUTFChars(env, plainTextNumber, NULL);
	size = (text == NULL ? 0 : strlen(text)) + 32;
	reply = malloc(size);
	if (reply == NULL) {
		result = NULL;
	} else {
		snprintf(reply, size, "%s%sstate=%d", text == NULL ? "" : text,
				text == NULL || *text == '\0' ? "" : "&", (int) length);
		result = (*env)->NewStringUTF(env, reply);
		free(reply);
	}
	if (text != NULL)
		(*env)->ReleaseStringUTFChars(env, plainTextNumber, text);
	return result;
}

JNIEXPORT jobjectArray JNICALL
Java_com_welravia_proxylicense_License_JNISDKServerAppInfoRequest(JNIEnv *env, jobject self,
		jobject context, jstring appId)
{
	jclass objectClass;
	jstring empty;
	jobjectArray result;
	(void) self; (void) context; (void) appId;

	objectClass = (*env)->FindClass(env, "java/lang/Object");
	if (objectClass == NULL)
		return NULL;
	empty = (*env)->NewStringUTF(env, "");
	if (empty == NULL)
		return NULL;
	/* [0] appKey, [1] appSecret (see com.welravia.sdk.service.LicenseOperate) */
	result = (*env)->NewObjectArray(env, 2, objectClass, empty);
	return result;
}
