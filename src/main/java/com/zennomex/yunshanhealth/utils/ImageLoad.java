package com.zennomex.yunshanhealth.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture url into an ImageView with Glide. A placeholder id of 0 or below means none.
 */
public class ImageLoad {

    public static void loadImage(Activity activity, String url, int placeholder, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(activity).load(url).apply(options).into(imageView);
    }
}
