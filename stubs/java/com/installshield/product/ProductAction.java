// Stand-in for the installer runtime's product action.
package com.installshield.product;

import com.installshield.wizard.RuntimeBean;

public class ProductAction extends RuntimeBean {

    public void build(ProductBuilderSupport builder) {
    }

    public void install(ProductActionSupport support) {
    }

    public void uninstall(ProductActionSupport support) {
    }
}
