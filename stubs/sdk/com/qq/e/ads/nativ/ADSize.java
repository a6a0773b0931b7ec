// Stand-in for the GDT ad SDK (ADSize): the size asked of a native ad; no ad is served, so nothing reads it.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
