package com.talvatia.pay.saas.jarmodel.member;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;

public class MemberBaseListModel extends BaseModel {
    public long type;
    public TimesCardDisDetailData model;
}
