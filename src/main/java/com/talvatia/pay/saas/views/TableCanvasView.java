/*
 * Draws a floor plan of desks in a custom View and lets the user either rearrange it or tap desks.
 * Desk positions and sizes come from a TableCanvasLayoutModel as fractions of the canvas, which
 * updateCanvasBounds and computeDrawDimensions turn into pixels. In display mode, per-desk
 * DeskInfoModel objects keyed by termId pick each desk's colour and labels. In edit mode, touch
 * events pass through handleEditTouch into select, single or batch drag, pinch-resize and grid
 * snapping, which write new fractions straight back into the shared layout items, while in display
 * mode a tap hit-tests the desks and reports the matching DeskInfoModel. Glide loads a background
 * image asynchronously, and it is drawn under the grid and desks according to the layout's scale
 * type.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.TableCanvasLayoutModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用桌台画布View
 * 支持编辑模式（拖动、对齐、缩放）和显示模式（状态展示、点击）
 */
public class TableCanvasView extends View {

    // ===== 模式 =====
    public static final int MODE_EDIT = 0;
    /**
     * Values for setMode; onTouchEvent sends any value other than MODE_DISPLAY down the edit path,
     * while the drawing code compares against MODE_EDIT or MODE_DISPLAY explicitly.
     */
    public static final int MODE_DISPLAY = 1;

    // ===== 布局 =====
    private int mode = MODE_EDIT;
    /**
     * Source of all desk geometry; when null, onDraw draws nothing and findHitItem returns null.
     * Dragging and pinching write into its items in place, so getLayoutModel returns the edited
     * state.
     */
    private TableCanvasLayoutModel layoutModel;
    /**
     * Holds the last list given to updateDeskInfoList; a null argument is stored as an empty list.
     */
    private List<DeskInfoModel> deskInfoList = new ArrayList<>();
    /**
     * Lookup by termId used for colour, name and click dispatch; a later entry with the same
     * termId replaces an earlier one, and updateDeskInfo can add entries that filteredTermIds does
     * not contain.
     */
    private Map<String, DeskInfoModel> deskInfoMap = new HashMap<>();
    /**
     * 传入的桌台termId集合，显示模式下仅绘制此集合中的桌台
     */
    private Set<String> filteredTermIds = new HashSet<>();

    // ===== 选中状态 =====
    private String selectedTermId;

    // ===== 批量选中状态 =====
    /**
     * 批量模式开关，true 时可多选桌台
     */
    private boolean batchMode = false;
    /**
     * 批量选中的桌台termId集合
     */
    private final java.util.Set<String> batchSelectedTermIds = new java.util.HashSet<>();

    // ===== 拖动状态（单选/批量通用） =====
    private float dragStartX, dragStartY;
    /**
     * Item being dragged or resized; for a batch drag it is only the anchor desk, and onEditMove
     * and onEditUp act only while it is non-null.
     */
    private TableCanvasLayoutModel.DeskLayoutItem dragItem;

    /**
     * States of dragAction; only one gesture is tracked at a time, and cancelDrag returns to
     * ACTION_NONE.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_DRAG = 1;
    /**
     * 捏合缩放
     */
    private static final int ACTION_PINCH = 3;

    /**
     * Set by onEditDown, startBatchDrag and startPinch; cleared by cancelDrag on up, pointer up or
     * cancel.
     */
    private int dragAction = ACTION_NONE;

    /**
     * 批量拖动时记录每个选中桌台拖动前的位置（用于计算偏移）
     */
    private final Map<String, float[]> batchDragStartPositions = new HashMap<>();

    /**
     * 捏合缩放
     */
    private float pinchStartDistance;
    /**
     * Width and height ratios when the pinch began; each move scales these by the distance ratio
     * rather than the previous frame's size, so rounding errors do not build up across moves.
     */
    private float pinchStartW;
    private float pinchStartH;

    // ===== 画布区域 =====
    private float canvasLeft, canvasTop, canvasWidth, canvasHeight;
    /**
     * 编辑模式下由外部设置的固定宽高比（宽/高），>0 时生效
     */
    private float editAspectRatio = 0f;

    // ===== 颜色常量 =====
    // 网格颜色
    private static final int COLOR_GRID_LINE = 0x30FFFFFF;
    private static final int COLOR_GRID_LINE_EDIT = 0x40000000;
    // 桌台颜色
    private static final int COLOR_DESK_DEFAULT = 0xFFF2B141;
    private static final int COLOR_DESK_SELECTED = 0xFFC280FF;
    // 状态颜色
    private static final int COLOR_STATE_NORMAL = 0xFFFFFFFF;
    /**
     * Display-mode fill colours, chosen by getDeskColor from the flags of the desk's
     * DeskInfoModel.
     */
    private static final int COLOR_STATE_PRINT = 0xFFC94949;
    private static final int COLOR_STATE_ORDER = 0xFF11AA66;
    private static final int COLOR_STATE_PAY_DONE = 0xFFE46E1F;
    private static final int COLOR_STATE_OPEN = 0xFF7FC540;
    private static final int COLOR_STATE_CLEAR = 0xFFB1B1B2;
    // 文字颜色
    private static final int COLOR_TEXT_BLACK = 0xFF000000;
    private static final int COLOR_TEXT_WHITE = 0xFFFFFFFF;
    private static final int COLOR_TEXT_GRAY = 0xFF595959;

    // ===== 批量选中颜色 =====
    /**
     * 批量模式下未选中桌台的填充色
     */
    private static final int COLOR_BATCH_UNSELECTED = 0xFF4CAF50;
    /**
     * 批量模式下已选中桌台的填充色及边框颜色
     */
    private static final int COLOR_BATCH_SELECTED = 0xFFFF7575;

    // ===== 画笔（预创建，避免 onDraw 中 new） =====
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * deskPaint is shared by the background colour fill and every desk fill, so each user sets
     * colour and style before drawing.
     */
    private final Paint deskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 批量模式下桌台边框画笔 */
    private final Paint batchBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // ===== 性能优化：复用对象，避免 onDraw 中频繁分配 =====
    private final RectF tempRectF = new RectF();
    /**
     * bgPaint holds the REPEAT shader only for the duration of drawRepeat, so the other scale
     * types draw the bitmap through a plain paint.
     */
    private final Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bgSrcRect = new Rect();
    private final RectF bgDstRectF = new RectF();

