/*
 * Holds one dining area's settings and fills them from server JSON. parseResponse reads the plain
 * identity fields, then the private parseWithJSON(JSONObject) reads the min-cost config, the
 * deposit flag, the goods-copy rule, the limited type ids and the must-add goods, and finally
 * stores the whole object as text in json. The overriding parseWithJSON() rebuilds the same
 * derived fields from that stored text after the base class has run. getMinCostConfig rebuilds the
 * config from json on demand once setJson has cleared it, so the text and the cached config stay
 * in step.
 */
package com.talvatia.pay.saas.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeskAreaModel extends DBBaseModel {

    private long                areaId;
    private String              areaName;
    private long                areaSn;
    private String              areaState;
    @Expose(deserialize = false, serialize = false)
    private long                deskCount;
    /**
     * Raw area object as text; parseWithJSON() and getMinCostConfig read it back, so it must hold
     * the same object that parseResponse received.
     */
    private String              json;
    private MinCostConfig       minCostConfig;
    /**
     * Holds the goods ids of mustAddGoodsList in the same order; like areaTypeIds, it stays null
     * rather than empty when its source array is missing or empty.
     */
    private List<Long>          mustGoodIds;
    private List<Long>          areaTypeIds;
    private String              eatingModel  = "00";       //就餐模式 00 都支持  01 允许微信扫码点餐  02 先付款后下单
    private String              supportDeposit;            //是否支持开台押金
    private String              defGoodsCopyConf;          //自动添加商品规则 01：自定义添加;
    private List<DefGoodsInfo> mustAddGoodsList;    //默认添加商品信息


    @Override
    public void parseWithJSON() {
        // Base fields are restored first, then the stored text is parsed again; if json cannot be
        // parsed, the exception is printed and any field not yet reached keeps its previous value.
        super.parseWithJSON();

        try {
            JSONObject data = new JSONObject(json);
            parseWithJSON(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseWithJSON(JSONObject data) {
        // MinCostConfig reads its settings from the same object, so the cached config is replaced
        // on every parse.
        minCostConfig = MinCostConfig.fromJson(data);
        // optString gives "" for a missing key, so supportDeposit and defGoodsCopyConf are never
        // null after a parse.
        supportDeposit = data.optString("supportDeposit");
        defGoodsCopyConf = data.optString("defGoodsCopyConf");
        JSONArray limitGoodsGroupList = data.optJSONArray("limitGoodsGroupList");
        // A list is rebuilt only when its array has items; for an absent or empty array, the list
        // from an earlier parse is left as it was.
        if (limitGoodsGroupList != null && limitGoodsGroupList.length() > 0) {
            areaTypeIds = new ArrayList<>(limitGoodsGroupList.length());
            for (int i = 0; i < limitGoodsGroupList.length(); i++) {
                JSONObject item = limitGoodsGroupList.optJSONObject(i);
                areaTypeIds.add(item.optLong("typeId"));
            }
        }
        JSONArray mustAddGoodsListJsonArr = data.optJSONArray("mustAddGoodsList");
        if (mustAddGoodsListJsonArr != null && mustAddGoodsListJsonArr.length() > 0) {
            mustAddGoodsList = new ArrayList<>(mustAddGoodsListJsonArr.length());
            mustGoodIds = new ArrayList<>(mustAddGoodsListJsonArr.length());
            for (int i = 0; i < mustAddGoodsListJsonArr.length(); i++) {
                JSONObject item = mustAddGoodsListJsonArr.optJSONObject(i);
                DefGoodsInfo goodsInfo = new DefGoodsInfo();
                // Each DefGoodsInfo parses its own item, and its goods id is added in the same
                // step, so index i refers to the same goods in both lists.
                goodsInfo.parseWithJSON(item);
                mustAddGoodsList.add(goodsInfo);
                mustGoodIds.add(goodsInfo.getGoodsId());
            }
        }
    }

    /**
     * Fills the area from a server object: identity fields first, then the shared derived fields,
     * and last the stored text that later rebuilds rely on.
     */
    public void parseResponse(JSONObject data) {
        areaId = data.optLong("areaId");
        areaName = data.optString("areaName");
        areaSn = data.optLong("areaSn");
        areaState = data.optString("areaState");

        // A missing key keeps the "00" default.
        eatingModel = data.optString("eatingModel", "00");

        parseWithJSON(data);

        // Assigned directly rather than through setJson, so the config parsed just above stays
        // cached instead of being cleared.
        json = data.toString();

    }

    public boolean isCustomMustAdd() {
        // Only the exact code "01" counts; an empty or null rule gives false.
        return "01".equals(defGoodsCopyConf);
    }

    @Override
    public long getId() {
        return areaId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getAreaSn() {
        return areaSn;
    }

    public void setAreaSn(Long areaSn) {
        this.areaSn = areaSn;
    }

    public String getAreaState() {
        return areaState;
    }

    public void setAreaState(String areaState) {
        this.areaState = areaState;
    }

    public long getDeskCount() {
        return deskCount;
    }

    public void setDeskCount(long deskCount) {
        this.deskCount = deskCount;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
        // Dropping the cache makes the next getMinCostConfig parse the new text.
        minCostConfig = null;
    }

    public MinCostConfig getMinCostConfig() {
        if (minCostConfig == null) {
            minCostConfig = MinCostConfig.fromJson(json);
        }
        return minCostConfig;
    }

    public List<Long> getMustGoodIds() {
        return mustGoodIds;
    }

    public List<Long> getAreaTypeIds() {
        return areaTypeIds;
    }

    public String getEatingModel() {
        return eatingModel;
    }

    public void setEatingModel(String eatingModel) {
        this.eatingModel = eatingModel;
    }

    public String getSupportDeposit() {
        return supportDeposit;
    }

    public List<DefGoodsInfo> getMustAddGoodsList() {
        return mustAddGoodsList;
    }

    public boolean isOrderAfterPay() {
        // True only for code "00", which is also the field's default, so an area parsed without an
        // eatingModel key gives true.
        return "00".equals(eatingModel);
    }

    public boolean isAllBefourPay() {
        return "02".equals(eatingModel);
    }

    public boolean isOnlyWxBefourPay() {
        return "01".equals(eatingModel);
    }

}
