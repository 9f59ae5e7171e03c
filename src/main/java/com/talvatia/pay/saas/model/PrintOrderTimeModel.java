/*
 * Print payload for times-card use on an order: a list of name and value lines, plus the member's
 * openId and card number, which can be set but not read here.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;
import java.util.List;

public class PrintOrderTimeModel extends BaseModel {
    private List<PrintCardInfoModel> printList;
    private String openId;
    private String cardNo;

    public List<PrintCardInfoModel> getPrintList() {
        return printList;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public static class PrintCardInfoModel extends BaseModel {
        public String name;
        public String showValue;

        public PrintCardInfoModel() {
        }

        /**
         * A times card's line on the ticket: its name, and the times used of the times it had.
         */
        public PrintCardInfoModel(TimesCardInfo card, TimesCardDisDetailData detailData) {
            this.name = card.getCardName();
            // The value is the times used, a slash and the total usable times, with no spaces: 2
            // of 10 gives "2/10". card and detailData must not be null.
            this.showValue = detailData.getDisTimes() + "/" + card.getTotalUsableTimes();
        }
    }
}
