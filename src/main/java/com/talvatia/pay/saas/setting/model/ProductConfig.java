/*
 * Holds the product and ordering-screen settings as a Lombok data bean extending BaseConfig, with
 * every field starting from a default and two defaults taken from SettingConst.isRetailApp.
 * Hand-written getters replace the Lombok ones for several fields to clamp counts, restore a
 * default unit, or parse the frequent-product JSON text. Some getters write the corrected value
 * back into the field, so reading can change state. goodsCount is shared by a standard getter
 * capped at 10 and a retail getter capped at 6: with 8 stored, the standard getter returns 8, but
 * after the retail getter runs it returns 6.
 */
package com.talvatia.pay.saas.setting.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.setting.constants.SettingConst;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

import lombok.Data;
import lombok.Setter;

/**
 * Lombok generates accessors, equals, hashCode and toString, but skips any accessor whose name is
 * already declared below, so those explicit versions are the ones callers get.
 */
@Setter
@Data
public class ProductConfig extends BaseConfig {

    /**
     * 商品列数
     */
    private int goodsCount = 3;


    /**
     * 商品名称栏目宽度
     */
    private int leftWidth = 25;

    /**
     * ** 零售系列生效 ***
     * 商品名称栏目宽度
     */
    private int retailLeftWidth = 60;
    /**
     * 商品图片存储类型
     */
    private String showImgType = "00";

    /**
     * 是否合并商品
     */
    private boolean mergeGoods = true;

    /**
     * 查询物价状态
     */
    private boolean queryState = false;

    /**
     * 电子称开关
     */
    private boolean scaleSwitch = false;

    /**
     * 自定义商品显示行数(0不设置)模式,
     * 最少2行
     */
    private int productPageRowCount = 0;

    /**
     * 商品栏目宽度
     */
    private int chayinProductWidth = 100;

    /**
     * 新增的商品排在前面,默认是,
     */
    private boolean newProductAddFirst = true;

    /**
     * 默认打开虚拟键盘
     */
    private boolean defaultShowKeyboard = false;

    /**
     * 顶部搜索键盘类型 0: 电脑键盘,1:系统键盘,2:数字键盘
     */
    private int topKeyboardType = 0;

    /**
     * 是否启用实体键盘
     */
    private boolean enablePhysicalKeyboard = false;



    /**
     * 搜索功能中，是否支持速拍码搜索, 默认false
     */
    private boolean searchProductFastCode = false;

    /**
     * 搜索功能中的搜索延时
     */
    private long searchProductDelayedTime = 450;


    /**
     * 商品文字是否加粗， 默认加粗
     */
    private boolean productTextBold = true;


    /**
     * 点单界面商品名称字体大小, 默认18
     */
    private int productTextSize = 18;


    /**
     * 点单界面商品分类字体大小, 默认14
     */
    private int productTypeTextSize = 14;


    /**
     * 商品分类上是否角标展示加购数量, 默认false
     */
    private boolean showProductTypeCartCount = false;

    /**
     * 点单界面商品数量字体大小, 默认12
     */
    private int productCountTextSize = 12;

    /**
     * 点单界面是否显示剩余库存
     */
    private boolean showCount = false;

    /**
     * 点单界面是否显示条码
     */
    private boolean showBarCode = false;

    /**
     * 点单界面是否显示会员价
     */
    private boolean showMemberPrice = true;

    /**
     * 购物车区域是否显示会员价
     */
    private boolean cartShowMemberPrice = SettingConst.isRetailApp;

    /**
     * 点单界面是否显示商品列表
     */
    private boolean showAllGroup = true;

    /**
     * 点单界面是否显示常用商品
     */
    private boolean showFrequentGroup = false;


    /**
     * 常用商品的配置
     */
    private String frequentProductIds = "[]";


    /**
     * 商品分类一行显示数量, 默认6
     */
    private int productTypeCount = 6;

    /**
     * 商品分类布局方向 默认横向   1横向
     * 读取这个字段时，请使用isHorizontalProductType
     */
    private String productTypeOrientation = "1";

    /**
     * 是否显示临时商品
     */
    private boolean showTempProduct = false;

    /**
     * 商品分类是否显示临时商品
     */
    private boolean showProductTypeTempProduct = true;
    /**
     * 临时商品不显示最后信息
     */
    private boolean hideTempProductLastInfo = false;

    /**
     * 是否默认录入条码自动加入购物车
     */
    private boolean autoAddBarcodeProduct = true;

    /**
     * 下单完成是否刷新前选中的分类商品
     */
    private boolean orderDoneProductTypeNow = true;

    /**
     * 单个毛重是否单次计数
     */
    private boolean oneProductWeightCount;

    /**
     * 称重商品是否不需要确认
     */
    private boolean noConfirmWeightProduct;

    /**
     * 是否修改商品价格时默认为0
     */
    private boolean changePriceDefaultZero = false;

    /**
     * 搜索时是否带分组
     */
    private boolean searchWithGroup = false;

    /**
     * 搜索模式下，点击商品是否飞回原分组
     */
    private boolean searchClickBackGroup = false;


    /**
     * 开启部分商品模式
     */
    private boolean enablePartProduct = false;

    private boolean onlyMatchWeight = true;

