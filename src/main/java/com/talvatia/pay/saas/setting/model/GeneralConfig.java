/*
 * Holds the cashier's general settings as a Lombok data bean on top of BaseConfig, with a default
 * value on every field. Some defaults are read from SettingConst flags when an instance is built.
 * Several settings are stored as strings. The helper methods turn them into usable values: the
 * timer strings become ints with a fallback, and the pay-type strings become lists through
 * ArrayUtils. The column count is clamped when it is read.
 */
package com.talvatia.pay.saas.setting.model;

import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.saas.setting.constants.SettingConst;

import java.util.List;

import lombok.Data;

@Data
public class GeneralConfig extends BaseConfig {
    /**
     * 货币符号
     */
    private String moneySymbol = "￥";
    /**
     * 是否美化钱箱
     */
    private boolean prettyCashMark = false;
    /**
     * 小条显示过期提醒时间
     */
    private int noticeTime = 0;
    /**
     * 保修期提醒时间
     */
    private int warrantyWarn = 0;
    /**
     * 允许抹零金额
     */
    private double errorRange = 0.00;
    /**
     * 抹零最佳折扣价
     */
    private int bestDiscount = 0;
    /**
     * 快捷支付标签
     */
    private boolean openQuickPay = false;
    /**
     * 扫码枪提示语
     */
    private boolean showSuctionCode = false;
    /**
     * 是否美化打开钱箱功能
     */
    private boolean prettyCashOpenBox = false;
    /**
     * 开启收银员管理
     */
    private boolean openCashier = false;
    /**
     * 支付成功返回时间（秒）
     */
    private String paySucTimer = "3";
    /**
     * 收款成功返回时间
     */
    private String cashPaySucTimer = "3";
    /**
     * 零售收银自动付款弹框
     */
    private boolean isRetailAutoPay = false;
    /**
     * 包厢收银自动付款弹框
     */
    private boolean isCashierAutoPay = false;
    /**
     * 隐藏特殊打包和插入订单功能
     */
    private boolean hideSpMenu = false;
    /**
     * 隐藏订单中的堂食和外卖
     */
    private boolean hideEatInOrTakeOutOnOrder = false;
    /**
     * 是否只展现外卖服务
     */
    private boolean onlyShowTakeOutOnOrder = false;
    /**
     * 打包盒价格
     */
    private long packingBoxAmt;
    /**
     * 打包盒固定添加，不允许编辑
     */
    private boolean autoAddPackingBox = true;
    /**
     * 打包盒数量可编辑
     */
    private boolean enablePackingBoxNum = false;
    /**
     * 打包盒单价可编辑
     */
    private boolean enablePackingBoxPrice = false;
    /**
     * 允许购物车收款
     */
    private boolean enableCartPay = false;
    /**
     * 购物车零售挂单需要输入会员后才能挂单
     */
    private boolean enableCartMemberPay = false;

    // ==================== 首页设置 =================== //

    /**
     * 首页扫一扫
     */
    private boolean enableIndexScan = true;
    /**
     * 首页现金
     */
    private boolean enableIndexCash = true;
    /**
     * 首页默认展示打印上次单据按钮
     */
    private boolean indexShowLastPrint = SettingConst.isRetailApp;
    /**
     * 首页现金（点击现金是否显示弹窗）
     */
    private boolean enableIndexCashDialog = true;
    /**
     * 首页加入跳过支付实收金额输入的支付方式
     */
    private String skipPayAmountConfirmationTypes = "";
    /**
     * 首页会员
     */
    private boolean enableIndexMember = true;
    /**
     * 首页打开钱箱
     */
    private boolean enableIndexOpenBox = true;
    /**
     * 首页三方支付
     */
    private boolean enableFacePay = false;
    /**
     * 首页其他支付方式
     */
    private String indexOtherPayType = "";
    /**
     * 首页默认支付方式
     */
    private String defaultPayType = "";

    /**
     * 开启订单备注信息
     */
    private boolean orderDisInputMemo = false;
    /**
     * 开启商品备注信息
     */
    private boolean productDisInputMemo = true;
    /**
     * 开启点餐时选择收银台的功能
     */
    private boolean tableSelectCashier = false;

