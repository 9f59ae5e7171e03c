// Stand-in for PictureSelector of the PictureSelector library (not served here): picks pictures
// through the system's picker or camera app, turns the result into LocalMedia files in the cache
// (cropped to the aspect ratio and compressed as the pick asked), and previews pictures full
// screen. The camera app hands back its preview-size picture.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static PictureSelectionModel lastModel;
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;
    /**
     * This theme only styles the full-screen preview dialog, whereas in PictureSelector it styles
     * the library's own picker screens.
     */
    private int themeStyleId = android.R.style.Theme_Black_NoTitleBar_Fullscreen;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.requireContext()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Only PictureMimeType.ofImage() is supported. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    public PictureSelector themeStyle(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    /** Shows medias[position] full screen; a tap closes it. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Only the one picture at position is shown, with no paging through medias as the
        // library's preview offers.
        Context context = activity != null ? activity : fragment.requireActivity();
        Dialog dialog = new Dialog(context, themeStyleId);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        Glide.with(context).load(medias.get(position).getPath()).into(imageView);
        dialog.show();
    }

    void startActivityForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** The pictures of a picker or camera result, as files; empty when there are none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Unlike the library, which reads its result list from the intent, this copies, crops and
        // compresses each picture here, on the calling thread, with the options of the last
        // forResult and the context of the last create; with no create in this process the result
        // is empty.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) uris.add(clipData.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionModel model = lastModel;
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        try {
            if (uris.isEmpty() && data.getParcelableExtra("data") instanceof Bitmap) {
                File file = newFile(dir);
                save(data.getParcelableExtra("data"), file, 100);
                result.add(toMedia(file, model, dir));
            }
            for (Uri uri : uris) {
                File file = newFile(dir);
                try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                result.add(toMedia(file, model, dir));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static LocalMedia toMedia(File file, PictureSelectionModel model, File dir) throws IOException {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        File source = file;
        // Cropping keeps the centred largest area of the aspect ratio without showing a crop
        // screen, where the library lets the user frame it; 4000x3000 at 1:1 keeps x 500 to 3500.
        if (model != null && model.enableCrop && model.aspectRatioX > 0 && model.aspectRatioY > 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * model.aspectRatioX / model.aspectRatioY);
                int height = width * model.aspectRatioY / model.aspectRatioX;
                source = newFile(dir);
                save(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                        width, height), source, model.quality);
                media.setCut(true);
                media.setCutPath(source.getAbsolutePath());
            }
        }
        if (model != null && model.compress && source.length() > model.minimumCompressSize * 1024L) {
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
            if (bitmap != null) {
                File compressed = newFile(model.compressSavePath != null ? new File(model.compressSavePath) : dir);
                save(bitmap, compressed, model.quality);
                media.setCompressed(true);
                media.setCompressPath(compressed.getAbsolutePath());
            }
        }
        return media;
    }

    private static File newFile(File dir) {
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    private static void save(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
