/*
 * Shows a modal color picker with a live swatch and hex label, and reports the chosen color when
 * the user confirms. The setters return the dialog for chaining and must run before show, because
 * onCreate reads initColor only once. ColorPickerView pushes every change to updatePreview, which
 * rebuilds the swatch drawable and the text.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.ColorPickerView;

import java.util.Locale;

public class ColorPickerDialog extends BaseDialog implements View.OnClickListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private ColorPickerView colorPickerView;
    private View colorPreviewView;
    private TextView colorHexTv;
    private int initColor = Color.WHITE;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPickerDialog(Context context) {
        // Uses the fullDialog style, and onCreate turns off dismissal on outside touch, so only
        // the two buttons close it.
        super(context, R.style.fullDialog);
    }

    public ColorPickerDialog setInitColor(int color) {
        this.initColor = color;
        return this;
    }

    public ColorPickerDialog setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        colorPickerView = findViewById(R.id.colorPickerView);
        colorPreviewView = findViewById(R.id.colorPreviewView);
        colorHexTv = findViewById(R.id.colorHexTv);
        findViewById(R.id.cancelTv).setOnClickListener(this);
        findViewById(R.id.confirmTv).setOnClickListener(this);

        // The listener is attached before setColor, and updatePreview is then called directly, so
        // the preview matches the start color whether or not setColor notifies the listener.
        colorPickerView.setOnColorChangedListener(this::updatePreview);
        colorPickerView.setColor(initColor);
        updatePreview(colorPickerView.getColor());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelTv) {
            dismiss();
        } else if (id == R.id.confirmTv) {
            if (onColorSelectedListener != null) {
                onColorSelectedListener.onColorSelected(colorPickerView.getColor());
            }
            // Cancel closes without a callback; confirm reports the picker's current color and
            // then closes.
            dismiss();
        }
    }

    private void updatePreview(int color) {
        // A new rounded rectangle with a light gray 1dp border is built on each change, filled
        // with the color.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(AppInfoUtils.dipToPx(4));
        drawable.setColor(color);
        drawable.setStroke(AppInfoUtils.dipToPx(1), 0xFFDDDDDD);
        colorPreviewView.setBackground(drawable);
        // Alpha is masked off before formatting; for example, 0x80336699 & 0xFFFFFF gives
        // 0x336699, shown as "#336699".
        colorHexTv.setText(String.format(Locale.US, "#%06X", 0xFFFFFF & color));
    }
}
