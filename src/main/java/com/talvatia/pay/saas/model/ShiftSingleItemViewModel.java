package com.talvatia.pay.saas.model;

import java.util.List;

public class ShiftSingleItemViewModel extends BaseModel {
    public List<ShiftSingleItemViewModel> childList;
    public boolean isAddGap;
    public String marginStart;
    public String marginEnd;
    public String showTextColor;
    public boolean isSub;
    public boolean isProportion;
    public boolean isDrawBg;
    public String drawBgColor;
    public String textDecoration;
    public boolean isGapLine;
    public String gapLineStyle;
    public boolean isFirstLine;
    public boolean isAddBox;
    public boolean isBoxChecked;
    public String extraChild;
    public boolean isShowArrow;
    public String payType;
    public String subCount;
    public String printFieldParam;
    public String paddingTop;
    public String paddingBottom;
    public String showTextSize;
    public boolean isBottomNotice;
    public boolean hasClick;
    public boolean isAddNotice;
    public String noticeChild;
    public boolean isAddEmpty;
    public String marginTop;
    public boolean isFoot;

    public void setChildList(List<ShiftSingleItemViewModel> childList) {
        this.childList = childList;
    }
}
