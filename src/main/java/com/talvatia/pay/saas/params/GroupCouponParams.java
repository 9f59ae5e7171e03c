package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.DisDetailInfoModel;
import java.util.ArrayList;
import java.util.List;

public class GroupCouponParams extends BaseParams {
    private List<GroupCouponInfo> groupPayList;
    private String thirdOrderNo;
    private String orderNo;

    public List<GroupCouponInfo> getGroupPayList() {
        return groupPayList;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public static class GroupCouponInfo extends BaseModel {
        private boolean couponProduct;
        private String goodsId;
        private String uuid;
        public int hasNum;
        private List<DisDetailInfoModel> disList = new ArrayList<>();
        private int cashierDiscountNum;
        private boolean over;
        private String faceValue;

        public boolean isCouponProduct() {
            return couponProduct;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getUuid() {
            return uuid;
        }

        public List<DisDetailInfoModel> getDisList() {
            return disList;
        }

        public int getCashierDiscountNum() {
            return cashierDiscountNum;
        }

        public boolean isOver() {
            return over;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(String faceValue) {
            this.faceValue = faceValue;
        }
    }
}
