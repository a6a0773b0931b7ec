/*
 * Lets the RxImagePicker library show images through Glide: each path is loaded at the requested
 * width and height and center-cropped into the view, with ic_preview_image shown if loading fails.
 */
package com.belmenex.narrate.common.manager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belmenex.narrate.common.R;
import com.rx.img.display.RxImagePickerLoader;

public class GlideImageLoader implements RxImagePickerLoader {

    @Override
    public void displayImage(ImageView imageView, String path, int width, int height) {
        Glide.with(imageView.getContext()).load(path).override(width, height)
                .error(R.drawable.ic_preview_image).centerCrop().into(imageView);
    }

}
