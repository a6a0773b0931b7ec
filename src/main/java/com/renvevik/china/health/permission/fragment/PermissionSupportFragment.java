/*
 * Does for a FragmentActivity what PermissionFragment does for a plain Activity, on the support
 * library Fragment with its own PermissionRequests. Each request is recorded there before the
 * system or the settings page is asked. The answer comes back to it, and it calls the listener
 * once and forgets it. A request made before the previous answer replaces that listener.
 */
package com.renvevik.china.health.permission.fragment;

import android.annotation.TargetApi;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.renvevik.china.health.permission.bean.Special;
import com.renvevik.china.health.permission.callback.RequestPermissionListener;
import com.renvevik.china.health.permission.callback.SpecialPermissionListener;
import com.renvevik.china.health.permission.req.IPermissionActions;

/**
 * @Description: 无界面的fragment, for a FragmentActivity: it asks the system and takes the answer.
 */
public class PermissionSupportFragment extends Fragment implements IPermissionActions {

    private final PermissionRequests requests = new PermissionRequests();

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, RequestPermissionListener requestPermissionListener) {
        requests.asked(permissions, requestPermissionListener);
        // Calls the support Fragment's requestPermissions(String[], int), not this method; the
        // code must match REQUEST_CODE_PERMISSIONS or answered drops the result.
        requestPermissions(permissions, PermissionRequests.REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        requests.answered(requestCode, grantResults);
    }

    @Override
    public void requestSpecialPermission(Special special, SpecialPermissionListener specialPermissionListener) {
        requests.askedSpecial(special, specialPermissionListener);
        startActivityForResult(special.settingsIntent(getActivity()), PermissionRequests.REQUEST_CODE_SPECIAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page's resultCode is ignored; returned checks the special switch itself.
        requests.returned(requestCode, getActivity());
    }
}
