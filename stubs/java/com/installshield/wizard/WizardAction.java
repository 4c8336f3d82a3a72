// Stand-in for the installer runtime's wizard action.
package com.installshield.wizard;

public class WizardAction extends RuntimeBean {

    public void build(WizardBuilderSupport builder) {
    }

    public void execute(WizardBeanEvent event) {
    }
}
