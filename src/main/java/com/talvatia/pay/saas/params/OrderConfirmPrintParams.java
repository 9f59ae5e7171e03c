/*
 * Holds an order number and its dish lines for a confirm-print request. The list starts empty and
 * is reached only through getDetailList, so callers add DishDetailParams entries to the returned
 * list. Every entry is filled through setters only.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.ArrayList;
import java.util.List;

public class OrderConfirmPrintParams extends BaseParams {
    private List<DishDetailParams> detailList = new ArrayList<>();
    /**
     * Stays 0 until setOrderNo is called.
     */
    private long orderNo;

    public List<DishDetailParams> getDetailList() {
        return detailList;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * One dish line: the local detail number with its third-party number, the dish state, the
     * goods id, a possibly fractional quantity and a detail model string, with no getters.
     */
    public static class DishDetailParams extends BaseModel {
        private long detailNo;
        private String thirdDetailNo;
        private String dishState;
        private long goodsId;
        private double goodsNumber;
        private String detailModel;

        public void setDetailNo(long detailNo) {
            this.detailNo = detailNo;
        }

        public void setThirdDetailNo(String thirdDetailNo) {
            this.thirdDetailNo = thirdDetailNo;
        }

        public void setDishState(String dishState) {
            this.dishState = dishState;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsNumber(double goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setDetailModel(String detailModel) {
            this.detailModel = detailModel;
        }
    }
}
