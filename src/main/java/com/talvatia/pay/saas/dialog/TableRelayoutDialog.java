/*
 * Implements a dialog for relaying out a given number of tables, where the user picks one shape
 * and one size and sees a live preview. Callers chain setParams and setOnConfirmListener before
 * the dialog is created, because onCreate reads itemCount and the current selection. Every option
 * click stores the new shape or size string, and updateSelection re-highlights both groups and
 * pushes the values to the preview view. Confirm hands the current strings to the listener and
 * closes, while cancel just closes.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TableRelayoutPreviewView;
import com.talvatia.pay.translate.I18nUtils;

class TableRelayoutDialog extends BaseDialog implements View.OnClickListener {

    private TextView relayoutCountTv;
    private TableRelayoutPreviewView previewView;
    private TextView shapeSquareTv, shapeCircleTv, shapeRectHTv, shapeRectVTv;
    private TextView sizeSmallTv, sizeMediumTv, sizeLargeTv;

    /**
     * Stays at 2.0 unless setParams receives a positive ratio. It is passed only to the preview.
     */
    private float aspectRatio = 2.0f;

    interface OnConfirmListener {
        void onConfirm(String shape, String size);
    }

    private int itemCount;
    /**
     * Defaults used when setParams gets null. Values must match the literals in highlightShape and
     * highlightSize to show as selected.
     */
    private String shape = "SQUARE";
    private String size = "MEDIUM";
    private OnConfirmListener onConfirmListener;

    TableRelayoutDialog(Context context) {
        super(context, R.style.fullDialog);
    }

    /**
     * itemCount is always replaced, while a non-positive ratio or a null shape or size keeps the
     * current value. For example, setParams(12, 0f, null, "LARGE") leaves the ratio at 2.0 and the
     * shape SQUARE, and sets the size to LARGE.
     */
    TableRelayoutDialog setParams(int itemCount, float aspectRatio, String shape, String size) {
        this.itemCount = itemCount;
        if (aspectRatio > 0) {
            this.aspectRatio = aspectRatio;
        }
        if (shape != null) {
            this.shape = shape;
        }
        if (size != null) {
            this.size = size;
        }
        return this;
    }

    TableRelayoutDialog setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_table_relayout);
        // Prevents taps outside the dialog from closing it, so it closes only through the cancel
        // or confirm buttons.
        setCanceledOnTouchOutside(false);
        initView();
        updateSelection();
    }

    private void initView() {
        setShowCloseIv(false);
        relayoutCountTv = findViewById(R.id.relayoutCountTv);
        // The count text is set once here from itemCount, so setParams calls after creation do not
        // change it.
        relayoutCountTv.setText(I18nUtils.getString(R.string.gong_x_zhuo_tai, String.valueOf(itemCount)));

        previewView = findViewById(R.id.relayoutPreviewView);

        shapeSquareTv = findViewById(R.id.shapeSquareTv);
        shapeCircleTv = findViewById(R.id.shapeCircleTv);
        shapeRectHTv = findViewById(R.id.shapeRectHTv);
        shapeRectVTv = findViewById(R.id.shapeRectVTv);
        shapeSquareTv.setOnClickListener(this);
        shapeCircleTv.setOnClickListener(this);
        shapeRectHTv.setOnClickListener(this);
        shapeRectVTv.setOnClickListener(this);

        sizeSmallTv = findViewById(R.id.sizeSmallTv);
        sizeMediumTv = findViewById(R.id.sizeMediumTv);
        sizeLargeTv = findViewById(R.id.sizeLargeTv);
        sizeSmallTv.setOnClickListener(this);
        sizeMediumTv.setOnClickListener(this);
        sizeLargeTv.setOnClickListener(this);

        findViewById(R.id.cancelTv).setOnClickListener(this);
        findViewById(R.id.confirmTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();

        // Cancel and confirm return early, so updateSelection never runs on a dismissed dialog.
        if (vid == R.id.cancelTv) {
            dismiss();
            return;
        }
        if (vid == R.id.confirmTv) {
            // With no listener registered, confirm simply closes the dialog.
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(shape, size);
            }
            dismiss();
            return;
        }

        if (vid == R.id.shapeSquareTv) {
            shape = "SQUARE";
        } else if (vid == R.id.shapeCircleTv) {
            shape = "CIRCLE";
        } else if (vid == R.id.shapeRectHTv) {
            shape = "RECTANGLE_H";
        } else if (vid == R.id.shapeRectVTv) {
            shape = "RECTANGLE_V";
        } else if (vid == R.id.sizeSmallTv) {
            size = "SMALL";
        } else if (vid == R.id.sizeMediumTv) {
            size = "MEDIUM";
        } else if (vid == R.id.sizeLargeTv) {
            size = "LARGE";
        }
        // Also runs for an unmatched id, which just redraws the current state.
        updateSelection();
    }

    /**
     * Both option groups are re-highlighted and then the preview is redrawn, so the highlights and
     * the preview always show the same values.
     */
    private void updateSelection() {
        // 高亮选中的形状
        highlightShape(shape);
        // 高亮选中的大小
        highlightSize(size);
        // 刷新预览
        previewView.setParams(itemCount, aspectRatio, shape, size);
    }

    /**
     * A shape string passed through setParams that matches none of the four literals leaves every
     * option grey, but is still sent to the preview.
     */
    private void highlightShape(String selected) {
        shapeSquareTv.setBackgroundResource("SQUARE".equals(selected) ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
        shapeCircleTv.setBackgroundResource("CIRCLE".equals(selected) ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
        shapeRectHTv.setBackgroundResource("RECTANGLE_H".equals(selected) ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
        shapeRectVTv.setBackgroundResource("RECTANGLE_V".equals(selected) ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
    }

    /**
     * Works like highlightShape: exactly one size is highlighted only when the value equals one of
     * the three literals.
     */
    private void highlightSize(String selected) {
        sizeSmallTv.setBackgroundResource("SMALL".equals(selected) ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
        sizeMediumTv.setBackgroundResource("MEDIUM".equals(selected) ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
        sizeLargeTv.setBackgroundResource("LARGE".equals(selected) ? R.drawable.style_view_selected : R.drawable.round_all_whilte_gray_line_bg);
    }
}
