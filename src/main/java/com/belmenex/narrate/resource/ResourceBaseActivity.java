/*
 * Base screen that binds a common title bar and offers lookup and navigation helpers. After
 * setContentView, the framework calls onContentChanged, which fetches the back button, title,
 * right-hand text and right-hand image through the caching getView and wires the back button to
 * finish the screen. The startActivity and startActivityForResult overloads build an explicit
 * Intent, copy key/value pairs into extras by runtime type, and launch it from this activity.
 */
package com.belmenex.narrate.resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public class ResourceBaseActivity  extends AppCompatActivity {

    //标题
    public TextView tv_name;
    //menu
    public TextView tv_menu;
    //右边图片
    protected ImageView activity_right_pic;
    //返回按钮
    protected ImageView back_main_bar;

    private final SparseArray<View> views = new SparseArray<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Any of the four ids may be missing from a subclass layout. Only the back button is
     * null-checked here, so the other fields can stay null and must be checked before use.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        back_main_bar = getView(R.id.back_bar);
        if (back_main_bar != null) {
            back_main_bar.setOnClickListener(view -> ResourceBaseActivity.this.finish());
        }
        tv_name = getView(R.id.activity_title);
        tv_menu = getView(R.id.activity_right);
        activity_right_pic = getView(R.id.activity_right_pic);

    }


    /**
     * A null lookup result is stored, but SparseArray.get also returns null for it, so the id is
     * searched again on the next call. T is unchecked, so asking for the wrong view type fails
     * with ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
    /**
     * 打开界面(不传递参数)
     *
     * @param mContext
     * @param tClass
     */
    public void startActivity(Activity mContext, Class tClass) {
        startActivity(mContext, tClass, "", "");
    }

    /**
     * 打开界面(传递单个参数)
     *
     * @param mContext
     * @param tClass
     * @param k
     * @param v
     */
    public void startActivity(Activity mContext, Class tClass, String k, Object v) {


        final Intent intent1 = new Intent(mContext, tClass);

        // Order matters: String, Boolean, Integer and Float are also Serializable, so they are
        // tested first to use the typed putExtra. Any other Serializable, such as a Long 5L, goes
        // through the Serializable branch and must be read back with getSerializableExtra. A null
        // or unmatched value adds no extra.
        if (v instanceof String) {
            intent1.putExtra(k, (String) v);
        } else if (v instanceof Boolean) {
            intent1.putExtra(k, (Boolean) v);
        } else if (v instanceof Integer) {
            intent1.putExtra(k, (Integer) v);
        } else if (v instanceof Float) {
            intent1.putExtra(k, (Float) v);
        } else if (v instanceof Serializable) {
            intent1.putExtra(k, (Serializable) v);
        } else if (v instanceof Parcelable) {
            intent1.putExtra(k, (Parcelable) v);
        }
        // mContext only supplies the Context for the Intent; the launch itself is made from this
        // activity.
        startActivity(intent1);
    }

    /**
     * 打开界面(传递集合参数)
     *
     * @param mContext
     * @param tClass
     * @param k
     * @param v
     */
    public void startActivity(Activity mContext, Class tClass, String[] k, Object[] v) {
        final Intent intent1 = new Intent(mContext, tClass);
        // Pairs k[i] with v[i] up to k.length, so v must be at least as long or an
        // ArrayIndexOutOfBoundsException is thrown. A repeated key keeps the later value.
        for (int i = 0; i < k.length; i++) {
            if (v[i] instanceof String) {
                intent1.putExtra(k[i], (String) v[i]);
            } else if (v[i] instanceof Boolean) {
                intent1.putExtra(k[i], (Boolean) v[i]);
            } else if (v[i] instanceof Integer) {
                intent1.putExtra(k[i], (Integer) v[i]);
            } else if (v[i] instanceof Float) {
                intent1.putExtra(k[i], (Float) v[i]);
            } else if (v[i] instanceof Serializable) {
                intent1.putExtra(k[i], (Serializable) v[i]);
            } else if (v[i] instanceof Parcelable) {
                intent1.putExtra(k[i], (Parcelable) v[i]);
            }
        }
        startActivity(intent1);
    }


    /**
     * 打开界面(不传递参数)
     *
     * @param mContext
     * @param tClass
     */
    public void startActivityForResult(Activity mContext, Class tClass, int num) {
        // num is the request code later handed back to this activity's onActivityResult.
        startActivityForResult(mContext, tClass, "", "", num);
    }

    /**
     * 打开界面(传递单个参数)
     *
     * @param mContext
     * @param tClass
     * @param k
     * @param v
     */
    public void startActivityForResult(Activity mContext, Class tClass, String k, String v, int num) {


        final Intent intent1 = new Intent(mContext, tClass);

        // The value is always put as a String here, with no type dispatch.
        intent1.putExtra(k, v);

        startActivityForResult(intent1, num);
    }

    /**
     * 打开界面(传递集合参数)
     *
     * @param mContext
     * @param tClass
     * @param k
     * @param v
     */
    public void startActivityForResult(Activity mContext, Class tClass, String[] k, Object[] v, int num) {
        final Intent intent1 = new Intent(mContext, tClass);
        for (int i = 0; i < k.length; i++) {
            if (v[i] instanceof String) {
                intent1.putExtra(k[i], (String) v[i]);
            } else if (v[i] instanceof Boolean) {
                intent1.putExtra(k[i], (Boolean) v[i]);
            } else if (v[i] instanceof Integer) {
                intent1.putExtra(k[i], (Integer) v[i]);
            } else if (v[i] instanceof Float) {
                intent1.putExtra(k[i], (Float) v[i]);
            } else if (v[i] instanceof Serializable) {
                intent1.putExtra(k[i], (Serializable) v[i]);
            } else if (v[i] instanceof Parcelable) {
                intent1.putExtra(k[i], (Parcelable) v[i]);
            }
        }
        startActivityForResult(intent1, num);
    }

}
