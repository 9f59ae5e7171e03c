package com.talvatia.pay.saas.model;

public class WineInfoModel extends BaseModel {
    private String goodsName;
    private String goodsUnit;
    private String keepNumber;
    private double remainNumber;
    private String alreadyTakeWineCountStr;
    private double canTakeWineCount;
    private int tmpTakeNumber;
    private String goodsId;
    private String detailNo;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getKeepNumber() {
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

    public int getTmpTakeNumber() {
        return tmpTakeNumber;
    }

    public void setTmpTakeNumber(int tmpTakeNumber) {
        this.tmpTakeNumber = tmpTakeNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getDetailNo() {
        return detailNo;
    }
}
