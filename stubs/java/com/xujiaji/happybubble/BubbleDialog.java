// Stand-in for BubbleDialog of the happy-bubble library (not served here): a dialog that shows
// its content in a rounded bubble next to the clicked view, below it or above it.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BubbleDialog extends Dialog {
    private final FrameLayout bubble;
    private View clickedView;
    private Auto auto;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(Math.round(density), Color.LTGRAY);
        background.setCornerRadius(8 * density);
        // The bubble is a plain bordered box with rounded corners and no arrow pointing at the
        // clicked view, unlike the library, whose bubble has an arrow aimed at the anchor.
        bubble = new FrameLayout(context);
        bubble.setBackground(background);
        int padding = Math.round(8 * density);
        bubble.setPadding(padding, padding, padding, padding);
        setContentView(bubble);
    }

    public BubbleDialog addContentView(View view) {
        bubble.removeAllViews();
        bubble.addView(view);
        return this;
    }

    /** No window background and no dimming: only the bubble shows. */
    public BubbleDialog setTransParentBackground() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    /**
     * @param isThroughEvent touches outside the bubble reach the views behind it
     * @param cancelable     a touch outside the bubble closes it
     */
    public BubbleDialog setThroughEvent(boolean isThroughEvent, boolean cancelable) {
        if (isThroughEvent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public BubbleDialog setClickedView(View clickedView) {
        this.clickedView = clickedView;
        return this;
    }

    public BubbleDialog autoPosition(Auto auto) {
        this.auto = auto;
        return this;
    }

    @Override
    public void show() {
        if (clickedView != null) {
            int[] location = new int[2];
            clickedView.getLocationOnScreen(location);
            int screenWidth = clickedView.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = clickedView.getResources().getDisplayMetrics().heightPixels;
            bubble.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
            int width = bubble.getMeasuredWidth(), height = bubble.getMeasuredHeight();
            int below = location[1] + clickedView.getHeight();
            boolean above = auto == Auto.UP_AND_DOWN && below + height > screenHeight && location[1] >= height;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = Math.max(0, Math.min(location[0] + (clickedView.getWidth() - width) / 2, screenWidth - width));
            params.y = above ? location[1] - height : below;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
        super.show();
    }
}
