package com.belmenex.narrate.center.view;

import com.belmenex.narrate.common.base.BaseViewInter;

/**
 * View of FavoriteAndCachePresent, whose loads are not done yet, so it has no callbacks.
 */
public interface FavoriteAndCacheViewCallback extends BaseViewInter {
}
