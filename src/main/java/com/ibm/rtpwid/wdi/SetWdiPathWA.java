/*
 * Stores a configured directory as the installLocation property of the product bean in
 * /product.xml when the wizard runs, the same property that NTregistryPA.addInstallPath reads.
 */
package com.ibm.rtpwid.wdi;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

public class SetWdiPathWA extends WizardAction
{
    private String installLocation;

    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String dir) { installLocation = dir; }

    //
    //  Execute method
    public void execute(WizardBeanEvent event)
    {
        // Get the product service
        if (installLocation != null)
        {
            ProductService prodService = null;
            try
            {
                prodService = (ProductService)getService("productService");
                // Nothing happens while installLocation is null; the value is resolved before it
                // is stored, and a service failure is logged rather than thrown.
                prodService.setProductBeanProperty("/product.xml", "product", "installLocation", resolveString(installLocation));
            }
            catch (ServiceException se)
            {
                logEvent(this, "err", "Error setting product path: " + se);
            }
        }
    }
}
