/*
 * Arranges up to 500 table items in a row-major grid, with sizes and x positions measured as
 * fractions of canvas width. createPlan shrinks items in 0.05 scale steps until all rows fit the
 * canvas height, or until the scale reaches 0.45. apply then resets each item's shape and size,
 * applies the scaled size only when the layout had to shrink, and places the item. Y is first
 * computed in width units and then multiplied by the aspect ratio, which turns it into a fraction
 * of canvas height.
 */
package com.talvatia.pay.saas.utils;

import com.talvatia.pay.saas.model.TableCanvasLayoutModel.DeskLayoutItem;

import java.util.List;

public final class TableCanvasRelayoutHelper {
    /**
     * Margin of 2% of the canvas width on each edge.
     */
    private static final float MARGIN = .02F;
    private static final float GAP = .015F;
    private static final int MAX_ITEM_COUNT = 500;
    private static final float MIN_SCALE = .45F;

    private static final float SCALE_STEP = .05F;

    private static final float DEFAULT_ASPECT_RATIO = 2F;

    private TableCanvasRelayoutHelper() {
    }

    public static Plan createPlan(int itemCount, String shape, String size,
                                  float canvasAspectRatio) {
        DeskLayoutItem item = new DeskLayoutItem();
        item.applyShape(shape);
        item.setSize(size);
        return createPlan(itemCount, item.getWidthRatio(), item.getHeightRatio(),
                canvasAspectRatio);
    }

    public static Plan createPlan(int itemCount, float baseWidth, float baseHeight,
                                  float canvasAspectRatio) {
        float scale = 1F;
        float ratio = canvasAspectRatio > 0F ? canvasAspectRatio : DEFAULT_ASPECT_RATIO;
        // The canvas height in width units is 1/ratio. For a ratio of 2 this gives 0.5 − 0.04 =
        // 0.46 of usable height.
        float maxHeight = 1F / ratio - MARGIN * 2F;
        // Negative counts become 0 and counts above 500 are capped at 500.
        int safeCount = Math.max(0, Math.min(itemCount, MAX_ITEM_COUNT));
        int columns;
        int rows;
        float width;
        float height;
        while (true) {
            width = baseWidth * scale;
            height = baseHeight * scale;
            // the last column needs no trailing gap
            float usableWidth = 1F - MARGIN * 2F + GAP;
            // For an item width of 0.1: 0.975 / 0.115 ≈ 8.47, which gives 8 columns. The layout
            // keeps at least one column even when an item is wider than the canvas.
            columns = Math.max(1, (int) Math.floor(usableWidth / (width + GAP)));
            // Rounds up, so 20 items in 8 columns take 3 rows.
            rows = safeCount > 0 ? (safeCount + columns - 1) / columns : 0;
            float totalHeight =
                    rows > 0 ? rows * height + (rows - 1) * GAP : 0F;
            // With a height of 0.1, 3 rows need 0.3 + 0.03 = 0.33, which is within 0.46 and fits.
            // At the minimum scale the loop stops even if the rows still overflow.
            if (totalHeight <= maxHeight || scale <= MIN_SCALE)
                break;
            // The scale runs 1.0, 0.95 and so on down to no less than 0.45, so the loop runs at
            // most about a dozen times.
            scale = Math.max(MIN_SCALE, scale - SCALE_STEP);
        }
        Plan plan = new Plan();
        plan.itemCount = safeCount;
        plan.columns = columns;
        plan.rows = rows;
        plan.itemWidth = width;
        plan.itemHeight = height;
        plan.scale = scale;
        return plan;
    }

    public static void apply(List<DeskLayoutItem> items, String shape, String size,
                             float canvasAspectRatio) {
        if (items == null || items.isEmpty()) return;
        float ratio = canvasAspectRatio > 0F ? canvasAspectRatio : DEFAULT_ASPECT_RATIO;
        Plan plan = createPlan(items.size(), shape, size, ratio);
        for (int i = 0; i < items.size(); i++) {
            DeskLayoutItem item = items.get(i);
            item.applyShape(shape);
            item.setSize(size);
            // At full scale each item keeps the size that setSize gave it.
            if (plan.scale < 1F) {
                item.setWidthRatio(plan.itemWidth);
                item.setHeightRatio(plan.itemHeight);
            }
            item.setX(plan.x(i));
            // Caps the top so the item's bottom stays on the canvas, never below 0. With a ratio
            // of 2 and an item height of 0.1, y is at most 0.8.
            item.setY(Math.min(Math.max(0F, 1F - plan.itemHeight * ratio),
                    plan.yRatio(i, ratio)));
        }
    }

    public static class Plan {
        public int itemCount;
        public int columns;
        public int rows;
        public float itemWidth;
        public float itemHeight;
        public float scale = 1F;

        public float x(int index) {
            // Items fill row by row, so with 8 columns, index 9 lands in column 1 of row 1.
            int column = index % columns;
            return MARGIN + column * (itemWidth + GAP);
        }

        public float yPixel(int index) {
            int row = index / columns;
            return MARGIN + row * (itemHeight + GAP);
        }

        public float yRatio(int index, float canvasAspectRatio) {
            // Converts from width units to a fraction of height. With a ratio of 2, 0.1 becomes
            // 0.2.
            return yPixel(index) * canvasAspectRatio;
        }
    }
}
