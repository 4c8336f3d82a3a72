/* Stand-in for the Win32 registry API: just the types, constants and functions that src/main/c
   uses, with their Win32 signatures, implemented in advapi32.c over the folder registry/. */
#ifndef WINDOWS_H
#define WINDOWS_H

#include <stdint.h>

typedef struct HKEY__ *HKEY, **PHKEY;
typedef uint32_t DWORD, *LPDWORD, REGSAM;
typedef int32_t LONG;
typedef const char *LPCSTR;
typedef char *LPSTR;
typedef unsigned char BYTE, *LPBYTE;
typedef struct _FILETIME { DWORD dwLowDateTime, dwHighDateTime; } FILETIME, *PFILETIME;

#define HKEY_LOCAL_MACHINE ((HKEY)(uintptr_t)0x80000002)
#define KEY_READ 0x20019
#define REG_SZ 1
#define ERROR_SUCCESS 0L
#define ERROR_FILE_NOT_FOUND 2L
#define ERROR_MORE_DATA 234L
#define ERROR_NO_MORE_ITEMS 259L

LONG RegOpenKeyExA(HKEY hKey, LPCSTR lpSubKey, DWORD ulOptions, REGSAM samDesired, PHKEY phkResult);
LONG RegEnumKeyExA(HKEY hKey, DWORD dwIndex, LPSTR lpName, LPDWORD lpcchName, LPDWORD lpReserved,
                   LPSTR lpClass, LPDWORD lpcchClass, PFILETIME lpftLastWriteTime);
LONG RegQueryValueExA(HKEY hKey, LPCSTR lpValueName, LPDWORD lpReserved, LPDWORD lpType,
                      LPBYTE lpData, LPDWORD lpcbData);
LONG RegCloseKey(HKEY hKey);

#endif
