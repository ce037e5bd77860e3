/*
 * Stand-in for the app's native library getParams-jni (its source is not part of the tree).
 * NetworkManager.generateSign(context, formParams, token): the pairs sorted by name, joined as
 * "name1=value1&name2=value2...", followed by the token, hashed with MD5; the lower-case hex
 * digest is the signature. The backend stand-in (stubs/server) checks it the same way.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *name; char *value; } pair;

static char *copy_string(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static int by_name(const void *a, const void *b) {
    return strcmp(((const pair *) a)->name, ((const pair *) b)->name);
}

JNIEXPORT jstring JNICALL Java_net_ixleria_lib_net_NetworkManager_generateSign(
        JNIEnv *env, jclass cls, jobject context, jobject formParams, jstring token) {
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, listClass, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    jclass pairClass = (*env)->FindClass(env, "org/apache/http/NameValuePair");
    jmethodID getName = (*env)->GetMethodID(env, pairClass, "getName", "()Ljava/lang/String;");
    jmethodID getValue = (*env)->GetMethodID(env, pairClass, "getValue", "()Ljava/lang/String;");

    jint n = formParams == NULL ? 0 : (*env)->CallIntMethod(env, formParams, size);
    pair *pairs = calloc(n > 0 ? n : 1, sizeof(pair));
    size_t length = 1;
    for (jint i = 0; i < n; i++) {
        jobject p = (*env)->CallObjectMethod(env, formParams, get, i);
        pairs[i].name = copy_string(env, (*env)->CallObjectMethod(env, p, getName));
        pairs[i].value = copy_string(env, (*env)->CallObjectMethod(env, p, getValue));
        length += strlen(pairs[i].name) + strlen(pairs[i].value) + 2;
    }
    qsort(pairs, n, sizeof(pair), by_name);
    char *key = copy_string(env, token);
    char *text = calloc(length + strlen(key), 1);
    for (jint i = 0; i < n; i++) {
        if (i > 0) strcat(text, "&");
        strcat(text, pairs[i].name);
        strcat(text, "=");
        strcat(text, pairs[i].value);
        free(pairs[i].name);
        free(pairs[i].value);
    }
    strcat(text, key);
    free(pairs);
    free(key);

    /* MD5 through java.security.MessageDigest */
    jclass mdClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, mdClass, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID digest = (*env)->GetMethodID(env, mdClass, "digest", "([B)[B");
    jobject md = (*env)->CallStaticObjectMethod(env, mdClass, getInstance, (*env)->NewStringUTF(env, "MD5"));
    jsize textLength = (jsize) strlen(text);
    jbyteArray input = (*env)->NewByteArray(env, textLength);
    (*env)->SetByteArrayRegion(env, input, 0, textLength, (const jbyte *) text);
    free(text);
    jbyteArray output = (*env)->CallObjectMethod(env, md, digest, input);
    jbyte bytes[16];
    (*env)->GetByteArrayRegion(env, output, 0, 16, bytes);
    char hex[33];
    for (int i = 0; i < 16; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) bytes[i]);
    return (*env)->NewStringUTF(env, hex);
}
