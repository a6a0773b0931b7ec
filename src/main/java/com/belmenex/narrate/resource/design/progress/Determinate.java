/*
 * Contract for progress views that accept a maximum and a current value.
 */
package com.belmenex.narrate.resource.design.progress;

public interface Determinate {

    void setMax(final int max);
    void setProgress(final int progress);
}
