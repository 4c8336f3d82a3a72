// Stand-in for the installer runtime's wizard bean event.
package com.installshield.wizard;

public class WizardBeanEvent {
}
