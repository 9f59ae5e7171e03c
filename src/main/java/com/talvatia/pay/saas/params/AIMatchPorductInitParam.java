/*
 * Params that send a company type; the vaild flag has a getter but no setter in this class.
 */
package com.talvatia.pay.saas.params;

public class AIMatchPorductInitParam extends BaseParams {
    private boolean vaild;
    private String companyType;

    public boolean isVaild() {
        return vaild;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }
}
