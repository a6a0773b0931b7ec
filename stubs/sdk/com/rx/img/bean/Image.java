// Stand-in for rx-img's picked-image bean: the file of one picked image.
package com.rx.img.bean;

public class Image {
    /** Absolute path of the picked image's file. */
    public final String path;

    public Image(String path) {
        this.path = path;
    }
}
