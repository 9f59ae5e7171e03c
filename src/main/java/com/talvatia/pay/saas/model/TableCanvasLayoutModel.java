/*
 * Stores the table layout of one area on a canvas: grid settings, aspect ratio, background colour
 * and image, and a list of per-table DeskLayoutItem entries found by termId. Setters guard their
 * input: the grid counts have a floor of 1, and null strings and lists are replaced by defaults.
 * Each DeskLayoutItem keeps a normalized position in the range 0 to 1, and width and height as
 * fractions of the canvas. Those fractions are reset from size and shape by applySizeDefaults
 * whenever setSize or applyShape is called.
 */
package com.talvatia.pay.saas.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 店内桌台布图 — 领域模型。
 * 存储单个区域内桌台的拖拽布局数据。
 */
public class TableCanvasLayoutModel {

    /**
     * Accepted values for bgImageScaleType; the field starts as BG_SCALE_CENTER_CROP.
     */
    public static final String BG_SCALE_FIT_XY      = "FIT_XY";
    public static final String BG_SCALE_CENTER_CROP = "CENTER_CROP";
    public static final String BG_SCALE_FIT_CENTER  = "FIT_CENTER";
    public static final String BG_SCALE_REPEAT      = "REPEAT";

    // ==================== 平铺业务属性 ====================
    private long areaId;

    // ==================== 网格配置 ====================
    private int gridColumns = 10;
    /**
     * The grid defaults to 10 columns by 8 rows; the setters keep both counts at 1 or more.
     */
    private int gridRows = 8;
    private boolean snapToGrid = true;

    // ==================== 布图约束 ====================
    /** 画布宽高比 */
    private float aspectRatio = 0f;

    // ==================== 背景模式设置 ====================
    /** 布图区背景颜色 */
    private int bgColor = 0;
    /** 布图区背景图片 URL */
    private String bgImageUrl = "";
    /** 背景图片缩放模式 */
    private String bgImageScaleType = BG_SCALE_CENTER_CROP;

    // ==================== 桌台列表 ====================
    private List<DeskLayoutItem> deskItems = new ArrayList<>();

    // ==================== Getter / Setter ====================

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public int getGridColumns() {
        return gridColumns;
    }

    public void setGridColumns(int gridColumns) {
        // Zero or negative input becomes 1; for example, setGridColumns(-4) stores 1.
        this.gridColumns = Math.max(1, gridColumns);
    }

    public int getGridRows() {
        return gridRows;
    }

    public void setGridRows(int gridRows) {
        this.gridRows = Math.max(1, gridRows);
    }

    public boolean isSnapToGrid() {
        return snapToGrid;
    }

    public void setSnapToGrid(boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }

    public String getBgImageUrl() { return bgImageUrl; }
    public void setBgImageUrl(String bgImageUrl) {
        // Null becomes an empty string, so getBgImageUrl never returns null after a set.
        this.bgImageUrl = bgImageUrl != null ? bgImageUrl : "";
    }

    public String getBgImageScaleType() { return bgImageScaleType; }
    public void setBgImageScaleType(String bgImageScaleType) {
        // Null falls back to center crop; other strings are stored unchecked, even if they match
        // no BG_SCALE constant.
        this.bgImageScaleType = bgImageScaleType != null ? bgImageScaleType : BG_SCALE_CENTER_CROP;
    }

    public List<DeskLayoutItem> getDeskItems() {
        return deskItems;
    }

    public void setDeskItems(List<DeskLayoutItem> deskItems) {
        // Null is replaced with a new empty list, so callers of getDeskItems can loop without a
        // null check.
        this.deskItems = deskItems != null ? deskItems : new ArrayList<>();
    }

    /** 根据桌台 termId 查找对应的 DeskLayoutItem */
    public DeskLayoutItem findDeskItem(String termId) {
        // Returns null when termId is null or no item matches; if several items share a termId,
        // the first in list order wins.
        if (deskItems == null || termId == null) return null;
        for (DeskLayoutItem item : deskItems) {
            // The call is made on the argument, so items whose own termId is null are skipped
            // instead of causing a failure.
            if (termId.equals(item.getTermId())) {
                return item;
            }
        }
        return null;
    }

    // ==================== DeskLayoutItem 内部类 ====================

    /**
     * 单个桌台在区域布图画布上的布局属性。
     */
    public static class DeskLayoutItem {

        // ---- 形状常量 ----
        public static final String SHAPE_SQUARE       = "SQUARE";
        /**
         * Shape codes stored in shape; the two RECTANGLE codes stretch one side in
         * applySizeDefaults.
         */
        public static final String SHAPE_CIRCLE       = "CIRCLE";
        public static final String SHAPE_RECTANGLE_H  = "RECTANGLE_H";
        public static final String SHAPE_RECTANGLE_V  = "RECTANGLE_V";

