/*
 * Hosts the pad settings area. initData adds a PadSettingFragment to the setting_content
 * container, and initView opens a SettingDialog that cannot be cancelled by touch or by the back
 * key. When the dialog's dismiss callback fires, the dialog is closed and a new instance of this
 * fragment's class is posted on the RxEvent bus. switchFragment lets child pages such as
 * PadPersonalFragment swap content in the same container.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.resource.dialog.SettingDialog;
import com.rx.img.manager.RxEvent;

public class PadSettingBaseFragment extends MvpBaseFragment {
    @Override
    protected int initLayout() {
        return R.layout.pad_setting_base_fragment;
    }

    @Override
    protected void initData() {
        padSettingFragment = new PadSettingFragment();
        // from_fragment starts as the settings page added to the container.
        from_fragment = padSettingFragment;
        manager = getChildFragmentManager();
        transaction = manager.beginTransaction();
        transaction.add(R.id.setting_content, from_fragment);
        transaction.commit();
    }

    @Override
    protected void initView() {
        showSettingDialog();
    }

    private SettingDialog dialog;
    private void showSettingDialog() {
        dialog = new SettingDialog(getActivity(), R.style.color_dialog, new SettingDialog.OnDismissClick() {
            @Override
            public void onDismiss() {
                // The dialog is closed before the event is posted on the bus.
                dialog.dismiss();
                RxEvent.singleton().post(new PadSettingBaseFragment());
            }
            @Override
            public void onSuccess() {
            }
        });
        // Both flags are cleared, so the dialog can only close through its own dismiss callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.showDialog();
    }

    /**
     * Public so that child pages can pass it to switchFragment as the page to return to.
     */
    public PadSettingFragment padSettingFragment;
    private FragmentManager manager;
    private FragmentTransaction transaction;

    private Fragment from_fragment;

    public void switchFragment(Fragment from, Fragment to) {
        // Either side being null makes the call do nothing.
        if (from == null || to == null) {
            return;
        }
        transaction = manager.beginTransaction();
        // A page that was already added is shown again rather than added a second time, which
        // keeps its state; the old page is only hidden. The state-loss commit avoids an exception
        // if the swap happens after the host saved its state.
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.setting_content, to).commitAllowingStateLoss();
        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
