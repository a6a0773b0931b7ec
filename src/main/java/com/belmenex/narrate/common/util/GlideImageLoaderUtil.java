/*
 * Loads images into ImageViews with Glide, and each method picks a fixed transform and fallback
 * drawable: plain, center-cropped, GIF, circle-cropped or rounded-corner. Every request is started
 * from the view's own context. The shorter overloads forward to the fuller ones, and a zero
 * resource argument there selects the default placeholder drawable.
 */
package com.belmenex.narrate.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belmenex.narrate.common.R;

/**
 * 加载图片工具类
 */
public class GlideImageLoaderUtil {

    /**
     * The same rectangle drawable serves as the placeholder while loading and as the image shown
     * if the load fails.
     */
    public static void displayNormal(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.rectangle_seize_pic)
                .error(R.mipmap.rectangle_seize_pic)
                .into(imageView);
    }

    public static void displayCenterCrop(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.rectangle_seize_pic)
                .centerCrop()
                .error(R.mipmap.rectangle_seize_pic)
                .into(imageView);
    }

    /**
     * Glide refuses to start a load for a destroyed activity, so this check skips the request in
     * that case.
     */
    public static void displayCenterCrop(Activity activity, ImageView imageView, String imageUrl) {
        if (!activity.isDestroyed()) {
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .placeholder(R.mipmap.rectangle_seize_pic)
                    .centerCrop()
                    .error(R.mipmap.rectangle_seize_pic)
                    .into(imageView);
        }
    }

    /**
     * asGif decodes the resource as an animated GIF; no placeholder or error image is set.
     */
    public static void displayGif(ImageView imageView, int drawableRes) {
        Glide
                .with(imageView.getContext())
                .asGif()
                .load(drawableRes)
                .into(imageView);
    }

    public static void displayNormalRes(ImageView imageView, int drawableRes) {
        // Only this method returns early on a null view.
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(drawableRes)
                .placeholder(R.mipmap.rectangle_seize_pic)
                .error(R.mipmap.rectangle_seize_pic)
                .into(imageView);
    }


    public static void displayCircleImage(ImageView imageView, String imageUrl) {
        displayCircleImage(imageView, imageUrl, 0, 0);
    }

    public static void displayCircleImage(ImageView imageView, int drawableRes) {
        // Passing an empty url makes the full overload load drawableRes instead.
        displayCircleImage(imageView, "", drawableRes, 0);
    }

    public static void displayCircleImage(ImageView imageView, String imageUrl, int drawableRes, int placeHolder) {
        //切圆的，如果是正方形会切要求宽高一样，如果不一样高的切中间的，宽的切左右中间的
        if (placeHolder == 0) {
            // An empty or null url falls back to loading the drawableRes resource.
            if (TextUtils.isEmpty(imageUrl)) {
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(imageView.getContext())
                        .load(drawableRes)
                        .centerCrop()
                        .error(R.mipmap.circle_place_holder)
                        .placeholder(R.mipmap.circle_place_holder)
                        .apply(options)
                        .into(imageView);
            } else {
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(imageView.getContext())
                        .load(imageUrl)
                        .centerCrop()
                        .error(R.mipmap.circle_place_holder)
                        .placeholder(R.mipmap.circle_place_holder)
                        .apply(options)
                        .into(imageView);
            }
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(imageView.getContext())
                        .load(drawableRes)
                        .centerCrop()
                        .error(placeHolder)
                        .placeholder(placeHolder)
                        .apply(options)
                        .into(imageView);
            } else {
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(imageView.getContext())
                        .load(imageUrl)
                        .centerCrop()
                        .error(placeHolder)
                        .placeholder(placeHolder)
                        .apply(options)
                        .into(imageView);
            }
        }
    }


    public static void displayImageWithConner(ImageView imageView, String imageUrl, int drawableRes, int radius) {
        // RoundedCorners takes its radius in pixels.
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        RequestOptions options = new RequestOptions();
// 指定图片处理方式
        options.transform(new CenterCrop(), roundedCorners);
        // drawableRes 0 selects the default rectangle drawable; otherwise drawableRes is both
        // placeholder and error image, and the image itself always comes from imageUrl.
        if (drawableRes == 0) {
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .error(R.mipmap.rectangle_seize_pic)
                    .placeholder(R.mipmap.rectangle_seize_pic)
                    .apply(options)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .error(drawableRes)
                    .placeholder(drawableRes)
                    .apply(options)
                    .into(imageView);
        }
    }

    public static void displayImageWithConner(ImageView imageView, String imageUrl, int radius) {
        // Passes 0, so the default rectangle placeholder is used.
        displayImageWithConner(imageView, imageUrl, 0, radius);
    }
}
