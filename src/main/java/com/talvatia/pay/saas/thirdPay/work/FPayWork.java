/*
 * Binds the F payment type to the shared MIS payment flow by supplying its enum value and config
 * model class. getModel reads the stored config for this type into a new model.
 */
package com.talvatia.pay.saas.thirdPay.work;

import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.model.FPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.MisPayConfigModel;

/**
 * @desq F支付
 */
public class FPayWork extends AbstractMisPayWork {


    /**
     * 获取F支付配置
     */
    public static FPayConfigModel getModel() {
        return readConfig(ThirdPayEnum.THIRD_FPAY, new FPayConfigModel());
    }
    @Override
    protected MisPayConfigModel createConfigModel() {
        return new FPayConfigModel();
    }
    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_FPAY;
    }
}
