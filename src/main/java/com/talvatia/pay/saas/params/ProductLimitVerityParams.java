/*
 * Holds the product name, age limit and birth-date limit for an age check on a product; the
 * no-argument constructor leaves these as null and zero.
 */
package com.talvatia.pay.saas.params;

public class ProductLimitVerityParams {
    public String productName;
    public int ageLimit;
    public String birthLimitDate;

    public ProductLimitVerityParams() {
    }

    public ProductLimitVerityParams(String productName, int ageLimit, String birthLimitDate) {
        this.productName = productName;
        this.ageLimit = ageLimit;
        this.birthLimitDate = birthLimitDate;
    }
}
