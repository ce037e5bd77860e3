package com.core.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载工具类
 * 封装了图片加载功能
 */
public class ImageLoader {

    /**
     * 加载图片
     * @param url 图片URL
     * @param imageView 目标ImageView
     */
    public static void loadImage(String url, ImageView imageView) {
        // 检查参数是否有效
        if (imageView == null || url == null) {
            // A null url or view does nothing, and the view keeps whatever it showed before.
            return;
        }

        // 使用Glide加载图片
        Glide.with(imageView.getContext())  // 获取上下文
                .load(url)                  // 设置图片URL
                .into(imageView);          // 加载到ImageView
    }
}
