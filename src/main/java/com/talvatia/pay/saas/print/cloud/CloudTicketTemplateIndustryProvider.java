/*
 * Gives the business modes of the logged-in account and maps a mode to the industry type used for
 * cloud templates.
 */
package com.talvatia.pay.saas.print.cloud;

import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.model.BusiTypeModel;
import com.talvatia.pay.saas.print.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云模板的行业：取当前账号支持的经营模式，轻餐类模式都归为轻餐（"1"）
 */
public class CloudTicketTemplateIndustryProvider {

    public static List<BusiTypeModel> getAvailableModes() {
        // Returns a copy, so callers can change the list without touching the user model's list.
        return new ArrayList<>(TemplateUtils.getUserModel().getSupportBusiModelList());
    }

    public static String toIndustryType(String busiModelType) {
        // Modes in OTHERLIGHT_BUSI_LIST become "1"; all others pass through unchanged.
        return AppConst.BusiModel.OTHERLIGHT_BUSI_LIST.contains(busiModelType) ? "1" : busiModelType;
    }
}
