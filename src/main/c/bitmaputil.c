/*
 * Native side of BitmapUtils.boxBlur: a box blur of the given radius over an ARGB bitmap, in place.
 * The pixels are read and written through Bitmap.getPixels / setPixels.
 */
#include <jni.h>
#include <stdlib.h>

/* One pass along lines of `count` pixels `step` apart; edges repeat the outermost pixel. */
static void blur_line(const jint *src, jint *dst, int count, int step, int radius)
{
    long sum[4] = {0, 0, 0, 0};
    int window = radius * 2 + 1;
    int i, c;

    for (i = -radius; i <= radius; i++) {
        jint p = src[(i < 0 ? 0 : (i >= count ? count - 1 : i)) * step];
        for (c = 0; c < 4; c++) {
            sum[c] += ((unsigned int) p >> (c * 8)) & 0xff;
        }
    }
    for (i = 0; i < count; i++) {
        jint out = 0;
        int in = i + radius + 1, gone = i - radius;
        jint pin = src[(in >= count ? count - 1 : in) * step];
        jint pout = src[(gone < 0 ? 0 : gone) * step];

        for (c = 0; c < 4; c++) {
            out |= (jint) ((unsigned int) (sum[c] / window) << (c * 8));
        }
        dst[i * step] = out;
        for (c = 0; c < 4; c++) {
            sum[c] += (long) (((unsigned int) pin >> (c * 8)) & 0xff) - (long) (((unsigned int) pout >> (c * 8)) & 0xff);
        }
    }
}

JNIEXPORT void JNICALL Java_com_evnolin_widpic_util_BitmapUtils_boxBlur(JNIEnv *env, jclass clazz, jobject bitmap, jint radius)
{
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    int width = (*env)->CallIntMethod(env, bitmap, getWidth);
    int height = (*env)->CallIntMethod(env, bitmap, getHeight);
    jintArray array;
    jint *pixels, *temp;
    int x, y;

    if (radius < 1 || width <= 0 || height <= 0) {
        return;
    }
    array = (*env)->NewIntArray(env, width * height);
    if (array == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, bitmap, getPixels, array, 0, width, 0, 0, width, height);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    pixels = (*env)->GetIntArrayElements(env, array, NULL);
    temp = malloc(sizeof(jint) * width * height);
    if (temp != NULL) {
        for (y = 0; y < height; y++) {
            blur_line(pixels + y * width, temp + y * width, width, 1, radius);
        }
        for (x = 0; x < width; x++) {
            blur_line(temp + x, pixels + x, height, width, radius);
        }
        free(temp);
    }
    (*env)->ReleaseIntArrayElements(env, array, pixels, 0);
    (*env)->CallVoidMethod(env, bitmap, setPixels, array, 0, width, 0, 0, width, height);
}
