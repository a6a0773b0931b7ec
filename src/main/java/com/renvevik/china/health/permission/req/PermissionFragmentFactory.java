/*
 * Gives callers an IPermissionActions backed by a fragment with no UI, attached to the activity
 * under one tag. An existing fragment under that tag is reused, so repeated calls share a single
 * instance. A FragmentActivity gets the support-library PermissionSupportFragment, and any other
 * Activity gets the platform PermissionFragment. Both paths commit with state loss allowed and run
 * the transaction at once, so the fragment is attached before it is returned.
 */
package com.renvevik.china.health.permission.req;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.renvevik.china.health.permission.fragment.PermissionFragment;
import com.renvevik.china.health.permission.fragment.PermissionSupportFragment;

public class PermissionFragmentFactory {

    private static final String FRAGMENT_TAG = "permission_fragment_tag";

    /**
     * 创建一个无界面的fragment
     */
    public static IPermissionActions create(Activity activity) {
        IPermissionActions permissionFragment = null;
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // A fragment already registered under this tag must be a PermissionSupportFragment, or
            // the cast throws ClassCastException.
            permissionFragment = (PermissionSupportFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (permissionFragment == null) {
                permissionFragment = new PermissionSupportFragment();
                fragmentManager.beginTransaction().add((PermissionSupportFragment) permissionFragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
        }else {
            android.app.FragmentManager fragmentManager = (activity).getFragmentManager();
            permissionFragment  = (PermissionFragment)fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (permissionFragment == null) {
                permissionFragment = new PermissionFragment();
                fragmentManager.beginTransaction().add((PermissionFragment)permissionFragment, FRAGMENT_TAG).commitAllowingStateLoss();
                // commitAllowingStateLoss only schedules the transaction, and executing pending
                // transactions attaches the fragment before it is returned.
                fragmentManager.executePendingTransactions();
            }
        }

        return permissionFragment;
    }
}
