/*
 * Splits whole-unit money amounts across keyed entries in proportion to weights. splitByWeight
 * does the arithmetic, and for a non-empty weight map its shares add up exactly to the amount
 * split. splitAmount and splitProductTax only adapt the weight type. allocate and
 * allocateMinimumFee build on splitAmount, combining fixed settlement or bill amounts with shares
 * of what is left. Result maps follow the insertion order of their inputs.
 */
package com.talvatia.pay.saas.manager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderBillTaxAllocator {

    private OrderBillTaxAllocator() {
    }

    /**
     * Settled keys keep their settlement fee and other keys start from their calculated fee; the
     * gap between actualFee and that total is spread over unsettled keys by base. Example:
     * actualFee 100, fees A 30 and B 50, bases A 300 and B 500, settlement B 60 gives A 30 and B
     * 60, a gap of 10, so A becomes 40.
     */
    static Map<String, Long> allocate(long actualFee,
                                      Map<String, Long> calculatedFeeMap,
                                      Map<String, Long> calculatedBaseMap,
                                      Map<String, Long> settlementFeeMap) {
        Map<String, Long> result = new LinkedHashMap<>(calculatedFeeMap);
        result.putAll(settlementFeeMap);

        long settledFee = 0L;
        for (long value : result.values()) {
            settledFee += value;
        }

        Map<String, Long> remainBaseMap = new LinkedHashMap<>(calculatedBaseMap);
        for (String settledKey : settlementFeeMap.keySet()) {
            remainBaseMap.remove(settledKey);
        }

        Map<String, Long> remainFeeMap = splitAmount(actualFee - settledFee, remainBaseMap);
        for (Map.Entry<String, Long> entry : remainFeeMap.entrySet()) {
            Long current = result.get(entry.getKey());
            result.put(entry.getKey(), (current == null ? 0L : current) + entry.getValue());
        }

        boolean hasNegativeFee = false;
        for (String key : remainBaseMap.keySet()) {
            Long value = result.get(key);
            if (value != null && value < 0L) {
                hasNegativeFee = true;
            }
        }
        // If any unsettled key went negative, those keys are redone: only the settlement total is
        // held back, and the rest, floored at zero, is split by calculated fees clamped at zero.
        // With actualFee 50 in the example above, A would be -10, so it is recomputed from max(0,
        // 50 - 60) and ends at 0.
        if (hasNegativeFee) {
            long settledMinimumTax = 0L;
            for (long value : settlementFeeMap.values()) {
                settledMinimumTax += value;
            }

            // 出现负数时按计算出的费用重新分摊剩余金额
            Map<String, Long> allCalculatedBaseMap = new LinkedHashMap<>();
            for (String key : remainBaseMap.keySet()) {
                Long value = calculatedFeeMap.get(key);
                allCalculatedBaseMap.put(key, value == null ? 0L : Math.max(0L, value));
            }
            result.putAll(splitAmount(Math.max(0L, actualFee - settledMinimumTax), allCalculatedBaseMap));
        }
        return result;
    }

    /**
     * Bill entries are covered first at their full base and calculated entries share the rest. If
     * the total cannot cover the bill bases, it is split across bill entries by base and every
     * calculated key gets 0. Example: total 100, bill X 40, calculated Y 1 and Z 3 gives X 40, Y
     * 15, Z 45.
     */
    static Map<String, Long> allocateMinimumFee(long totalFee,
                                                Map<String, Long> billBaseMap,
                                                Map<String, Long> calculatedBaseMap) {
        long safeTotal = Math.max(0L, totalFee);
        long billBaseTotal = 0L;
        for (long value : billBaseMap.values()) {
            billBaseTotal += value;
        }
        if (safeTotal < billBaseTotal) {
            Map<String, Long> result = splitAmount(safeTotal, billBaseMap);
            for (String key : calculatedBaseMap.keySet()) {
                result.put(key, 0L);
            }
            return result;
        }

        Map<String, Long> result = new LinkedHashMap<>(billBaseMap);
        result.putAll(splitAmount(safeTotal - billBaseTotal, calculatedBaseMap));
        return result;
    }

    static <T> Map<T, Long> splitAmount(long totalAmount, Map<T, Long> weightMap) {
        Map<T, BigDecimal> weights = new LinkedHashMap<>();
        for (Map.Entry<T, Long> entry : weightMap.entrySet()) {
            weights.put(entry.getKey(), BigDecimal.valueOf(entry.getValue()));
        }
        return splitByWeight(totalAmount, weights);
    }

    static Map<String, Long> splitProductTax(long totalTax, Map<String, BigDecimal> weightMap) {
        return splitByWeight(totalTax, weightMap);
    }

    /**
     * Keys with a positive weight share the amount and the rest get 0; if no weight is positive,
     * every key gets an equal weight of 1, and an empty map yields an empty result. Each share but
     * the last is rounded half-up and capped, and the last takes the remainder. Example: 10 over
     * three equal weights gives 3, 3, 4; -10 gives -3, -3, -4.
     */
    static <T> Map<T, Long> splitByWeight(long totalAmount, Map<T, BigDecimal> weightMap) {
        Map<T, Long> result = new LinkedHashMap<>();
        List<T> participants = new ArrayList<>();
        BigDecimal totalWeight = BigDecimal.ZERO;
        for (Map.Entry<T, BigDecimal> entry : weightMap.entrySet()) {
            result.put(entry.getKey(), 0L);
            if (entry.getValue().signum() > 0) {
                participants.add(entry.getKey());
                totalWeight = totalWeight.add(entry.getValue());
            }
        }

        // 没有正权重时所有项平均分摊
        boolean equalWeight = totalWeight.signum() == 0;
        if (equalWeight) {
            participants.addAll(weightMap.keySet());
            totalWeight = BigDecimal.valueOf(participants.size());
        }

        long allocated = 0L;
        for (int i = 0; i < participants.size(); i++) {
            T key = participants.get(i);
            long value;
            if (i == participants.size() - 1) {
                value = totalAmount - allocated;
            } else {
                BigDecimal weight = equalWeight ? BigDecimal.ONE : weightMap.get(key);
                value = BigDecimal.valueOf(totalAmount)
                        .multiply(weight)
                        .divide(totalWeight, 0, RoundingMode.HALF_UP)
                        .longValue();
                long remain = totalAmount - allocated;
                // The cap is a minimum for positive totals and a maximum for negative ones, so no
                // share overshoots the remaining amount in the total's direction.
                value = totalAmount >= 0L ? Math.min(value, remain) : Math.max(value, remain);
            }
            result.put(key, value);
            allocated += value;
        }
        return result;
    }
}
