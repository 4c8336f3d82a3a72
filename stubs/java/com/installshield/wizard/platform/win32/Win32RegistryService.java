// Stand-in for the installer runtime's Windows registry service, over the folder registry/ in the
// working directory: root key 4 (HKEY_LOCAL_MACHINE) is registry/HKEY_LOCAL_MACHINE, each part of
// a key path a folder below it, and a string value a file holding its data as UTF-8 text. The
// boolean arguments are accepted and change nothing here.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public class Win32RegistryService {

    public String getStringValue(int rootKey, String key, String name, boolean expand) throws ServiceException {
        try {
            return new String(Files.readAllBytes(file(rootKey, key, name).toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException e) {
            throw new ServiceException("cannot read " + e);
        }
    }

    public void setStringValue(int rootKey, String key, String name, boolean expand, String value)
        throws ServiceException {
        Path file = file(rootKey, key, name).toPath();
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, value.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e) {
            throw new ServiceException("cannot write " + e);
        }
    }

    public void deleteValue(int rootKey, String key, String name, boolean expand) throws ServiceException {
        File file = file(rootKey, key, name);
        if (!file.isFile() || !file.delete())
            throw new ServiceException("cannot delete value " + file);
    }

    public void createKey(int rootKey, String parent, String name) throws ServiceException {
        File key = file(rootKey, parent, name);
        if (!key.mkdirs() && !key.isDirectory())
            throw new ServiceException("cannot create key " + key);
    }

    public void deleteKey(int rootKey, String parent, String name, boolean expand) throws ServiceException {
        File key = file(rootKey, parent, name);
        if (!key.isDirectory())
            throw new ServiceException("no key " + key);
        try (Stream<Path> all = Files.walk(key.toPath())) {
            for (Path p : (Iterable<Path>) all.sorted(Comparator.reverseOrder())::iterator)
                Files.delete(p);
        }
        catch (IOException e) {
            throw new ServiceException("cannot delete key " + e);
        }
    }

    private File file(int rootKey, String key, String name) throws ServiceException {
        if (rootKey != 4)
            throw new ServiceException("no root key " + rootKey);
        return new File("registry/HKEY_LOCAL_MACHINE/" + key.replace('\\', '/'), name);
    }
}
