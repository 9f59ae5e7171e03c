/*
 * Both getModel overloads copy unit, unit name and quantity from their source and resolve the
 * category through typeId. typeId reads a product snapshot from SqliteProductManager by goods id.
 * They differ in where attribute and addon names come from: ready-made on OrderProductModel, or
 * built from the spec list of MealOrderProductModel.
 */
package com.talvatia.pay.saas.params;

import android.text.TextUtils;

import com.talvatia.pay.kds.KDSProductSnapshot;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;

/**
 * 划菜报表用的菜品基础信息（单位、分类、属性、加料、数量）
 */
public class KDSDishBaseModel {
    public String goodsUnit;
    public String goodsUnitName;
    public String typeId;
    public String goodsAttributeName;
    public String goodsAddonName;
    public double goodsNumber;

    /**
     * Attribute and addon names are taken as already prepared on the order product, with no
     * joining here.
     */
    public static KDSDishBaseModel getModel(OrderProductModel pm) {
        KDSDishBaseModel model = new KDSDishBaseModel();
        model.goodsUnit = pm.getGoodsUnit();
        model.goodsUnitName = pm.getStockZhUnit();
        model.typeId = typeId(pm.getGoodsId());
        model.goodsAttributeName = pm.kdsAttributeName;
        model.goodsAddonName = pm.kdsAddonName;
        model.goodsNumber = pm.getGoodsNumber();
        return model;
    }

    public static KDSDishBaseModel getModel(MealOrderProductModel pm) {
        KDSDishBaseModel model = new KDSDishBaseModel();
        model.goodsUnit = pm.goodsUnit;
        model.goodsUnitName = pm.stockZhUnit;
        model.typeId = typeId(pm.goodsId);
        StringBuilder attribute = new StringBuilder();
        StringBuilder addon = new StringBuilder();
        // A null spec list leaves both names as empty strings, never null.
        if (pm.specList != null) {
            for (MealOrderSpecModel spec : pm.specList) {
                // Normal specs go to the attribute text and behavior specs to the addon text; a
                // spec that is neither is skipped.
                StringBuilder sb = spec.isSpecNormal() ? attribute : spec.isSpecBehavior() ? addon : null;
                if (sb != null) {
                    // Adds a comma only before entries after the first: specs Large (normal), No
                    // ice (behavior) and Hot (normal) give attribute "Large,Hot" and addon "No
                    // ice".
                    sb.append(sb.length() > 0 ? "," : "").append(spec.getSpecDetailDesc());
                }
            }
        }
        model.goodsAttributeName = attribute.toString();
        model.goodsAddonName = addon.toString();
        model.goodsNumber = pm.goodsNumber;
        return model;
    }

    private static String typeId(long goodsId) {
        KDSProductSnapshot product = SqliteProductManager.getInstance().getKDSProduct(goodsId);
        // Returns "" when no snapshot exists or its typeId is null or empty, so callers never
        // receive null.
        return product == null || TextUtils.isEmpty(product.typeId) ? "" : product.typeId;
    }
}
