/*
 * Binds the Allinpay type to the shared MIS payment flow by supplying its enum value and config
 * model class. getModel reads the stored config for this type into a new model.
 */
package com.talvatia.pay.saas.thirdPay.work;

import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.model.AllinPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.MisPayConfigModel;

/**
 * @desq 通联支付
 */
public class AllinPayWork extends AbstractMisPayWork {

    /**
     * 获取通联配置
     */
    public static AllinPayConfigModel getModel() {
        return readConfig(ThirdPayEnum.THIRD_ALLINPAY, new AllinPayConfigModel());
    }
    @Override
    protected MisPayConfigModel createConfigModel() {
        return new AllinPayConfigModel();
    }
    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_ALLINPAY;
    }

}
