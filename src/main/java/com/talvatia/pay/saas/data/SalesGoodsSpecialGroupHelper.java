/*
 * Routes sales-statistics detail lines that are not ordinary goods into two shared
 * pseudo-categories, so they are grouped without a product lookup. apply picks a group id from the
 * detail type and goods id. It then gets or creates that group in the statistics' own type list
 * through findGroup, and points the detail at it. Because groups are reused, every matching detail
 * in one statistics model shares one ProductTypeModel instance.
 */
package com.talvatia.pay.saas.data;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 销售统计中不是普通商品的明细（附加费、押金、小费、临时商品）归入特殊分组，不按商品查分类与单位
 */
public class SalesGoodsSpecialGroupHelper {

    /** 附加费分组 */
    public static final long TYPE_ID_SURCHARGE = -2;
    /** 临时商品等其他分组 */
    public static final long TYPE_ID_OTHER = -1;

    /**
     * @return true 表示该明细已归入特殊分组，调用方不再处理
     */
    public static boolean apply(SalesGoodsStatisModel statisModel, SalesGoodsSpacModel goodsSpacModel) {
        // typeId receives one of the two negative group ids; ordinary goods return before it is
        // used.
        long typeId;
        // The surcharge check comes first, so a surcharge detail with no valid goods id still goes
        // to -2 and not -1.
        if (ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(goodsSpacModel.detailType)) {
            typeId = TYPE_ID_SURCHARGE;
        } else if (ProductConst.PRODUCT_EXT_AMT_LIST.contains(goodsSpacModel.detailType) || !isGoodsId(goodsSpacModel.goodsId)) {
            typeId = TYPE_ID_OTHER;
        } else {
            // Ordinary goods are left untouched, so the caller can resolve their category and unit
            // itself.
            return false;
        }
        // Returns the existing group if there is one, which keeps a single group per id in the
        // statistics.
        ProductTypeModel group = findGroup(statisModel, typeId);
        // The detail gets a fresh list holding only its group, replacing whatever categories it
        // had.
        goodsSpacModel.productTypeModels = new ArrayList<>(Collections.singletonList(group));
        // Special lines have no stock unit, so they show the no-unit string.
        goodsSpacModel.stockZhUnit = I18nUtils.getString(R.string.wu_dan_wei);
        return true;
    }

    private static boolean isGoodsId(String goodsId) {
        try {
            // Long.parseLong throws on text like "12a" or on values beyond the long range; the
            // catch turns both into false.
            return goodsId != null && Long.parseLong(goodsId) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 统计中已有该分组时复用，否则加入统计的分组列表
     */
    private static ProductTypeModel findGroup(SalesGoodsStatisModel statisModel, long typeId) {
        // Creates the list lazily, so the first special detail in a statistics model with no types
        // still works.
        if (statisModel.productTypeModels == null) {
            statisModel.productTypeModels = new ArrayList<>();
        }
        for (ProductTypeModel model : statisModel.productTypeModels) {
            // Matches on id alone, so a group already present with id -1 or -2 is reused whatever
            // its name.
            if (model.getTypeId() == typeId) {
                return model;
            }
        }
        ProductTypeModel group = new ProductTypeModel();
        group.setTypeId(typeId);
        // Pid 0 makes the new group a top-level category.
        group.setPid(0);
        // Any id other than the surcharge id gets the lin_shi_shang_pin name, including
        // extra-amount lines grouped under -1.
        group.setTypeName(I18nUtils.getString(typeId == TYPE_ID_SURCHARGE ? R.string.fu_jia_fei : R.string.lin_shi_shang_pin));
        statisModel.productTypeModels.add(group);
        return group;
    }
}
