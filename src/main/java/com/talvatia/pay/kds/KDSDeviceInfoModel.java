package com.talvatia.pay.kds;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KDSDeviceInfoModel {
    public boolean isCheck;
    public String kdsSn;
    public String name;
    public String ip;
    public String version;
    public String bindDishs;
    public List<KDSGoodModel> relateGoods = new ArrayList<>();

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