    /**
     * 开启借货权限
     */
    private boolean borrowPermission = false;
    /**
     * 小程序收银台的支付弹窗显示方式
     */
    private boolean wxAppPayDialog = false;
    /**
     * 设置支付下面的格子数量
     */
    private int payTypeColumn = 3;


    /**
     * 开启拆单功能
     */
    private boolean showSplitBtn = SettingConst.isJpApp || SettingConst.isChangeLanguage;
    /**
     * 自动勾选单规格商品
     */
    private boolean enableSpecAutoSelected = !SettingConst.isChangeLanguage;

    /**
     * 校验套餐子商品规格数量
     */
    private boolean checkPackageSubProductSpecCount = false;

    /**
     * 预订券默认选中全部
     */
    private boolean preCouponAutoSelectAll = true;
    /**
     * 预订券核销后自动展示商品信息
     */
    private boolean preCouponAutoShowGoodsInfo = false;
    /**
     * 默认显示套餐商品
     */
    private boolean defaultShowPckProduct = false;

    /**
     * 扫描兑换券后自动核销
     */
    private boolean scanCouponAutoVerity = true;
    /**
     * 首页多次扫描（可扫多个产品添加）
     */
    private boolean enableIndexMoreScan;

    /**
     * 显示小数点后金额
     */
    private boolean moneyShowPoint;

    /**
     * 允许使用合并支付
     */
    private boolean showCombinedPaySwitch;

    /**
     * 开启商品售罄后自动恢复上架功能
     */
    private boolean autoRecoverSellOut = false;

    private String cashInventoryMode = "0";


    /**
     * Parses paySucTimer as a whole number of seconds. A null or non-numeric value makes parseInt
     * throw, so the trace is printed and 3 is returned. For example, "5" gives 5 and "abc" gives
     * 3. A negative string such as "-1" is returned as -1.
     */
    public int getPaySucTimerVal() {
        try {
            return Integer.parseInt(paySucTimer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;
    }

    /**
     * Works the same way as getPaySucTimerVal, but reads cashPaySucTimer, with the same fallback
     * of 3 when parsing fails.
     */
    public int getCashPaySucTimerVal() {
        try {
            return Integer.parseInt(cashPaySucTimer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;
    }

    /**
     * Returns enablePackingBoxNum as it is stored, with no negation, so true means the packing box
     * count may be edited.
     */
    public boolean isCannotEditCellCount() {
        return enablePackingBoxNum;
    }

    public boolean isAutoRecoverSellOut() {
        return autoRecoverSellOut;
    }

    /**
     * indexOtherPayType is the stored form of this setting. Each call splits it again through
     * ArrayUtils, so the list follows any change made to the string.
     */
    public List<String> getOtherPayList() {
        return ArrayUtils.stringToList(indexOtherPayType);
    }

    /**
     * Joins the list back into indexOtherPayType through ArrayUtils, so getOtherPayList returns
     * what was saved here in the format ArrayUtils uses.
     */
    public void setOtherPayList(List<String> payTypes) {
        indexOtherPayType = ArrayUtils.listToString(payTypes);
    }

    /**
     * The stored string is parsed on every call, and sign must exactly match one entry in it. When
     * the setting is left at its default, the outcome depends on what ArrayUtils returns for that
     * string.
     */
    public boolean canSkipPayAmountConfirmation(String sign) {
        List<String> signList = ArrayUtils.stringToList(skipPayAmountConfirmationTypes);
        return signList.contains(sign);
    }

    /**
     * Clamps the value to the range 1 to 6 and also writes the clamped value back to the field, so
     * this getter changes state. For example, 0 or -2 becomes 1, 9 becomes 6, and 4 stays 4.
     */
    public int getPayTypeColumn() {
        // 限制在 1 到 6 之间
        if (payTypeColumn <= 0) {
            payTypeColumn = 1;
        }
        if (payTypeColumn > 6) {
            payTypeColumn = 6;
        }
        return payTypeColumn;
    }


}
