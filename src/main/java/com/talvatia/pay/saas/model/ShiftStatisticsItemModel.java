package com.talvatia.pay.saas.model;

public class ShiftStatisticsItemModel<T extends Number> extends BaseModel implements Comparable<ShiftStatisticsItemModel<T>> {
    public T num;
    public String name;
    public T total;

    public ShiftStatisticsItemModel(String name, T num, T total) {
        this.name = name;
        this.num = num;
        this.total = total;
    }

    /**
     * Larger values first.
     */
    @Override
    public int compareTo(ShiftStatisticsItemModel<T> o) {
        return Double.compare(o.num.doubleValue(), num.doubleValue());
    }
}
