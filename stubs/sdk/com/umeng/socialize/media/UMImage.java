// Stand-in for the UMeng share SDK (UMImage): a share thumbnail; the stand-in shares text only and does not send it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
