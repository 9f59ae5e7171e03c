package com.talvatia.pay.saas.model;

public class ShiftCommdityOverviewModel extends BaseModel {
    private boolean canClick;
    private boolean show;

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
