/*
 * Builds the row models (ShiftSingleItemViewModel instances) for a shift summary, either one row
 * at a time or as whole sections returned as ordered lists. Row builders wrap a String array in a
 * container row whose own text is the literal "parent" and whose child list holds one centered
 * child per string, then set flags such as isAddGap, isProportion, isDrawBg or margins. Section
 * builders such as createIncomeDetailItem add rows in a fixed order: a title, column header rows,
 * one data row per ShiftItemDataModel (from startTitle, centerTitle and endTitle), and, for
 * positive amounts, red notice rows. Section builders reach the row builders through
 * getInstance(); the singleton holds no row state, and every call returns newly built models.
 * Colors come from R resources through CrashReport.getContext(), and texts come from
 * I18nUtils.getString.
 */
package com.talvatia.pay.saas.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.ShiftItemDataModel;
import com.talvatia.pay.saas.model.ShiftSingleItemViewModel;
import com.talvatia.pay.translate.I18nUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于创建列表item的Helper类
 **/
public class ShiftSingleItemHelper {

    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private ShiftSingleItemHelper() {
    }

    /**
     * The single shared instance, created on first use. It is the only field, so calls on it share
     * no per-row state.
     */
    private static ShiftSingleItemHelper shiftSingleItemHelper;

    /**
     * Because the method is synchronized, the null check and the creation run under the class
     * lock. The first call creates the instance and every later call returns that same object.
     */
    public static synchronized ShiftSingleItemHelper getInstance() {
        if (shiftSingleItemHelper == null) {
            synchronized (ShiftSingleItemHelper.class) {
                shiftSingleItemHelper = new ShiftSingleItemHelper();
            }
        }
        return shiftSingleItemHelper;
    }

