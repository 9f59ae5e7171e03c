/*
 * Draws a scaled preview of a table layout. A background rectangle with the requested aspect ratio
 * is fitted and centered in the view. TableCanvasRelayoutHelper builds a plan for the given count,
 * shape and size, and each desk is drawn as an oval or a rounded rectangle. setParams stores the
 * inputs and triggers a redraw.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.TableCanvasRelayoutHelper;

/**
 * 重组桌预览图，使用 {@link com.talvatia.pay.saas.utils.TableCanvasRelayoutHelper} 绘制。
 */
public class TableRelayoutPreviewView extends View {

    private static final int COLOR_CANVAS_BG = 0xFFF5F5F5;
    private static final int COLOR_DESK = 0xFFF2B141;

    private int itemCount;
    private String shape = "SQUARE";
    private String size = "MEDIUM";
    private float aspectRatio = 2f;

    private final Paint canvasBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    public TableRelayoutPreviewView(Context context) {
        this(context, null);
    }

    public TableRelayoutPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        canvasBgPaint.setColor(COLOR_CANVAS_BG);
        canvasBgPaint.setStyle(Paint.Style.FILL);
        deskPaint.setColor(COLOR_DESK);
        deskPaint.setStyle(Paint.Style.FILL);
    }

    public void setParams(int itemCount, float aspectRatio, String shape, String size) {
        this.itemCount = itemCount;
        // A zero or negative ratio falls back to 2.
        this.aspectRatio = aspectRatio > 0 ? aspectRatio : 2f;
        this.shape = shape;
        this.size = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, not even the background, when there are no items or the view has no
        // size yet.
        if (itemCount <= 0) return;
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) return;

        // Fits the canvas inside the view. A 400 x 300 view at ratio 2 gives 400 x 200, centered
        // 50 px down. In a 400 x 150 view canvasH would be 200 > 150, so the canvas becomes 300 x
        // 150, centered 50 px in.
        float canvasW = w;
        float canvasH = w / aspectRatio;
        if (canvasH > h) {
            canvasH = h;
            canvasW = h * aspectRatio;
        }
        float canvasLeft = (w - canvasW) / 2;
        float canvasTop = (h - canvasH) / 2;
        float canvasCorner = AppInfoUtils.dipToPx(4);
        rectF.set(canvasLeft, canvasTop, canvasLeft + canvasW, canvasTop + canvasH);
        canvas.drawRoundRect(rectF, canvasCorner, canvasCorner, canvasBgPaint);

        canvas.save();
        // Clipping cuts any desk the plan places past the edge at the canvas bounds.
        canvas.clipRect(rectF);

        TableCanvasRelayoutHelper.Plan plan = TableCanvasRelayoutHelper.createPlan(itemCount, shape, size, aspectRatio);
        float deskCorner = AppInfoUtils.dipToPx(3);

        for (int i = 0; i < plan.itemCount; i++) {
            // The plan gives x, y, width and height as fractions of the canvas width. All four are
            // scaled by canvasW, which keeps desk proportions.
            float px = canvasLeft + plan.x(i) * canvasW;
            float py = canvasTop + plan.yPixel(i) * canvasW;
            float pw = plan.itemWidth * canvasW;
            float ph = plan.itemHeight * canvasW;
            rectF.set(px, py, px + pw, py + ph);
            if ("CIRCLE".equals(shape)) {
                canvas.drawOval(rectF, deskPaint);
            } else {
                canvas.drawRoundRect(rectF, deskCorner, deskCorner, deskPaint);
            }
        }
        canvas.restore();
    }
}
