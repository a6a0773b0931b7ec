package com.belmenex.narrate.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Base of the tablet screens: an MvpBaseActivity locked to landscape.
 */
public abstract class BasePadMvpActivity<T extends BasePresenter, V extends BaseViewInter> extends MvpBaseActivity<T, V> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        portrait = false;
        landSpace = true;
        super.onCreate(savedInstanceState);
    }
}
