/*
 * Loads an image URL into an ImageView through the shared App.queue. Max width and height of 0
 * keep the bitmap at full size, and with no error listener a failed load leaves the view
 * unchanged.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.talvonex.hry.App;

public class ImageUtils {
    // 加载网络图片到 imageView
    public static void setImage(Context context, String url, final ImageView imageView) {
        App.queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
    }
}
