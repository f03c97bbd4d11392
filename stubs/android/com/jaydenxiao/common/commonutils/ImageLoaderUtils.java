// Stand-in for com.jaydenxiao.common.commonutils.ImageLoaderUtils (jaydenxiao common base library): hands on to Glide.
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderUtils {
    /** Loads url into imageView; a null or empty url leaves the view as it is. */
    public static void displaySmallPhoto(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
