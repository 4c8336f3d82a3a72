// Stand-in for the installer runtime's file service.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;
import java.io.File;

public class FileService {

    public void deleteFile(String path) throws ServiceException {
        if (!new File(path).delete())
            throw new ServiceException("cannot delete " + path);
    }
}
