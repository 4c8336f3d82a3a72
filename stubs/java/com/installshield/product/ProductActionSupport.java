// Stand-in for the installer runtime's product action support.
package com.installshield.product;

public class ProductActionSupport {
}
