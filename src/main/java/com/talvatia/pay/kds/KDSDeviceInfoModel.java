package com.talvatia.pay.kds;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KDSDeviceInfoModel {
    public boolean isCheck;
    public String kdsSn;
    public String name;

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
