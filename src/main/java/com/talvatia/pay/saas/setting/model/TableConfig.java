/*
 * Holds the table-view display and booking options, with defaults set on the fields. It clamps the
 * column count and turns the comma-separated hidden-area string into ids, including a check for
 * the hide-everything sentinel.
 */
package com.talvatia.pay.saas.setting.model;

import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.saas.config.R;
import com.talvatia.pay.translate.I18nUtils;

import lombok.Data;

/**
 * Lombok generates the accessors, but a hand-written method of the same name, such as getShowNum,
 * takes the place of the generated one.
 */
@Data
public class TableConfig extends BaseConfig{

    /**
     * 隐藏全部区域
     */
    public static final long HIDE_ALL_TABLE_AREA_ID = -1L;

    private int showNum = 6;//每行显示列数
    private int leftWidth = 36;//左侧宽度

    private boolean showState = false;//显示清台/结单、打印、联台、换台
    private boolean fastOpenTable = false;//开启快速开台开关

    private boolean tableShowOrderAmt = true;//显示订单金额

    private boolean tableShowGuestCount = true;//显示就餐人数
    private int tableTextSize = 18;//字体大小

    //桌子状态--在吃的文字
    private String tableEatStateTxt = I18nUtils.getString(R.string.jiu_can_zhong);

    //桌台预定 早 120分钟
    private int tableBookStart = 120;

    //桌台预定 晚 120分钟
    private int tableBookEnd = 120;

    //是否显示开台时间
    private boolean tableShowOpenTm = false;

    //是否显示时间间隔
    private boolean tableShowTmSpace = true;

    //是否打开吃的状态桌子备注
    private boolean tableOpenMemo = false;

    //超时动画
    private boolean timeoutAnimation = true;

    //隐藏指定的区域 areaid 逗号分隔
    private String hideTableAreaList;
    //时间跨度区间 逗号分隔
    private String tableTimeList;

    //购物车指令排序：0： 按进入购物车先来后到，1：最新加入购物车排前
    private String cartActionSort;

    /**
     * Values at or below 0 become 6 and values above 30 become 30, and the result is written back
     * to the field; so 0 yields 6 and 45 yields 30.
     */
    public int getShowNum() {
        if (showNum <= 0) {
            showNum = 6;
        }
        if (showNum > 30) {
            showNum = 30;
        }
        return showNum;
    }

    /**
     * This builds a fresh array from hideTableAreaList on each call.
     */
    public long[] getHideTableAreaArray() {
        return ArrayUtils.longListToArray(ArrayUtils.stringToArray(hideTableAreaList));
    }

    /**
     * This is true when the parsed ids include -1, which hides every area.
     */
    public boolean isHideAllTableArea() {
        return ArrayUtils.arrayContains(getHideTableAreaArray(), HIDE_ALL_TABLE_AREA_ID);
    }

}
