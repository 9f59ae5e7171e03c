/*
 * One row of shift statistics: a name with a count, amount, ratio or prices. `child` marks a
 * nested row. Each constructor fills only the fields it takes and leaves the rest at 0 or false.
 * Rows sort by count in descending order through `compareTo`, so the highest count comes first.
 */
package com.talvatia.pay.saas.model;

public class ShiftNewModel extends BaseModel implements Comparable<ShiftNewModel> {


    public String name;
    public boolean child = false;
    public long count;//数量
    public long amt;//金额
    public double rate;//比例
    public long originalPrice;//原始单价
    public long piecePrice;//折扣后单价
    public long discountPrice;//折扣后总价

    public ShiftNewModel() {
    }

    /**
     * Sets only the discounted total; `count` stays 0, so these rows sort after rows with any
     * positive count.
     */
    public ShiftNewModel(String name, long discountPrice) {
        this.name = name;
        this.discountPrice = discountPrice;
    }

    public ShiftNewModel(String name, long count, long amt) {
        this.name = name;
        this.count = count;
        this.amt = amt;
    }

    /**
     * `rate` is a double ratio, stored as given without scaling.
     */
    public ShiftNewModel(String name, long count, long amt, double rate) {
        this.name = name;
        this.count = count;
        this.amt = amt;
        this.rate = rate;
    }

    public ShiftNewModel(String name, long count, long amt, long originalPrice, long piecePrice, long discountPrice) {
        this.name = name;
        this.count = count;
        this.amt = amt;
        this.originalPrice = originalPrice;
        this.piecePrice = piecePrice;
        this.discountPrice = discountPrice;
    }

    /**
     * Same as the ratio constructor, but can mark the row as a child entry; `child` has no getter
     * or setter, so it is read directly.
     */
    public ShiftNewModel(boolean child, String name, long count, long amt, double rate) {
        this.child = child;
        this.name = name;
        this.count = count;
        this.amt = amt;
        this.rate = rate;
    }

    /**
     * Returns -1 when this count is larger, so `Collections.sort` puts it first. Example: counts 5
     * and 3 give 5 − 3 > 0, so -1. Equal counts give 0, which keeps their order under a stable
     * sort.
     */
    @Override
    public int compareTo(ShiftNewModel another) {
        if (Long.valueOf(count) - Long.valueOf(another.count) > 0) {
            return -1;
        }
        if (Long.valueOf(count) - Long.valueOf(another.count) == 0) {
            return 0;
        }
        if (Long.valueOf(count) - Long.valueOf(another.count) < 0) {
            return 1;
        }
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getAmt() {
        return amt;
    }

    public void setAmt(long amt) {
        this.amt = amt;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getPiecePrice() {
        return piecePrice;
    }

    public void setPiecePrice(long piecePrice) {
        this.piecePrice = piecePrice;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

}
