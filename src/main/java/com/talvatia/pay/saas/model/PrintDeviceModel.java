/*
 * Describes one shop printer and decides which tickets and order lines it prints and how many
 * copies. Ticket types come from newTypeList and copy counts from printCountMap, where each type
 * can also have a "_mini" key. Order lines are matched either by stall (isUseStalls) or by product
 * type ids (isProductTypePrint). Label width and direction arrive as text, so initInfo must run
 * after the fields are filled before labelWidth and labelDirection hold those numbers.
 * initKDSPrinter builds a minimal instance from a KDSDeviceInfoModel.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;
import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import java.util.List;
import java.util.Map;

public class PrintDeviceModel extends SpinnerBaseModel {
    /**
     * Bound product type ids, boxed as Long. isProductTypePrint(long) boxes its argument, so
     * contains compares by value.
     */
    private List<Long> typesList;
    private String UUID;
    private String tmNameCn;
    private String tmTalvatiaId;
    private boolean labelDevice;
    private boolean cloud;
    private String printIp;
    private String tmSerialNo;
    private String tmProducer;
    private boolean bindBack;
    private boolean cloudLabel;
    private boolean productTypeBind;
    private boolean stalls;
    private boolean practiceBind;
    private List<String> goodsList;
    /**
     * Stall names this printer serves. They are consulted only while stalls is true.
     */
    private List<String> stallsList;
    private boolean takeForcePrint;
    private boolean cutOrder;
    private String allThirdGoodsIds;
    private String mac;
    private List<String> bindPrintSpecIdList;
    private List<String> tableList;
    private boolean bindDesk;
    /**
     * Text form of labelWidth, parsed by initInfo.
     */
    private String labelWidthStr;
    private String width;
    /**
     * Text form of labelDirection, parsed by initInfo.
     */
    private String labelDirectionStr;
    private String tmModel;
    private boolean notifyPrint;
    private boolean oldPrint;
    private boolean virtualTerm;
    private boolean shopBack;
    private boolean cellPrint;
    private boolean shiftPrint;
    private boolean customTicketPrint;
    private boolean orderWaitPayTicketPrint;
    private boolean orderTicketPrint;
    /**
     * labelWidth and labelDirection take their values from the text fields in initInfo.
     * labelHeight and labelPrintCount are only read here.
     */
    private int labelWidth;
    private int labelHeight;
    private int labelPrintCount;
    private int labelDirection;
    private String printType;
    /**
     * Ticket types this printer takes, compared as exact strings by isContainsTypes.
     */
    private List<String> newTypeList;
    /**
     * Copies per ticket type. The mini-program variant of a type uses the key type + "_mini".
     */
    private Map<String, Integer> printCountMap;

    public List<Long> getTypesList() {
        return typesList;
    }

    public String getUUID() {
        return UUID;
    }

    public String getTmNameCn() {
        return tmNameCn;
    }

    public String getTmTalvatiaId() {
        return tmTalvatiaId;
    }

    public boolean isLabelDevice() {
        return labelDevice;
    }

    public boolean isCloud() {
        return cloud;
    }

    public String getPrintIp() {
        return printIp;
    }

    public void setPrintIp(String printIp) {
        this.printIp = printIp;
    }

    public String getTmSerialNo() {
        return tmSerialNo;
    }

    public String getTmProducer() {
        return tmProducer;
    }

    public boolean isBindBack() {
        return bindBack;
    }

    public boolean isCloudLabel() {
        return cloudLabel;
    }

    public boolean isProductTypeBind() {
        return productTypeBind;
    }

    public boolean isStalls() {
        return stalls;
    }

    public boolean isPracticeBind() {
        return practiceBind;
    }

    public List<String> getGoodsList() {
        return goodsList;
    }

    public List<String> getStallsList() {
        return stallsList;
    }

    public boolean isTakeForcePrint() {
        return takeForcePrint;
    }

    public boolean isCutOrder() {
        return cutOrder;
    }

    public String getAllThirdGoodsIds() {
        return allThirdGoodsIds;
    }

    public String getMac() {
        return mac;
    }

    public List<String> getBindPrintSpecIdList() {
        return bindPrintSpecIdList;
    }

    public List<String> getTableList() {
        return tableList;
    }

    public boolean isBindDesk() {
        return bindDesk;
    }

    public String getLabelWidthStr() {
        return labelWidthStr;
    }

    public String getWidth() {
        return width;
    }

    public String getLabelDirectionStr() {
        return labelDirectionStr;
    }

    public String getTmModel() {
        return tmModel;
    }

    public boolean isNotifyPrint() {
        return notifyPrint;
    }

    public boolean isOldPrint() {
        return oldPrint;
    }

    public boolean isVirtualTerm() {
        return virtualTerm;
    }

    public boolean isShopBack() {
        return shopBack;
    }

    public boolean isCellPrint() {
        return cellPrint;
    }

    public boolean isShiftPrint() {
        return shiftPrint;
    }

    public boolean isCustomTicketPrint() {
        return customTicketPrint;
    }

    public boolean isOrderWaitPayTicketPrint() {
        return orderWaitPayTicketPrint;
    }

    public boolean isOrderTicketPrint() {
        return orderTicketPrint;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public int getLabelPrintCount() {
        return labelPrintCount;
    }

    public int getLabelDirection() {
        return labelDirection;
    }

    public String getPrintType() {
        return printType;
    }

    public List<String> getNewTypeList() {
        return newTypeList;
    }

    /**
     * Mini-program orders may print a different number of copies (type key with "_mini").
     */
    public int getPrintCountByType(String type, boolean miniProgram) {
        // With {"order":2,"order_mini":3}: ("order", true) gives 3 and ("order", false) gives 2.
        // ("bill", true) finds no "bill_mini", falls back to "bill", finds nothing and gives 1.
        if (miniProgram && printCountMap != null && printCountMap.containsKey(type + "_mini")) {
            return getPrintCountByType(type + "_mini");
        }
        return getPrintCountByType(type);
    }

    public boolean isContainsTypes(String ticketType) {
        // A null list means the printer takes no ticket type.
        return newTypeList != null && newTypeList.contains(ticketType);
    }

    @Override
    public String getId() {
        return UUID;
    }

    @Override
    public String getAdapterName() {
        return tmNameCn;
    }

    /**
     * A stall printer prints the products of the stalls it serves.
     */
    public boolean isUseStalls(ProductModel productModel) {
        // Every guard must pass: the stalls flag on and both stall lists present. Otherwise the
        // result is false without any further check.
        if (!stalls || stallsList == null || productModel == null || productModel.getStallsList() == null) {
            return false;
        }
        // One shared stall is enough. Printer ["A","B"] and product ["C","B"] give true at "B".
        for (String stall : productModel.getStallsList()) {
            if (stallsList.contains(stall)) {
                return true;
            }
        }
        return false;
    }

    public boolean isProductTypePrint(long typeId) {
        // typeId is boxed to Long and List.contains compares with equals, so 5 matches a stored
        // 5L.
        return typesList != null && typesList.contains(typeId);
    }

    /**
     * A type-bound printer prints a line when one of its product's types is bound to it.
     */
    public boolean isProductTypePrint(ProductModel productModel, OrderProductModel product) {
        // With no product or no type ids, the line is not printed by type.
        if (productModel == null || productModel.getTypeIdArray() == null) {
            return false;
        }
        // Stops at the first type bound to this printer.
        for (long typeId : productModel.getTypeIdArray()) {
            if (isProductTypePrint(typeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the numbers kept as text in the printer's settings.
     */
    public void initInfo() {
        // Each field's current value is the fallback, so empty or bad text leaves it unchanged.
        // Run this after the text fields are filled.
        labelWidth = parseInt(labelWidthStr, labelWidth);
        labelDirection = parseInt(labelDirectionStr, labelDirection);
    }

    private static int parseInt(String value, int defValue) {
        try {
            // The text is trimmed first, so " 58 " gives 58. "58.5" or "abc" throws
            // NumberFormatException and yields the fallback.
            return TextUtils.isEmpty(value) ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * How many copies the printer makes of a ticket type; one when the type has no setting.
     */
    public int getPrintCountByType(String type) {
        // A null map, a missing key or a null value all give null here.
        Integer count = printCountMap == null ? null : printCountMap.get(type);
        // Null, 0 or a negative count all mean one copy: {"order":0} gives 1 and {"order":2} gives
        // 2.
        return count == null || count <= 0 ? 1 : count;
    }

    /**
     * A kitchen display's own printer, as a printer of the shop.
     */
    public static PrintDeviceModel initKDSPrinter(KDSDeviceInfoModel kdsInfo) {
        // Only four values are copied from the device. Every other flag stays false and every list
        // null, so this printer matches no ticket type, stall or product type and prints one copy
        // of any type.
        PrintDeviceModel model = new PrintDeviceModel();
        model.UUID = kdsInfo.getUUID();
        model.tmNameCn = kdsInfo.name;
        model.tmTalvatiaId = kdsInfo.kdsSn;
        model.printIp = kdsInfo.getPrintIp();
        // Set explicitly to false, which is the same as the default.
        model.productTypeBind = false;
        return model;
    }
}
