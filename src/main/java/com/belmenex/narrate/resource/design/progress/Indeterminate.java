/*
 * Contract for indeterminate progress views whose animation speed can be scaled.
 */
package com.belmenex.narrate.resource.design.progress;

public interface Indeterminate {

    void setAnimationSpeed(final float scale);
}
