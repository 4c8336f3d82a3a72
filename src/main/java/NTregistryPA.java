/*
 * Performs one Windows registry task per install or uninstall, chosen by the instAction or
 * uninstAction property and applied to the path in registryKey. install fetches the registry
 * service, then dispatches on the action name: it can add an entry to the system CLASSPATH, set or
 * delete a string value, create or delete a key, or find an install root by listing subkeys
 * natively and reading a value beneath one. getEnumeration and getValue leave their
 * backtick-separated native results as tokens in a shared enumeration, which install walks right
 * after getEnumeration. uninstall handles only value and key deletion.
 */
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Installshield Product Action for Windows registry interaction.
 */
public class NTregistryPA extends ProductAction {

    /**
     * WAS_STRING and HTTP_STRING are the labels the WASpath and HTTPpath actions hand to
     * addInstallPath; NTREG_CLASSPATH is split at its last backslash into the Environment key path
     * and the value name CLASSPATH.
     */
    static final String HKLM = "HKEY_LOCAL_MACHINE";
    static final String WAS_STRING = "WASfiles";
    static final String HTTP_STRING = "IBMHTTPfiles";
    static final String NTREG_CLASSPATH = "SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\\CLASSPATH";

    /**
     * Configured registry path; install rewrites it during the CLASSPATH, WASpath, HTTPpath and
     * SETvalue actions, so after install it no longer holds the configured value.
     */
    public String registryKey = "";
    /**
     * Action names are compared without regard to case; a name that matches no branch makes
     * install or uninstall do nothing beyond the service lookup and the log line.
     */
    public String instAction = "";
    public String uninstAction = "";

    /**
     * Tokens from the most recent getEnumeration or getValue call; install walks it right after
     * getEnumeration.
     */
    private Enumeration e;
    /**
     * Fetched again at the start of each install and uninstall under the name declared in build.
     */
    private Win32RegistryService Win32RegService;

    /*******************************************************
    * Get Product Installation Directory:
    *******************************************************/

    public void addInstallPath(String registryKeyValue) {

        String productDir = "";

        try {

            ProductService prodService = (ProductService)getService("productService");
            // A ServiceException from the lookup or the read is printed to standard output with
            // its stack trace rather than logged.
            productDir = (String)(prodService.getProductBeanProperty("/product.xml", "product", "installLocation"));

	}
        catch (ServiceException se) {
            System.out.println(se.getMessage());
            se.printStackTrace();
        }

    }

    /**
     * Specifies the required registry service.
     *
     * @param service listing required services
     */
    public void build(ProductBuilderSupport service) {
        // install and uninstall fetch this service by the same name, so the two strings must
        // match.
        service.putRequiredService("win32RegistryService");
    }

    private native boolean setRegKeyValueWin(int rootKey, String keyPath, String name, String theValue);

    private native boolean deleteRegKeyValueWin(int rootKey, String keyPath, String name);

    private native boolean deleteRegKeyWin(int rootKey, String keyPath, String name);

    /**
     * Returns the subkeys of keyPath as one string that getEnumeration splits on backtick
     * characters.
     */
    private native String  getRegKeyEnumerateWin(int rootKey, String keyPath);

    public void getEnumeration()
    {
        if (registryKey.equals(""))
            return;

        Vector v  = new Vector();
        logEvent(this, "msg2", "Registry Key=" + registryKey);

        // A native result of "x`y" yields tokens x and y in that order; StringTokenizer skips
        // empty tokens, so "x``y" gives the same two.
        StringTokenizer tokens  = new StringTokenizer(getRegKeyEnumerateWin(HKLMret, registryKey), "`");

        logEvent(this, "msg2", "Token count=" + tokens.countTokens());

        while (tokens.hasMoreTokens())
            v.addElement(tokens.nextToken());

        e = v.elements();
    return;
    }


    private native String  getRegKeyValueWin(int rootKey, String keyPath, String name);
    /**
     * Root-key argument passed first to every native call and registry-service call in this class;
     * the static initializer after it loads the NTregistryPA native library that the native
     * methods need.
     */
    private static final int HKLMret = 4;
    static { System.loadLibrary("NTregistryPA"); }

    public String getRegistryKey() {
        return registryKey;
    }

    public String getUninstAction() {
        return uninstAction;
    }

    public void getValue()
    {
        if (registryKey.equals(""))
            return;

        Vector v  = new Vector();
        // registryKey must contain a backslash or substring(0, -1) throws; "A\B\ServerRoot" splits
        // into key path "A\B" and value name "ServerRoot".
        String keyRoot = registryKey.substring(0,registryKey.lastIndexOf("\\"));
        String valueName = registryKey.substring(registryKey.lastIndexOf("\\")+1);
        logEvent(this, "msg2", "Key Root=" + keyRoot + ", " + "Value Name=" + valueName);

        StringTokenizer tokens  = new StringTokenizer(getRegKeyValueWin(HKLMret, keyRoot, valueName), "`");

        logEvent(this, "msg2", "Token count=" + tokens.countTokens());

        while (tokens.hasMoreTokens())
        v.addElement(tokens.nextToken());

        e = v.elements();

        return;
    }


