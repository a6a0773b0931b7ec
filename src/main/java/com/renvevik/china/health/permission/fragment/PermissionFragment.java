package com.renvevik.china.health.permission.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.renvevik.china.health.permission.bean.Permission;
import com.renvevik.china.health.permission.bean.Special;
import com.renvevik.china.health.permission.callback.RequestPermissionListener;
import com.renvevik.china.health.permission.callback.SpecialPermissionListener;
import com.renvevik.china.health.permission.req.IPermissionActions;

/**
 * @Description: 无界面的fragment, for an Activity that is no FragmentActivity: it asks the system
 * and takes the answer.
 */
public class PermissionFragment extends Fragment implements IPermissionActions {

    private static final int REQUEST_CODE_PERMISSIONS = 0x100;
    private static final int REQUEST_CODE_SPECIAL = 0x101;

    private String[] permissions;
    private RequestPermissionListener requestPermissionListener;
    private SpecialPermissionListener specialPermissionListener;
    private Special special;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, RequestPermissionListener requestPermissionListener) {
        this.permissions = permissions;
        this.requestPermissionListener = requestPermissionListener;
        requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * The answer comes in the order asked. An interrupted request comes back empty and counts as
     * refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS || requestPermissionListener == null) {
            return;
        }
        Permission[] result = new Permission[this.permissions.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Permission(this.permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        RequestPermissionListener listener = requestPermissionListener;
        requestPermissionListener = null;
        listener.onPermissionResult(result);
    }

    @Override
    public void requestSpecialPermission(Special special, SpecialPermissionListener specialPermissionListener) {
        this.special = special;
        this.specialPermissionListener = specialPermissionListener;
        startActivityForResult(special.settingsIntent(getActivity()), REQUEST_CODE_SPECIAL);
    }

    /**
     * The settings page gives no result, so the switch is read again on the way back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SPECIAL || specialPermissionListener == null) {
            return;
        }
        SpecialPermissionListener listener = specialPermissionListener;
        specialPermissionListener = null;
        if (special.isGranted(getActivity())) {
            listener.onGranted(special);
        } else {
            listener.onDenied(special);
        }
    }
}
