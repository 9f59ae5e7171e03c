/*
 * Lets an activity pick one image from the gallery, shrink it and upload it, then reports the
 * result to a listener. selectAndUpload adds a headless UploadFragment under a fixed tag, and that
 * fragment opens the picker once from onResume. onActivityResult decodes the chosen image on a
 * background thread with Glide, writes it to a temp file in the cache directory, and then hands it
 * to DataManager.uploadImage on the main thread. The started and uploading flags stop the picker
 * from reopening after the fragment is recreated, and they ignore extra results while an upload is
 * running.
 */
package com.talvatia.pay.saas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Single-instance-safe image picker/compressor/uploader using Glide for decoding and downsampling. */
public final class ImageUploadHelper {
    private ImageUploadHelper() {
    }

    private static final String TAG = "ImageUploadHelper";
    /**
     * Bound for each side that is passed to Glide's submit. With CENTER_INSIDE the decoded bitmap
     * fits within 1920x1920 without being enlarged, so a 4000x3000 photo comes out at about
     * 1920x1440.
     */
    private static final int MAX_IMAGE_SIZE = 1920;
    /**
     * Applies only to JPEG output, because Bitmap.compress ignores quality for the lossless PNG
     * format.
     */
    private static final int JPEG_QUALITY = 90;

    /**
     * Open the gallery, compress the selected image and upload it once.
     */
    public static void selectAndUpload(BaseActivity activity, OnDataListener<String> listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // commit() throws once the state has been saved, so the request is dropped instead. The
        // tag lookup makes repeated calls do nothing while a picker or upload from an earlier call
        // is still attached.
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        UploadFragment fragment = new UploadFragment();
        // The listener is set on the instance and is not stored in arguments. A fragment that the
        // system recreates therefore has a null listener, and onResume finishes it.
        fragment.listener = listener;
        fragmentManager.beginTransaction().add(fragment, TAG).commit();
    }

    public static class UploadFragment extends Fragment {
        private static final int PICK_IMAGE = 1;
        private OnDataListener<String> listener;
        private boolean started;
        private boolean uploading;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A restored fragment has already launched the picker, so it must not open it again.
            if (savedInstanceState != null)
                started = true;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (listener == null) {
                finish();
                return;
            }
            if (started)
                return;
            started = true;
            // Allows exactly one still image, with no camera, GIF, crop or library compression,
            // because resizing and compression happen in onActivityResult.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .isCamera(false)
                    .isGif(false)
                    .enableCrop(false)
                    .compress(false)
                    .forResult(PICK_IMAGE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Once an upload has started, further results for this request are ignored.
            if (requestCode != PICK_IMAGE || uploading)
                return;

            if (resultCode != Activity.RESULT_OK || data == null) {
                finish();
                return;
            }

            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result == null || result.isEmpty()) {
                finish();
                return;
            }

            // Only the first entry is used, since the picker allows one selection.
            String path = result.get(0).getPath();
            if (TextUtils.isEmpty(path)) {
                finish();
                return;
            }

            uploading = true;
            HttpFile file = new HttpFile();
            file.setKey("file");
            ActivityManager.getInstance().showDialog();
            // Every outcome goes through this wrapper on the main thread. It dismisses the dialog,
            // calls the caller at most once (finish() nulls this.listener) and removes the
            // fragment. Once the fragment is detached it only deletes the temp file; onDestroy
            // dismisses the dialog in that case.
            final File[] tempFile = new File[1];
            // The tempFile holder is a one-element array so that the background thread can hand
            // the file to this effectively-final lambda for deletion.
            final OnDataListener<String> listener = (HttpStatus<String> status) -> {
                if (tempFile[0] != null) {
                    tempFile[0].delete();
                }
                if (!isAdded()) {
                    return;
                }
                uploading = false;
                ActivityManager.getInstance().dismissDialog();
                try {
                    if (this.listener != null) {
                        this.listener.callBack(status);
                    }
                } finally {
                    finish();
                }
            };

            // The application context lets the background work and Glide run without holding the
            // activity, and the main-looper handler brings each result back to the UI thread.
            final Context applicationContext = requireContext().getApplicationContext();
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                FutureTarget<Bitmap> target = null;
                try {
                    // Disallowing the hardware config yields an ordinary software bitmap for
                    // compress. The call to get() below blocks until decoding ends, which is why
                    // this runs on its own thread.
                    target = Glide.with(applicationContext).asBitmap()
                            .load(path)
                            .downsample(DownsampleStrategy.CENTER_INSIDE)
                            .disallowHardwareConfig()
                            .submit(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
                    Bitmap bitmap = target.get();
                    // A bitmap with alpha is written as PNG to keep transparency. Otherwise it is
                    // written as JPEG.
                    boolean alpha = bitmap.hasAlpha();
                    File uploadFile = File.createTempFile("upload_image_",
                            alpha ? ".png" : ".jpg",
                            applicationContext.getCacheDir());
                    // The file is recorded before it is written, so the wrapper deletes it even
                    // when compression fails.
                    tempFile[0] = uploadFile;
                    try (FileOutputStream outputStream = new FileOutputStream(uploadFile)) {
                        boolean compressed = bitmap.compress(
                                alpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                                JPEG_QUALITY,
                                outputStream);
                        // compress reports failure by returning false. Throwing here sends that
                        // case through the catch below, like a decode error.
                        if (!compressed) {
                            throw new IOException("Image compression failed");
                        }
                    }
                    file.setFilePath(uploadFile.getAbsolutePath());
                    XLog.i("ImageUploadHelper image compressed: sourceBytes=" +
                            new File(path).length() + ", " +
                            "uploadBytes=" + uploadFile.length() + ", image=" +
                            bitmap.getWidth() + "x" + bitmap.getHeight());
                    // If the fragment was removed while compressing, the file is deleted and
                    // nothing is uploaded or reported.
                    handler.post(() -> {
                        if (isAdded()) {
                            DataManager.getInstance().uploadImage(file, listener);
                        } else {
                            uploadFile.delete();
                        }
                    });
                } catch (Exception e) {
                    // Restores the interrupt flag that the exception cleared.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    XLog.e(TAG + " image compression failed", e);
                    // Any failure reaches the caller as a default HttpStatus through the wrapper.
                    handler.post(() -> listener.callBack(new HttpStatus<>()));
                } finally {
                    if (target != null) {
                        // Releases the decoded bitmap back to Glide once the file is written, or
                        // after a failure.
                        Glide.with(applicationContext).clear(target);
                    }
                }
            }, "ImageCompressUpload").start();
        }

        /**
         * Clearing the listener first means that any later outcome cannot call the caller again.
         * commitAllowingStateLoss is used because an upload may finish after the activity has
         * saved its state.
         */
        private void finish() {
            listener = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss();
            }
        }

        @Override
        public void onDestroy() {
            listener = null;
            // The wrapper skips dismissing the dialog once the fragment is detached, so an upload
            // still in flight must dismiss it here.
            if (uploading) {
                ActivityManager.getInstance().dismissDialog();
            }
            super.onDestroy();
        }
    }
}
