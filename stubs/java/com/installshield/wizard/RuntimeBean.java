// Stand-in for the installer runtime: what its wizard and product beans share.
package com.installshield.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RuntimeBean {

    public Object getService(String name) throws ServiceException {
        if (name.equals("fileService"))
            return new FileService();
        if (name.equals("productService"))
            return new ProductService();
        if (name.equals("win32RegistryService"))
            return new Win32RegistryService();
        throw new ServiceException("no service " + name);
    }

    /** Replaces each $J(name) with the Java system property name. */
    public String resolveString(String s) {
        Matcher m = Pattern.compile("\\$J\\(([^)]*)\\)").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find())
            m.appendReplacement(out, Matcher.quoteReplacement(System.getProperty(m.group(1), "")));
        return m.appendTail(out).toString();
    }

    public void logEvent(Object source, String type, Object message) {
        System.out.println(type + " " + source.getClass().getName() + ": " + message);
    }
}
