/* Stand-in for the Win32 registry API (advapi32) over the folder registry/ in the working
   directory, as Win32RegistryService uses it: HKEY_LOCAL_MACHINE is registry/HKEY_LOCAL_MACHINE,
   each part of a key path a folder below it, a value a file holding its data (REG_SZ). Subkeys
   are enumerated in name order. */
#include <windows.h>
#include <dirent.h>
#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

struct HKEY__ { char path[PATH_MAX]; };

static const char *pathOf(HKEY hKey)
{
    return hKey == HKEY_LOCAL_MACHINE ? "registry/HKEY_LOCAL_MACHINE" : hKey->path;
}

static int byName(const struct dirent **a, const struct dirent **b)
{
    return strcmp((*a)->d_name, (*b)->d_name);
}

LONG RegOpenKeyExA(HKEY hKey, LPCSTR lpSubKey, DWORD ulOptions, REGSAM samDesired, PHKEY phkResult)
{
    struct stat st;
    HKEY key = malloc(sizeof *key);
    char *p;

    snprintf(key->path, sizeof key->path, "%s/%s", pathOf(hKey), lpSubKey ? lpSubKey : "");
    for (p = key->path; *p; p++)
        if (*p == '\\')
            *p = '/';
    if (stat(key->path, &st) != 0 || !S_ISDIR(st.st_mode)) {
        free(key);
        return ERROR_FILE_NOT_FOUND;
    }
    *phkResult = key;
    return ERROR_SUCCESS;
}

LONG RegEnumKeyExA(HKEY hKey, DWORD dwIndex, LPSTR lpName, LPDWORD lpcchName, LPDWORD lpReserved,
                   LPSTR lpClass, LPDWORD lpcchClass, PFILETIME lpftLastWriteTime)
{
    struct dirent **names;
    struct stat st;
    char path[PATH_MAX];
    LONG result = ERROR_NO_MORE_ITEMS;
    DWORD found = 0;
    int i, n = scandir(pathOf(hKey), &names, NULL, byName);

    for (i = 0; i < n; i++) {
        snprintf(path, sizeof path, "%s/%s", pathOf(hKey), names[i]->d_name);
        if (result == ERROR_NO_MORE_ITEMS && strcmp(names[i]->d_name, ".") && strcmp(names[i]->d_name, "..")
            && stat(path, &st) == 0 && S_ISDIR(st.st_mode) && found++ == dwIndex) {
            DWORD len = strlen(names[i]->d_name);
            if (len >= *lpcchName)
                result = ERROR_MORE_DATA;
            else {
                memcpy(lpName, names[i]->d_name, len + 1);
                *lpcchName = len;
                result = ERROR_SUCCESS;
            }
        }
        free(names[i]);
    }
    if (n >= 0)
        free(names);
    return result;
}

LONG RegQueryValueExA(HKEY hKey, LPCSTR lpValueName, LPDWORD lpReserved, LPDWORD lpType,
                      LPBYTE lpData, LPDWORD lpcbData)
{
    struct stat st;
    char path[PATH_MAX];
    DWORD need;
    FILE *f;

    snprintf(path, sizeof path, "%s/%s", pathOf(hKey), lpValueName);
    if (stat(path, &st) != 0 || !S_ISREG(st.st_mode))
        return ERROR_FILE_NOT_FOUND;
    need = st.st_size + 1;
    if (lpType)
        *lpType = REG_SZ;
    if (lpData == NULL || *lpcbData < need) {
        LONG result = lpData == NULL ? ERROR_SUCCESS : ERROR_MORE_DATA;
        *lpcbData = need;
        return result;
    }
    if ((f = fopen(path, "rb")) == NULL)
        return ERROR_FILE_NOT_FOUND;
    lpData[fread(lpData, 1, need - 1, f)] = '\0';
    fclose(f);
    *lpcbData = need;
    return ERROR_SUCCESS;
}

LONG RegCloseKey(HKEY hKey)
{
    if (hKey != HKEY_LOCAL_MACHINE)
        free(hKey);
    return ERROR_SUCCESS;
}
