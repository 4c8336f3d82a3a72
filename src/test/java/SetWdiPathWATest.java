/*
 * Checks that SetWdiPathWA stores its resolved installLocation as an attribute of the product bean
 * in product.xml. It must log an err when product.xml is missing, and leave the file as it was
 * when installLocation is never set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;

public class SetWdiPathWATest extends BeanTest {

    static final String PRODUCT = "<product id=\"product\"><feature id=\"core\"/></product>";

    @Test
    public void storesTheResolvedInstallLocation() throws Exception {
        write("product.xml", PRODUCT);
        System.setProperty("wdi.home", "/opt");
        run("com.ibm.rtpwid.wdi.SetWdiPathWA", "execute", "installLocation=$J(wdi.home)/wdi");
        // The product service writes the whole document back, so the attribute appears on the root
        // element whose id is product.
        assertTrue(read("product.xml").contains("<product id=\"product\" installLocation=\"/opt/wdi\">"));
    }

    @Test
    public void logsAMissingProductAndLeavesItUnchangedWithoutInstallLocation() throws Exception {
        assertTrue(run("com.ibm.rtpwid.wdi.SetWdiPathWA", "execute", "installLocation=/opt/wdi")
            .contains("err com.ibm.rtpwid.wdi.SetWdiPathWA: Error setting product path: "));

        write("product.xml", PRODUCT);
        // With no property arguments, RunBean calls no setter before execute.
        run("com.ibm.rtpwid.wdi.SetWdiPathWA", "execute");
        assertEquals(PRODUCT, read("product.xml"));
    }
}
