package com.talvatia.pay.saas.model;

public class ShiftStatisticsItemModel<T extends Number> extends BaseModel implements Comparable<ShiftStatisticsItemModel<T>> {
    public T num;
    public String name;
    public T total;
    public T amt;
    public double rate;

    public ShiftStatisticsItemModel(String name, T num, T total) {
        this.name = name;
        this.num = num;
        this.total = total;
    }

    /**
     * A row of the horizontal table: the count, the amount and the share of one pay type.
     */
    public ShiftStatisticsItemModel(String name, T num, T amt, double rate) {
        this.name = name;
        this.num = num;
        this.amt = amt;
        this.rate = rate;
    }

    /**
     * Larger values first.
     */
    @Override
    public int compareTo(ShiftStatisticsItemModel<T> o) {
        return Double.compare(o.num.doubleValue(), num.doubleValue());
    }
}
