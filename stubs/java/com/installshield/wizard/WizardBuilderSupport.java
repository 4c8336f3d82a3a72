// Stand-in for the installer runtime's builder support: records the services a bean requires.
package com.installshield.wizard;

import java.util.ArrayList;
import java.util.List;

public class WizardBuilderSupport {

    public final List<String> requiredServices = new ArrayList<String>();

    public void putRequiredService(String name) {
        requiredServices.add(name);
    }
}
