/*
 * Holds an order's print record. The per-line print states are kept twice: as productPrintList,
 * and as Gson JSON text in printProductJson. setOrderModel(order, list) writes the list and its
 * JSON together. parseWithJSON rebuilds the list from the text after the record is read back, and
 * getProductPrintModel then finds a line's record by its third detail number. The nested
 * OrderProductPrintModel copies the print-related values of one order line.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import java.util.ArrayList;
import java.util.List;

public class OrderPrintModel extends DBBaseModel {
    private boolean checking;
    /**
     * Gson JSON of productPrintList. The text and the list hold the same records only after
     * setOrderModel(order, list) or parseWithJSON has run.
     */
    private String printProductJson;
    private OrderModel orderModel;
    private String orderNo;
    private long id;
    /**
     * Starts empty, so hasPrintList is false on a new instance until a list is set or parsed.
     */
    private List<OrderPrintModel.OrderProductPrintModel> productPrintList = new ArrayList<>();
    private List<OrderPrintItemModel> printItemModels;

    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public String getPrintProductJson() {
        return printProductJson;
    }

    public void setPrintProductJson(String printProductJson) {
        this.printProductJson = printProductJson;
    }

    /**
     * Sets only the order. orderNo, the product list and the JSON text stay as they were.
     */
    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<OrderPrintItemModel> getPrintItemModels() {
        return printItemModels;
    }

    public void setPrintItemModels(List<OrderPrintItemModel> printItemModels) {
        this.printItemModels = printItemModels;
    }

    /**
     * Keeps what was printed of the order: the given product records, or none.
     */
    public void setOrderModel(OrderModel orderModel, List<OrderProductPrintModel> productPrintList) {
        this.orderModel = orderModel;
        // orderModel must not be null, because its order number is read here.
        this.orderNo = orderModel.getOrderNoStr();
        // A null list becomes an empty one, so the JSON written below is "[]" rather than "null".
        this.productPrintList = productPrintList == null ? new ArrayList<>() : productPrintList;
        // The text and the list are written together so that parseWithJSON can rebuild the same
        // records later.
        this.printProductJson = new Gson().toJson(this.productPrintList);
    }

    @Override
    public void parseWithJSON() {
        // Null or empty text gives an empty list without calling Gson, so hasPrintList returns
        // false.
        if (TextUtils.isEmpty(printProductJson)) {
            productPrintList = new ArrayList<>();
            return;
        }
        // The TypeToken keeps the element type, so Gson builds OrderProductPrintModel objects
        // rather than generic maps.
        productPrintList = new Gson().fromJson(printProductJson, new TypeToken<List<OrderProductPrintModel>>() {
        }.getType());
    }

    public boolean hasPrintList() {
        return productPrintList != null && !productPrintList.isEmpty();
    }

    /**
     * The print record of an order line, found by its third-party detail number.
     */
    public OrderProductPrintModel getProductPrintModel(OrderProductModel productModel) {
        // The list can be null, for example when printProductJson holds the text "null" and Gson
        // returns null for it.
        if (productPrintList == null) {
            return null;
        }
        for (OrderProductPrintModel model : productPrintList) {
            // TextUtils.equals counts two nulls as equal, so a line with no third detail number
            // matches the first record that also has none. productModel itself must not be null.
            if (TextUtils.equals(model.getThirdDetailNo(), productModel.getThirdDetailNo())) {
                return model;
            }
        }
        return null;
    }

    public static class OrderProductPrintModel extends BaseModel {
        private String dishPrintState;
        private String dishState;
        private boolean delete;
        private String thirdDetailNo;

        /**
         * Only the text "1" counts as printed. Null or any other value gives false.
         */
        public boolean isDishPrintState() {
            return "1".equals(dishPrintState);
        }

        public void setDishPrintState(String dishPrintState) {
            this.dishPrintState = dishPrintState;
        }

        public void setDishState(String dishState) {
            this.dishState = dishState;
        }

        public boolean isDelete() {
            return delete;
        }

        public String getThirdDetailNo() {
            return thirdDetailNo;
        }

        public void setThirdDetailNo(String thirdDetailNo) {
            this.thirdDetailNo = thirdDetailNo;
        }

        public OrderProductPrintModel() {
        }

        public OrderProductPrintModel(OrderProductModel productModel) {
            this.thirdDetailNo = productModel.getThirdDetailNo();
            this.dishState = productModel.getDishState();
            this.dishPrintState = productModel.getDishPrintState();
            this.delete = productModel.isDelete();
        }
    }
}
