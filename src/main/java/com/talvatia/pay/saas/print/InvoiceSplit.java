/*
 * Splits an order's amount over several invoices while keeping the per-tax-rate amounts
 * consistent. The constructor builds the whole order from its tax info map. allocate cuts a
 * proportional part out of a given part. remaining returns the whole minus all the parts, so every
 * rounding loss from allocate lands in the last invoice.
 */
package com.talvatia.pay.saas.print;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日本发票按金额拆分：每一份按金额比例分摊各税率的对象金额和税额，最后剩下的一份承担尾差
 */
public class InvoiceSplit {

    /**
     * 一个税率的对象金额（含税）和税额
     */
    public static class TaxLine {
        public final double rate;
        public final long amount;
        public final long tax;

        public TaxLine(double rate, long amount, long tax) {
            this.rate = rate;
            this.amount = amount;
            this.tax = tax;
        }
    }

    /**
     * 一张发票：金额、税额和各税率明细
     */
    public static class Part {
        public final long amount;
        public final long tax;
        /**
         * Lines keep the order of the whole's lines, because remaining matches them by index.
         */
        public final List<TaxLine> taxes;

        public Part(long amount, List<TaxLine> taxes) {
            this.amount = amount;
            this.taxes = taxes;
            long sum = 0;
            for (TaxLine line : taxes) {
                sum += line.tax;
            }
            this.tax = sum;
        }
    }

    private final Part whole;

    public InvoiceSplit(OrderModel order) {
        List<TaxLine> lines = new ArrayList<>();
        // Line order follows the map's iteration order. It is fixed once here and shared by every
        // part derived from whole.
        for (OrderTaxInfoModel info : order.getOrderTaxInfoMap().values()) {
            lines.add(new TaxLine(info.getTaxRate(), info.getAfterTaxAmt(), info.getTaxAmount()));
        }
        whole = new Part(order.getPayAmt(), lines);
    }

    /**
     * 从 from 中拆出 amount，各税率按 amount / from.amount 的比例分摊（向下取整）
     */
    public Part allocate(Part from, long amount) {
        List<TaxLine> lines = new ArrayList<>(from.taxes.size());
        for (TaxLine line : from.taxes) {
            // Long division truncates. For example, with from.amount 1000 and a line of amount 800
            // and tax 72, allocating 300 gives 800*300/1000 = 240 and 72*300/1000 = 21, not 21.6.
            // from.amount must not be zero.
            lines.add(new TaxLine(line.rate, line.amount * amount / from.amount, line.tax * amount / from.amount));
        }
        return new Part(amount, lines);
    }

    /**
     * 整单减去已拆出的各份后剩下的一份
     */
    public Part remaining(List<Part> parts) {
        long amount = whole.amount;
        List<TaxLine> lines = new ArrayList<>(whole.taxes.size());
        // Each part must have as many lines as whole, in the same order, as the parts built by
        // allocate do.
        for (int i = 0; i < whole.taxes.size(); i++) {
            TaxLine line = whole.taxes.get(i);
            long lineAmount = line.amount;
            long lineTax = line.tax;
            for (Part part : parts) {
                lineAmount -= part.taxes.get(i).amount;
                lineTax -= part.taxes.get(i).tax;
            }
            lines.add(new TaxLine(line.rate, lineAmount, lineTax));
        }
        for (Part part : parts) {
            amount -= part.amount;
        }
        // Continuing the example, one split of 300 out of 1000 leaves 700, with a line amount of
        // 560 and a tax of 51, so each rate's line still adds up to the whole.
        return new Part(amount, lines);
    }
}
