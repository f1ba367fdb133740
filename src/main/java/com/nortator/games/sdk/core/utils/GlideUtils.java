/*
 * Thin wrappers around Glide that load images into ImageViews and free its memory cache.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载(Glide)
 */
public class GlideUtils {

    /**
     * 加载资源图片(含 gif)
     */
    public static void loadImageView(Context context, int resId, ImageView imageView) {
        // A zero id means no resource, so nothing is requested.
        if (context == null || imageView == null || resId == 0) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 加载圆形网络图片
     */
    public static void loadCircleCropImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // circleCropTransform crops the loaded image to a circle.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void clearMemory(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
    }
}