    /**
     * 售罄商品排到最后
     */
    private boolean sellOutSortEnd = true;

    /**
     * 是否显示商品规格
     */
    private boolean showProductSpecType = true;


    /**
     * Defaults to the retail-app flag, like cartShowMemberPrice, so the two builds start with
     * different values.
     */
    private boolean showLastOrderInfo = SettingConst.isRetailApp;

    /**
     * 是否过滤分档商品
     */
    private boolean filterLevelProduct = false;


    /**
     * 是否仅仅显示分档商品
     */
    private boolean onlyShowLevelProduct = true;

    /**
     * 分档商品专用的打印机
     */
    private String levelProductPrinter = "";

    /**
     * 普通点单机点击商品的类型 0,常规点击 1,点击+号增加数量
     */
    private int clickProductType = 0;


    private boolean indexHomeWeight = false;

    private boolean enablePreWeight = false;
    private double weightPreValue = 0.0;
    /**
     * Defaults to "kg", and the getter restores it whenever the stored value is null or empty.
     */
    private String indexWeightUnit = "kg";


    private double grossWeight1 = 0.00;

    private double grossWeight2 = 0.00;

    private double grossWeight3 = 0.00;

    /**
     * Parses frequentProductIds into a new LinkedHashSet on each call, so editing the result
     * leaves the stored text unchanged. Keeps array order, drops duplicates, and skips entries
     * that optLong turns into 0 or a negative. For example, [5,"x",5,-2,7] gives {5, 7}.
     * Unparseable JSON is swallowed and yields an empty set.
     */
    public Set<Long> getFrequentProductIdSet() {
        Set<Long> set = new LinkedHashSet<>();
        if (TextUtils.isEmpty(frequentProductIds)) {
            return set;
        }
        try {
            JSONArray array = new JSONArray(frequentProductIds);
            for (int i = 0; i < array.length(); i++) {
                long productId = array.optLong(i, 0);
                if (productId > 0) {
                    set.add(productId);
                }
            }
        } catch (Exception ignored) {
        }

        return set;

    }

    /**
     * Zero means no custom row count. Any other value is clamped to the range 2 to 10, so 1 and -3
     * become 2 and 15 becomes 10; the stored field is not changed.
     */
    public int getProductPageRowCount() {
        if (productPageRowCount == 0) {
            return 0;
        } else {
            return Math.max(2, Math.min(10, productPageRowCount));
        }
    }

    /**
     * Replaces zero or negative values with 3 and caps the value at 10, storing the result back
     * into goodsCount; for example, 12 becomes 10.
     */
    public int getProductRowCount() {
        if (goodsCount <= 0) {
            goodsCount = 3;
        }

        if (goodsCount > 10) {
            goodsCount = 10;
        }
        return goodsCount;
    }

    /**
     * Uses the same goodsCount field with a tighter cap of 6, and writes the capped value back,
     * which also lowers what getProductRowCount returns afterwards.
     */
    public int getRetailProductRowCount() {
        if (goodsCount <= 0) {
            goodsCount = 3;
        }

        if (goodsCount > 6) {
            goodsCount = 6;
        }
        return goodsCount;
    }

    /**
     * Another name for queryState; Lombok still generates isQueryState, which returns the same
     * value.
     */
    public boolean isScanShowInfo() {
        return queryState;
    }

    /**
     * 是否点击加号加数量
     */
    public boolean isFastMoreClick() {
        // Any clickProductType other than 1, including unexpected values, is treated as an
        // ordinary click.
        return clickProductType == 1;
    }

    public String getIndexWeightUnit() {
        if (TextUtils.isEmpty(indexWeightUnit)) {
            indexWeightUnit = "kg";
        }
        return indexWeightUnit;
    }

    public int getProductTypeCount() {
        return productTypeCount;
    }

    public String getProductTypeOrientation() {
        return productTypeOrientation;
    }


    /**
     * 是否是横向移动,
     * 1为横向
     */
    public boolean isHorizontalProductType() {
        // Compares against the literal so a null orientation counts as not horizontal rather than
        // throwing.
        return "1".equals(productTypeOrientation);
    }

    /**
     * 是否用系统键盘
     * 0: 电脑键盘,1:系统键盘,2:数字键盘
     */
    public boolean isSystemKeyboard() {
        // Only 1 selects the system keyboard; 0, 2 and any other value do not.
        return topKeyboardType == 1;
    }

    /**
     * 是否用数字键盘
     * 0: 电脑键盘,1:系统键盘,2:数字键盘
     */
    public boolean isNumKeyboard() {
        return topKeyboardType == 2;
    }


    /**
     * 是否显示临时商品
     * 有固定临时商品时不显示
     */
    public boolean isShowTempProduct() {
        // The static SettingConst.hasFixedTempProduct flag overrides the stored preference without
        // changing it, so clearing that flag brings the saved choice back.
        return showTempProduct && !SettingConst.hasFixedTempProduct;
    }


    /**
     * 是否商品分类的同时展示临时商品
     * 有固定临时商品时不显示
     */
    public boolean isShowProductTypeTempProduct() {
        // Applies the same fixed-temp-product override as isShowTempProduct, but to the
        // product-type area setting.
        return showProductTypeTempProduct && !SettingConst.hasFixedTempProduct;
    }
}
