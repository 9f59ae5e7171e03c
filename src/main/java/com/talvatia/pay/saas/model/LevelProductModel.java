/*
 * Holds one goods entry with its list of meal standards, each carrying a selection count. isNormal
 * marks the entry whose goods id is not positive, and reset sets the count of every standard in
 * userList back to zero.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class LevelProductModel extends BaseModel {
    private long goodsId;
    private List<MealUserInfoModel> userList;
    private String goodsName;
    private Long[] goodsIdList;

    public long getGoodsId() {
        return goodsId;
    }

    public List<MealUserInfoModel> getUserList() {
        return userList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Long[] getGoodsIdList() {
        return goodsIdList;
    }

    /**
     * The head entry of the list, the plain menu, is no standard meal of its own.
     */
    public boolean isNormal() {
        // Zero and negative ids both count as the plain entry, so a default-constructed model,
        // with goodsId 0, is normal.
        return goodsId <= 0;
    }

    /**
     * Clears the diners chosen for each type.
     */
    public void reset() {
        // With no standards loaded there is nothing to clear.
        if (userList == null) {
            return;
        }
        for (MealUserInfoModel userInfo : userList) {
            userInfo.selectCount = 0;
        }
    }

    public static class MealUserInfoModel extends BaseModel {
        /**
         * Public, so callers can change it directly as well as through setSelectCount; reset
         * writes it back to zero.
         */
        public int selectCount;
        private String mealStdId;
        private String mealStdName;
        private long standardGoodsPrice;

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

        public String getMealStdId() {
            return mealStdId;
        }

        public String getMealStdName() {
            return mealStdName;
        }

        public long getStandardGoodsPrice() {
            return standardGoodsPrice;
        }
    }
}
