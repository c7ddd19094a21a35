/* Stand-in for the native game (libgame.so), which is not in this repository: just the two
 * natives that the Java host layer declares. The game delivers a product it is told is
 * PURCHASED (state 0). */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jboolean JNICALL Java_com_bravilor_activity_SBStore_StoreEndPurchase(JNIEnv *env, jclass cls, jstring id, jint state)
{
	const char *productId = (*env)->GetStringUTFChars(env, id, NULL);
	printf("StoreEndPurchase(%s, %d)\n", productId, (int) state);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, id, productId);
	return state == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_bravilor_activity_SBMainActivity_nativeOnActivityResult(JNIEnv *env, jclass cls, jobject activity, jint requestCode, jint resultCode, jobject data)
{
	printf("nativeOnActivityResult(%d, %d)\n", (int) requestCode, (int) resultCode);
	fflush(stdout);
}