    // ===== 背景 =====
    private Bitmap bgBitmap;
    /**
     * URL of the current background request; it is the duplicate check in loadBackground and part
     * of the REPEAT shader cache key. Null makes the next loadBackground run even for the same
     * URL.
     */
    private String loadingBgUrl;
    private CustomTarget<Bitmap> bgTarget;
    /**
     * Cached tile shader and the key it was built for; drawRepeat rebuilds it when the URL or the
     * bitmap size changes.
     */
    private BitmapShader bgRepeatShader;
    private String bgRepeatShaderKey;

    // ===== 回调 =====
    private OnDeskClickListener onDeskClickListener;
    /**
     * Called with the hit item when an edit-mode tap selects a desk, or with null when a tap on
     * empty space clears the selection.
     */
    private OnDeskSelectListener onDeskSelectListener;

    // ===== 接口 =====
    public interface OnDeskClickListener {
        /**
         * Only called when the tapped desk has an entry in deskInfoMap.
         */
        void onDeskClick(DeskInfoModel deskInfo);
    }

    public interface OnDeskSelectListener {
        /**
         * deskItem is null when a tap on empty space cleared the selection.
         */
        void onDeskSelect(TableCanvasLayoutModel.DeskLayoutItem deskItem);
    }

    public TableCanvasView(Context context) {
        super(context);
        init();
    }

    public TableCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TableCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Configures the reusable paints once; drawDeskItem overwrites the text size set here for each
     * desk.
     */
    private void init() {
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);

        deskPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(COLOR_TEXT_BLACK);
        textPaint.setTextSize(AppInfoUtils.spToPx(18));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);

        subTextPaint.setColor(COLOR_TEXT_WHITE);
        subTextPaint.setTextSize(AppInfoUtils.spToPx(12));
        subTextPaint.setTextAlign(Paint.Align.CENTER);

        selectedBorderPaint.setStyle(Paint.Style.STROKE);
        selectedBorderPaint.setStrokeWidth(AppInfoUtils.dipToPx(2));
        selectedBorderPaint.setColor(COLOR_DESK_SELECTED);

        batchBorderPaint.setStyle(Paint.Style.STROKE);
        batchBorderPaint.setStrokeWidth(AppInfoUtils.dipToPx(3));
        batchBorderPaint.setColor(COLOR_BATCH_SELECTED);

        setClickable(true);
        setFocusable(true);
    }

    // ===== 公开方法 =====

    /**
     * 设置模式
     */
    public void setMode(int mode) {
        // Canvas bounds depend on mode because the edit aspect ratio applies only in MODE_EDIT, so
        // they are recomputed before the redraw.
        this.mode = mode;
        updateCanvasBounds();
        invalidate();
    }

    /**
     * 获取当前模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 设置布局数据
     */
    public void setLayoutModel(TableCanvasLayoutModel model) {
        // A model whose background URL matches the current request keeps the loaded bitmap,
        // because loadBackground returns early on an equal URL; a null model resets the background
        // to none.
        this.layoutModel = model;
        String bgUrl = model != null ? model.getBgImageUrl() : "";
        loadBackground(bgUrl);
        invalidate();
    }

    /**
     * 获取布局数据
     */
    public TableCanvasLayoutModel getLayoutModel() {
        return layoutModel;
    }

    /**
     * 更新桌台信息列表
     */
    public void updateDeskInfoList(List<DeskInfoModel> list) {
        // Rebuilds both the lookup map and the display filter from scratch, so desks missing from
        // the new list are hidden in display mode. For duplicate termIds the last entry wins.
        this.deskInfoList = list != null ? list : new ArrayList<>();
        deskInfoMap.clear();
        filteredTermIds.clear();
        for (DeskInfoModel info : this.deskInfoList) {
            deskInfoMap.put(info.getTermId(), info);
            filteredTermIds.add(info.getTermId());
        }
        // Only display mode redraws here; in edit mode, table names from the new list appear at
        // the next redraw from some other cause.
        if (mode == MODE_DISPLAY) {
            invalidate();
        }
    }

    /**
     * 更新单个桌台状态
     */
    public void updateDeskInfo(DeskInfoModel deskInfo) {
        if (deskInfo == null) return;
        // Only the map is updated, not filteredTermIds, so a desk missing from the last full list
        // stays hidden in display mode even after this call.
        deskInfoMap.put(deskInfo.getTermId(), deskInfo);
        if (mode == MODE_DISPLAY) {
            invalidate();
        }
    }

    /**
     * 设置点击回调（显示模式）
     */
    public void setOnDeskClickListener(OnDeskClickListener listener) {
        this.onDeskClickListener = listener;
    }

    /**
     * 设置选中回调（编辑模式）
     */
    public void setOnDeskSelectListener(OnDeskSelectListener listener) {
        this.onDeskSelectListener = listener;
    }

    /**
     * 获取选中的桌台ID
     */
    public String getSelectedTermId() {
        return selectedTermId;
    }

    /**
     * 设置选中桌台
     */
    public void setSelectedTermId(String termId) {
        // No listener is notified; only touch selection calls onDeskSelectListener.
        this.selectedTermId = termId;
        invalidate();
    }

    /**
     * 获取画布宽度和高度
     */
    public float getCanvasWidth() {
        // Pixel size of the drawn area after padding and aspect ratio; it stays zero until the
        // first layout pass.
        return canvasWidth;
    }

    public float getCanvasHeight() {
        return canvasHeight;
    }

    /**
     * 重新加载背景
     */
    public void reloadBackground() {
        // Clearing loadingBgUrl defeats the same-URL early return in loadBackground, so the image
        // is requested again even if the URL is unchanged.
        loadingBgUrl = null;
        String bgUrl = layoutModel != null ? layoutModel.getBgImageUrl() : "";
        loadBackground(bgUrl);
        invalidate();
    }

    /**
     * 设置编辑模式的固定宽高比（宽/高）
     *
     * @param ratio > 0 时，画布按该比例在父容器中居中展示
     */
    public void setEditAspectRatio(float ratio) {
        // A ratio of zero or less turns the constraint off, and the canvas fills the padded view.
        this.editAspectRatio = ratio;
        updateCanvasBounds();
        invalidate();
    }

    /**
     * 开启/关闭批量模式。
     * 开启后点击可多选，拖动批量移动；关闭后清空多选状态。
     */
    public void setBatchMode(boolean enabled) {
        // Turning batch mode off clears the batch set but keeps selectedTermId, so the earlier
        // single selection shows again.
        this.batchMode = enabled;
        if (!enabled) {
            batchSelectedTermIds.clear();
        }
        invalidate();
    }

    /** 是否处于批量模式 */
    public boolean isBatchMode() {
        return batchMode;
    }

    /** 获取批量选中的桌台 termId 集合 */
    public Set<String> getBatchSelectedTermIds() {
        // Returns the live internal set, so changes made through it affect drawing and dragging
        // from the next redraw on.
        return batchSelectedTermIds;
    }

    /** 清空批量选中状态 */
    public void clearBatchSelection() {
        batchSelectedTermIds.clear();
        invalidate();
    }

    // ===== 布局计算 =====

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on each layout pass because the bounds depend on the view's current size and
        // padding.
        updateCanvasBounds();
    }

    private void updateCanvasBounds() {
        // Clamping at zero makes a view smaller than its padding yield an empty canvas instead of
        // negative sizes.
        int viewWidth = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        int viewHeight = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());

        // 编辑模式下应用固定宽高比
        canvasWidth = viewWidth;
        canvasHeight = viewHeight;

        if (mode == MODE_EDIT && editAspectRatio > 0) {
            // Fits the ratio inside the padded area, so width is limited both by the space
            // available and by the width the full height allows. With ratio 2 in a 1000x400 area,
            // width is min(1000, 800) = 800 and height is 400; in a 600x400 area, width is 600 and
            // height is 300.
            canvasWidth = Math.min(viewWidth, editAspectRatio * viewHeight);
            canvasHeight = canvasWidth / editAspectRatio;
        }

        // Centres the canvas and splits the leftover space equally; in the 1000x400 example,
        // canvasLeft is paddingLeft + 100.
        canvasLeft = getPaddingLeft() + (viewWidth - canvasWidth) / 2f;
        canvasTop = getPaddingTop() + (viewHeight - canvasHeight) / 2f;
    }

    // ===== 绘制 =====

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a layout nothing is drawn, not even the background colour.
        if (layoutModel == null) return;

        canvas.save();
        // The clip keeps the background, grid lines and any desk that overhangs the edges out of
        // the padding and letterbox area. Desks are drawn in list order after background and grid,
        // so later items paint on top; findHitItem mirrors this by searching from the end.
        canvas.clipRect(canvasLeft, canvasTop, canvasLeft + canvasWidth, canvasTop + canvasHeight);

        drawBackground(canvas);
        drawGrid(canvas);

        List<TableCanvasLayoutModel.DeskLayoutItem> items = layoutModel.getDeskItems();
        if (items != null) {
            for (TableCanvasLayoutModel.DeskLayoutItem item : items) {
                drawDeskItem(canvas, item);
            }
        }

        canvas.restore();
    }

    /**
     * 绘制网格
     */
    private void drawGrid(Canvas canvas) {
        int rows = layoutModel.getGridRows();
        int cols = layoutModel.getGridColumns();
        // A zero or negative grid size turns the grid off, which also avoids dividing by zero
        // below.
        if (rows <= 0 || cols <= 0) return;

        gridPaint.setColor(mode == MODE_EDIT ? COLOR_GRID_LINE_EDIT : COLOR_GRID_LINE);

        if (mode == MODE_EDIT) {
            // Edit mode draws dashed lines, 8 px on and 4 px off; a new effect object is built on
            // each draw.
            gridPaint.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
        } else {
            gridPaint.setPathEffect(null);
        }

        float cellW = canvasWidth / cols;
        float cellH = canvasHeight / rows;

        // The loops use <=, so both outer edges are drawn: cols + 1 vertical lines and rows + 1
        // horizontal lines.
        for (int i = 0; i <= cols; i++) {
            float x = canvasLeft + i * cellW;
            canvas.drawLine(x, canvasTop, x, canvasTop + canvasHeight, gridPaint);
        }

        for (int i = 0; i <= rows; i++) {
            float y = canvasTop + i * cellH;
            canvas.drawLine(canvasLeft, y, canvasLeft + canvasWidth, y, gridPaint);
        }

        // Resets the effect so the paint carries no dash into later draws.
        gridPaint.setPathEffect(null);
    }

    /**
     * 绘制背景（根据 bgImageScaleType 处理缩放方式，性能优化版：复用 RectF/Rect/Paint）
     */
    private void drawBackground(Canvas canvas) {
        if (layoutModel == null || canvasWidth <= 0 || canvasHeight <= 0) return;

        float left = canvasLeft;
        float top = canvasTop;
        float right = canvasLeft + canvasWidth;
        float bottom = canvasTop + canvasHeight;

        int bgColor = layoutModel.getBgColor();
        // A colour value of 0 skips the fill. The colour is drawn even when an image follows, so
        // it shows through transparent pixels and the FIT_CENTER margins.
        if (bgColor != 0) {
            deskPaint.setColor(bgColor);
            deskPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(left, top, right, bottom, deskPaint);
        }

        // The bitmap is null while Glide is loading, after onLoadCleared and after detach; in
        // those cases only the colour fill shows.
        if (bgBitmap == null || bgBitmap.isRecycled() || bgBitmap.getWidth() <= 0 || bgBitmap.getHeight() <= 0) return;

        String scaleType = layoutModel.getBgImageScaleType();

        // Scale types not matched here, including null, fall through to centre crop.
        if ("FIT_XY".equals(scaleType)) {
            bgDstRectF.set(left, top, right, bottom);
            canvas.drawBitmap(bgBitmap, null, bgDstRectF, bgPaint);
        } else if ("FIT_CENTER".equals(scaleType)) {
            drawFitCenter(canvas, bgBitmap, left, top, right, bottom);
        } else if ("REPEAT".equals(scaleType)) {
            drawRepeat(canvas, bgBitmap, left, top, right, bottom);
        } else {
            drawCenterCrop(canvas, bgBitmap, left, top, right, bottom);
        }
    }

    /**
     * 等比缩放完整显示，保持比例，边缘留白
     */
    private void drawFitCenter(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        float targetW = right - left;
        float targetH = bottom - top;
        if (targetW <= 0 || targetH <= 0) return;

        float bmpW = bitmap.getWidth();
        float bmpH = bitmap.getHeight();

        // The smaller scale factor makes the whole image fit. A 400x200 image in an 800x800 canvas
        // scales by min(2, 4) = 2 to 800x400 and is centred with a 200 px margin above and below.
        float scale = Math.min(targetW / bmpW, targetH / bmpH);
        float drawW = bmpW * scale;
        float drawH = bmpH * scale;

        float destLeft = left + (targetW - drawW) / 2f;
        float destTop = top + (targetH - drawH) / 2f;

        bgDstRectF.set(destLeft, destTop, destLeft + drawW, destTop + drawH);
        canvas.drawBitmap(bitmap, null, bgDstRectF, bgPaint);
    }

    /**
     * 原始大小平铺，超出部分平铺绘制（使用 Shader，只维护一个缓存 shader）
     */
    private void drawRepeat(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        // The key ties the cached shader to the URL and pixel size, so a bitmap from another
        // request gets a new shader while ordinary redraws reuse the cached one.
        String shaderKey = loadingBgUrl + "#" + bitmap.getWidth() + "x" + bitmap.getHeight();
        if (bgRepeatShader == null || !shaderKey.equals(bgRepeatShaderKey)) {
            // REPEAT on both axes tiles the bitmap at its own pixel size, aligned to the canvas
            // coordinate origin rather than to canvasLeft and canvasTop.
            bgRepeatShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bgRepeatShaderKey = shaderKey;
        }
        bgPaint.setShader(bgRepeatShader);
        canvas.drawRect(left, top, right, bottom, bgPaint);
        // Removing the shader after the draw keeps bgPaint plain for the other scale types.
        bgPaint.setShader(null);
    }

    /**
     * 居中裁剪填满（默认方式），CenterCrop 等比填满，超出部分裁剪
     * 性能优化：复用 bgSrcRect / bgDstRectF / bgPaint，避免每帧分配
     */
    private void drawCenterCrop(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        float targetW = right - left;
        float targetH = bottom - top;
        if (targetW <= 0 || targetH <= 0) return;

        float bmpW = bitmap.getWidth();
        float bmpH = bitmap.getHeight();

        // The larger scale factor makes the image cover the whole target, and the excess along one
        // axis is cropped. A 400x200 bitmap into 800x800 gives max(2, 4) = 4, so the source area
        // is 200x200 starting at (100, 0), which is the central square of the image.
        float scale = Math.max(targetW / bmpW, targetH / bmpH);

        // 计算需要从位图中截取的区域（原始位图坐标）
        float srcW = targetW / scale;
        float srcH = targetH / scale;
        float srcLeft = (bmpW - srcW) / 2f;
        float srcTop = (bmpH - srcH) / 2f;

        // Source coordinates are cut to whole pixels, which can shift the sampled area by less
        // than a pixel.
        bgSrcRect.set((int) srcLeft, (int) srcTop,
                (int) (srcLeft + srcW), (int) (srcTop + srcH));
        bgDstRectF.set(left, top, right, bottom);

        canvas.drawBitmap(bitmap, bgSrcRect, bgDstRectF, bgPaint);
    }

    /**
     * Glide 加载背景图（CustomTarget）
     */
    private void loadBackground(String bgUrl) {
        // Null becomes an empty string, so it compares equal to an earlier empty request and
        // returns early.
        if (bgUrl == null) bgUrl = "";
        // Skips a repeat request for the URL already loading or shown, so redundant setLayoutModel
        // calls do not drop and refetch the bitmap.
        if (bgUrl.equals(loadingBgUrl)) return;
        loadingBgUrl = bgUrl;
        // The old bitmap, the shader and the pending Glide request are all dropped before the new
        // request starts, so an earlier request cannot deliver into this view later.
        bgBitmap = null;
        releaseRepeatShader();
        clearBackgroundTarget();

        // With no URL only the background colour remains.
        if (TextUtils.isEmpty(bgUrl) || getContext() == null) {
            invalidate();
            return;
        }

        bgTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Hints that mipmaps should be built, so the image looks smoother when drawn much
                // smaller than its pixel size.
                resource.setHasMipMap(true);
                bgBitmap = resource;
                XLog.i("TableCanvasView background loaded: image=" + resource.getWidth()
                        + "x" + resource.getHeight()
                        + ", canvas=" + canvasWidth + "x" + canvasHeight
                        + ", mode=" + mode);
                invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Glide calls this when the request is cleared, after which the bitmap must not be
                // drawn, so the reference is dropped.
                bgBitmap = null;
                releaseRepeatShader();
                invalidate();
            }
        };

        // Uses the application context, so the request is not tied to an Activity lifecycle and is
        // cleared explicitly instead. Hardware bitmaps are disallowed so the result is a regular
        // bitmap that the REPEAT BitmapShader and software canvases can use.
        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(bgUrl)
                .apply(new RequestOptions().disallowHardwareConfig())
                .into(bgTarget);
        // Redraws at once so the old image disappears while the new one loads.
        invalidate();
    }

    private void clearBackgroundTarget() {
        if (bgTarget != null) {
            // Cancels the pending request through Glide before the target reference is dropped.
            Glide.with(getContext().getApplicationContext()).clear(bgTarget);
            bgTarget = null;
        }
    }

    /**
     * Drops the cached tile shader and its key so the next REPEAT draw builds a fresh shader from
     * the current bitmap.
     */
    private void releaseRepeatShader() {
        bgRepeatShader = null;
        bgRepeatShaderKey = null;
        // 取消可能残留的 REPEAT shader，避免影响后续非 REPEAT 绘制
        bgPaint.setShader(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending request and drops all background state; resetting loadingBgUrl means
        // the next loadBackground with the same URL is not skipped.
        clearBackgroundTarget();
        bgBitmap = null;
        releaseRepeatShader();
        loadingBgUrl = null;
        super.onDetachedFromWindow();
    }

    /**
     * 绘制单个桌台（复用 tempRectF）
     */
    private void drawDeskItem(Canvas canvas, TableCanvasLayoutModel.DeskLayoutItem item) {
        // Items without a termId are never drawn.
        if (TextUtils.isEmpty(item.getTermId())) return;
        // In display mode only desks present in the last updateDeskInfoList call are drawn, so an
        // empty list hides every desk.
        if (mode == MODE_DISPLAY && !filteredTermIds.contains(item.getTermId())) return;

        // X and Y are fractions of the canvas, so an X of 0.5 on a 1000 px wide canvas puts the
        // left edge 500 px right of canvasLeft.
        float x = canvasLeft + item.getX() * canvasWidth;
        float y = canvasTop + item.getY() * canvasHeight;
        float[] dims = computeDrawDimensions(item);
        float w = dims[0];
        float h = dims[1];

        String shape = item.getShape();
        boolean isSelected = item.getTermId().equals(selectedTermId);

        int color = getDeskColor(item);
        deskPaint.setColor(color);
        deskPaint.setStyle(Paint.Style.FILL);

        // 复用 tempRectF 设置矩形，避免每次 new RectF
        tempRectF.set(x, y, x + w, y + h);

        if ("CIRCLE".equals(shape)) {
            canvas.drawOval(tempRectF, deskPaint);
            // 批量模式下使用批量选中画笔
            if (mode == MODE_EDIT) {
                // Borders appear only in edit mode, and the batch border takes precedence over the
                // single-selection border when a desk is in both.
                if (batchMode && batchSelectedTermIds.contains(item.getTermId())) {
                    // 已选：使用批量选中边框
                    canvas.drawOval(tempRectF, batchBorderPaint);
                } else if (isSelected) {
                    selectedBorderPaint.setColor(COLOR_DESK_SELECTED);
                    canvas.drawOval(tempRectF, selectedBorderPaint);
                }
            }
        } else {
            // Any shape other than CIRCLE, including unknown ones, is drawn as a rounded rectangle
            // with a 6 dp corner radius.
            float radius = AppInfoUtils.dipToPx(6);
            canvas.drawRoundRect(tempRectF, radius, radius, deskPaint);
            if (mode == MODE_EDIT) {
                if (batchMode && batchSelectedTermIds.contains(item.getTermId())) {
                    canvas.drawRoundRect(tempRectF, radius, radius, batchBorderPaint);
                } else if (isSelected) {
                    selectedBorderPaint.setColor(COLOR_DESK_SELECTED);
                    canvas.drawRoundRect(tempRectF, radius, radius, selectedBorderPaint);
                }
            }
        }

        String name = getDeskName(item);
        float cx = x + w / 2f;
        float cy = y + h / 2f;

        // In display mode a desk in use gets white text, moved upward to leave room for
        // drawDisplayInfo's lines; free desks and desks without info get grey text.
        boolean hasDeskInfo = isDeskInUse(item);
        if (mode == MODE_DISPLAY && hasDeskInfo) {
            textPaint.setColor(COLOR_TEXT_WHITE);
        } else if (mode == MODE_DISPLAY) {
            textPaint.setColor(COLOR_TEXT_GRAY);
        } else {
            textPaint.setColor(COLOR_TEXT_BLACK);
        }

        // The font size is a quarter of the desk width, capped at 18 sp and raised to at least 10
        // sp. A 48 px wide desk asks for 12 px, which is then raised to 10 sp if that is larger.
        float textSize = Math.min(w * 0.25f, AppInfoUtils.spToPx(18));
        textSize = Math.max(textSize, AppInfoUtils.spToPx(10));
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        if (!TextUtils.isEmpty(name)) {
            // drawText positions the baseline, not the middle, so 0.35 of the size is added to
            // roughly centre the text on cy.
            float textY = cy + textSize * 0.35f;
            if (mode == MODE_DISPLAY && hasDeskInfo) {
                textY = cy - textSize * 0.3f;
            }
            canvas.drawText(name, cx, textY, textPaint);
        }

        if (mode == MODE_DISPLAY) {
            drawDisplayInfo(canvas, item, x, y, w, h);
        }
    }

    /**
     * 绘制桌台详细信息（显示模式）
     */
    private void drawDisplayInfo(Canvas canvas, TableCanvasLayoutModel.DeskLayoutItem item, float x, float y, float w, float h) {
        DeskInfoModel info = deskInfoMap.get(item.getTermId());
        // Free desks and desks without info show only the name.
        if (info == null || info.isFreeStatus()) return;

        float cx = x + w / 2f;
        // Sub-text is 18% of the desk width, kept between 8 sp and 12 sp; the amount line sits at
        // 70% of the desk's height and the seat line at 88%.
        float infoTextSize = Math.min(w * 0.18f, AppInfoUtils.spToPx(12));
        infoTextSize = Math.max(infoTextSize, AppInfoUtils.spToPx(8));
        subTextPaint.setTextSize(infoTextSize);

        // The amount is passed unchanged to StringHelp.formatSymbolMoneyFen; zero or negative
        // amounts are not shown.
        if (info.getOrderAmt() > 0) {
            String amountStr = StringHelp.formatSymbolMoneyFen(info.getOrderAmt());
            canvas.drawText(amountStr, cx, y + h * 0.7f, subTextPaint);
        }

        if (info.getCurSeatNum() > 0) {
            // Shown as current/total, for example 3/4, only when at least one seat is taken.
            String seatStr = info.getCurSeatNum() + "/" + info.getSeatNum();
            canvas.drawText(seatStr, cx, y + h * 0.88f, subTextPaint);
        }
    }

    // ===== 触摸事件 =====

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both paths return true for every event, so the view keeps receiving the rest of the
        // gesture.
        if (mode == MODE_DISPLAY) {
            return handleDisplayTouch(event);
        } else {
            return handleEditTouch(event);
        }
    }

    /**
     * 处理显示模式触摸（点击）
     */
    private boolean handleDisplayTouch(MotionEvent event) {
        // Acts only on ACTION_UP and does not compare it with the down position, so a touch that
        // lifts over a desk counts as a click on it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TableCanvasLayoutModel.DeskLayoutItem hitItem = findHitItem(event.getX(), event.getY());
            if (hitItem != null && onDeskClickListener != null) {
                // 如果有 filteredTermIds，只处理已过滤的桌台
                if (!filteredTermIds.isEmpty() && !filteredTermIds.contains(hitItem.getTermId())) {
                    return true;
                }
                // When the filter is empty the earlier check is skipped, and only desks with an
                // entry in deskInfoMap reach the listener.
                DeskInfoModel info = deskInfoMap.get(hitItem.getTermId());
                if (info != null) {
                    onDeskClickListener.onDeskClick(info);
                }
            }
        }
        return true;
    }

    /**
     * 处理编辑模式触摸（拖动、选中、对齐、缩放）
     */
    private boolean handleEditTouch(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                return onEditDown(event.getX(), event.getY());

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches a single-selected desk from dragging to resizing; the
                // pinch starts only with exactly two pointers and a selection.
                if (event.getPointerCount() == 2 && selectedTermId != null) {
                    // 取消拖动
                    cancelDrag();
                    // 进入缩放模式
                    startPinch(event);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // While pinching, moves resize the desk; otherwise the first pointer's position
                // goes to onEditMove, which does nothing unless a drag is active.
                if (dragAction == ACTION_PINCH && event.getPointerCount() >= 2) {
                    handlePinchMove(event);
                } else {
                    onEditMove(event.getX(), event.getY());
                }
                return true;

            case MotionEvent.ACTION_UP:
                return onEditUp(event.getX(), event.getY());

            // Lifting any finger ends the gesture, so the remaining finger does not resume
            // dragging, and the final ACTION_UP finds no drag and skips snapping.
            case MotionEvent.ACTION_POINTER_UP:
                // 手指离开，结束拖动/缩放
                cancelDrag();
                return true;

            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                return true;
        }
        return true;
    }

    /**
     * 编辑-按下：命中检测桌台，单指拖动
     * 批量模式时：点击已选中桌台准备批量拖动；点击未选中桌台将其加入批量选中
     */
    private boolean onEditDown(float x, float y) {
        // Batch mode never changes selectedTermId: a tap starts a group drag, adds a desk to the
        // set or clears the set. Tapping a desk already in the set does not remove it.
        if (batchMode) {
            // 批量模式：点击选中/取消选中
            TableCanvasLayoutModel.DeskLayoutItem hitItem = findHitItem(x, y);
            if (hitItem != null) {
                String termId = hitItem.getTermId();
                if (batchSelectedTermIds.contains(termId)) {
                    // 已选中 → 开始批量拖动（以点击的这个桌台为基准点）
                    startBatchDrag(hitItem, x, y);
                } else {
                    // 未选中 → 加入批量选中
                    batchSelectedTermIds.add(termId);
                    invalidate();
                    // The listener receives only the newly added desk; getBatchSelectedTermIds
                    // gives the whole set.
                    if (onDeskSelectListener != null) {
                        onDeskSelectListener.onDeskSelect(hitItem);
                    }
                }
            } else {
                // 点击空白 → 清空批量选中
                if (!batchSelectedTermIds.isEmpty()) {
                    batchSelectedTermIds.clear();
                    invalidate();
                    if (onDeskSelectListener != null) {
                        onDeskSelectListener.onDeskSelect(null);
                    }
                }
            }
            return true;
        }

        TableCanvasLayoutModel.DeskLayoutItem hitItem = findHitItem(x, y);
        if (hitItem != null) {
            // Selecting also arms a drag from the same touch, recording the finger and item start
            // positions that onEditMove offsets from.
            selectedTermId = hitItem.getTermId();
            dragAction = ACTION_DRAG;
            dragItem = hitItem;
            dragStartX = x;
            dragStartY = y;
            dragItemStartX = hitItem.getX();
            dragItemStartY = hitItem.getY();
            invalidate();
            if (onDeskSelectListener != null) {
                onDeskSelectListener.onDeskSelect(hitItem);
            }
            return true;
        } else {
            // The listener is notified with null only when a selection existed, so repeated taps
            // on empty space produce no callbacks.
            if (selectedTermId != null) {
                selectedTermId = null;
                invalidate();
                if (onDeskSelectListener != null) {
                    onDeskSelectListener.onDeskSelect(null);
                }
            }
            return true;
        }
    }

    /**
     * 单选拖动时被拖桌台的起始位置
     */
    private float dragItemStartX, dragItemStartY;

    /**
     * 编辑-移动：拖动桌台（单选或批量）
     */
    private boolean onEditMove(float x, float y) {
        if (dragAction == ACTION_DRAG && dragItem != null) {
            // Finger movement is converted to canvas fractions so it can be added to the stored X
            // and Y; 100 px on an 800 px wide canvas is 0.125.
            float deltaX = (x - dragStartX) / canvasWidth;
            float deltaY = (y - dragStartY) / canvasHeight;

            // Every selected desk moves by the same delta from its own recorded start, so spacing
            // is kept except where a desk is clamped at an edge.
            if (batchMode && !batchSelectedTermIds.isEmpty() && layoutModel != null) {
                // 批量拖动：移动所有选中桌台
                for (String termId : batchSelectedTermIds) {
                    TableCanvasLayoutModel.DeskLayoutItem item = layoutModel.findDeskItem(termId);
                    float[] startPos = batchDragStartPositions.get(termId);
                    // Desks without a recorded start position, or missing from the layout, are
                    // skipped.
                    if (item == null || startPos == null) continue;

                    float newX = startPos[0] + deltaX;
                    float newY = startPos[1] + deltaY;
                    float[] dims = computeDrawDimensions(item);
                    // Keeps each desk fully inside the canvas horizontally; if a desk is wider
                    // than the canvas, maxX is negative and the outer max pins X to 0.
                    float maxX = 1f - dims[0] / canvasWidth;
                    // The drawn size is in pixels, but X and Y are fractions of canvasWidth and
                    // canvasHeight, so it is converted first. For example, a 100px-tall desk on a
                    // 1000x500 canvas covers 0.2 of the height, which makes maxY 0.8.
                    float maxY = 1f - dims[1] / canvasHeight;
                    item.setX(Math.max(0, Math.min(maxX, newX)));
                    item.setY(Math.max(0, Math.min(maxY, newY)));
                }
            } else {
                // 单选拖动
                float newX = dragItemStartX + deltaX;
                // Offsets are taken from the position captured on ACTION_DOWN, not from the
                // previous move, so the desk follows the finger without drift.
                float newY = dragItemStartY + deltaY;

                float[] dims = computeDrawDimensions(dragItem);
                float maxX = 1f - dims[0] / canvasWidth;
                float maxY = 1f - dims[1] / canvasHeight;
                newX = Math.max(0, Math.min(maxX, newX));
                newY = Math.max(0, Math.min(maxY, newY));

                dragItem.setX(newX);
                dragItem.setY(newY);
            }
            invalidate();
        }
        return true;
    }

    /**
     * 编辑-抬起：开启吸附时对齐网格线（单选或批量）
     */
    private boolean onEditUp(float x, float y) {
        // Snapping runs whenever a drag was armed, so a tap that never moved still snaps the
        // tapped desk, or every batch desk after a batch tap-and-release.
        if (dragAction == ACTION_DRAG && dragItem != null && layoutModel != null) {
            if (batchMode && !batchSelectedTermIds.isEmpty()) {
                // 批量对齐：每个选中桌台都各自对齐
                if (layoutModel.isSnapToGrid()) {
                    for (String termId : batchSelectedTermIds) {
                        TableCanvasLayoutModel.DeskLayoutItem item = layoutModel.findDeskItem(termId);
                        if (item != null) {
                            snapToGridLines(item);
                        }
                    }
                }
            } else {
                // 单选对齐
                if (layoutModel.isSnapToGrid()) {
                    snapToGridLines(dragItem);
                }
            }
            invalidate();
        }
        // Resets the drag state on every up, whether or not a drag ran.
        cancelDrag();
        return true;
    }

    /**
     * 取消拖动状态
     */
    private void cancelDrag() {
        dragAction = ACTION_NONE;
        dragItem = null;
        batchDragStartPositions.clear();
    }

    /**
     * 记录批量拖动时每个桌台的起始位置
     */
    private void startBatchDrag(TableCanvasLayoutModel.DeskLayoutItem hitItem, float x, float y) {
        // The anchor desk needs no separate start position: this runs only for a desk already in
        // the batch set, so the loop below records it.
        dragAction = ACTION_DRAG;
        dragItem = hitItem;
        dragStartX = x;
        dragStartY = y;
        batchDragStartPositions.clear();

        if (layoutModel != null) {
            for (String termId : batchSelectedTermIds) {
                TableCanvasLayoutModel.DeskLayoutItem item = layoutModel.findDeskItem(termId);
                if (item != null) {
                    batchDragStartPositions.put(termId, new float[]{item.getX(), item.getY()});
                }
            }
        }
    }

    /**
     * 启动双指缩放
     */
    private void startPinch(MotionEvent event) {
        // Only the single-selected desk is resized; batch selections are not scaled together.
        if (layoutModel == null || selectedTermId == null) return;
        TableCanvasLayoutModel.DeskLayoutItem item = layoutModel.findDeskItem(selectedTermId);
        if (item == null) return;

        // The distance between the first two pointers when the second finger lands is the
        // reference for all later moves.
        pinchStartDistance = getPointerDistance(event);
        pinchStartW = item.getWidthRatio();
        pinchStartH = item.getHeightRatio();

        dragAction = ACTION_PINCH;
        dragItem = item;
    }

    /**
     * 双指缩放中
     */
    private void handlePinchMove(MotionEvent event) {
        if (dragItem == null) return;

        float currentDistance = getPointerDistance(event);
        // Two fingers at the same point give zero distance, which would divide by zero, so such a
        // pinch does nothing.
        if (pinchStartDistance <= 0) return;

        // Both ratios scale by the same factor and are then clamped separately to 0.03–0.60;
        // spreading from 100 to 150 px turns 0.1 x 0.1 into 0.15 x 0.15. X and Y stay unchanged,
        // so the desk grows from its top-left corner.
        float ratio = currentDistance / pinchStartDistance;
        float newW = pinchStartW * ratio;
        float newH = pinchStartH * ratio;

        float minSize = 0.03f;
        float maxSize = 0.60f;
        newW = Math.max(minSize, Math.min(maxSize, newW));
        newH = Math.max(minSize, Math.min(maxSize, newH));

        dragItem.setWidthRatio(newW);
        dragItem.setHeightRatio(newH);
        invalidate();
    }

    /**
     * 计算两指距离
     */
    private float getPointerDistance(MotionEvent event) {
        // Indices 0 and 1 are the first two pointers currently down.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 拖拽吸附到最近的网格线
     */
    private void snapToGridLines(TableCanvasLayoutModel.DeskLayoutItem item) {
        int cols = layoutModel.getGridColumns();
        int rows = layoutModel.getGridRows();
        if (cols <= 0 || rows <= 0) return;

        float cellWRatio = 1f / cols;
        float cellHRatio = 1f / rows;
        // An edge snaps only when it is within 30% of a cell of its nearest line. The left (or
        // top) edge is tried first, and the right (or bottom) edge is used only if the first is
        // out of range.
        float snapThresholdX = cellWRatio * 0.3f;
        float snapThresholdY = cellHRatio * 0.3f;

        // X轴对齐
        float itemLeftEdge = item.getX();
        // Uses the drawn size, so shapes such as RECTANGLE_H snap by their visible edges rather
        // than by widthRatio.
        float itemW = computeDrawDimensions(item)[0] / canvasWidth;
        float itemRightEdge = item.getX() + itemW;

        // With 10 columns the cell is 0.1 and the threshold 0.03. At X 0.52 the left edge is 0.02
        // from 0.5, so X becomes 0.5. At X 0.45 with width 0.17 the left edge is 0.05 from a line
        // and too far, but the right edge 0.62 is 0.02 from 0.6, so X becomes 0.43.
        float snappedLeft = Math.round(itemLeftEdge / cellWRatio) * cellWRatio;
        float snappedRight = Math.round(itemRightEdge / cellWRatio) * cellWRatio;

        if (Math.abs(itemLeftEdge - snappedLeft) < snapThresholdX) {
            item.setX(Math.max(0, snappedLeft));
        } else if (Math.abs(itemRightEdge - snappedRight) < snapThresholdX) {
            item.setX(Math.max(0, snappedRight - itemW));
        }

        // Y轴对齐
        float itemTopEdge = item.getY();
        // The drawn height is divided by canvasHeight so it is in the same fraction units as Y.
        float itemH = computeDrawDimensions(item)[1] / canvasHeight;
        float itemBottomEdge = item.getY() + itemH;

        float snappedTop = Math.round(itemTopEdge / cellHRatio) * cellHRatio;
        float snappedBottom = Math.round(itemBottomEdge / cellHRatio) * cellHRatio;

        if (Math.abs(itemTopEdge - snappedTop) < snapThresholdY) {
            item.setY(Math.max(0, snappedTop));
        } else if (Math.abs(itemBottomEdge - snappedBottom) < snapThresholdY) {
            item.setY(Math.max(0, snappedBottom - itemH));
        }
    }

    /**
     * 命中检测（从后往前，即上层的桌台优先命中）
     */
    private TableCanvasLayoutModel.DeskLayoutItem findHitItem(float touchX, float touchY) {
        if (layoutModel == null || layoutModel.getDeskItems() == null) return null;

        List<TableCanvasLayoutModel.DeskLayoutItem> items = layoutModel.getDeskItems();

        // Searches from last to first so the topmost drawn desk wins where desks overlap; the
        // display filter is applied afterwards, in handleDisplayTouch.
        for (int i = items.size() - 1; i >= 0; i--) {
            TableCanvasLayoutModel.DeskLayoutItem item = items.get(i);
            float x = canvasLeft + item.getX() * canvasWidth;
            float y = canvasTop + item.getY() * canvasHeight;
            float[] dims = computeDrawDimensions(item);
            float w = dims[0];
            float h = dims[1];

            if ("CIRCLE".equals(item.getShape())) {
                float cx = x + w / 2f;
                float cy = y + h / 2f;
                float rx = w / 2f;
                float ry = h / 2f;
                // Dividing the offsets by the radii turns the ellipse into a unit circle, so a
                // point is inside when dx² + dy² ≤ 1. For a 100x100 circle, a touch 40 px right of
                // and 30 px below the centre gives 0.64 + 0.36 = 1 and counts as a hit.
                float dx = (touchX - cx) / rx;
                float dy = (touchY - cy) / ry;
                if (dx * dx + dy * dy <= 1f) {
                    return item;
                }
            } else {
                // Rectangles use the plain bounding box, so taps on the rounded corners also hit.
                if (touchX >= x && touchX <= x + w && touchY >= y && touchY <= y + h) {
                    return item;
                }
            }
        }
        return null;
    }

    // ===== 工具方法 =====

    /**
     * 计算桌台的绘制尺寸
     *
     * @return [w, h]
     */
    private float[] computeDrawDimensions(TableCanvasLayoutModel.DeskLayoutItem item) {
        float ratioW = item.getWidthRatio();
        float ratioH = item.getHeightRatio();
        String shape = item.getShape();
        // Both axes are sized from canvasWidth, so desks keep their proportions when the canvas
        // aspect changes; on a 1000x500 canvas, a SQUARE with ratios 0.1 is 100x100 px.
        float refSize = canvasWidth;

        float w, h;
        if ("SQUARE".equals(shape) || "CIRCLE".equals(shape)) {
            // SQUARE and CIRCLE take their side from the smaller ratio, so unequal ratios still
            // give a square or a round circle.
            float size = Math.min(ratioW, ratioH) * refSize;
            w = size;
            h = size;
        } else if ("RECTANGLE_H".equals(shape)) {
            float baseSize = Math.min(ratioW, ratioH) * refSize;
            // RECTANGLE_H is 1.8 times as wide as it is tall, so ratios of 0.1 on a 1000 px wide
            // canvas give 180x100 px; RECTANGLE_V swaps the two sides.
            w = baseSize * 1.8f;
            h = baseSize;
        } else if ("RECTANGLE_V".equals(shape)) {
            float baseSize = Math.min(ratioW, ratioH) * refSize;
            w = baseSize;
            h = baseSize * 1.8f;
        } else {
            // Any other shape, including null, uses both ratios directly.
            w = ratioW * refSize;
            h = ratioH * refSize;
        }
        return new float[]{w, h};
    }

    /**
     * 根据桌台状态获取颜色（使用预定义常量）
     */
    private int getDeskColor(TableCanvasLayoutModel.DeskLayoutItem item) {
        if (mode == MODE_EDIT) {
            // Edit mode ignores desk state; colours show only selection.
            if (batchMode) {
                // 批量模式：已选中与未选中使用不同的批量颜色
                return batchSelectedTermIds.contains(item.getTermId())
                        ? COLOR_BATCH_SELECTED : COLOR_BATCH_UNSELECTED;
            }
            return item.getTermId().equals(selectedTermId)
                    ? COLOR_DESK_SELECTED : COLOR_DESK_DEFAULT;
        }

        DeskInfoModel info = deskInfoMap.get(item.getTermId());
        if (info == null) {
            return COLOR_DESK_DEFAULT;
        }

        // When flags overlap, order decides the colour: an ordered desk checks pre-print first,
        // then DeskStateManager's pay-done test, and otherwise gets the order colour; an open-only
        // desk gets the open colour; any other desk is wait-clear or normal.
        if (info.isOrderStatus() || info.isOpenStatus()) {
            if (info.isOrderStatus()) {
                if (info.isPrePrintStatus()) {
                    return COLOR_STATE_PRINT;
                }
                if (DeskStateManager.getInstance().isPayDone(info)) {
                    return COLOR_STATE_PAY_DONE;
                }
                return COLOR_STATE_ORDER;
            } else {
                return COLOR_STATE_OPEN;
            }
        } else {
            if (info.isWaitClear()) {
                return COLOR_STATE_CLEAR;
            }
            return COLOR_STATE_NORMAL;
        }
    }

    /**
     * 获取桌台显示名称
     */
    private String getDeskName(TableCanvasLayoutModel.DeskLayoutItem item) {
        DeskInfoModel info = deskInfoMap.get(item.getTermId());
        if (info != null && !TextUtils.isEmpty(info.getTableNm())) {
            return info.getTableNm();
        }
        String termId = item.getTermId();
        // Without a table name, the last four characters of termId are shown; a termId of four
        // characters or fewer is shown whole.
        if (termId != null && termId.length() > 4) {
            return termId.substring(termId.length() - 4);
        }
        return termId;
    }

    /**
     * 判断桌台是否正在使用中
     */
    private boolean isDeskInUse(TableCanvasLayoutModel.DeskLayoutItem item) {
        DeskInfoModel info = deskInfoMap.get(item.getTermId());
        // Any info that is not in free status counts as in use.
        return info != null && !info.isFreeStatus();
    }
}