    /**
     * Performs the configured registry action on install.
     *
     * @param support install support
     */
    public void install(ProductActionSupport support)
    {

         try {
            // A failed lookup is only printed, leaving the field as it was, and the chosen action
            // then runs with it.
            Win32RegService = (Win32RegistryService)getService("win32RegistryService");
        }
        catch (ServiceException se) {
            System.out.println("Unable to open Win32RegistryService, exception=" + se);
        }

        logEvent(this,"msg2","Action=" + instAction + ", " + "registryKey=" + registryKey);

        if (instAction.equalsIgnoreCase("FEATURES"))
        {

            logEvent(this, "msg2", "\nCalling selectFeatures\n\n");
            selectFeatures();
            return;

        }
        else if (instAction.equalsIgnoreCase("CLASSPATH"))
        {
            // After resolving, registryKey is expected as position, colon, path:
            // "pre:C:\lib\a.jar;" splits at the first colon into "pre" and "C:\lib\a.jar;", and
            // the trailing semicolon is then dropped, so colons inside the path survive.
            registryKey = resolveString(registryKey);

            String position = registryKey.substring(0, registryKey.indexOf(":"));
            String tmpPath = registryKey.substring(registryKey.indexOf(":")+1);
            if (tmpPath.endsWith(";"))
                tmpPath = tmpPath.substring(0, tmpPath.length()-1);

            String keyRoot = NTREG_CLASSPATH.substring(0,NTREG_CLASSPATH.lastIndexOf("\\"));
            String valueName = NTREG_CLASSPATH.substring(NTREG_CLASSPATH.lastIndexOf("\\")+1);

            setRegistryKey(NTREG_CLASSPATH);
            String theValue="";

            try
            {
                // If the read fails, theValue stays empty and the path is treated as absent.
                theValue = Win32RegService.getStringValue(HKLMret, keyRoot, valueName, false);
	    }
            catch (ServiceException se) {
                logEvent(this, "err", "Win32RegistryService.getStringValue failed, " + se);
            }
            logEvent(this, "msg2", "theValue=" + theValue + ", tmpPath=" + tmpPath);

            // Membership is a case-insensitive substring test on the whole value, so
            // "c:\lib\a.jar" counts as present in "C:\LIB\a.jar;D:\x" and nothing is written.
            if(theValue.toLowerCase().indexOf(tmpPath.toLowerCase())==-1)
            {
                logEvent(this, "msg2", tmpPath + " added to CLASSPATH.");
                String newValue="";
                // "pre" puts the path first; any other position appends it, adding a separator
                // first when needed, so "A" plus "B" becomes "A;B".
                if(position.equalsIgnoreCase("pre"))
                    newValue = tmpPath + ";" + theValue;
                else
                {
                    if (!theValue.endsWith(";"))
                        theValue+=";";
                    newValue=theValue + tmpPath;
                }
                try
                {
                    Win32RegService.setStringValue(HKLMret, keyRoot, valueName, true, newValue);
		}
                catch (ServiceException se) {
                    logEvent(this, "err", "win32SetRegistryValue failed, " + se);
                }
            }
            else
                logEvent(this, "msg2", tmpPath + " already exists in CLASSPATH.");

            return;
        }

        else if (instAction.equalsIgnoreCase("WASpath"))
        {
            String regKeyParent="";

            getEnumeration();

            // Keeps only the last subkey listed; with subkeys "x`y" under "A\B", the path read
            // next is "A\B\y\APPSERVER_ROOT".
            while (e.hasMoreElements())
                regKeyParent=e.nextElement().toString();

            setRegistryKey(registryKey + "\\" + regKeyParent +"\\APPSERVER_ROOT");
            getValue();
            addInstallPath(WAS_STRING);

        }
        else if (instAction.equalsIgnoreCase("HTTPpath"))
        {
             getEnumeration();            
             // Takes the first subkey instead of the last, so at least one subkey must exist or
             // nextElement throws.
             setRegistryKey(registryKey + "\\" + e.nextElement()+ "\\ServerRoot"); 
             getValue();
             addInstallPath(HTTP_STRING);
        }

        else if (instAction.equalsIgnoreCase("SETvalue"))
        {

            // registryKey holds key path, value name and data as its last segments:
            // "A\B\Name\Data" gives data "Data", key path "A\B" and name "Name", each resolved
            // separately, and leaves registryKey as "A\B\Name".
            String valueName = resolveString(registryKey.substring(registryKey.lastIndexOf("\\")+1));
            registryKey = registryKey.substring(0,registryKey.lastIndexOf("\\"));

            String keyRoot = resolveString(registryKey.substring(0,registryKey.lastIndexOf("\\")));

            String keyName = resolveString(registryKey.substring(registryKey.lastIndexOf("\\")+1));

            logEvent(this,"msg2" ,"Key=" + keyRoot + "\nName=" + keyName + "\nValue=" + valueName);

            try
            {
                Win32RegService.setStringValue(HKLMret, keyRoot, keyName, true, valueName);
	      }
            catch (ServiceException se) {
                logEvent(this, "err", "win32SetRegistryValue failed, " + se);
            }

            return;

        }

        else if (instAction.equalsIgnoreCase("DELETEvalue"))
        {
            String keyRoot = registryKey.substring(0,registryKey.lastIndexOf("\\"));
            String valueName = registryKey.substring(registryKey.lastIndexOf("\\")+1);

            try
            {
                Win32RegService.deleteValue(HKLMret, keyRoot, valueName, false);
	    }
            catch (ServiceException se) {
                logEvent(this,"err" ,"win32DeleteRegistryValue failed, " + se);
            }

            return;
        }

        else if (instAction.equalsIgnoreCase("CREATEkey"))
        {

            System.out.println("registryKey=" + registryKey);
            // The last segment names the subkey created under the rest of the path; these lines
            // print to standard output instead of the install log.
            String keyRoot = registryKey.substring(0,registryKey.lastIndexOf("\\"));
            String keyName = registryKey.substring(registryKey.lastIndexOf("\\")+1);

            System.out.println("Attempting to Create a Key=" + keyRoot + " " + keyName);

            try
            {
                Win32RegService.createKey(HKLMret, keyRoot, keyName);
   	    }
            catch (ServiceException se) {
                logEvent(this, "err", "win32CreateRegistryFolder failed, " + se);
            }

            return;
        }

        else if (instAction.equalsIgnoreCase("DELETEkey"))
        {

            String keyRoot = registryKey.substring(0,registryKey.lastIndexOf("\\"));
            String keyName = registryKey.substring(registryKey.lastIndexOf("\\")+1);

            try
            {
                Win32RegService.deleteKey(HKLMret, keyRoot, keyName, false);
	    }
            catch (ServiceException se) {
                logEvent(this, "err", "win32DeleteRegistryFolder failed, " + se);
            }

            return;
        }


    }

