/*
 * Base fragment for the presenter/view pattern: on attach it asks the subclass for a presenter and
 * attaches itself as that presenter's view, and on detach it releases the presenter. The subclass
 * layout is inflated once and kept across view recreation. ButterKnife binds it again on every
 * onCreateView, followed by initData and then initView. It also offers shared UI helpers: a
 * loading HUD shown only when the network is available, activity launchers that add typed extras,
 * a confirmation dialog with an entry animation, and an age and sex picker popup that saves the
 * chosen sex in SPCache and in BaseConstant.OTHER.GENDER.
 */
package com.belmenex.narrate.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belmenex.narrate.common.R;
import com.belmenex.narrate.common.adapter.PopAgeAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.palyer.OnPlayDialog;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.design.progress.KProgressHUD;

import java.lang.reflect.Field;
import java.util.List;

/**
 * T is the presenter type returned by getPresenter; the concrete fragment must also implement
 * BaseViewInter, because onAttach casts this to it.
 */
public abstract class MvpBaseFragment<T extends BasePresenter, V extends BaseViewInter> extends Fragment {
    private Context mContext;
    private View mRootView;
    /**
     * Mirrors the last value passed to setUserVisibleHint, for subclasses to read.
     */
    public boolean isVisible = false;
    /**
     * Becomes true the first time the root view is inflated and stays true.
     */
    public boolean isInit = false;
    /**
     * Only read here, in onCreate; subclasses set it.
     */
    public boolean isLoadOver = false;
    public boolean isHidden = false;
    protected boolean loadFinish = false;
    /**
     * Replaced on every onCreateView and released in onDestroyView.
     */
    private Unbinder bind;
    protected T presenter;
    protected LayoutInflater inflater;
    protected KProgressHUD hud;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context and the options menu are set up only while isLoadOver is false; mContext is
        // later used to inflate the root view.
        if (!isLoadOver) {
            mContext = getActivity();
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        isHidden = hidden;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    // Reads the status bar height through the internal dimen resource
    protected int getStatusBarHeight() {
        // Reads the resource id from the internal dimen class by reflection, then turns it into a
        // pixel size; any failure returns 0, so callers should treat 0 as unknown.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created on every attach and dropped in onDetach, so it never outlives
        // the fragment's attachment.
        presenter = getPresenter();
        if (presenter != null) {
            // Throws ClassCastException if the subclass does not implement BaseViewInter.
            presenter.attach((BaseViewInter) this);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.deAttach();
            presenter = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The root view is kept across view destruction, so initLayout is inflated only once,
        // while binding, initData and initView run on every call.
        if (mRootView == null) {
            mRootView = View.inflate(mContext, initLayout(), null);
            isInit = true;
        }
        bind = ButterKnife.bind(this, mRootView);

        initData();
        initView();
        return mRootView;
    }

    protected abstract T getPresenter();

    protected abstract int initLayout();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Does nothing when the network is unavailable; otherwise it creates one HUD lazily and reuses
     * it, calling show only if it is not already showing.
     */
    public void showLoading() {
        if (NetUtils.isNetAvailable()) {
            if (hud==null){
                hud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                hud.show();
            }else if (!hud.isShowing()){
                hud.show();
            }
        }
    }

    /**
     * Dismisses the HUD but keeps the instance, so the next showLoading reuses it.
     */
    public void endLoading() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any HUD still showing before the views it covers are unbound.
        endLoading();
        if (bind != null) {
            bind.unbind();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    public void startActivity(Activity activity, Class cls) {
        startActivity(activity, cls, "", "");
    }

    /**
     * An extra is added only when key is non-empty and content is non-null, and only for String,
     * Boolean, Integer or Float values; any other type is dropped without an error.
     */
    public void startActivity(Activity activity, Class cls, String key, Object content) {
        Intent intent = new Intent(activity, cls);
        if (!TextUtils.isEmpty(key) && content != null) {
            if (content instanceof String) {
                intent.putExtra(key, (String) content);
            } else if (content instanceof Boolean) {
                intent.putExtra(key, (Boolean) content);
            } else if (content instanceof Integer) {
                intent.putExtra(key, (Integer) content);
            } else if (content instanceof Float) {
                intent.putExtra(key, (Float) content);
            }
        }

        startActivity(intent);
    }


    /**
     * content must have at least key.length entries, or the loop throws; an index with an
     * unsupported type adds no extra.
     */
    public void startActivity(Activity activity, Class cls, String[] key, Object[] content) {
        Intent intent = new Intent(activity, cls);
        for (int i = 0; i < key.length; i++) {
            if (content[i] instanceof String) {
                intent.putExtra(key[i], (String) content[i]);
            } else if (content[i] instanceof Boolean) {
                intent.putExtra(key[i], (Boolean) content[i]);
            } else if (content[i] instanceof Integer) {
                intent.putExtra(key[i], (Integer) content[i]);
            } else if (content[i] instanceof Float) {
                intent.putExtra(key[i], (Float) content[i]);
            }
        }
        startActivity(intent);
    }

    //startForResult
    public void startActivityForResult(Activity activity, Class cls, int RESULT_CODE) {
            startActivityForResult(new Intent(activity, cls), RESULT_CODE);
    }

    public void startActivityForResult(Activity activity, Class cls, String key, String content, int RESULT_CODE) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra(key, content);
            startActivityForResult(intent, RESULT_CODE);
    }

    /**
     * Same typed-extra rules as the array form of startActivity, followed by a launch for a result
     * with RESULT_CODE.
     */
    public void startActivityForResult(Activity activity, Class cls, String[] key, Object[] content, int RESULT_CODE) {
            Intent intent = new Intent(activity, cls);
            for (int i = 0; i < key.length; i++) {
                if (content[i] instanceof String) {
                    intent.putExtra(key[i], (String) content[i]);
                } else if (content[i] instanceof Boolean) {
                    intent.putExtra(key[i], (Boolean) content[i]);
                } else if (content[i] instanceof Integer) {
                    intent.putExtra(key[i], (Integer) content[i]);
                } else if (content[i] instanceof Float) {
                    intent.putExtra(key[i], (Float) content[i]);
                }
            }
            startActivityForResult(intent, RESULT_CODE);

    }

    /**
     * Current age label, shared by the item-click and sex-toggle listeners in showPopWindow so
     * that every label update shows the latest age.
     */
    private String age;

    public void showPlayDialog(OnPlayDialog dialog) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.color_dialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The content view is set after show(), and the findViewById calls below rely on it being
        // in place.
        alertDialog.setContentView(R.layout.dialog_tip_exit_app);
        TextView titleCompat = (TextView) alertDialog.findViewById(R.id.content);
        titleCompat.setText("当前是非WIFI状态是否继续操作?");

        AnimationSet inAnimation = getInAnimation(getActivity());
        alertDialog.findViewById(R.id.content_top).setAnimation(inAnimation);
        alertDialog.findViewById(R.id.dismiss).setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        // The confirm button does not dismiss the dialog itself; the callback receives it and
        // decides.
        alertDialog.findViewById(R.id.commit).setOnClickListener(v -> {
            dialog.makeSure(alertDialog);
        });
    }

    /**
     * Plays a fade from 0 to 1 alongside a scale from 0.6 to 1.0 about the view centre; both last
     * 150 ms, so the whole entry takes 150 ms.
     */
    public AnimationSet getInAnimation(Context context) {
        AnimationSet in = new AnimationSet(context, null);
        AlphaAnimation mInAlphaAnimation = new AlphaAnimation(0, 1);
        mInAlphaAnimation.setDuration(150);
        ScaleAnimation mInTranslateAnimation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mInTranslateAnimation.setDuration(150);
        in.addAnimation(mInAlphaAnimation);
        in.addAnimation(mInTranslateAnimation);
        return in;
    }

    public void showPopWindow(Context context, View view, List<String> age_list, String age, BaseRecycleItemClick listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Width and height of -1 make the popup fill the parent in both directions.
        PopupWindow popwindow = new PopupWindow(contentView, -1, -1);
        popwindow.setOutsideTouchable(true);
        popwindow.setBackgroundDrawable(new ColorDrawable());
        popwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popwindow.setContentView(contentView);
        TextView age_show = (TextView) contentView.findViewById(R.id.age_select_Show);
        RecyclerView age_recycle = (RecyclerView) contentView.findViewById(R.id.age_recycle);
        // The stored sex defaults to the male value when no entry exists, so the boy head starts
        // selected.
        if ("男".equals(SPCache.getString("baby_sex", "男"))) {
            ((ImageView) contentView.findViewById(R.id.boy_head)).setImageResource(R.mipmap.baby_man_sel);
            ((ImageView) contentView.findViewById(R.id.girl_head)).setImageResource(R.mipmap.baby_girl_unsel);
            age_show.setText("您选择了:男宝" + age);
        } else {
            ((ImageView) contentView.findViewById(R.id.boy_head)).setImageResource(R.mipmap.baby_man_unsel);
            ((ImageView) contentView.findViewById(R.id.girl_head)).setImageResource(R.mipmap.baby_girl_sel);
            age_show.setText("您选择了:女宝" + age);
        }
        // On a pick, the caller's listener runs first, then the shared age becomes that list entry
        // and the label is rebuilt from the stored sex value.
        PopAgeAdapter adapter = new PopAgeAdapter(age_list, R.layout.item_age, age, popwindow, (view1, position) -> {
            listener.onItemClick(view1, position);
            this.age = age_list.get(position);
            age_show.setText("您选择了:" + SPCache.getString("baby_sex", "男") + "宝" + this.age);

        });
        this.age = age;
        // Three columns, so for example seven ages fill three rows (3, 3, 1).
        age_recycle.setLayoutManager(new GridLayoutManager(context, 3));
        age_recycle.setAdapter(adapter);

        // Select boy
        contentView.findViewById(R.id.boy_head).setOnClickListener(v -> {
            ((ImageView) contentView.findViewById(R.id.boy_head)).setImageResource(R.mipmap.baby_man_sel);
            ((ImageView) contentView.findViewById(R.id.girl_head)).setImageResource(R.mipmap.baby_girl_unsel);
            // Both stores are written together, so a later opening of the popup and the code that
            // reads GENDER agree on the sex.
            SPCache.putString("baby_sex", "男");
            BaseConstant.OTHER.GENDER = "GENDER01";
            age_show.setText("您选择了:男宝" + this.age);
        });
        // Select girl
        contentView.findViewById(R.id.girl_head).setOnClickListener(v -> {
            ((ImageView) contentView.findViewById(R.id.boy_head)).setImageResource(R.mipmap.baby_man_unsel);
            ((ImageView) contentView.findViewById(R.id.girl_head)).setImageResource(R.mipmap.baby_girl_sel);
            SPCache.putString("baby_sex", "女");
            BaseConstant.OTHER.GENDER = "GENDER02";
            age_show.setText("您选择了:女宝" + this.age);
        });
    }
}
