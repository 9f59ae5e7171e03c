/*
 * Holds one customer card record, plus its list of related goods, its usage limits and its expiry
 * data, and turns them into localized display text, pay-type codes and print content. Type checks
 * go through getCardType, which treats an empty type as "00", the times card. Selection state
 * lives on the TMRelateCardModel entries in cardRelateList: allSelect writes it, and
 * getProductUseTimes and getSelectProductAmt read it. getSelectProductAmt also forces every entry
 * to selected on non-times cards. equals, hashCode and equal all identify a card by the pair
 * timesCardId and userCardId. Print content is built once and then cached.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TMCardModel extends BaseModel {

    public String goodsName;
    public int userCardId;
    public int timesCardId;
    public String cardName;
    public String expTimeStr;
    public String weekLimit;
    public String totalTimes;
    public String disLimitCycle;
    /**
     * Starts as an empty list, so the summing loops below return 0 rather than failing when no
     * related goods were set.
     */
    public List<TMRelateCardModel> cardRelateList = new ArrayList<>();
    /**
     * "00" marks a times card; getCardType also falls back to this value whenever the field is
     * empty.
     */
    public String cardType = "00";
    public String overLimit = "0";

    public long freeSum = 0;
    public int expDays = -1;//多少天内有效，卡有效天数
    public long tmpPrice = 0;
    public boolean isSelect = false;

    public int usedTimesByCycle = 0;//当前周期次数使用情况
    public int limitTimes = 0;//周期内的限制次数
    public int totalUsableTimes = 0;//可用总次数

    /**
     * A card counts as not usable only when overLimit is exactly "1"; the default "0", null and
     * any other value leave it usable.
     */
    public boolean isNoUse(){
       return "1".equals(overLimit);
    }

    public String getShowLimitContent(){

        StringBuilder showContent = new StringBuilder();
        // A null or empty cycle code, or one other than "00" to "03", yields an empty string. For
        // example, "02" with limitTimes 3 yields the weekly prefix text, then "3", then the ci
        // suffix text.
        if(!TextUtils.isEmpty(disLimitCycle)){
            switch (disLimitCycle){
                case "00":
                    //无限制
                    showContent.append(I18nUtils.getString(R.string.vip_vip_unlimited));
                    break;
                case "01":
                    showContent.append(I18nUtils.getString(R.string.mei_ri_jin_ke_shi_yong)).append(this.limitTimes).append(I18nUtils.getString(R.string.ci));
                    break;
                case "02":
                    showContent.append(I18nUtils.getString(R.string.mei_zhou_jin_ke_shi_yong)).append(this.limitTimes).append(I18nUtils.getString(R.string.ci));
                    break;
                case "03":
                    showContent.append(I18nUtils.getString(R.string.mei_yue_jin_ke_shi_yong)).append(this.limitTimes).append(I18nUtils.getString(R.string.ci));
                    break;
            }
        }
        return showContent.toString();
    }

    public int getUsedTimesByCycle() {
        return usedTimesByCycle;
    }

    /**
     * 分店
     */
    public String shopName;
    /**
     * 0:无效
     * 1：正常
     * 2：已过期
     */
    public String stats;
    public String crtTimeStr;
    /**
     * 是否可以修改价格
     */
    public String editPriceFlag;
    /**
     * 挂失卡原始卡价格
     */
    public long oldPrice;
    public long price;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getCrtTimeStr() {
        return crtTimeStr;
    }

    public void setCrtTimeStr(String crtTimeStr) {
        this.crtTimeStr = crtTimeStr;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String timesLimitFlag = "0";

    public String getTimesLimitFlag() {
        return timesLimitFlag;
    }

    public void setTimesLimitFlag(String timesLimitFlag) {
        this.timesLimitFlag = timesLimitFlag;
    }

    /**
     * 是否不是次卡
     *
     * @return
     */
    public boolean isGasCard() {
        // Because getCardType maps an empty type to "00", a card with no type set counts as a
        // times card, not as this kind.
        return !"00".equals(getCardType());
    }

    public boolean isTimesCard() {
        return "00".equals(getCardType());
    }

    //支付方式
    public String getCardPayType() {
        // Maps "01" to GC, "02" to DC and "03" to NC; "00" and any unknown type both yield TC.
        String postType = "TC";//默认
        switch (getCardType()) {
            case "00":
                //次数卡
                postType = "TC";
                break;
            case "01":
                postType = "GC";
                break;
            case "02":
                postType = "DC";
                break;
            case "03":
                postType = "NC";
                break;
        }
        return postType;
    }

    public String getCardPayString() {
        // Uses the same type-to-code mapping as getCardPayType, with TC for "00" and for unknown
        // types.
        String postType = "TC";//默认
        switch (getCardType()) {
            case "00":
                //次数卡
                postType = "TC";
                break;
            case "01":
                postType = "GC";
                break;
            case "02":
                postType = "DC";
                break;
            case "03":
                postType = "NC";
                break;
        }
        return postType;
    }

    public boolean isCheck = false;

    public boolean hasUseDays() {
        // Returns false when weekLimit is empty or exactly 13 characters long; any other non-empty
        // value counts as a day restriction.
        return !TextUtils.isEmpty(weekLimit) && weekLimit.length() != 13;
    }

    /**
     * 展示卡有效期
     *
     * @return String
     */
    public String showUseUntilTime() {
        StringBuilder str = new StringBuilder();
        // When the expiry text already equals the localized permanent-validity text, it is shown
        // alone; any other value gets the valid-until prefix.
        if (I18nUtils.getString(R.string.yong_jiu_you_xiao).equals(expTimeStr)) {
            str.append(expTimeStr);
        } else {
            str.append(I18nUtils.getString(R.string.you_xiao_qi_zhi)).append(expTimeStr);
        }
        if (hasUseDays()) {//判断是否有限制卡片使用日期
            str.append("\n");
            str.append(I18nUtils.getString(R.string.jin_xian_1)).append(showLimitDayTxt()).append(I18nUtils.getString(R.string.shi_yong));
        }
        return str.toString();
    }

    /**
     * 购卡日期限制说明
     */
    public String getCanUseTxt() {
        // The rules are checked in order: a positive expDays wins, then a non-empty expTimeStr,
        // then the permanent-validity text. The default expDays of -1, or 0, falls through to the
        // later rules.
        if (this.expDays > 0) {
            return I18nUtils.getString(R.string.gou_ka_qi) + this.expDays + I18nUtils.getString(R.string.tian_nei_you_xiao);
        } else if (!TextUtils.isEmpty(expTimeStr)) {
            return expTimeStr;
        } else {
            return I18nUtils.getString(R.string.yong_jiu_you_xiao);
        }
    }

    /**
     * 展示限制时间
     */
    public String showLimitDayTxt() {
        return ConstHelps.getWeekLimitInfo(weekLimit);
    }

    public String getCardName() {
        return cardName;
    }

    public long getProductUseTimes() {
        long times = 0;
        for (TMRelateCardModel tmRelateCardModel : cardRelateList) {
            // Only selected entries add their selectNum. For example, entries (selected, 2) and
            // (unselected, 5) give 2.
            times += tmRelateCardModel.select ? tmRelateCardModel.selectNum : 0;
        }
        return times;
    }

    public long getTotalListTimes() {
        long times = 0;
        for (TMRelateCardModel tmRelateCardModel : cardRelateList) {
            // Adds defaultTimes from every entry, whether selected or not.
            times += tmRelateCardModel.defaultTimes;
        }
        return times;
    }


    public long getSelectProductAmt() {
        long totalAmt = 0;
        for (TMRelateCardModel tmRelateCardModel : cardRelateList) {


            // This loop changes state as it runs: for a non-times card, each entry is marked
            // selected with selectNum set to defaultTimes before its amount is added. Calling the
            // method therefore changes what getProductUseTimes returns later.
            if(!isTimesCard()){
                tmRelateCardModel.select = true;
                tmRelateCardModel.selectNum = tmRelateCardModel.defaultTimes;
            }

            if (tmRelateCardModel.select) {
                XLog.i("  次卡名称 ：  " + cardName + " 商品名称  ：  " + tmRelateCardModel.goodsName + "  defaultTimes： " + tmRelateCardModel.defaultTimes + "  realPrice " + tmRelateCardModel.realPrice + " 是否使用 ： " + tmRelateCardModel.select);
            }
            // The per-entry amount comes from TMRelateCardModel.getTotalAmt, which takes the card
            // type; unselected entries add 0.
            totalAmt += tmRelateCardModel.select ? tmRelateCardModel.getTotalAmt(getCardType()) : 0;
        }
        return totalAmt;
    }

    public String getCardType() {
        if (TextUtils.isEmpty(cardType)) {
            // Writes the default back into the field, so later reads of cardType see "00" as well.
            cardType = "00";
        }
        return cardType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getExpTimeStr() {
        return expTimeStr;
    }

    public void setExpTimeStr(String expTimeStr) {
        this.expTimeStr = expTimeStr;
    }

    public int getTimesCardId() {
        return timesCardId;
    }

    public void setTimesCardId(int timesCardId) {
        this.timesCardId = timesCardId;
    }

    public int getTotalUsableTimes() {
        return totalUsableTimes;
    }

    public void setTotalUsableTimes(int totalUsableTimes) {
        this.totalUsableTimes = totalUsableTimes;
    }

    public int getUserCardId() {
        return userCardId;
    }

    public void setUserCardId(int userCardId) {
        this.userCardId = userCardId;
    }

    public String getWeekLimit() {
        return weekLimit;
    }

    public void setWeekLimit(String weekLimit) {
        this.weekLimit = weekLimit;
    }

    public List<TMRelateCardModel> getCardRelateList() {
        return cardRelateList;
    }

    public void setCardRelateList(List<TMRelateCardModel> cardRelateList) {
        this.cardRelateList = cardRelateList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getFreeSum() {
        return freeSum;
    }

    public void setFreeSum(long freeSum) {
        this.freeSum = freeSum;
    }

    /**
     * Cache for getTmCardPrintContent; it stays null until that method first runs.
     */
    PrintTmCardModel printModel;

    public PrintTmCardModel getTmCardPrintContent(long sumTimes) {
        // Once built, the cached object is returned as is, so sumTimes passed on later calls has
        // no effect.
        if (printModel != null) {
            return printModel;
        }
        printModel = new PrintTmCardModel();

        final StringBuilder stringBuilder = new StringBuilder();
        if (isTimesCard()) {
            printModel.cardNm = I18nUtils.getString(R.string.ci_ka_2) + cardName;
            // For a times card, a positive total prints the remaining count; for example, 10 total
            // with sumTimes 3 prints "7" followed by the ci text. A total of 0 or less prints the
            // bu_xian text instead. The remaining count is not clamped here.
            stringBuilder.append(getTotalUsableTimes() > 0 ? (getTotalUsableTimes() - sumTimes) : I18nUtils.getString(R.string.bu_xian)).append(I18nUtils.getString(R.string.ci));
            printModel.content = stringBuilder.toString();
        } else {
            long remain = getTotalUsableTimes() - sumTimes;
            // For other card types the remainder is clamped at zero; for example, 500 total with
            // sumTimes 800 prints the formatted amount for 0.
            if (remain < 0) {
                remain = 0;
            }
            printModel.cardNm = I18nUtils.getString(R.string.you_ka_2) + cardName;
            stringBuilder.append(StringHelp.formatSymbolMoneyFen(remain));
            printModel.content = stringBuilder.toString();
        }

        return printModel;
    }

    public boolean equal(TMCardModel temC) {
        if (temC == null) {
            return false;
        }

        // Uses the same key as equals, but accepts any TMCardModel argument without comparing
        // runtime classes.
        return temC.getTimesCardId() == timesCardId && temC.getUserCardId() == userCardId;
    }

    public void allSelect(boolean select) {
        for (TMRelateCardModel tmRelateCardModel : getCardRelateList()) {
            // Entries with defaultTimes of 0 or less keep their current select flag.
            if(tmRelateCardModel.defaultTimes <=0){
                continue;
            }
            tmRelateCardModel.select = select;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TMCardModel that = (TMCardModel) o;
        // Two cards are equal only if they have the same runtime class and both IDs match;
        // hashCode hashes the same two fields, so the two stay consistent.
        return timesCardId == that.timesCardId &&
                userCardId == that.userCardId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timesCardId, userCardId);
    }

    public static class timeSelectedModel extends BaseModel {
        public int totalCount = 0;
        public int canUseCount = 0;
    }

    public String getStatsTxt() {

        // Java throws NullPointerException when switching on a null String, so stats must be set
        // before this is called; unknown codes yield an empty string.
        switch (this.stats) {
            case "0":
                return I18nUtils.getString(R.string.wu_xiao);
            case "1":
                return I18nUtils.getString(R.string.normal);
            case "2":
                return I18nUtils.getString(R.string.wine_out_time);
            default:
                return "";

        }

    }

    public boolean isEditPrice(){
        // Price editing is allowed only when editPriceFlag is exactly "1".
        return "1".equals(editPriceFlag);
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(long oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String expType;

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public int getExpDays() {
        return expDays;
    }

    public void setExpDays(int expDays) {
        this.expDays = expDays;
    }

    @Override
    public String toString() {
        // Only four fields are printed; the IDs used by equals are not included.
        return "TMCardModel{" +
                "cardName='" + cardName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", price=" + price +
                ", expType='" + expType + '\'' +
                '}';
    }

    /**
     * Print output holds the card name with its type prefix and the remaining times or balance
     * text, both defaulting to empty strings.
     */
    public static class PrintTmCardModel extends BaseModel {
        public String cardNm = "";
        public String content = "";
    }


}
