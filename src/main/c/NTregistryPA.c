/* The native methods of NTregistryPA that the Java code calls, written to the Win32 registry API. */
#include <windows.h>
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* Opens keyPath under the root key; only 4, HKEY_LOCAL_MACHINE, is known. */
static LONG openKey(JNIEnv *env, jint rootKey, jstring keyPath, HKEY *key)
{
    const char *path;
    LONG result;

    if (rootKey != 4)
        return ERROR_FILE_NOT_FOUND;
    path = (*env)->GetStringUTFChars(env, keyPath, NULL);
    result = RegOpenKeyExA(HKEY_LOCAL_MACHINE, path, 0, KEY_READ, key);
    (*env)->ReleaseStringUTFChars(env, keyPath, path);
    return result;
}

/* The names of keyPath's subkeys joined by backticks; empty where the key can't be read. */
JNIEXPORT jstring JNICALL Java_NTregistryPA_getRegKeyEnumerateWin(JNIEnv *env, jobject self,
                                                                  jint rootKey, jstring keyPath)
{
    HKEY key;
    char name[256];
    char *list = calloc(1, 1);
    size_t used = 0;
    DWORD i, size;
    jstring result;

    if (openKey(env, rootKey, keyPath, &key) == ERROR_SUCCESS) {
        for (i = 0; ; i++) {
            size = sizeof name;
            if (RegEnumKeyExA(key, i, name, &size, NULL, NULL, NULL, NULL) != ERROR_SUCCESS)
                break;
            list = realloc(list, used + size + 2);
            if (used)
                list[used++] = '`';
            memcpy(list + used, name, size + 1);
            used += size;
        }
        RegCloseKey(key);
    }
    result = (*env)->NewStringUTF(env, list);
    free(list);
    return result;
}

/* The string of the value name under keyPath; empty where the key or value can't be read. */
JNIEXPORT jstring JNICALL Java_NTregistryPA_getRegKeyValueWin(JNIEnv *env, jobject self,
                                                              jint rootKey, jstring keyPath, jstring name)
{
    HKEY key;
    DWORD size = 0;
    char *data = NULL;
    const char *valueName;
    jstring result;

    if (openKey(env, rootKey, keyPath, &key) == ERROR_SUCCESS) {
        valueName = (*env)->GetStringUTFChars(env, name, NULL);
        if (RegQueryValueExA(key, valueName, NULL, NULL, NULL, &size) == ERROR_SUCCESS) {
            data = calloc(size + 1, 1);
            if (RegQueryValueExA(key, valueName, NULL, NULL, (LPBYTE) data, &size) != ERROR_SUCCESS)
                data[0] = '\0';
        }
        (*env)->ReleaseStringUTFChars(env, name, valueName);
        RegCloseKey(key);
    }
    result = (*env)->NewStringUTF(env, data ? data : "");
    free(data);
    return result;
}
