// Stand-in for rx-img's RxImagePickerLoader: how a picker would show an image; the stand-in picker uses Android's own picker and shows none itself.
package com.rx.img.display;

import android.widget.ImageView;

public interface RxImagePickerLoader {
    void displayImage(ImageView imageView, String path, int width, int height);
}
