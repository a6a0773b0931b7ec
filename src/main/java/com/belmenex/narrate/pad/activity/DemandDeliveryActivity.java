/*
 * Screen that sets its layout itself in onCreate and supplies no presenter, view setup or data
 * loading through the base-class hooks.
 */
package com.belmenex.narrate.pad.activity;

import android.os.Bundle;

import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.pad.R;

public class DemandDeliveryActivity extends MvpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_delivery);
    }

    /**
     * The layout comes from the setContentView call in onCreate, not from this hook.
     */
    @Override
    protected int initLayout() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }


}
