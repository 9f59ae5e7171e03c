/*
 * Holds one product spec (an option group) and its items, and works out how many items a cashier
 * must and may pick. There are two ways to fill it. A normal spec is parsed from a stored JSON
 * string, either at once by setJson or lazily on the first getSpecItemList call. A package group
 * is parsed from package JSON by parseWithPckJSON, which also loads each item's product from the
 * SQLite manager. Both parse paths set requiredCopies (minimum), maxChoiceCopies (maximum) and
 * selectCount, then load the translated names. getBestSelectSpecItems uses those counts to build a
 * default selection.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.db.R;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品规格
 */
public class ProductSpecModel extends DBBaseModel {
    private long specId;
    private long goodsId = 0;
    private String specName;
    // 主语言的规格名称
    private String specNameMainLanguage;
    @Expose(serialize = false, deserialize = false)
    private long sort = 0;
    /**
     * The value "1" makes the spec required; see isSpecMust.
     */
    private String isRequired;
    private List<SpecItemModel> specItemList = null;
    private String json;
    private boolean multiChoice;
    /**
     * Starts at 1, but every parse overwrites it with requiredCopies.
     */
    @Expose(serialize = false, deserialize = false)
    private int selectCount = 1;

    /**
     * Set by getBestSelectSpecItems to the number of picks it made, counted over item additions
     * and count increases.
     */
    @Expose(serialize = false, deserialize = false)
    public int currentCount = 1;
    /**
     * True when the package JSON has packageType "1"; every item then becomes required.
     */
    @Expose(serialize = false, deserialize = false)
    private boolean isMust = false;
    @Expose(serialize = false, deserialize = false)
    private boolean isNewMust = false;
    /**
     * Holds the raw realPackageType from package JSON; "1" sets isNewMust and "3" marks a free
     * package with separate minimum and maximum counts.
     */
    @Expose(serialize = false, deserialize = false)
    private String realPackageType = "";

    private boolean isRepeatSelect = false;
    private String specType = "";

    /**
     * Copied onto every parsed item in parseWithJSON.
     */
    private String markupType = "";
    //点单是否验证包装单品数量
    public boolean pckVerityCount = true;

    public long getSpecId() {
        return specId;
    }

