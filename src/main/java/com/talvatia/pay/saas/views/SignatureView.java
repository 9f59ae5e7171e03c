/*
 * A hand-drawn signature pad that records touch strokes as paths and replays them when drawing. A
 * down event starts currentPath, moves extend it, and up adds it to the list of finished paths.
 * onDraw and getSignatureBitmap both draw the finished paths plus any stroke in progress with the
 * same paint. The empty flag is shared by the touch handler, clear and cancel, and the listener is
 * told only when that flag flips. clear drops all strokes and resets the flag.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SignatureView extends View {

    /**
     * One paint serves both the screen and the exported bitmap, so the color and width setters
     * change both.
     */
    private final Paint signaturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Finished strokes in drawing order. currentPath holds the stroke under the finger and is null
     * between strokes.
     */
    private final List<Path> paths = new ArrayList<>();
    private Path currentPath;
    /**
     * Starts true and turns false on the first move or finished stroke. markNotEmpty and the reset
     * paths notify only on a change, so the listener is not called on every move.
     */
    private boolean empty = true;
    private OnSignatureChangeListener signatureChangeListener;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        signaturePaint.setColor(Color.rgb(22, 63, 139));
        signaturePaint.setStyle(Paint.Style.STROKE);
        // dp multiplies by screen density, so 3 dp at density 2.0 gives a 6 px stroke.
        signaturePaint.setStrokeWidth(dp(3));
        signaturePaint.setStrokeCap(Paint.Cap.ROUND);
        signaturePaint.setStrokeJoin(Paint.Join.ROUND);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, signaturePaint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, signaturePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad returns false, so the gesture is not consumed and nothing is drawn.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture while signing. The hold is
                // released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    markNotEmpty();
                    invalidate();
                }
                return true;
            // A tap with no move still ends here: it adds a one-point path and marks the pad as
            // signed.
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    paths.add(currentPath);
                    currentPath = null;
                    markNotEmpty();
                    invalidate();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped, not kept. With no finished strokes the pad is
                // empty again.
                currentPath = null;
                if (paths.isEmpty() && !empty) {
                    empty = true;
                    notifySignatureChanged();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            // Other actions, such as extra pointers, get the default View handling.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void clear() {
        paths.clear();
        currentPath = null;
        if (!empty) {
            empty = true;
            notifySignatureChanged();
        }
        invalidate();
    }

    public boolean isEmpty() {
        return empty;
    }

    public Bitmap getSignatureBitmap() {
        // Bitmap.createBitmap rejects a zero size, so before layout the result is 1 x 1. Only
        // strokes are drawn, not the white view background, so the area behind the signature stays
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        for (Path path : paths) {
            canvas.drawPath(path, signaturePaint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, signaturePaint);
        }
        return bitmap;
    }

    public void setSignatureColor(int color) {
        signaturePaint.setColor(color);
        invalidate();
    }

    public void setSignatureWidth(float widthDp) {
        signaturePaint.setStrokeWidth(dp(widthDp));
        invalidate();
    }

    public void setOnSignatureChangeListener(OnSignatureChangeListener listener) {
        this.signatureChangeListener = listener;
    }

    private void markNotEmpty() {
        if (empty) {
            empty = false;
            notifySignatureChanged();
        }
    }

    /**
     * Passes the new state, true when a signature is present.
     */
    private void notifySignatureChanged() {
        if (signatureChangeListener != null) {
            signatureChangeListener.onSignatureChanged(!empty);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public interface OnSignatureChangeListener {
        void onSignatureChanged(boolean hasSignature);
    }
}
