/*
 * Runs NTregistryPA through RunBean and checks its effect on the folder-backed registry under
 * registry/HKEY_LOCAL_MACHINE. Each test picks one action through instAction or uninstAction and
 * passes its argument as registryKey. The assertions then read the value files and key folders, or
 * search the printed log for err lines and messages. Because clean empties the registry before
 * each test, every test writes the values it needs first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;

public class NTregistryPATest extends BeanTest {

    /**
     * The key whose CLASSPATH value the CLASSPATH action edits.
     */
    static final String ENVIRONMENT = "SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";

    /**
     * RunBean calls setInstAction and setRegistryKey with the text after the first '=' of each
     * argument.
     */
    static String install(String action, String key) throws Exception {
        return run("NTregistryPA", "install", "instAction=" + action, "registryKey=" + key);
    }

    @Test
    public void classpathWithNoValueYetLogsErrAndTakesItAsEmpty() throws Exception {
        System.setProperty("lib.dir", "/opt/lib");
        // With no CLASSPATH value yet, the read fails and is logged, and the value is then treated
        // as empty. pre: is dropped and $J(lib.dir) becomes /opt/lib, which gives /opt/lib/a.jar;
        // as the stored value.
        String out = install("CLASSPATH", "pre:$J(lib.dir)/a.jar;");
        assertTrue(out.contains("Required services: [win32RegistryService]"));
        assertTrue(out.contains("err NTregistryPA: Win32RegistryService.getStringValue failed"));
        assertEquals("/opt/lib/a.jar;", read(registry(ENVIRONMENT) + "/CLASSPATH"));
    }

    @Test
    public void classpathPrependsAppendsAndLeavesAContainedPath() throws Exception {
        write(registry(ENVIRONMENT) + "/CLASSPATH", "/opt/a.jar");
        install("CLASSPATH", "pre:/opt/z.jar");
        install("CLASSPATH", "post:/opt/b.jar");
        // A path already present, compared without regard to case, is not added again; only a
        // message is printed.
        assertTrue(install("CLASSPATH", "post:/OPT/B.JAR").contains("/OPT/B.JAR already exists in CLASSPATH."));
        // /opt/a.jar, then pre gives /opt/z.jar;/opt/a.jar, then post appends ;/opt/b.jar.
        assertEquals("/opt/z.jar;/opt/a.jar;/opt/b.jar", read(registry(ENVIRONMENT) + "/CLASSPATH"));
    }

    @Test
    public void installSetsCreatesAndDeletes() throws Exception {
        // The last backslash part is the data and the one before it the value name, so this stores
        // /opt/app in value Home of key SOFTWARE\App.
        install("SETvalue", "SOFTWARE\\App\\Home\\/opt/app");
        assertEquals("/opt/app", read(registry("SOFTWARE\\App") + "/Home"));
        install("CREATEkey", "SOFTWARE\\App\\Keys");
        assertTrue(new File(registry("SOFTWARE\\App\\Keys")).isDirectory());

        install("DELETEvalue", "SOFTWARE\\App\\Home");
        assertFalse(new File(registry("SOFTWARE\\App") + "/Home").exists());
        // The value is already gone, so the second delete must log an err and not throw.
        assertTrue(install("DELETEvalue", "SOFTWARE\\App\\Home")
            .contains("err NTregistryPA: win32DeleteRegistryValue failed"));
        install("DELETEkey", "SOFTWARE\\App");
        assertFalse(new File(registry("SOFTWARE\\App")).exists());
    }

    @Test
    public void uninstallDeletesValueAndKey() throws Exception {
        write(registry("SOFTWARE\\App\\Keys") + "/Home", "/opt/app");
        run("NTregistryPA", "uninstall", "uninstAction=DELETEvalue", "registryKey=SOFTWARE\\App\\Keys\\Home");
        assertFalse(new File(registry("SOFTWARE\\App\\Keys") + "/Home").exists());
        run("NTregistryPA", "uninstall", "uninstAction=DELETEkey", "registryKey=SOFTWARE\\App\\Keys");
        assertFalse(new File(registry("SOFTWARE\\App\\Keys")).exists());
    }

    @Test
    public void featuresReadsTheProductBeanChildren() throws Exception {
        write("product.xml", "<product id=\"product\"><feature id=\"core\"/></product>");
        // FEATURES ignores the key here; the printed output must end with the selectFeatures line.
        assertTrue(install("FEATURES", "").trim().endsWith("Calling selectFeatures"));
    }

    @Test
    public void wasPathReadsTheLastSubkey() throws Exception {
        write(registry("SOFTWARE\\WAS\\5.1") + "/APPSERVER_ROOT", "/opt/was51");
        write(registry("SOFTWARE\\WAS\\5.0") + "/APPSERVER_ROOT", "/opt/was50");
        String out = install("WASpath", "SOFTWARE\\WAS");
        // Of the subkeys 5.0 and 5.1, the one read must be 5.1, giving one token.
        assertTrue(out.contains("Key Root=SOFTWARE\\WAS\\5.1, Value Name=APPSERVER_ROOT"));
        assertTrue(out.contains("Token count=1"));
    }

    @Test
    public void wasPathWithAMissingKeyFindsNoTokens() throws Exception {
        // A missing key yields zero tokens and does not stop the run.
        assertTrue(install("WASpath", "SOFTWARE\\WAS").contains("Token count=0"));
    }

    @Test
    public void httpPathReadsTheFirstSubkey() throws Exception {
        write(registry("SOFTWARE\\HTTP\\2.0") + "/ServerRoot", "/opt/http20");
        write(registry("SOFTWARE\\HTTP\\1.3") + "/ServerRoot", "/opt/http13");
        String out = install("HTTPpath", "SOFTWARE\\HTTP");
        // Unlike WASpath, the subkey read is the lower one, 1.3.
        assertTrue(out.contains("Key Root=SOFTWARE\\HTTP\\1.3, Value Name=ServerRoot"));
        assertTrue(out.contains("Token count=1"));
    }
}