        // 矩形宽高比缩放常量: H=横向(宽/高), V=竖向(高/宽)
        public static final float RECTANGLE_H_WIDTH_SCALE  = 1.8f;  // 横向矩形宽 = 正方形宽 × 1.8
        /**
         * For example, a medium horizontal rectangle gets widthRatio 0.12 × 1.8 = 0.216, with
         * heightRatio left at 0.12.
         */
        public static final float RECTANGLE_V_HEIGHT_SCALE = 1.8f;  // 竖向矩形高 = 正方形高 × 1.8

        // ---- 尺寸序号常量 ----
        public static final String SIZE_SMALL         = "SMALL";
        public static final String SIZE_MEDIUM        = "MEDIUM";
        public static final String SIZE_LARGE         = "LARGE";

        // ---- 预定义宽高比例 (相对画布逻辑宽度/高度) ----
        public static final float WIDTH_RATIO_SMALL   = 0.08f;
        /**
         * Base ratios per size code; small, medium and large use equal width and height, so shapes
         * start square before any rectangle stretch.
         */
        public static final float WIDTH_RATIO_MEDIUM  = 0.12f;
        public static final float WIDTH_RATIO_LARGE   = 0.18f;
        public static final float HEIGHT_RATIO_SMALL  = 0.08f;
        public static final float HEIGHT_RATIO_MEDIUM = 0.12f;
        public static final float HEIGHT_RATIO_LARGE  = 0.18f;

        // ==================== 核心属性 ====================
        /** 桌台 ID */
        private String termId;

        // ======== 形状 ========
        private String shape = SHAPE_SQUARE;

        // ======== 尺寸序号 ========
        private String size = SIZE_MEDIUM;

        // ======== 位置 ========
        /**
         * 标准化位置 (0~1)
         * 例如 (0.5, 0.5) = 画布中央，(0.1, 0.3) = 左 1/10、上 3/10
         */
        private float x = 0f;
        /**
         * Both coordinates default to 0, the top-left corner, until set.
         */
        private float y = 0f;

        // ======== 自由长宽比例 (相对画布逻辑宽度/高度) ========
        /** widthRatio  = itemWidth  / canvasLogicalWidth  */
        private float widthRatio  = 0.126f;
        /** heightRatio = itemHeight / canvasLogicalHeight */
        private float heightRatio = 0.126f;

        // ==================== Getter / Setter ====================

        public String getTermId() { return termId; }
        /**
         * setShape only stores the code; the width and height ratios are recalculated only by
         * setSize and applyShape.
         */
        public void setTermId(String termId) { this.termId = termId; }

        public String getShape() { return shape; }
        public void setShape(String shape) { this.shape = shape; }

        public String getSize() { return size; }
        public void setSize(String size) {
            // Setting size overwrites any custom width and height ratios with the defaults for the
            // current size and shape.
            this.size = size;
            applySizeDefaults();
        }

        public float getX() { return x; }
        /**
         * Values outside 0 to 1 are clamped; for example, 1.3 becomes 1 and -0.2 becomes 0.
         */
        public void setX(float x) { this.x = Math.max(0f, Math.min(1f, x)); }
        public float getY() { return y; }
        public void setY(float y) { this.y = Math.max(0f, Math.min(1f, y)); }

        public float getWidthRatio() { return widthRatio; }
        public void setWidthRatio(float widthRatio) {
            // Clamped to the range 0.03 to 0.5; applySizeDefaults writes the fields directly, but
            // its largest result, 0.18 × 1.8 = 0.324, is within this range.
            this.widthRatio = Math.max(0.03f, Math.min(0.5f, widthRatio));
        }
        public float getHeightRatio() { return heightRatio; }
        public void setHeightRatio(float heightRatio) {
            this.heightRatio = Math.max(0.03f, Math.min(0.5f, heightRatio));
        }

        private void applySizeDefaults() {
            // Java cannot switch on a null String, so size must not be null here; any code other
            // than SMALL or LARGE gets the medium ratios.
            switch (size) {
                case SIZE_SMALL:  widthRatio = WIDTH_RATIO_SMALL;  heightRatio = HEIGHT_RATIO_SMALL;  break;
                case SIZE_LARGE:  widthRatio = WIDTH_RATIO_LARGE;  heightRatio = HEIGHT_RATIO_LARGE;  break;
                default:          widthRatio = WIDTH_RATIO_MEDIUM; heightRatio = HEIGHT_RATIO_MEDIUM; break;
            }
            // The stretch is applied after the base ratios, so it always scales the size default
            // and never compounds over earlier values.
            if (SHAPE_RECTANGLE_H.equals(shape)) {
                widthRatio *= RECTANGLE_H_WIDTH_SCALE;
            } else if (SHAPE_RECTANGLE_V.equals(shape)) {
                heightRatio *= RECTANGLE_V_HEIGHT_SCALE;
            }
        }

        /**
         * 使用指定形状覆盖，并重新按 size × shape 应用比例基准值。
         */
        public void applyShape(String newShape) {
            // Unlike setShape, this recalculates both ratios from the current size and the new
            // shape, so any custom ratios are lost.
            this.shape = newShape;
            applySizeDefaults();
        }
    }
}
