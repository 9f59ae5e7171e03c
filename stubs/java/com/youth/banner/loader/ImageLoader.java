// Stand-in for ImageLoader of the youth banner library, 1.x API (not served here): the caller's
// way of putting one banner image into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
