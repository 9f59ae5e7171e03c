package com.talvatia.pay.saas.model;

public class WineInfoModel extends BaseModel {
    private String goodsName;
    private String goodsUnit;
    private double keepNumber;
    private double remainNumber;
    private String alreadyTakeWineCountStr;
    private double canTakeWineCount;
    private double tmpTakeNumber;
    private long goodsId;
    private String detailNo;
    public String residueCount;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public double getKeepNumber() {
        return keepNumber;
    }

    public double getRemainNumber() {
        return remainNumber;
    }

    public String getAlreadyTakeWineCountStr() {
        return alreadyTakeWineCountStr;
    }

    public double getCanTakeWineCount() {
        return canTakeWineCount;
    }

    public double getTmpTakeNumber() {
        return tmpTakeNumber;
    }

    public void setTmpTakeNumber(double tmpTakeNumber) {
        this.tmpTakeNumber = tmpTakeNumber;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getDetailNo() {
        return detailNo;
    }
}