    /*******************************************************
    * Record User Selected Features:
    *******************************************************/

    public void selectFeatures() {

        String BeanPath = "/product.xml";
        String BeanName = "product";
        String [] pathOut = null;

        try {
            // Asks for the children of the product bean in /product.xml, passing null for both
            // array arguments; a ServiceException is printed with its stack trace.
            ProductService prodService = (ProductService)getService("productService");
            prodService.getProductBeanChildren(BeanPath, BeanName, pathOut, null);

	}
        catch (ServiceException se) {
            System.out.println(se.getMessage());
            se.printStackTrace();
        }
        return;
    }

    public void setInstAction(String action){
        instAction = action;
    }

    public void setRegistryKey(String key) {
        registryKey = key;
    }

    public void setUninstAction(String action){
        uninstAction = action;
    }

    /**
     * Performs the configured registry action on uninstall.
     *
     * @param support uninstall support
     */
    public void uninstall(ProductActionSupport support)
    {
        try {
            // Same lookup and failure handling as install; only DELETEvalue and DELETEkey are
            // acted on, with the same last-backslash split of registryKey.
            Win32RegService = (Win32RegistryService)getService("win32RegistryService");
        }
        catch (ServiceException se) {
            System.out.println("Unable to open Win32RegistryService, exception=" + se);
        }

        logEvent(this,"msg2","Action=" + uninstAction + ", " + "registryKey=" + registryKey);

        if (uninstAction.equalsIgnoreCase("DELETEvalue"))
        {
            String keyRoot = registryKey.substring(0,registryKey.lastIndexOf("\\"));
            String valueName = registryKey.substring(registryKey.lastIndexOf("\\")+1);

            try
            {
                Win32RegService.deleteValue(HKLMret, keyRoot, valueName, false);
	    }
            catch (ServiceException se) {
                logEvent(this,"err" ,"win32DeleteRegistryValue failed, " + se);
           }

            return;
        }

        else if (uninstAction.equalsIgnoreCase("DELETEkey"))
        {

            String keyRoot = registryKey.substring(0,registryKey.lastIndexOf("\\"));
            String keyName = registryKey.substring(registryKey.lastIndexOf("\\")+1);

            try
            {

                Win32RegService.deleteKey(HKLMret, keyRoot, keyName, false);
	    }
            catch (ServiceException se) {
                logEvent(this, "err", " win32DeleteRegistryFolder failed, " + se);
            }

            return;
        }
    }

}
