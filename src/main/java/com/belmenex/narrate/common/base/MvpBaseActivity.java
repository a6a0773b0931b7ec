package com.belmenex.narrate.common.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.common.R;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.palyer.OnPlayDialog;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.design.progress.KProgressHUD;

/**
 * Base activity that owns a presenter and the common tool bar (back_main_bar, tv_name,
 * activity_right, activity_right_pic), and offers loading and dialog helpers. onCreate sets the
 * layout from initLayout (0 means the subclass sets it itself), binds the views, fills the
 * ARouter extras, attaches the presenter, hands the tool bar to both setToolBar overloads and
 * then runs initData and initView. Subclasses with a presenter must implement BaseViewInter.
 */
public abstract class MvpBaseActivity<T extends BasePresenter, V extends BaseViewInter> extends AppCompatActivity {
    /**
     * Orientation flags, read in onCreate, so subclasses assign them before super.onCreate.
     * portrait locks portrait, landSpace locks landscape, neither follows the sensor in landscape.
     */
    protected boolean portrait = true;
    protected boolean landSpace = false;
    /**
     * True hides the status bar (full screen).
     */
    protected boolean fullScroll = false;
    protected boolean canClick = false;
    //标题
    protected TextView tv_name;
    //右边文字
    protected TextView tv_menu;
    //右边图片
    protected ImageView activity_right_pic;
    //返回按钮
    protected ImageView back_main_bar;
    protected T presenter;
    protected KProgressHUD hud;
    private Unbinder bind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScroll) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (landSpace) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (initLayout() != 0) {
            setContentView(initLayout());
        }
        bind = ButterKnife.bind(this);
        // @Autowired fields are filled before setToolBar and initData read them.
        ARouter.getInstance().inject(this);
        presenter = getPresenter();
        if (presenter != null) {
            presenter.attach((BaseViewInter) this);
        }
        // Layouts without a tool bar leave these null; the back button closes the screen unless
        // a subclass replaces its listener.
        back_main_bar = findViewById(R.id.back_main_bar);
        if (back_main_bar != null) {
            back_main_bar.setOnClickListener(v -> finish());
        }
        tv_name = findViewById(R.id.tv_name);
        tv_menu = findViewById(R.id.activity_right);
        activity_right_pic = findViewById(R.id.activity_right_pic);
        setToolBar(tv_name, tv_menu);
        setToolBar(tv_name, activity_right_pic);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        endLoading();
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
        if (presenter != null) {
            presenter.deAttach();
            presenter = null;
        }
    }

    protected abstract T getPresenter();

    protected abstract int initLayout();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Tool bar with a text menu on the right: title is tv_name, right is activity_right.
     */
    protected void setToolBar(TextView title, TextView right) {
    }

    /**
     * Tool bar with a picture on the right: title is tv_name, right is activity_right_pic.
     */
    protected void setToolBar(TextView title, ImageView right) {
    }

    /**
     * Nothing is shown when the network is unavailable. One HUD is created lazily, then reused and
     * only re-shown if hidden.
     */
    public void showLoading() {
        if (NetUtils.isNetAvailable()) {
            if (hud == null) {
                hud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                hud.show();
            } else if (!hud.isShowing()) {
                hud.show();
            }
        }
    }

    public void endLoading() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Shows dialog_tip_exit_app with the given text. The dismiss button only closes it; commit is
     * handed to the caller.
     */
    private AlertDialog showTipDialog(String text, OnPlayDialog commit) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.color_dialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The layout is set after show(), which builds the dialog's own content first.
        alertDialog.setContentView(R.layout.dialog_tip_exit_app);
        ((TextView) alertDialog.findViewById(R.id.content)).setText(text);
        alertDialog.findViewById(R.id.dismiss).setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.findViewById(R.id.commit).setOnClickListener(v -> commit.makeSure(alertDialog));
        return alertDialog;
    }

    /**
     * Asks before using mobile data. The commit button does not close the dialog; makeSure
     * receives it and decides.
     */
    public void showPlayDialog(OnPlayDialog dialog) {
        showTipDialog("当前是非WIFI状态是否继续操作?", dialog);
    }

    /**
     * Shown when today's viewing time (user_play_time) is used up. Either button closes the
     * screen.
     */
    public void showPlayShutDialog() {
        AlertDialog alertDialog = showTipDialog("今天的观看时间已经用完了,休息一下吧!", dialog -> {
            dialog.dismiss();
            finish();
        });
        alertDialog.findViewById(R.id.dismiss).setOnClickListener(v -> {
            alertDialog.dismiss();
            finish();
        });
    }

    /**
     * Asks before leaving the app.
     */
    public void showExitDialog() {
        showTipDialog("确定要退出应用吗?", dialog -> {
            dialog.dismiss();
            finish();
        });
    }

    /**
     * User agreement and privacy policy. Agreeing stores PROTOCOL_POLICY=true, so the dialog is not
     * shown again, and then calls the listener; disagreeing leaves the app.
     */
    public void showProtocolDialog(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.base_protocol_title)
                .setMessage(R.string.base_protocol_message)
                .setCancelable(false)
                .setPositiveButton(R.string.base_protocol_agree, (dialog, which) -> {
                    SPCache.putBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, true);
                    listener.onClick(dialog, which);
                })
                .setNegativeButton(R.string.base_protocol_disagree, (dialog, which) -> finish())
                .show();
    }
}