    /**
     * The Long is unboxed, so a null argument throws NullPointerException.
     */
    public void setSpecId(Long specId) {
        this.specId = specId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getSpecName() {
        return specName;
    }

    /**
     * Falls back to the raw specName until a translation has been loaded into
     * specNameMainLanguage.
     */
    public String getSpecNameMainLanguage() {
        return specNameMainLanguage == null ? specName : specNameMainLanguage;
    }

    /**
     * For example, main "Size" and sub "Taille" with brackets give "Size（Taille）"; an empty or
     * null sub-name returns only the main name.
     */
    public String getSpecNameAndSubName(boolean displayBrackets) {
        String mainName = getSpecNameMainLanguage();
        String subName = getSpecNameBySubLanguage(displayBrackets);
        return TextUtils.isEmpty(subName) ? mainName : mainName + subName;
    }

    /**
     * Sets both names, so the main-language name matches the raw name until loadLanguageToField
     * replaces it.
     */
    public void setSpecName(String specName) {
        this.specNameMainLanguage = this.specName = specName;
    }

    /**
     * Parses lazily. If json is null or malformed, the exception is caught inside the parse and an
     * empty list comes back.
     */
    public List<SpecItemModel> getSpecItemList() {
        if (specItemList == null) {
            parseWithJSON();
        }
        return specItemList;
    }

    public void setSpecItemList(List<SpecItemModel> specItemList) {
        this.specItemList = specItemList;
    }

    public String getJson() {
        return json;
    }

    /**
     * Parses at once, so multiChoice, counts and items follow the new JSON.
     */
    public void setJson(String json) {
        this.json = json;
        parseWithJSON();
    }

    public boolean isMultiChoice() {
        return multiChoice;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    /**
     * Rebuilds the items and counts from json. Failures are caught and printed, so fields read
     * before the failing step keep their new values and the rest keep their old ones.
     */
    @Override
    public void parseWithJSON() {
        if (specItemList == null) {
            specItemList = new ArrayList<>();
        }
        // Clearing first makes a reparse replace the items instead of appending to them.
        specItemList.clear();
        try {
            JSONObject jobj = new JSONObject(json);
            // Only "01" enables multi choice, and only "1" enables repeat select.
            multiChoice = "01".equals(jobj.optString("multiChoice"));
            isRepeatSelect = "1".equals(jobj.optString("isRepeatSelect"));
            specType = jobj.optString("specType");

            markupType = jobj.optString("markupType");

            // Missing keys give 0 for both counts.
            maxChoiceCopies = jobj.optInt("maxChoiceCopies");
            requiredCopies = jobj.optInt("requiredCopies");
            JSONArray jArry = jobj.optJSONArray("goodsSpecList");
            // If goodsSpecList is absent, jArry is null and the loop throws; the exception is
            // caught, so the item list stays empty.
            for (int i = 0; i < jArry.length(); i++) {
                SpecItemModel item = new SpecItemModel();
                item.parseWithJSON(jArry.optJSONObject(i));
                item.markupType = markupType;
                specItemList.add(item);
            }
            // reserve1 holds the sort order when present. A non-numeric value throws after the
            // items are added and is caught.
            String ss = jobj.optString("reserve1");
            if (ss != null && ss.length() > 0) {
                sort = Long.parseLong(ss);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A required spec needs at least one pick, so a minimum of 0 on a required spec becomes 1.
        if (isSpecMust() && requiredCopies <= 1) {
            requiredCopies = 1;//规格最少选1个
        }
        selectCount = requiredCopies;

        // Runs after the items exist, because the translation lookup is keyed by the first item.
        loadLanguageToField(LanguageInfoModel.getSystemLanguageType());
    }

    private boolean isPackageSpec = false;
    private boolean isChildSpec = false;//儿童规格
    // 套餐必选数量 规格可选最大数量
    private int requiredCopies;
    private int maxChoiceCopies;

    /**
     * 解析套餐规格，含必选规格。
     *
     * @param pckObj 套餐对象信息
     */
    public void parseWithPckJSON(JSONObject pckObj, boolean isSKUType) {
        if (specItemList == null) {
            specItemList = new ArrayList<>();
        }
        specItemList.clear();
        isPackageSpec = true;
        isRepeatSelect = true;
        try {
            specId = pckObj.optLong("optionIndex");
            isMust = "1".equals(pckObj.optString("packageType"));
            realPackageType = pckObj.optString("realPackageType");
            isNewMust = "1".equals(realPackageType);
            specName = pckObj.optString("combineDesc");
            if (pckObj.has("isRepeatSelect")) {
                isRepeatSelect = "1".equals(pckObj.optString("isRepeatSelect"));
            }
            // A free package ("3") takes its minimum from minNumber and its maximum from
            // optionNumber. Every other type uses optionNumber for both.
            if ("3".equals(realPackageType)) {
                // 最小选 - 可选数量至多选择最大值
                requiredCopies = pckObj.optInt("minNumber");
                maxChoiceCopies = pckObj.optInt("optionNumber");
            } else {
                requiredCopies = maxChoiceCopies = pckObj.optInt("optionNumber");
            }
            if (isMust) {
                if (TextUtils.isEmpty(specName)) {
                    specName = I18nUtils.getString(R.string.tao_can_bi_xuan_shang_pin_lie_biao);
                }
            }
            JSONArray jArry = pckObj.optJSONArray("packageGoodsDetailList");
            // A fixed group requires every listed detail and forbids repeats. For example, 4
            // details give a minimum of 4.
            if (isMust || isNewMust) {
                requiredCopies = jArry.length(); // 套餐必选时，那么是几件就是几件
                isRepeatSelect = false;//套餐必选，固定子项，禁止操作！
            }

            for (int i = 0; i < jArry.length(); i++) {
                JSONObject itemObj = jArry.optJSONObject(i);
                String chooseSpec = itemObj.optString("chooseSpec", "00");//01可选规格商品 00固定商品

                int otherCount = 1;
                try {
                    // In SKU-type packages, a detail with chooseSpec "01" is split into
                    // goodsNumber items, each with quantity 1 and its own specDetailOtherId, so
                    // each copy can take its own spec. For example, goodsNumber 3 gives items 0, 1
                    // and 2. A non-numeric goodsNumber is caught and leaves one item.
                    if (isSKUType && "01".equals(chooseSpec)) {
                        otherCount = Integer.parseInt(itemObj.optString("goodsNumber"));
                        // The flag stays true once any detail splits into more than one item.
                        if (!isSplitPckSpec) {
                            isSplitPckSpec = otherCount > 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int j = 0; j < otherCount; j++) {
                    SpecItemModel item = new SpecItemModel();
                    item.parseWithPckJSON(itemObj);
                    if ("01".equals(chooseSpec) && otherCount > 1) {
                        item.setPackageNumber(1);//数量默认为1
                        item.setCalcNumber(1);
                        item.setSpecDetailOtherId(j);
                    }
                    item.setMust(isMust);//一条必选，那么所有都是必选
                    // An item whose productModel is still null after loading is left out, so
                    // specItemList can be shorter than the JSON list.
                    ProductModel pm = SqliteProductManager.getInstance().findProductSimple(item.getSpecDetailId());
                    item.loadPkgProductModel(pm);// 构造返回 prductModel对象
                    if (null != item.productModel) {
                        specItemList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without repeats the minimum cannot exceed the item count. For example, a minimum of 4
        // with 3 loaded items becomes 3. A new-must group with 0 takes the item count.
        if ((isNewMust && requiredCopies == 0) || (!isRepeatSelect && requiredCopies > specItemList.size())) {
            // 若非重复选则必选最大可选数据 即限制数量不生效;
            requiredCopies = specItemList.size();
        }
        selectCount = requiredCopies;
        // A non-positive maximum, -1 included, becomes selectCount. So on this path the maximum is
        // finite after parsing.
        if (maxChoiceCopies <= 0) {
            maxChoiceCopies = selectCount;
        }
        // Multi choice holds only for groups that are not fixed and allow more than one pick.
        multiChoice = isMust || maxChoiceCopies <= 1 ? false : true;
    }

    /**
     * Triggers a lazy parse, then returns the first item whose specDetailId matches, or null.
     */
    public SpecItemModel findItemWithItemId(long itemId) {
        List<SpecItemModel> list = getSpecItemList();
        for (SpecItemModel item : list) {
            if (item.getSpecDetailId() == itemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public long getId() {
        return specId;
    }

    public boolean getMultiChoice() {
        return multiChoice;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public boolean isMust() {
        return isMust;
    }

    private boolean isSplitPckSpec = false;

    public boolean isSplitPckSpec() {
        return isSplitPckSpec;
    }

    public void setMust(boolean must) {
        isMust = must;
    }

    public boolean isSpecMust() {
        return "1".equals(isRequired);
    }

    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    public String getMarkupType() {
        return markupType;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * Reads the field rather than the getter, so a parse must have run first. Keeps items marked
     * as default that are still on sale.
     */
    public List<SpecItemModel> getDefItemList() {
        List<SpecItemModel> defItemList = new ArrayList<>(specItemList.size());
        for (SpecItemModel item : specItemList) {
            if (item.isDefSelect() && !item.isNotSell()) {
                defItemList.add(item);
            }
        }
        return defItemList;
    }

    /**
     * Only maxChoiceCopies of -1 counts as unlimited.
     */
    public boolean isSuperMax() {
        return maxChoiceCopies == -1; //-1不限制数量，所以最大可选为999
    }

    public int getMaxCount() {
        if (isSuperMax()) {
            return 999;
        }
        return maxChoiceCopies;
    }

    /**
     * A non-package spec that allows repeats and is single choice gets 999. For example, a
     * repeatable single-choice normal spec returns 999 even when maxChoiceCopies is 1.
     */
    public int getItemMaxCount() {
        if (isPackageSpec || !isRepeatSelect || multiChoice) {
            return getMaxCount();
        }
        return 999;// 非套餐、可重复选且非多选的规格不限制数量
    }

    public boolean isPackageSpec() {
        return isPackageSpec;
    }

    public int getMinCount() {
        return requiredCopies;
    }

    public boolean isRepeatSelect() {
        return isRepeatSelect;
    }

    /**
     * For example, a minimum of 2, a maximum of 2 and selectCount 2 mean the choice is fixed.
     */
    public boolean isFixSelected() {
        return getMinCount() == selectCount && getMaxCount() == selectCount;
    }

    public boolean isOneSelect() {
        return requiredCopies == 1 && maxChoiceCopies == 1;
    }

    /**
     * Chooses default items in stages. It first takes the default items, or for must groups the
     * items that cannot be toggled, or all items when auto-select is on. It returns as soon as
     * that meets the minimum. It then tries an exact-fit set for non-repeat specs. When
     * auto-select is enabled, it finally pads up to the minimum.
     */
    public List<SpecItemModel> getBestSelectSpecItems() {
        List<SpecItemModel> specItems = getSpecItemList();
        final int specItemSize = specItems.size();
        List<SpecItemModel> selectItems = new ArrayList<>(specItemSize);
        if (specItemSize == 0) {
            return selectItems;
        }

        int minCount = getMinCount();
        List<SpecItemModel> defItemList = getDefItemList();
        if (!defItemList.isEmpty()) {
            selectItems.addAll(defItemList);
        } else if (isMust() || isNewMust) {
            for (SpecItemModel specItem : specItems) {
                if (specItem.isNotSell()) {
                    continue;
                }
                // With auto-select on, every sellable item of a fixed group is taken. Otherwise
                // only items that isCanSelect(true) rejects are taken.
                if (!specItem.isCanSelect(true) || SSAppConfig.getGeneralConfig().isEnableSpecAutoSelected()) {
                    selectItems.add(specItem);
                }
            }
        }
        int curSize = selectItems.size();
        if (curSize >= minCount) {
            currentCount = curSize;
            return selectItems;
        }

        // When the items passing the same filter number exactly the minimum, that set is returned.
        if (!isRepeatSelect) {
            List<SpecItemModel> list = new ArrayList<>();
            int count = 0;
            for (SpecItemModel specItem : specItems) {
                if (specItem.isNotSell()) {
                    continue;
                }
                if (specItem.isCanSelect(true) && !SSAppConfig.getGeneralConfig().isEnableSpecAutoSelected()) {
                    continue;
                }
                count++;
                list.add(specItem);
            }
            if (count == minCount) {
                currentCount = list.size();
                return list;
            }
        }
        // Without auto-select the partial selection is returned as it stands, even below the
        // minimum.
        if (!SSAppConfig.getGeneralConfig().isEnableSpecAutoSelected()) {
            currentCount = curSize;
            return selectItems;
        }

        // 自动补足到最少可选数量
        while (curSize < minCount) {
            int addCount = 0;
            // On the first pass it picks from all items. Once some are chosen on a repeat-select
            // spec, it cycles over them and raises their count. For example, with min 3 and one chosen
            // item, that item's count goes up twice.
            for (SpecItemModel specItem : selectItems.isEmpty() || !isRepeatSelect ? specItems : selectItems) {
                if (specItem.isNotSell()) {
                    continue;
                }
                // On non-repeat specs, items already chosen are skipped. On repeat specs, their
                // count goes up instead.
                if (selectItems.contains(specItem)) {
                    if (!isRepeatSelect) {
                        continue;
                    }
                    specItem.count++;
                } else {
                    selectItems.add(specItem);
                }
                addCount++;
                if (curSize + addCount >= minCount) {
                    break;
                }
            }
            // Stops when a pass adds nothing, for example when every item is off sale, so the
            // while loop cannot spin forever.
            if (addCount <= 0) {
                break;
            }
            curSize += addCount;
        }

        // currentCount is the total number of picks, counting each increase, not the list size.
        currentCount = curSize;
        return selectItems;
    }

    public boolean isFreePackageType() {
        return "3".equals(realPackageType);
    }


    private LanguageInfoModel specNameLanguageInfo;

    /**
     * The spec-name translation is fetched once, keyed by type 6 and the first item's template
     * ids, and then reused. Each item loads its own translations every call.
     */
    public void loadLanguageInfo() {
        if (specItemList == null || specItemList.isEmpty()) {
            return;
        }
        if (specNameLanguageInfo == null) {
            SpecItemModel specItemModel = specItemList.get(0);
            specNameLanguageInfo = SqliteProductManager.getInstance()
                    .getLanguageInfo(6, specItemModel.getDetailTempId(), specItemModel.getRelateDetailTempId());

        }
        for (SpecItemModel specItemModel : specItemList) {
            specItemModel.loadLanguageInfo();
        }
    }

    /**
     * When no translation is found, the main name falls back to the raw specName.
     */
    public void loadLanguageToField(String language) {
        loadLanguageInfo();
        specNameMainLanguage = specNameLanguageInfo != null ?
                specNameLanguageInfo.getLanguage(language, specName) :
                specName;

        if (specItemList == null || specItemList.isEmpty()) {
            return;
        }
        for (SpecItemModel specItemModel : specItemList) {
            specItemModel.loadLanguageToField(language);
        }
    }

    public String getSpecNameBySubLanguage() {
        return getSpecNameBySubLanguage(false);
    }

    /**
     * Returns null when multi-language display is off or no translation exists. Brackets are added
     * only around a non-empty sub-language name.
     */
    public String getSpecNameBySubLanguage(boolean displayBrackets) {
        loadLanguageInfo();
        if (!LanguageInfoModel.isProductShowMultiLanguage()) {
            return null;
        }
        if (specNameLanguageInfo == null) {
            return null;
        }
        String subLanName = specNameLanguageInfo.getLanguage(SSAppConfig.getShopConfig().getProductSubLanguage(), null);
        return displayBrackets && !TextUtils.isEmpty(subLanName) ? "（" + subLanName + "）" : subLanName;
    }

    public boolean isChildSpec() {
        return isChildSpec;
    }

    public void setChildSpec(boolean childSpec) {
        isChildSpec = childSpec;
    }
}
