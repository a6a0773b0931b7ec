/*
 * Hosts the app's five bottom-navigation tabs and a first-run popup that records the child's
 * gender and age band. initView builds the start tab from the "index_fragment" extra, which
 * defaults to 1, and after that switchFragment hides the current tab and adds or shows the chosen
 * one, with from_fragment tracking the tab on screen. The popup and the startup restore path both
 * write the shared BaseConstant.OTHER.AGE_SEC and GENDER codes and the SPCache keys "baby_sex",
 * "baby_age_range" and "first_in_app". initData starts PlayerService and subscribes to
 * ResourceSimple events; onDestroy disposes that subscription, unregisters the update receiver and
 * stops the service.
 */
package com.belmenex.narrate.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.braodcast.UpdateAppReceiver;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.systembar.StatusBarCompat;
import com.belmenex.narrate.common.systembar.StatusBarUtil;
import com.belmenex.narrate.common.util.AudioUtil;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.ResourceSimple;
import com.belmenex.narrate.resource.util.DisplayUtils;
import com.belmenex.narrate.service.PlayerService;
import com.rx.img.manager.RxEvent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends MvpBaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private FragmentTransaction transaction;
    /**
     * Reassigned in each navigation branch right after switchFragment, so it always names the tab
     * that must be hidden on the next switch.
     */
    private Fragment from_fragment;//上一个Fragment
    private FragmentManager manager;
    /**
     * Each tab fragment is created on its first selection, or in initView for the start tab, and
     * is then reused by hiding and showing it.
     */
    private Fragment fragment_baby_see;
    private Fragment fragment_baby_listen;
    private Fragment fragment_baby_learn;
    private Fragment fragment_happy_buy;
    private Fragment fragment_personal;
    private UpdateAppReceiver receiver_app;
    /**
     * One-based tab number from the launching intent; changeMenuState receives it as
     * index_fragment - 1.
     */
    private int index_fragment;
    Disposable subscribe;
    private Intent intentService;
    /**
     * Indexed by menu position 0..4, in the same order as unCheck; changeMenuState reads both
     * arrays for every menu item, so each needs at least as many entries as the menu has items.
     */
    private int[] check = new int[]{R.mipmap.pad_main_home_sel, R.mipmap.pad_main_listener_sel
            , R.mipmap.pad_main_see_sel, R.mipmap.pad_main_buy_sel
            , R.mipmap.pad_main_personal_sel};
    private int[] unCheck = new int[]{R.mipmap.pad_main_home, R.mipmap.pad_main_listener
            , R.mipmap.pad_main_see, R.mipmap.pad_main_buy, R.mipmap.pad_main_personal};
    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.content)
    ConstraintLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Window features must be requested before any content view is set, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarCompat.translucentStatusBar(MainActivity.this, true);
        StatusBarUtil.setNoStatusBar(MainActivity.this, true);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Returns no presenter; this activity drives its views directly.
        return null;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        //开启音频播放服务
        intentService = new Intent(MainActivity.this, PlayerService.class);
        // Started here and stopped in onDestroy, so the started state of the player service
        // follows this activity's lifetime.
        startService(intentService);
        // Only events whose route is the quarter list open a screen, and other routes are ignored;
        // seqId is passed on in its string form.
        subscribe = RxEvent.singleton().toObservable(ResourceSimple.class)
                .subscribe(resourceSimple -> {
                            if ("/media/QuarterListActivity".equals(resourceSimple.getaRouterPath())) {
                                ARouter.getInstance().build("/media/QuarterListActivity")
                                        .withString("seqId", "" + resourceSimple.getSeqId())
                                        .withString("resourceName", resourceSimple.getResourceName())
                                        .withBoolean("favorite",resourceSimple.isFavorite())
                                        .navigation();
                            }
                        }
                );
    }

    /**
     * Shows a full-screen popup over view in which the user picks a gender and a birth date; the
     * confirm button turns the age last computed by the picker into an age band, stores it and
     * passes it to the baby-see tab. Returns without showing anything if the activity is destroyed
     * or context is null.
     */
    public void showPopWindow(Context context, View view) {
        if(isDestroyed()) return;
        // Band labels for the picker; indexes 0..4 are read below, so the array needs at least
        // five entries.
        String[] strings = getResources().getStringArray(R.array.age);
        if(null == context){
            return;
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.main_pop_baby, null);
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(null == popupWindow){
            return;
        }
        popupWindow.setOutsideTouchable(true);
        // Outside-touch dismissal of a PopupWindow depends on a background drawable being set.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setContentView(popView);
        DatePicker datePicker = popView.findViewById(R.id.baby_age_picker);
        TextView baby_age = popView.findViewById(R.id.baby_age);
        // When BaseApplication.APP is false, the card is sized from the screen height: on a 1000
        // px tall screen it gets 800 px of height and 640 px of width.
        if (!BaseApplication.APP) {
            ConstraintLayout content_normal = popView.findViewById(R.id.content_normal);
            int screenHeightPixels = (int) (DisplayUtils.getScreenHeightPixels(MainActivity.this) * 0.8f);
            content_normal.setLayoutParams(new LinearLayout.LayoutParams((int) (screenHeightPixels * 0.8), screenHeightPixels));
        }
        // The first label shows the 0~1 band, which matches the starting value of age, 0.
        baby_age.setText("您选择了:" + SPCache.getString("baby_sex", "男") + "宝0~1岁");
        // The picker starts on the first day of January of the current year, and the listener runs
        // only when the user changes the date, so age keeps its current value until then.
        datePicker.init(Calendar.getInstance().get(Calendar.YEAR), 0, 1, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based
                int month = monthOfYear + 1;
                String mY = year + "";
                String mM = month + "";
                String mD = dayOfMonth + "";
                // Zero-padding gives the two-digit fields that the yyyy-MM-dd pattern expects, so
                // month 3 and day 7 become "03" and "07".
                if (month < 10) {
                    mM = "0" + month;
                }
                if (dayOfMonth < 10) {
                    mD = "0" + dayOfMonth;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date yyyy_mm = sdf.parse(mY + "-" + mM + "-" + mD);
                    // age is the activity field, so the confirm button later reads the last value
                    // computed here.
                    age = TimeUtil.getAge(yyyy_mm);
                    // A negative age shows the 0~1 label, and the ranges [0,1), [1,3), [3,5),
                    // [5,7) and [7,10) use strings[0] to strings[4]; 10 or more shows the plain
                    // age. For example, age 4 picks strings[2].
                    if (age < 0) {
                        baby_age.setText("您选择了:" + SPCache.getString("baby_sex", "男") + "宝0~1岁");
                    } else if (age < 1) {
                        baby_age.setText("您选择了:" + SPCache.getString("baby_sex", "男") + "宝" + strings[0]);
                    } else if (age >= 1 && age < 3) {
                        baby_age.setText("您选择了:" + SPCache.getString("baby_sex", "男") + "宝" + strings[1]);
                    } else if (age >= 3 && age < 5) {
                        baby_age.setText("您选择了:" + SPCache.getString("baby_sex", "男") + "宝" + strings[2]);
                    } else if (age >= 5 && age < 7) {
                        baby_age.setText("您选择了:" + SPCache.getString("baby_sex", "男") + "宝" + strings[3]);
                    } else if (age >= 7 && age < 10) {
                        baby_age.setText("您选择了:" + SPCache.getString("baby_sex", "男") + "宝" + strings[4]);
                    } else {
                        baby_age.setText("宝宝今年" + age + "岁了");
                    }
                } catch (Exception e) {
                    // A parse or age failure leaves both age and the label unchanged.
                    e.printStackTrace();
                }

            }
        });
        // Uses the same cut points as the picker label to choose the stored range text and the
        // AGE_SEC code, and a negative age falls into 0-1岁 here. For example, age 6 stores "5-7岁"
        // and AGESEC04, and age 10 or more stores 全选.
        popView.findViewById(R.id.make_sure_baby).setOnClickListener((View v) -> {
            String ageRange = "全选";
            if (age < 1) {
                ageRange = "0-1岁";
                BaseConstant.OTHER.AGE_SEC="AGESEC01";

            }else if (age >= 1 && age < 3) {
                ageRange = "1-3岁";
                BaseConstant.OTHER.AGE_SEC="AGESEC02";
            } else if (age >= 3 && age < 5) {
                ageRange = "3-5岁";
                BaseConstant.OTHER.AGE_SEC="AGESEC03";
            } else if (age >= 5 && age < 7) {
                ageRange = "5-7岁";
                BaseConstant.OTHER.AGE_SEC="AGESEC04";
            } else if (age >= 7 && age < 10) {
                ageRange = "7-10岁";
                BaseConstant.OTHER.AGE_SEC="AGESEC05";
            }else{
                ageRange = "全选";
                BaseConstant.OTHER.AGE_SEC="";
            }
            // Clearing first_in_app makes the next initView skip the popup and restore AGE_SEC by
            // matching this stored label instead.
            SPCache.putString("baby_age_range", ageRange);
            SPCache.putBoolean("first_in_app", false);
            popupWindow.dismiss();
            // The age is passed to the baby-see tab, and UPDATE_AGE_SOURCE is posted, only if that
            // tab has already been created.
            if (null != fragment_baby_see) {
                ((FragmentBabySee) fragment_baby_see).changeBabyAge(ageRange);
                RxEvent.singleton().post("UPDATE_AGE_SOURCE");
            }
        });
        // The head icons start from the stored gender, which defaults to 男.
        String man_woman = SPCache.getString("baby_sex", "男");
        if ("男".equals(man_woman)) {
            ((ImageView) popView.findViewById(R.id.boy_head)).setImageResource(R.mipmap.baby_man_sel);
            ((ImageView) popView.findViewById(R.id.girl_head)).setImageResource(R.mipmap.baby_girl_unsel);
        } else {
            ((ImageView) popView.findViewById(R.id.boy_head)).setImageResource(R.mipmap.baby_man_unsel);
            ((ImageView) popView.findViewById(R.id.girl_head)).setImageResource(R.mipmap.baby_girl_sel);
        }
        popView.findViewById(R.id.boy_head).setOnClickListener((View v) -> {
            ((ImageView) popView.findViewById(R.id.boy_head)).setImageResource(R.mipmap.baby_man_sel);
            ((ImageView) popView.findViewById(R.id.girl_head)).setImageResource(R.mipmap.baby_girl_unsel);
            SPCache.putString("baby_sex", "男");
            // Only the gender character in the label is swapped, so the chosen age text stays as
            // it was.
            baby_age.setText(baby_age.getText().toString().replace("女","男"));
            BaseConstant.OTHER.GENDER="GENDER01";
        });
        popView.findViewById(R.id.girl_head).setOnClickListener((View v) -> {
            SPCache.putString("baby_sex", "女");
            BaseConstant.OTHER.GENDER="GENDER02";
            baby_age.setText(baby_age.getText().toString().replace("男","女"));
            ((ImageView) popView.findViewById(R.id.boy_head)).setImageResource(R.mipmap.baby_man_unsel);
            ((ImageView) popView.findViewById(R.id.girl_head)).setImageResource(R.mipmap.baby_girl_sel);
        });
    }

    /**
     * Last age computed by the date picker, shared by the picker listener and the confirm button;
     * its starting value of 0 maps to the 0-1 band.
     */
    int age = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != subscribe) {
            subscribe.dispose();
        }
        if (null != receiver_app) {
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(receiver_app);
        }
        if (intentService != null) {
            stopService(intentService);
        }
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(MainActivity.this).release();
    }

    @Override
    protected void initView() {
        // Keeps the receiver returned by the update check so that onDestroy can unregister it.
        receiver_app = UpdateAppReceiver.checkUpdate(MainActivity.this);
        // Until the protocol-policy flag is stored, the first-run logic waits for the protocol
        // dialog's callback; otherwise it runs at once. Both branches do the same work.
        if (!SPCache.getBoolean(BaseConstant.OTHER.PROTOCOL_POLICY, false)) {
            showProtocolDialog((dialog, which) -> {
                if (SPCache.getBoolean("first_in_app", true)) {
                    Handler mHandler = new Handler();
                    // Posted on this thread's looper to run one second later, with the popup
                    // anchored to the content view.
                    mHandler.postDelayed(() -> showPopWindow(MainActivity.this, content), 1000);
                } else {
                    // On later starts the stored label is matched against the age array, and its
                    // position picks the code: the label at index 2 gives AGESEC03. If nothing
                    // matches, AGE_SEC is left unchanged. age_sec has six entries, so the array
                    // may hold at most six labels.
                    String age_sec[]=new String[]{"AGESEC01","AGESEC02","AGESEC03","AGESEC04","AGESEC05",""};
                    String[] age_arr=getResources().getStringArray(R.array.age);
                    for (int i=0;i<age_arr.length;i++){
                        if(age_arr[i].equals(SPCache.getString("baby_age_range", "0-1岁"))){
                            BaseConstant.OTHER.AGE_SEC=age_sec[i];
                        }
                    }
                    // Restores the gender code from the stored gender; any value other than 男
                    // gives GENDER02.
                    BaseConstant.OTHER.GENDER="男".equals(SPCache.getString("baby_sex", "男"))?"GENDER01":"GENDER02";
                }
            });
        } else {
            if (SPCache.getBoolean("first_in_app", true)) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(() -> showPopWindow(MainActivity.this, content), 1000);
            } else {
                String age_sec[]=new String[]{"AGESEC01","AGESEC02","AGESEC03","AGESEC04","AGESEC05",""};
                String[] age_arr=getResources().getStringArray(R.array.age);
                for (int i=0;i<age_arr.length;i++){
                    if(age_arr[i].equals(SPCache.getString("baby_age_range", "0-1岁"))){
                        BaseConstant.OTHER.AGE_SEC=age_sec[i];
                    }
                }
                BaseConstant.OTHER.GENDER="男".equals(SPCache.getString("baby_sex", "男"))?"GENDER01":"GENDER02";
            }
        }
        // Tab numbers 1 to 5 map to see, listen, learn, shop and personal.
        index_fragment = getIntent().getIntExtra("index_fragment", 1);
        switch (index_fragment) {
            case 1:
                fragment_baby_see = new FragmentBabySee();
                from_fragment = fragment_baby_see;
                break;
            case 2:
                fragment_baby_listen = new FragmentBabyListen();
                from_fragment = fragment_baby_listen;
                break;
            case 3:
                fragment_baby_learn = new FragmentBabyLearn();
                from_fragment = fragment_baby_learn;
                break;
            case 4:
                fragment_happy_buy = new FragmentBabyHappyBuy();
                from_fragment = fragment_happy_buy;
                break;
            case 5:
                fragment_personal = new FragmentBabyPersonal();
                from_fragment = fragment_personal;
                break;
            default:
                break;
        }
        navigation.setOnNavigationItemSelectedListener(this);
        navigation.setItemIconTintList(null);
        // Menu positions are zero-based, so tab 1 highlights position 0.
        changeMenuState(index_fragment - 1);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Tab screens restored with the activity are dropped, together with the back stack that
        // would keep them under their tags, so the start tab shows alone.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        for (Fragment restored : manager.getFragments()) {
            if (restored != null && restored.getId() == R.id.content_fragment) {
                transaction.remove(restored);
            }
        }
        // The start tab is added without a tag; switchFragment also checks isAdded, so later
        // selections show this tab instead of adding it again.
        transaction.add(R.id.content_fragment, from_fragment);
        transaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each selection plays a sound, creates the target tab on first use, switches to it and
        // updates the icons. The index passed to switchFragment is the tab's menu position (see 0,
        // listen 1, learn 2, shop 3, personal 4) and also serves as its tag.
        AudioUtil.playSound(MainActivity.this, R.raw.change_navigation);
        switch (item.getItemId()) {
            case R.id.baby_learn:
                if (fragment_baby_learn == null) {
                    fragment_baby_learn = new FragmentBabyLearn();
                }
                switchFragment(from_fragment, fragment_baby_learn, 2);
                from_fragment = fragment_baby_learn;
                changeMenuState(2);
                break;
            case R.id.baby_listen:
                if (fragment_baby_listen == null) {
                    fragment_baby_listen = new FragmentBabyListen();
                }
                switchFragment(from_fragment, fragment_baby_listen, 1);
                from_fragment = fragment_baby_listen;
                changeMenuState(1);
                break;
            case R.id.baby_see:
                if (fragment_baby_see == null) {
                    fragment_baby_see = new FragmentBabySee();
                }
                switchFragment(from_fragment, fragment_baby_see, 0);
                from_fragment = fragment_baby_see;
                changeMenuState(0);
                break;
            case R.id.happy_buy:
                changeMenuState(3);
                if (fragment_happy_buy == null) {
                    fragment_happy_buy = new FragmentBabyHappyBuy();
                }
                switchFragment(from_fragment, fragment_happy_buy, 3);
                from_fragment = fragment_happy_buy;
                break;
            case R.id.personal:
                if (fragment_personal == null) {
                    fragment_personal = new FragmentBabyPersonal();
                } else {
                    ((FragmentBabyPersonal) fragment_personal).loadHistory();
                }
                switchFragment(from_fragment, fragment_personal, 4);
                from_fragment = fragment_personal;
                changeMenuState(4);
                break;
            default:
                break;
        }
        // Returning true marks the tapped item as selected.
        return true;
    }

    private SparseArray<MenuItem> menuItems = new SparseArray<>();

    /**
     * Gives the item at position index its selected icon and every other item its plain one; an
     * index outside the menu leaves all items plain.
     */
    public void changeMenuState(int index) {
        Menu menu = navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (i == index) {
                item.setIcon(check[i]);
            } else {
                item.setIcon(unCheck[i]);
            }
        }
    }

    /**
     * Hides from and shows to. The first time a tab appears, it is added under its position as its
     * tag, and that add goes on the back stack. Null arguments do nothing. Selecting the tab
     * already on screen hides and shows the same fragment, which leaves it shown.
     */
    public void switchFragment(Fragment from, Fragment to, int index) {
        if (from == null || to == null) return;
        transaction = manager.beginTransaction();
        // Pending transactions are flushed first so the checks below see their result.
        manager.executePendingTransactions();
        if (!to.isAdded() && manager.findFragmentByTag(index + "") == null) {
            transaction.hide(from).add(R.id.content_fragment, to, index + "");
            transaction.addToBackStack(null);
        } else {
            transaction.hide(from).show(to);
        }
        // commitAllowingStateLoss lets a switch go through even after the activity's state has
        // been saved, but that switch is lost if the activity is later restored from that state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On the shop tab, a back key release steps back in web history while the page can go back.
        if (keyCode == KeyEvent.KEYCODE_BACK && from_fragment instanceof FragmentBabyHappyBuy) {
            // Steps back only when the shop tab's webView exists and has history; otherwise the
            // back key falls through to the exit dialog.
            if (null != ((FragmentBabyHappyBuy) from_fragment).webView && ((FragmentBabyHappyBuy) from_fragment).webView.canGoBack()) {
                ((FragmentBabyHappyBuy) from_fragment).webView.goBack();
                return true;
            }
        }
        // On every other tab, a back key release opens the exit dialog and the activity does not
        // close directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void setToolBar(TextView right, TextView centerTV) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that its share callbacks can complete.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