    /**
     * 创建零散的单个带样式item
     *
     * @param content   item的子项文本
     * @param textSize  设置item展示文本的大小
     * @param textColor 设置item展示文本的颜色
     * @param isAddBold 子项文本是否加粗
     * @param isAddGap  是否在该条item后增加方格留白
     * @return ShiftSingleItemViewModel 组装后的Item信息
     */
    public ShiftSingleItemViewModel createChildItem(String[] content, float textSize, int textColor, boolean isAddBold, boolean isAddGap) {
        // The container's own text is the fixed string "parent"; the visible text lives in the
        // children. The fifth constructor argument is true only on these container rows throughout
        // this class. isAddGap is set on the container, not on the children.
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        parentItem.isAddGap = isAddGap;
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        // Adds one child per array entry, in order, and all children share textSize, textColor and
        // isAddBold. For example, {"A","B","C"} yields three centered children. An empty array
        // gives a container with an empty child list, and a null array throws
        // NullPointerException.
        for (String s : content) {
            childList.add(new ShiftSingleItemViewModel(s, textSize, textColor, TicketAlign.CENTER, false, isAddBold));
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * 创建一种默认样式的子项
     *
     * @param content item内的string数组
     */
    public ShiftSingleItemViewModel createChildItemDefault(String[] content) {
        // Works like createChildItem with size 18, the gray_80 color, no bold and no gap flag.
        // createMemberRechargeItem and createBusinessIncomeItem use it for plain data rows.
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            // The gray_80 color is resolved from resources again for each child, through the
            // context returned by CrashReport.getContext().
            childList.add(new ShiftSingleItemViewModel(s, 18.0F, CrashReport.getContext().getResources().getColor(R.color.gray_80), TicketAlign.CENTER, false, false));
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * 创建一种默认样式的子项
     *
     * @param content     item内的string数组
     * @param marginStart 整体item向左空出的距离
     * @param marginEnd   整体item向右空出的距离
     */
    public ShiftSingleItemViewModel createChildItemDefaultWithMargin(String[] content, float marginStart, float marginEnd) {
        // The margins go on each child, not on the container, and the text stays black.
        // createTotalRealAmtItem passes 32 and 16 so that its data rows sit deeper than their
        // 16/16 headers.
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            ShiftSingleItemViewModel model = new ShiftSingleItemViewModel(s, 18.0F, Color.BLACK, TicketAlign.CENTER, false, false);
            model.marginStart = marginStart;
            model.marginEnd = marginEnd;
            childList.add(model);
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * 创建一种默认样式的子项，且可以指定颜色
     *
     * @param content       item内的string数组
     * @param marginStart   整体item向左空出的距离
     * @param marginEnd     整体item向右空出的距离
     * @param textShowColor 指定展示的颜色
     */
    public ShiftSingleItemViewModel createChildItemDefaultWithMarginAndColor(String[] content, float marginStart, float marginEnd, int textShowColor) {
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            // The child is built black, and showTextColor is then set from textShowColor. That
            // assignment is the only difference from createChildItemDefaultWithMargin.
            ShiftSingleItemViewModel model = new ShiftSingleItemViewModel(s, 18.0F, Color.BLACK, TicketAlign.CENTER, false, false);
            model.marginStart = marginStart;
            model.marginEnd = marginEnd;
            model.showTextColor = textShowColor;
            childList.add(model);
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * 创建一种默认样式包含子类的子项，且可以指定颜色
     *
     * @param content       item内的string数组
     * @param marginStart   整体item向左空出的距离
     * @param marginEnd     整体item向右空出的距离
     * @param textShowColor 指定展示文本的颜色
     */
    public ShiftSingleItemViewModel createSubChildItem(String[] content, float marginStart, float marginEnd, int textShowColor) {
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            ShiftSingleItemViewModel model = new ShiftSingleItemViewModel(s, 18.0F, Color.BLACK, TicketAlign.CENTER, false, false);
            model.marginStart = marginStart;
            // isSub is the only flag that separates this from
            // createChildItemDefaultWithMarginAndColor. createIncomeDetailItem calls it with
            // margins 0 and 0 for its sub-item rows.
            model.isSub = true;
            model.marginEnd = marginEnd;
            model.showTextColor = textShowColor;
            childList.add(model);
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * 创建一种按比例排布的默认样式子项
     *
     * @param content item内的string数组
     */
    public ShiftSingleItemViewModel createChildItemTimeCard(String[] content) {
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        // isProportion goes on the container while the children keep the gray_80 default style.
        // createMemberPayItem uses this for every data row in its three sections.
        parentItem.isProportion = true;
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            childList.add(new ShiftSingleItemViewModel(s, 18.0F, CrashReport.getContext().getResources().getColor(R.color.gray_80), TicketAlign.CENTER, false, false));
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * 创建子项item，并居中加粗对齐文本
     *
     * @param content 创建的内容
     * @return ShiftSingleItemViewModel
     */
    public ShiftSingleItemViewModel createChildItemBold(String[] content) {
        // The children are bold and black, and no gap is set. createBusinessIncomeItem and
        // createChargeIncomeAmtItem use this for their two-column header rows, then set isFoot and
        // paddingTop themselves.
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            childList.add(new ShiftSingleItemViewModel(s, 18.0F, Color.BLACK, TicketAlign.CENTER, false, true));
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * 创建子项item，并居中加粗对齐文本，增加方格留白
     *
     * @param content 创建的内容
     * @return ShiftSingleItemViewModel
     */
    public ShiftSingleItemViewModel createChildItemBoldAddGap(String[] content) {
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        // Works like createChildItemBold, plus isAddGap on the container. createMemberRechargeItem
        // uses it for both of its column header rows.
        parentItem.isAddGap = true;
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            childList.add(new ShiftSingleItemViewModel(s, 18.0F, Color.BLACK, TicketAlign.CENTER, false, true));
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * 创建子项item，并居中加粗对齐文本，增加方格留白和背景色
     *
     * @param content 创建的内容
     * @return ShiftSingleItemViewModel
     */
    public ShiftSingleItemViewModel createChildItemBoldAddGapWithMargin(String[] content, float marginStart, float marginEnd) {
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        parentItem.isAddGap = true;
        // The background is switched on and given the shift_collection_item_bg color. Both calls
        // in createTotalRealAmtItem then overwrite drawBgColor with Color.WHITE and set
        // textDecoration to 2.
        parentItem.isDrawBg = true;
        parentItem.drawBgColor = CrashReport.getContext().getResources().getColor(R.color.shift_collection_item_bg);
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            ShiftSingleItemViewModel model = new ShiftSingleItemViewModel(s, 18.0F, Color.BLACK, TicketAlign.CENTER, false, true);
            model.marginStart = marginStart;
            model.marginEnd = marginEnd;
            childList.add(model);
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * Combines bold black children with gap and proportion on the container. This is the header
     * form used by createMemberPayItem and createCommonItemWithTitle.
     */
    public ShiftSingleItemViewModel createChildItemBoldAddGapWithProportion(String[] content) {
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        parentItem.isAddGap = true;
        parentItem.isProportion = true;
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            ShiftSingleItemViewModel model = new ShiftSingleItemViewModel(s, 18.0F, Color.BLACK, TicketAlign.CENTER, false, true);
            childList.add(model);
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * The data-row counterpart to createChildItemBoldAddGapWithProportion: gray_80 children, not
     * bold, with the same gap and proportion on the container, so rows line up under that header.
     */
    public ShiftSingleItemViewModel createChildItemNormalAddGapWithProportion(String[] content) {
        ShiftSingleItemViewModel parentItem = new ShiftSingleItemViewModel("parent", 18.0F, Color.BLACK, TicketAlign.CENTER, true, false);
        parentItem.isAddGap = true;
        parentItem.isProportion = true;
        ArrayList<ShiftSingleItemViewModel> childList = new ArrayList<>();
        for (String s : content) {
            ShiftSingleItemViewModel model = new ShiftSingleItemViewModel(s, 18.0F, CrashReport.getContext().getResources().getColor(R.color.gray_80), TicketAlign.CENTER, false, false);
            childList.add(model);
        }
        parentItem.setChildList(childList);
        return parentItem;
    }

    /**
     * 创建占满一行的单个中划线样式的item
     *
     * @param mainStr   样式信息
     * @param textSize  整体item的文本size
     * @param lineColor 划线颜色
     * @param textColor 文本显示颜色
     * @param addBold   是否加粗
     */
    public ShiftSingleItemViewModel createMidLineItem(String mainStr, float textSize, int lineColor, int textColor, boolean addBold) {
        // Returns one plain row with no child list, marked with textDecoration 1.
        // createIncomeDetailItem uses it for its two subtotal lines, for example the
        // R.string.jie_suan_jin_e_b text followed by payTotal.
        ShiftSingleItemViewModel model = new ShiftSingleItemViewModel(mainStr, textSize, textColor, TicketAlign.CENTER, false, addBold);
        model.textDecoration = 1;
        return model;
    }

    /**
     * 用于打印分隔线样式
     */
    public ShiftSingleItemViewModel createGapLine() {
        // A left-aligned 16-size row built from R.string.zi_biao_ti_b and marked with isGapLine.
        // gapLineStyle is not set here, and that unset value is what separates it from
        // createFullGapLine.
        ShiftSingleItemViewModel gapLine = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.zi_biao_ti_b), 16.0F, Color.BLACK, TicketAlign.LEFT, false, false);
        gapLine.isGapLine = true;
        return gapLine;
    }

    /**
     * 用于打印一整条的分隔线样式
     */
    public ShiftSingleItemViewModel createFullGapLine() {
        ShiftSingleItemViewModel gapLine = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.zi_biao_ti_b), 16.0F, Color.BLACK, TicketAlign.LEFT, false, false);
        gapLine.isGapLine = true;
        // Setting gapLineStyle to 1 is the only difference from createGapLine.
        gapLine.gapLineStyle = 1;
        return gapLine;
    }

    /**
     * 用于打印居中加粗标题样式
     */
    public ShiftSingleItemViewModel createSingleTitle(String mainStr) {
        // A single centered, bold, black row with no flags and no children.
        return new ShiftSingleItemViewModel(mainStr, 18.0F, Color.BLACK, TicketAlign.CENTER, false, true);
    }

    /**
     * 用于打印左对齐加粗标题样式
     */
    public ShiftSingleItemViewModel createSingleTitleLeft(String mainStr, boolean isAddGap) {
        ShiftSingleItemViewModel titleModel = new ShiftSingleItemViewModel(mainStr, 18.0F, Color.BLACK, TicketAlign.LEFT, false, true);
        // isFirstLine is set nowhere else in this class. The caller decides through isAddGap
        // whether this title closes its block.
        titleModel.isFirstLine = true;
        titleModel.isAddGap = isAddGap;
        return titleModel;
    }

    /**
     * 用于打印左对齐普通样式
     */
    public ShiftSingleItemViewModel createSingleItemLeft(String mainStr, boolean isAddGap) {
        // The non-bold twin of createSingleTitleLeft, without isFirstLine. Callers often change
        // showTextSize and showTextColor afterwards.
        ShiftSingleItemViewModel titleModel = new ShiftSingleItemViewModel(mainStr, 18.0F, Color.BLACK, TicketAlign.LEFT, false, false);
        titleModel.isAddGap = isAddGap;
        return titleModel;
    }

    /**
     * 收款详情
     */
    public ArrayList<ShiftSingleItemViewModel> createIncomeDetailItem(String payTotal
            , ArrayList<ShiftItemDataModel> payDetailList
            , String otherTotal
            , ArrayList<ShiftItemDataModel> fieldPayDetailList
            , boolean needDrawBox
            , boolean isDrawBoxChecked
            , long noPayAmt
            , long unreversedAmount) {
        // Adds rows in this order: title, three-column header, the payTotal subtotal, the
        // payDetailList rows, the otherTotal subtotal, the fieldPayDetailList rows, then at most
        // two red notices. Both lists must be non-null, since size() is called on them directly.
        ArrayList<ShiftSingleItemViewModel> modelList = new ArrayList<>();
        ShiftSingleItemViewModel titleModel = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.shou_kuan_xiang_qing), 18.0F, Color.BLACK, TicketAlign.CENTER, false, true);
        //增加方格加粗标题对齐
        titleModel.isAddGap = true;

        // needDrawBox sets isAddBox on the title. The extraChild row carrying isDrawBoxChecked is
        // attached in every case, even when needDrawBox is false.
        titleModel.isAddBox = needDrawBox;
        ShiftSingleItemViewModel extraParent = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.xiao_zhang_hou_geng_xin_zhi_fu_fang_shi), 14.0F, Color.BLACK, TicketAlign.CENTER, false, false);
        extraParent.isBoxChecked = isDrawBoxChecked;
        titleModel.extraChild = extraParent;
        modelList.add(titleModel);
        // Header row: bold black children with the gap flag on the container, one column per
        // label.
        modelList.add(ShiftSingleItemHelper.getInstance().createChildItem(new String[]{I18nUtils.getString(R.string.zhi_fu_fang_shi), I18nUtils.getString(R.string.bi_shu), I18nUtils.getString(R.string.shi_shou_jin_e),}, 18.0F, Color.BLACK, true, true));
        // payTotal and otherTotal are appended as given. Unlike the notice amounts below, they are
        // not formatted in fen here.
        modelList.add(ShiftSingleItemHelper.getInstance().createMidLineItem(I18nUtils.getString(R.string.jie_suan_jin_e_b) + payTotal, 15.0F, CrashReport.getContext().getResources().getColor(R.color.gray_60), CrashReport.getContext().getResources().getColor(R.color.gray_80), false));
        for (int i = 0; i < payDetailList.size(); i++) {
            ShiftItemDataModel _data = payDetailList.get(i);
            // Each payDetailList entry becomes a three-column gray_80 row with no gap and no
            // proportion, whatever its isShowArrow or isSubItem flags.
            modelList.add(ShiftSingleItemHelper.getInstance().createChildItem(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle}, 18.0F, CrashReport.getContext().getResources().getColor(R.color.gray_80), false, false));
        }
        modelList.add(ShiftSingleItemHelper.getInstance().createMidLineItem(I18nUtils.getString(R.string.qi_ta_b) + otherTotal, 15.0F, CrashReport.getContext().getResources().getColor(R.color.gray_60), CrashReport.getContext().getResources().getColor(R.color.gray_80), false));
        for (int i = 0; i < fieldPayDetailList.size(); i++) {
            ShiftItemDataModel _data = fieldPayDetailList.get(i);
            ShiftSingleItemViewModel model;
            // The branches are tested in order: isShowArrow, then isSubItem, then centerTitle
            // equal to "YFK". An entry with both flags set takes the arrow branch only.
            if (_data.isShowArrow) {
                // 显示箭头，则是合并项
                model = ShiftSingleItemHelper.getInstance().createChildItem(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle}, 18.0F, CrashReport.getContext().getResources().getColor(R.color.gray_80), false, false);
                model.isShowArrow = true;
                model.payType = _data.payType;
                model.subCount = _data.subCount;
                // get(0) is the startTitle child, which exists because createChildItem made one
                // child per array entry. The arrow flag and payType go on both the container and
                // this first child, while subCount goes on the container only.
                ShiftSingleItemViewModel body = model.childList.get(0);
                body.isShowArrow = true;
                body.payType = _data.payType;
                model.isAddGap = true;
                modelList.add(model);
            } else if (_data.isSubItem) {
                // 子项，添加阴影
                model = ShiftSingleItemHelper.getInstance().createSubChildItem(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle}, 0, 0, CrashReport.getContext().getResources().getColor(R.color.gray_80));
                model.isDrawBg = true;
                model.isShowArrow = true;
                // Sets enable to false on the row's printFieldParam object; no other row in this
                // class touches it.
                model.printFieldParam.enable = false;
                model.paddingTop = 4;
                model.paddingBottom = 4;
                model.showTextSize = 18.0F;
                model.drawBgColor = CrashReport.getContext().getResources().getColor(R.color.gray_10);
                model.isAddGap = true;
                model.isProportion = true;
                modelList.add(model);
            } else if ("YFK".equals(_data.centerTitle)) {
                // "YFK" rows drop centerTitle and show only startTitle and endTitle, with margins
                // 16 and 5. They are drawn at size 15 on a gray_5 background instead of gray_10.
                model = ShiftSingleItemHelper.getInstance().createChildItemDefaultWithMarginAndColor(new String[]{_data.startTitle, _data.endTitle}, 16.0F, 5.0F, CrashReport.getContext().getResources().getColor(R.color.gray_80));
                // 灰底色
                model.isDrawBg = true;
                model.showTextSize = 15.0F;
                model.drawBgColor = CrashReport.getContext().getResources().getColor(R.color.gray_5);
                modelList.add(model);
            } else {
                // Ordinary field rows keep all three columns and get gap and proportion, like the
                // arrow rows but without their extra flags.
                model = ShiftSingleItemHelper.getInstance().createChildItem(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle}, 18.0F, CrashReport.getContext().getResources().getColor(R.color.gray_80), false, false);
                model.isAddGap = true;
                model.isProportion = true;
                modelList.add(model);
            }
        }
        // Added only when unreversedAmount is above 0. The amount is formatted from fen by
        // StringHelp.formatSymbolMoneyFen. Of the two notices, only this one sets hasClick.
        if (unreversedAmount > 0) {
            ShiftSingleItemViewModel leftSuspiciousModel = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.zhong_fu_zhi_fu_jin_e_b) + StringHelp.formatSymbolMoneyFen(unreversedAmount), 18.0F, Color.RED, TicketAlign.CENTER, false, false);
            leftSuspiciousModel.isBottomNotice = true;
            leftSuspiciousModel.paddingBottom = 2;
            leftSuspiciousModel.isDrawBg = true;
            leftSuspiciousModel.hasClick = true;
            leftSuspiciousModel.drawBgColor = CrashReport.getContext().getResources().getColor(R.color.gray_10);
            modelList.add(leftSuspiciousModel);
        }
        // Checked on its own, so both notices can appear. When they do, the unreversed one comes
        // first.
        if (noPayAmt > 0) {
            ShiftSingleItemViewModel leftSuspiciousModel = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.wei_xia_dan_ya_jin_jin_e_b) + StringHelp.formatSymbolMoneyFen(noPayAmt), 18.0F, Color.RED, TicketAlign.CENTER, false, false);
            leftSuspiciousModel.isBottomNotice = true;
            leftSuspiciousModel.paddingBottom = 2;
            leftSuspiciousModel.isDrawBg = true;
            leftSuspiciousModel.drawBgColor = CrashReport.getContext().getResources().getColor(R.color.gray_10);
            modelList.add(leftSuspiciousModel);
        }
        return modelList;
    }

    /**
     * 销账付款详情
     */
    public ArrayList<ShiftSingleItemViewModel> createChargeOffPayItem(ArrayList<ShiftItemDataModel> fieldPayDetailList, long couponAmount) {
        // The same shape as createIncomeDetailItem without the box, the subtotals or the
        // branching: a title, a three-column header, one row per entry, and an optional coupon
        // notice.
        ArrayList<ShiftSingleItemViewModel> modelList = new ArrayList<>();
        ShiftSingleItemViewModel titleModel = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.xiao_zhang_xiang_qing), 18.0F, Color.BLACK, TicketAlign.CENTER, false, true);
        //增加方格加粗标题对齐
        titleModel.isAddGap = true;

        modelList.add(titleModel);
        modelList.add(ShiftSingleItemHelper.getInstance().createChildItem(new String[]{I18nUtils.getString(R.string.zhi_fu_fang_shi), I18nUtils.getString(R.string.bi_shu), I18nUtils.getString(R.string.shi_shou_jin_e)}, 18.0F, Color.BLACK, true, true));

        for (int i = 0; i < fieldPayDetailList.size(); i++) {
            ShiftItemDataModel _data = fieldPayDetailList.get(i);
            // Every entry gets the same gray_80 three-column style here; isShowArrow, isSubItem
            // and "YFK" are not checked.
            ShiftSingleItemViewModel model = ShiftSingleItemHelper.getInstance().createChildItem(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle}, 18.0F, CrashReport.getContext().getResources().getColor(R.color.gray_80), false, false);
            modelList.add(model);
        }
        //增加可能的赠送账户优惠文案
        if (couponAmount > 0) {
            // Built only for a positive couponAmount, so zero or negative adds no row. The amount
            // is formatted from fen.
            String couponStr = I18nUtils.getString(R.string.zeng_song_zhang_hu_you_hui_b) + StringHelp.formatSymbolMoneyFen(couponAmount);
            ShiftSingleItemViewModel couponModel = new ShiftSingleItemViewModel(couponStr, 18.0F, Color.RED, TicketAlign.CENTER, false, false);
            couponModel.isBottomNotice = true;
            couponModel.paddingBottom = 2;
            couponModel.isDrawBg = true;
            couponModel.drawBgColor = CrashReport.getContext().getResources().getColor(R.color.gray_10);
            modelList.add(couponModel);
        }
        return modelList;
    }

    /**
     * 创建优惠详情
     */
    public ArrayList<ShiftSingleItemViewModel> createDiscountItem(List<ShiftItemDataModel> discountList) {
        // Passes two column headers, but createCommonItemWithTitle still builds three columns per
        // data row from each entry.
        return createCommonItemWithTitle(I18nUtils.getString(R.string.you_hui_xiang_qing), new String[]{I18nUtils.getString(R.string.zhe_kou_ming_cheng), I18nUtils.getString(R.string.zhe_kou_zong_e)}, discountList);
    }

    /**
     * 创建会员充值详情列表
     */
    public ArrayList<ShiftSingleItemViewModel> createMemberRechargeItem(ShiftItemDataModel totalItemModel, ArrayList<ShiftItemDataModel> rechargeList, long cardRechargeAmt) {
        // Adds rows in this order: title, bold header, one total row from totalItemModel, a gap
        // line, a second header, the rechargeList rows, then an optional deposit notice.
        // totalItemModel must be non-null.
        ArrayList<ShiftSingleItemViewModel> modelList = new ArrayList<>();
        ShiftSingleItemViewModel titleModel = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.hui_yuan_chong_zhi_xiang_qing), 18.0F, Color.BLACK, TicketAlign.CENTER, false, true);
        titleModel.isAddGap = true;
        modelList.add(titleModel);
        ShiftSingleItemViewModel dataTitleModel = ShiftSingleItemHelper.getInstance().createChildItemBoldAddGap(new String[]{I18nUtils.getString(R.string.chong_zhi_zong_e), I18nUtils.getString(R.string.bi_shu), I18nUtils.getString(R.string.zeng_song_jin_e)});
        modelList.add(dataTitleModel);
        ShiftSingleItemViewModel singleTotalItem = ShiftSingleItemHelper.getInstance().createChildItem(new String[]{totalItemModel.startTitle, totalItemModel.centerTitle, totalItemModel.endTitle}, 18.0F, CrashReport.getContext().getResources().getColor(R.color.gray_80), false, false);
        modelList.add(singleTotalItem);
        ShiftSingleItemViewModel gapDash = ShiftSingleItemHelper.getInstance().createGapLine();
        modelList.add(gapDash);
        ShiftSingleItemViewModel listTitleModel = ShiftSingleItemHelper.getInstance().createChildItemBoldAddGap(new String[]{I18nUtils.getString(R.string.zhi_fu_fang_shi), I18nUtils.getString(R.string.bi_shu), I18nUtils.getString(R.string.amount)});
        modelList.add(listTitleModel);
        for (int i = 0; i < rechargeList.size(); i++) {
            ShiftItemDataModel _data = rechargeList.get(i);
            ShiftSingleItemViewModel singleItemModel = ShiftSingleItemHelper.getInstance().createChildItemDefault(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle});
            // createChildItemDefault does not set isProportion, so it is added here to line rows
            // up under the header.
            singleItemModel.isProportion = true;
            modelList.add(singleItemModel);
        }
        // The deposit total notice appears only when cardRechargeAmt is above 0, formatted from
        // fen in the same red, gray_10 style as the other notices.
        if (cardRechargeAmt > 0) {
            ShiftSingleItemViewModel cardRecharge = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.chong_zhi_ya_jin_zong_e_b) + StringHelp.formatSymbolMoneyFen(cardRechargeAmt), 18.0F, Color.RED, TicketAlign.CENTER, false, false);
            cardRecharge.isBottomNotice = true;
            cardRecharge.paddingBottom = 2;
            cardRecharge.isDrawBg = true;
            cardRecharge.drawBgColor = CrashReport.getContext().getResources().getColor(R.color.gray_10);
            modelList.add(cardRecharge);
        }
        return modelList;
    }

    /**
     * 创建会员消费详情列表
     *
     * @param memberCardApplyList  次卡消费列表
     * @param memberFieldApplyList 次卡购买列表
     * @param memberFieldBuyList   支付方式列表
     */
    public ArrayList<ShiftSingleItemViewModel> createMemberPayItem(ArrayList<ShiftItemDataModel> memberCardApplyList
            , ArrayList<ShiftItemDataModel> memberFieldApplyList
            , ArrayList<ShiftItemDataModel> memberFieldBuyList) {
        // Builds three sections, each with a bold proportional header followed by one
        // createChildItemTimeCard row per entry. Headers are added even when their list is empty,
        // and all three lists must be non-null.
        ArrayList<ShiftSingleItemViewModel> modelList = new ArrayList<>();

        ShiftSingleItemViewModel titleModel = new ShiftSingleItemViewModel(I18nUtils.getString(R.string.hui_yuan_xiao_fei_xiang_qing), 18.0F, Color.BLACK, TicketAlign.CENTER, false, true);
        titleModel.isAddGap = true;
        modelList.add(titleModel);
        ShiftSingleItemViewModel cardTitle = ShiftSingleItemHelper.getInstance().createChildItemBoldAddGapWithProportion(new String[]{I18nUtils.getString(R.string.ci_ka_xiao_fei), I18nUtils.getString(R.string.bi_shu), I18nUtils.getString(R.string.amount)});
        modelList.add(cardTitle);
        for (int i = 0; i < memberCardApplyList.size(); i++) {
            ShiftItemDataModel _data = memberCardApplyList.get(i);
            ShiftSingleItemViewModel singleCard = ShiftSingleItemHelper.getInstance().createChildItemTimeCard(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle});
            modelList.add(singleCard);
        }

        // The only gap line sits between the first and second sections.
        ShiftSingleItemViewModel gapDash = ShiftSingleItemHelper.getInstance().createGapLine();
        modelList.add(gapDash);
        ShiftSingleItemViewModel cardListTitleModel = ShiftSingleItemHelper.getInstance().createChildItemBoldAddGapWithProportion(new String[]{I18nUtils.getString(R.string.ci_ka_gou_mai), I18nUtils.getString(R.string.bi_shu), I18nUtils.getString(R.string.amount)});
        modelList.add(cardListTitleModel);
        // 次卡购买列表
        for (int i = 0; i < memberFieldApplyList.size(); i++) {
            ShiftItemDataModel _data = memberFieldApplyList.get(i);
            ShiftSingleItemViewModel singleCard = ShiftSingleItemHelper.getInstance().createChildItemTimeCard(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle});
            modelList.add(singleCard);
        }

        // No gap line comes before this third header, so it follows the last second-section row
        // directly.
        ShiftSingleItemViewModel payListTitleModel = ShiftSingleItemHelper.getInstance().createChildItemBoldAddGapWithProportion(new String[]{I18nUtils.getString(R.string.zhi_fu_fang_shi), I18nUtils.getString(R.string.bi_shu), I18nUtils.getString(R.string.amount)});
        modelList.add(payListTitleModel);
        for (int i = 0; i < memberFieldBuyList.size(); i++) {
            ShiftItemDataModel _data = memberFieldBuyList.get(i);
            ShiftSingleItemViewModel singlePay = ShiftSingleItemHelper.getInstance().createChildItemTimeCard(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle});
            modelList.add(singlePay);
        }

        return modelList;
    }

    /**
     * 创建带标题的通用子项
     */
    public ArrayList<ShiftSingleItemViewModel> createCommonItemWithTitle(String title, String[] bindTitleList, List<ShiftItemDataModel> dataList) {
        // The caller supplies the title and the header labels. bindTitleList can have any length,
        // because it only feeds the header row.
        ArrayList<ShiftSingleItemViewModel> modelList = new ArrayList<>();
        ShiftSingleItemViewModel titleModel = new ShiftSingleItemViewModel(title, 18.0F, Color.BLACK, TicketAlign.CENTER, false, true);
        //增加方格加粗标题对齐
        titleModel.isAddGap = true;
        modelList.add(titleModel);
        // 子项的列标题
        ShiftSingleItemViewModel discountTitle = ShiftSingleItemHelper.getInstance().createChildItemBoldAddGapWithProportion(bindTitleList);
        modelList.add(discountTitle);
        for (int i = 0; i < dataList.size(); i++) {
            ShiftItemDataModel _data = dataList.get(i);
            // Each data row always takes three strings from the entry, whatever the length of
            // bindTitleList. For example, createDiscountItem has two headers above three-column
            // rows.
            ShiftSingleItemViewModel singleDiscount = ShiftSingleItemHelper.getInstance().createChildItemNormalAddGapWithProportion(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle});
            modelList.add(singleDiscount);
        }
        return modelList;
    }

    /**
     * 创建无标题的通用子项
     */
    public ArrayList<ShiftSingleItemViewModel> createCommonItemNoTitle(ArrayList<ShiftItemDataModel> totalList) {
        // Builds black, non-bold three-column rows with no title, gap or proportion. An empty list
        // returns an empty list.
        ArrayList<ShiftSingleItemViewModel> modelList = new ArrayList<>();
        for (int i = 0; i < totalList.size(); i++) {
            ShiftItemDataModel _data = totalList.get(i);
            ShiftSingleItemViewModel singleDiscount = ShiftSingleItemHelper.getInstance().createChildItem(new String[]{_data.startTitle, _data.centerTitle, _data.endTitle}, 18.0F, Color.BLACK, false, false);
            modelList.add(singleDiscount);
        }
        return modelList;
    }

    /**
     * 总交易金额、结算金额及其他收入详情
     */
    public ArrayList<ShiftSingleItemViewModel> createTotalRealAmtItem(String totalAmount, long realAmount
            , String reversedAmount, String balance, ArrayList<ShiftItemDataModel> metadata
            , String otherAmount, ArrayList<ShiftItemDataModel> otherList) {
        // realAmount is a long amount in fen and is formatted here. The other amounts are strings
        // appended as given.
        ArrayList<ShiftSingleItemViewModel> modelList = new ArrayList<>();

        String totalStr = I18nUtils.getString(R.string.zong_jiao_yi_jin_e_b) + totalAmount;
        // 存在历史跨日退款的情况
        if (!TextUtils.isEmpty(reversedAmount)) {
            String reversedStr = I18nUtils.getString(R.string.li_shi_kua_ri_tui_kuan_b) + reversedAmount;
            ShiftSingleItemViewModel disModel = ShiftSingleItemHelper.getInstance().createSingleItemLeft(reversedStr, realAmount <= 0);
            // When a refund is present, the refund text becomes the title's noticeChild rather
            // than its own list entry, and it carries the gap only when no real-income line
            // follows (realAmount <= 0), while the title does not.
            ShiftSingleItemViewModel titleModel = ShiftSingleItemHelper.getInstance().createSingleTitleLeft(totalStr, false);
            // The refund line is enlarged to size 16 and turned red, then attached through
            // noticeChild with isAddNotice instead of being added to modelList.
            disModel.showTextSize = 16.0F;
            disModel.showTextColor = Color.RED;
            titleModel.isAddNotice = true;
            titleModel.noticeChild = disModel;
            modelList.add(titleModel);
        } else {
            // 不存在退款的情况
            ShiftSingleItemViewModel titleModel = ShiftSingleItemHelper.getInstance().createSingleTitleLeft(totalStr, realAmount <= 0);
            modelList.add(titleModel);
        }
        if (realAmount > 0) {
            // 实际收入
            ShiftSingleItemViewModel countModel = ShiftSingleItemHelper.getInstance().createSingleItemLeft(I18nUtils.getString(R.string.shi_ji_shou_ru_b) + StringHelp.formatSymbolMoneyFen(realAmount), true);
            countModel.showTextSize = 17.0F;
            countModel.showTextColor = CrashReport.getContext().getResources().getColor(R.color.gray_60);
            modelList.add(countModel);
        }
        // 结算金额标题
        ShiftSingleItemViewModel cardRechargeTitle = ShiftSingleItemHelper.getInstance().createChildItemBoldAddGapWithMargin(new String[]{I18nUtils.getString(R.string.jie_suan_jin_e), balance}, 16.0F, 16.0F);
        cardRechargeTitle.textDecoration = 2;
        cardRechargeTitle.isDrawBg = true;
        cardRechargeTitle.drawBgColor = Color.WHITE;
        modelList.add(cardRechargeTitle);
        // With no metadata, a single isAddEmpty placeholder keeps the section from ending at its
        // header. It sets drawBgColor to white but leaves isDrawBg unset.
        if (metadata.isEmpty()) {
            ShiftSingleItemViewModel model = new ShiftSingleItemViewModel("", 18.0F, Color.BLACK, TicketAlign.CENTER, false, false);
            model.isAddEmpty = true;
            model.drawBgColor = Color.WHITE;
            modelList.add(model);
        } else {
            // 结算信息列表
            for (int i = 0; i < metadata.size(); i++) {
                ShiftItemDataModel _data = metadata.get(i);
                // Data rows use start margin 32, twice the header's 16, and show only startTitle
                // and endTitle.
                ShiftSingleItemViewModel singleChargeInfo = ShiftSingleItemHelper.getInstance().createChildItemDefaultWithMargin(new String[]{_data.startTitle, _data.endTitle}, 32.0F, 16.0F);
                singleChargeInfo.isDrawBg = true;
                singleChargeInfo.drawBgColor = Color.WHITE;
                // Only the last row gets the extra bottom padding of 8. With three entries that is
                // index 2, and a single entry is both first and last.
                if (i == metadata.size() - 1) singleChargeInfo.paddingBottom = 8;
                modelList.add(singleChargeInfo);
            }
        }

        ShiftSingleItemViewModel otherTitle = ShiftSingleItemHelper.getInstance().createChildItemBoldAddGapWithMargin(new String[]{I18nUtils.getString(R.string.other), otherAmount}, 16.0F, 16.0F);
        otherTitle.textDecoration = 2;
        otherTitle.isDrawBg = true;
        otherTitle.drawBgColor = Color.WHITE;
        // The top margin of 18 separates this second block from the settlement block above it.
        otherTitle.marginTop = 18;
        modelList.add(otherTitle);
        // The same empty-list placeholder as for metadata.
        if (otherList.isEmpty()) {
            ShiftSingleItemViewModel model = new ShiftSingleItemViewModel("", 18.0F, Color.BLACK, TicketAlign.CENTER, false, false);
            model.isAddEmpty = true;
            model.drawBgColor = Color.WHITE;
            modelList.add(model);
        } else {
            // 其他信息列表
            for (int i = 0; i < otherList.size(); i++) {
                ShiftItemDataModel _data = otherList.get(i);
                ShiftSingleItemViewModel singleOtherInfo = ShiftSingleItemHelper.getInstance().createChildItemDefaultWithMargin(new String[]{_data.startTitle, _data.endTitle}, 32.0F, 16.0F);
                singleOtherInfo.isDrawBg = true;
                singleOtherInfo.drawBgColor = Color.WHITE;
                // As in the settlement list, only the final row gets paddingBottom 8.
                if (i == otherList.size() - 1) singleOtherInfo.paddingBottom = 8;
                modelList.add(singleOtherInfo);
            }
        }
        return modelList;
    }

    /**
     * 营业收入详情
     */
    public ArrayList<ShiftSingleItemViewModel> createBusinessIncomeItem(String amountTotal
            , String reversedAmount, String consumeAmount, String noneConsume
            , ArrayList<ShiftItemDataModel> metadata, ArrayList<ShiftItemDataModel> otherList) {
        // Adds three parts in order: the income title with an optional refund notice, a consume
        // line, a two-column payment header with its rows, and then the gray other-income rows.
        // metadata and otherList must be non-null.
        ArrayList<ShiftSingleItemViewModel> modelList = new ArrayList<>();

        // 第一部分营业收入+历史跨日退款部分
        String totalStr = I18nUtils.getString(R.string.ying_ye_shou_ru_b) + amountTotal;
        ShiftSingleItemViewModel titleModel = ShiftSingleItemHelper.getInstance().createSingleTitleLeft(totalStr, false);
        // The refund text is attached to the title as noticeChild and not added as its own row.
        // Unlike createTotalRealAmtItem, it never carries the gap here.
        if (!TextUtils.isEmpty(reversedAmount)) {
            String reversedStr = I18nUtils.getString(R.string.li_shi_kua_ri_tui_kuan_b) + reversedAmount;
            ShiftSingleItemViewModel disModel = ShiftSingleItemHelper.getInstance().createSingleItemLeft(reversedStr, false);
            disModel.showTextSize = 16.0F;
            disModel.showTextColor = Color.RED;
            titleModel.isAddNotice = true;
            titleModel.noticeChild = disModel;
        }
        modelList.add(titleModel);

        String consumeStr = I18nUtils.getString(R.string.xiao_fei_shou_ru_b) + consumeAmount;
        String noneStr = I18nUtils.getString(R.string.yu_e_xiao_fei_b) + noneConsume;
        // Both amounts are joined into one line with two tab characters. This line, not the title,
        // always closes the top block with the gap.
        ShiftSingleItemViewModel countModel = ShiftSingleItemHelper.getInstance().createSingleItemLeft(consumeStr + "\t\t" + noneStr, true);
        countModel.showTextSize = 17.0F;
        countModel.showTextColor = CrashReport.getContext().getResources().getColor(R.color.gray_60);
        modelList.add(countModel);

        // 第二部分支付方式+实收总额
        ShiftSingleItemViewModel cardRechargeTitle = ShiftSingleItemHelper.getInstance()
                .createChildItemBold(new String[]{I18nUtils.getString(R.string.zhi_fu_fang_shi), I18nUtils.getString(R.string.shi_shou_zong_e)});
        // The header gets isFoot and a top padding of 4. Its two bold columns match the two-string
        // rows that follow.
        cardRechargeTitle.paddingTop = 4;
        cardRechargeTitle.isFoot = true;
        modelList.add(cardRechargeTitle);

        for (int i = 0; i < metadata.size(); i++) {
            ShiftItemDataModel _data = metadata.get(i);
            // Rows use createChildItemDefault with two strings, so the centerTitle of each entry
            // is not shown and no proportion is set.
            ShiftSingleItemViewModel singleRecharge = ShiftSingleItemHelper.getInstance().createChildItemDefault(new String[]{_data.startTitle, _data.endTitle});
            modelList.add(singleRecharge);
        }

        // 第三部分其他收入
        for (int i = 0; i < otherList.size(); i++) {
            ShiftItemDataModel _data = otherList.get(i);
            // Other-income rows get margins of 16 and a gray_10 background, unlike the white
            // background in createTotalRealAmtItem.
            ShiftSingleItemViewModel singleChargeInfo = ShiftSingleItemHelper.getInstance().createChildItemDefaultWithMargin(new String[]{_data.startTitle, _data.endTitle}, 16.0F, 16.0F);
            singleChargeInfo.isDrawBg = true;
            singleChargeInfo.drawBgColor = CrashReport.getContext().getResources().getColor(R.color.gray_10);
            // The first row gets marginTop 8 and the last gets paddingBottom 8, so a single entry
            // gets both. An empty list adds nothing and has no placeholder.
            if (i == 0) {
                singleChargeInfo.marginTop = 8;
            }
            if (i == otherList.size() - 1) {
                singleChargeInfo.paddingBottom = 8;
            }
            modelList.add(singleChargeInfo);
        }
        return modelList;
    }

    public ArrayList<ShiftSingleItemViewModel> createChargeIncomeAmtItem(String amountTotal, String remark, String amtNumber
            , String amtNone, String chargeAmount, ArrayList<ShiftItemDataModel> mdList) {
        // Adds rows in this order: title, optional remark, the amount line, the gift-total line, a
        // two-column header, and one row per mdList entry. The title never carries the gap.
        ArrayList<ShiftSingleItemViewModel> modelList = new ArrayList<>();
        String totalStr = I18nUtils.getString(R.string.chong_zhi_zong_e_b) + amountTotal;
        ShiftSingleItemViewModel titleModel = ShiftSingleItemHelper.getInstance().createSingleTitleLeft(totalStr, false);
        modelList.add(titleModel);

        // 附属描述字段，可以为空
        if (!TextUtils.isEmpty(remark)) {
            // The parameter is reassigned so that the remark is wrapped between the two escaped
            // characters. The change stays local to this method.
            remark = "\uff08" + remark + "\uff09";
            ShiftSingleItemViewModel reversedModel = ShiftSingleItemHelper.getInstance().createSingleItemLeft(remark, false);
            reversedModel.showTextSize = 17.0F;
            reversedModel.showTextColor = CrashReport.getContext().getResources().getColor(R.color.gray_60);
            modelList.add(reversedModel);
        }

        // amtNumber and amtNone share one line separated by two tabs. No gap is set, because
        // another line follows.
        ShiftSingleItemViewModel consumeModel = ShiftSingleItemHelper.getInstance().createSingleItemLeft(I18nUtils.getString(R.string.chong_zhi_shou_ru_b) + amtNumber + "\t\t" + I18nUtils.getString(R.string.yu_e_xiao_fei_b) + amtNone, false);
        consumeModel.showTextSize = 17.0F;
        consumeModel.showTextColor = CrashReport.getContext().getResources().getColor(R.color.gray_60);
        modelList.add(consumeModel);

        // This is the last line of the top block, so it alone carries the gap, whether or not a
        // remark row was added.
        ShiftSingleItemViewModel countModel = ShiftSingleItemHelper.getInstance().createSingleItemLeft(I18nUtils.getString(R.string.zeng_song_zong_e_b) + chargeAmount, true);
        countModel.showTextSize = 17.0F;
        countModel.showTextColor = CrashReport.getContext().getResources().getColor(R.color.gray_60);
        modelList.add(countModel);

        // A header row like the one in createBusinessIncomeItem: isFoot, paddingTop 4 and two bold
        // columns.
        ShiftSingleItemViewModel cardRechargeTitle = ShiftSingleItemHelper.getInstance().createChildItemBold(new String[]{I18nUtils.getString(R.string.zhi_fu_fang_shi), I18nUtils.getString(R.string.amount)});
        cardRechargeTitle.isFoot = true;
        cardRechargeTitle.paddingTop = 4;
        modelList.add(cardRechargeTitle);

        for (int i = 0; i < mdList.size(); i++) {
            ShiftItemDataModel _data = mdList.get(i);
            // Each entry shows only startTitle and endTitle in the gray_80 default style, with no
            // proportion or background.
            ShiftSingleItemViewModel singleChargeInfo = ShiftSingleItemHelper.getInstance().createChildItemDefault(new String[]{_data.startTitle, _data.endTitle});
            modelList.add(singleChargeInfo);
        }

        return modelList;
    }

}
