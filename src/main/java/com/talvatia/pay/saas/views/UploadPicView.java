/*
 * Square image slot that switches between an empty state and a picture state based on picUrl.
 * updateImg stores the address, loads it with Glide or clears the image, and shows or hides the
 * delete button; taps on the image or delete button go to the listener, and whether a tap means
 * add or select is decided from picUrl at tap time. No listener is set by default, so taps do
 * nothing until setLoadListener is called.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 上传图片：没有图片时显示添加图标，点击回调 viewAddImg；有图片时显示图片与右上角删除按钮，
 * 点图片回调 viewselectImg，点删除回调 viewdeleteImg。picUrl 为网络地址或本地路径。
 */
public class UploadPicView extends FrameLayout {
    public ImageView imgIv;
    public ImageView deleteIv;
    public String picUrl = "";
    private UpLoadListener loadListener;

    public UploadPicView(Context context) {
        this(context, null);
    }

    public UploadPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 96dp square in pixels; the delete button is a quarter of that side, pinned to the top
        // end corner.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        imgIv = new ImageView(context);
        imgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imgIv, new LayoutParams(size, size));
        deleteIv = new ImageView(context);
        deleteIv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(deleteIv, new LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        imgIv.setOnClickListener(v -> {
            if (loadListener == null) {
                return;
            }
            if (TextUtils.isEmpty(picUrl)) {
                loadListener.viewAddImg(this);
            } else {
                loadListener.viewselectImg(this);
            }
        });
        deleteIv.setOnClickListener(v -> {
            if (loadListener != null) {
                loadListener.viewdeleteImg(this);
            }
        });
        imgIv.setImageResource(android.R.drawable.ic_input_add);
        deleteIv.setVisibility(GONE);
    }

    public void setLoadListener(UpLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        // Null is stored as an empty string, so checks elsewhere only need TextUtils.isEmpty; this
        // setter changes neither the image nor the delete button, which only updateImg updates.
        this.picUrl = picUrl == null ? "" : picUrl;
    }

    /**
     * 显示 url 的图片并记为 picUrl，空串显示添加图标
     */
    public void updateImg(String url) {
        setPicUrl(url);
        if (TextUtils.isEmpty(picUrl)) {
            // Clearing the Glide request first keeps a load still in progress from replacing the
            // add icon afterwards.
            Glide.with(this).clear(imgIv);
            imgIv.setImageResource(android.R.drawable.ic_input_add);
            deleteIv.setVisibility(GONE);
            return;
        }
        Glide.with(this).load(picUrl).into(imgIv);
        deleteIv.setVisibility(VISIBLE);
    }

    public interface UpLoadListener {
        void viewselectImg(UploadPicView view);

        void viewAddImg(UploadPicView view);

        void viewdeleteImg(UploadPicView view);
    }
}
