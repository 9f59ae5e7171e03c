/*
 * Records how many of one meal standard were chosen for a goods item, copied from a
 * LevelProductModel and its MealUserInfoModel and keyed by a uuid that joins goods id and standard
 * id. toJSONArray turns a list of them into a JSON array, each element through toJSONObject.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.LevelProductModel;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailStandardModel extends BaseModel {
    private long goodsId;
    private String mealStdName;
    private long standardGoodsPrice;
    private int selectCount;
    private String uuid;
    private String goodsName;
    private String mealStdId;
    private long id;

    public long getGoodsId() {
        return goodsId;
    }

    public String getMealStdName() {
        return mealStdName;
    }

    public long getStandardGoodsPrice() {
        return standardGoodsPrice;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public String getUuid() {
        return uuid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }

    public DetailStandardModel() {
    }

    public DetailStandardModel(LevelProductModel product, LevelProductModel.MealUserInfoModel userInfo) {
        this.goodsId = product.getGoodsId();
        this.goodsName = product.getGoodsName();
        this.mealStdId = userInfo.getMealStdId();
        this.mealStdName = userInfo.getMealStdName();
        this.standardGoodsPrice = userInfo.getStandardGoodsPrice();
        // selectCount is read straight from the field rather than through a getter.
        this.selectCount = userInfo.selectCount;
        // The uuid is built last, from the two fields set just above.
        this.uuid = getUuid(goodsId, mealStdId);
    }

    /**
     * One key for a standard meal and the diner type it is for.
     */
    public static String getUuid(long goodsId, String mealStdId) {
        // Goods 42 with standard "B" gives "42_B"; a null standard id gives "42_null".
        return goodsId + "_" + mealStdId;
    }

    public static JSONArray toJSONArray(List<DetailStandardModel> list) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array, never null.
        if (list != null) {
            for (DetailStandardModel model : list) {
                array.put(model.toJSONObject());
            }
        }
        return array;
    }
}
