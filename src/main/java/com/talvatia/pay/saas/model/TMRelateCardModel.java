package com.talvatia.pay.saas.model;

public class TMRelateCardModel extends BaseModel {
    public boolean select;
    public long selectNum;
    public long defaultTimes;
    public String goodsName;
    public long realPrice;

    /**
     * The price of the chosen times of the goods; a times card ("00") takes its default times when
     * none are chosen.
     */
    public long getTotalAmt(String cardType) {
        long times = selectNum;
        if (times <= 0 && "00".equals(cardType)) {
            times = defaultTimes;
        }
        return realPrice * times;
    }
}
