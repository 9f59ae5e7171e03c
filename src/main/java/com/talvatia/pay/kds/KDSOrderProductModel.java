/*
 * Holds one dish line of a kitchen order: its name, quantity and prices, its memos, the times of
 * each step, and the counts at each preparation stage. Package dishes hold their contents as
 * nested lines. States are strings that isDelete and isFinshStateDish compare.
 */
package com.talvatia.pay.kds;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KDSOrderProductModel {
    public String detailCallTm;
    public String dishCrtTm;
    public long detailNo;
    public String thirdDetailNo;
    public String dishRefundTm;
    public String goodsName;
    public double goodsNumber;
    /**
     * Holds the same type, so package contents can themselves nest.
     */
    public List<KDSOrderProductModel> packageDetailList;
    public long goodsId;
    public String dishUserMemo;
    public String dishCashierMemo;
    public String dishCancelReason;
    public String packageDishMemo;
    public String dishUpdTm;
    public String dishTransferTm;
    public String dishHurriedTm;
    public String dishServedTm;
    public String goodsUnit;
    public String dishHasFinish;
    public String stockZhUnit;
    public String specTxt;
    public String isWeighGoods;
    public String dishHasPackage;
    public String dishHasHurried;
    public String dishState;
    public String isPackageGoods;
    public String addDishChannel;
    public String detailPayDate;
    public String printSerialNo;
    public String detailMemo;
    public long cashierDisPrice;
    public long goodsPrice;
    public String kitchenPrint;
    public List<KDSSpecModel> kdsSpecList;
    public Date dishFinishTm;
    public long orderNo;
    public String thirdOrderNo;
    /**
     * The stage counts are doubles, so weighed or fractional quantities fit.
     */
    public double dishPeiCount;
    public double dishStartCount;
    public double dishWaitMakeCount;
    public double dishWaitTranferCount;
    public double dishCompleteCount;
    public String pinyinTxt;
    public String typeId;
    public String isTempGoods;
    public String posAlias;
    public String kitchenAlias;

    public boolean isDelete() {
        // Only "0" marks a deleted dish; null or any other state is not deleted.
        return "0".equals(dishState);
    }

    public boolean isFinshStateDish() {
        // Only "1" means finished; null or any other value is false.
        return "1".equals(dishHasFinish);
    }
}
