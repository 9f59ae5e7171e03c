package com.talvatia.pay.saas.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/** Splitting a bill's taxes and fees over its products (checkout and split bills). */
public class OrderBillTaxAllocatorTest {

    @Test
    public void settledFeesStayAndTheRestOfTheActualFeeGoesToTheOthers() {
        assertEquals(map("A", 60L, "B", 40L), OrderBillTaxAllocator.allocate(100,
                map("A", 30L, "B", 50L), map("A", 1L, "B", 1L), map("B", 40L)));
    }

    @Test
    public void aNegativeShareMakesTheRestSplitByTheCalculatedFees() {
        // the gap of -35 by bases 1:3 would leave B at -16; instead 50 - 45 settled = 5 goes 30:10
        assertEquals(map("A", 4L, "B", 1L, "S", 45L), OrderBillTaxAllocator.allocate(50,
                map("A", 30L, "B", 10L), map("A", 1L, "B", 3L), map("S", 45L)));
    }

    @Test
    public void minimumFeeFillsTheBillPartsFirst() {
        assertEquals(map("X", 80L, "Y", 0L),
                OrderBillTaxAllocator.allocateMinimumFee(80, map("X", 100L), map("Y", 1L)));
        assertEquals(map("X", 100L, "Y", 50L),
                OrderBillTaxAllocator.allocateMinimumFee(150, map("X", 100L), map("Y", 1L)));
    }

    @Test
    public void splitByWeightRules() {
        // the last share takes the remainder
        assertEquals(map("a", 33L, "b", 33L, "c", 34L), OrderBillTaxAllocator.splitAmount(100,
                map("a", 1L, "b", 1L, "c", 1L)));
        // only positive weights share
        assertEquals(map("a", 0L, "b", 10L, "c", 0L), OrderBillTaxAllocator.splitByWeight(10,
                decimals("a", 0, "b", 2, "c", -1)));
        // without a positive weight every key shares equally
        assertEquals(map("a", 5L, "b", 5L), OrderBillTaxAllocator.splitProductTax(10, decimals("a", 0, "b", 0)));
        // shares rounded up never pass what is left
        assertEquals(map("a", 1L, "b", 1L, "c", 0L, "d", 0L), OrderBillTaxAllocator.splitAmount(2,
                map("a", 1L, "b", 1L, "c", 1L, "d", 1L)));
    }

    private static Map<String, Long> map(Object... keysAndValues) {
        Map<String, Long> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (Long) keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, BigDecimal> decimals(Object... keysAndWeights) {
        Map<String, BigDecimal> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndWeights.length; i += 2) {
            map.put((String) keysAndWeights[i], BigDecimal.valueOf((Integer) keysAndWeights[i + 1]));
        }
        return map;
    }
}
