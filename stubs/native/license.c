/*
 * Stand-in for the native library "sdk-server-encrypt" that
 * com.welravia.proxylicense.License loads (System.loadLibrary).
 * The vendor library is not available from any registry; this one only provides the
 * three JNI entry points with fixed, safe behaviour:
 *  - JNISDKServerLicenseCheck always refuses (returns 0; LicenseOperate.checkLicense treats
 *    anything but 1 as refused). No key is made or checked.
 *  - JNISDKServerCryptRequest encrypts nothing: it returns its input string unchanged.
 *  - JNISDKServerAppInfoRequest returns Object[2] = { appKey, appSecret }, both empty strings.
 */
#include <jni.h>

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
	(void) env; (void) self; (void) context; (void) length; (void) key;
	return plainTextNumber;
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
