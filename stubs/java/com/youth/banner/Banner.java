// Stand-in for Banner of the youth banner library, 1.x API (not served here): shows its images in
// turn, each put into its ImageView by the ImageLoader, switching every delayTime ms while
// autoplay runs. Style 1 draws one dot per image, style 2 the number "current/count".
package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends FrameLayout {
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable nextImage = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                showImage((current + 1) % getChildCount());
                postDelayed(this, delayTime);
            }
        }
    };
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private int bannerStyle = 1;
    private int current;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        invalidate();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Replaces the images, shows the first and starts the autoplay. */
    public void update(List<?> imageUrls) {
        removeAllViews();
        for (Object path : imageUrls) {
            ImageView imageView = new ImageView(getContext());
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), path, imageView);
            }
        }
        showImage(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        removeCallbacks(nextImage);
        postDelayed(nextImage, delayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(nextImage);
    }

    /**
     * Images change only by visibility, with no slide animation and no touch swiping, unlike the
     * library's banner, which pages its images in a ViewPager that the user can swipe.
     */
    private void showImage(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count < 2) return;
        float density = getResources().getDisplayMetrics().density;
        float y = getHeight() - 12 * density;
        if (bannerStyle == 2) {
            canvas.drawText((current + 1) + "/" + count, getWidth() / 2f, y, indicatorPaint);
        } else if (bannerStyle == 1) {
            float gap = 12 * density, x = (getWidth() - (count - 1) * gap) / 2f;
            for (int i = 0; i < count; i++) {
                indicatorPaint.setAlpha(i == current ? 255 : 110);
                canvas.drawCircle(x + i * gap, y, 3 * density, indicatorPaint);
            }
            indicatorPaint.setAlpha(255);
        }
    }
}
