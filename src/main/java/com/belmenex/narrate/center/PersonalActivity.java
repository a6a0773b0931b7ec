/*
 * Lets the signed-in member edit their profile. initData shows loading and asks PersonPresent for
 * the member in BaseApplication.memberId. The result arrives in loadPersonalInfoSuccess, which
 * fills the form and sets canClick, or in loadFailure. submit sends the form through
 * HttpModel.updateMembership; on success it caches the nickname, posts a LoginUser event and
 * closes. changeHeadImage picks one image, compresses it into public storage, uploads it, then
 * caches the returned URL and announces it with the string event "user_head_photo".
 */
package com.belmenex.narrate.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belmenex.narrate.center.present.PersonPresent;
import com.belmenex.narrate.center.view.PersonalInfoView;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.BitmapUtil;
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.resource.bean.MemberAvator;
import com.belmenex.narrate.resource.bean.PersonalInformation;
import com.rx.img.RxImagePicker;
import com.rx.img.manager.RxEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人信息
 */

@Route(path = "/center/PersonalActivity")
public class PersonalActivity extends MvpBaseActivity<PersonPresent, PersonalInfoView> implements PersonalInfoView {

    @BindView(R.id.change_head)
    ImageView change_head;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.sex)
    Spinner sex;
    @BindView(R.id.sign)
    EditText sign;
    @BindView(R.id.nick_name)
    EditText nick_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the status bar transparent with the layout drawn beneath it. This runs before
        // super.onCreate, and setStatusBarColor is guarded because it exists only from API 21.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected PersonPresent getPresenter() {
        return new PersonPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_persional;
    }

    @Override
    protected void initData() {
        showLoading();
        presenter.loadPersonInformation(BaseApplication.memberId);
    }

    @Override
    protected void initView() {

        // Fills the avatar and phone from SPCache right away. The avatar is replaced once
        // loadPersonalInfoSuccess delivers the server copy.
        String userHeadPhoto = SPCache.getString("user_head_photo", "");
        if (!TextUtils.isEmpty(userHeadPhoto)){
            GlideImageLoaderUtil.displayCircleImage(change_head,userHeadPhoto,R.mipmap.color_head_normal,R.mipmap.color_head_normal);
        }
        phone.setText(SPCache.getString("account",""));
    }

    /**
     * 提交个人信息
     */

    @OnClick(R.id.submit)
    public  void submit(){
        // Taps are ignored while canClick is false; this class sets it to true once the profile
        // load returns successfully.
        if (canClick){
            String name = nick_name.getText().toString();
            // Spinner position 0 sends "M" and any other position sends "F". This is the reverse
            // of the mapping in loadPersonalInfoSuccess.
            String selectedStr = sex.getSelectedItemPosition() == 0 ? "M" : "F";
            String signStr = sign.getText().toString();

            Map<String,String> map= new HashMap<>();
            map.put("memberId",BaseApplication.memberId);

            // An empty nickname or signature is left out of the request. memberId, gender and
            // mobile are always sent.
            if (!TextUtils.isEmpty(name)){
                map.put("nickName",name);
            }
            map.put("gender",selectedStr);
            map.put("mobile",SPCache.getString("account",""));
            if (!TextUtils.isEmpty(signStr)){
                map.put("personalSign",signStr);
            }

            HttpModel.getInstance().updateMembership(BaseApplication.memberId, map, new BaseObserver<HttpResponse>() {
                @Override
                protected void _onError(Throwable e) {
                    BaseToast.showToast(PersonalActivity.this,"信息更新失败");
                }

                @Override
                protected void _onNext(HttpResponse baseResponse) {
                    // The cached nickname is overwritten even when name is empty and was not sent.
                    SPCache.putString("user_nick_name",name);
                    BaseToast.showToast(PersonalActivity.this,"信息更新成功");
                    // Posted so other screens listening for LoginUser reload the user's details.
                    RxEvent.singleton().post(new LoginUserBean.LoginUser());
                    finish();
                }
            });
        }
    }

    /**
     * 修改头像
     */
    @OnClick(R.id.change_head)
    public  void changeHeadImage(){
        RxImagePicker.with().single(true).showCamera(true)
                .start(this).subscribe(imageBeans -> {
                    // Cancelled or empty picks stop here, before any file work or loading
                    // indicator.
                    if (imageBeans.size() == 0) return;

                     final String path = imageBeans.get(0).path;
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    // The compressed copy is written into this public directory, created when
                    // missing. It keeps the picked file's name, so picking the same file again
                    // overwrites it.
                    String dirPath = Environment.getExternalStoragePublicDirectory("com.belmenex.narrate.DownLoad/").getAbsolutePath() + File.separator;
                    File file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File f = new File(dirPath + new File(path).getName());
                     BitmapUtil.sizeCompress(bitmap, f);
                    // Loading appears only once the upload starts, and both callbacks end it.
                    showLoading();
                    HttpModel.getInstance().saveHeadPic(f, BaseApplication.memberId, new BaseObserver<HttpResponse<MemberAvator>>() {
                        @Override
                        protected void _onError(Throwable e) {
                            endLoading();
                            BaseToast.showToast(PersonalActivity.this,"上传失败");
                        }

                        @Override
                        protected void _onNext(HttpResponse<MemberAvator> memberAvator) {
                            endLoading();
                            // When the response has no data, loading ends but neither the image
                            // nor the cache changes, and no toast is shown.
                            if (memberAvator.data!=null){
                                String avatorUrl = memberAvator.data.getAvatorUrl();//图片路径
                                GlideImageLoaderUtil.displayCircleImage(change_head,avatorUrl, R.mipmap.person_image_unlogin,R.mipmap.person_image_unlogin);
                                SPCache.putString("user_head_photo",avatorUrl);
                                RxEvent.singleton().post("user_head_photo");
                            }
                        }
                    });
        });
    }

    @Override
    protected void setToolBar(TextView tv_name, TextView menu) {
        tv_name.setText("更新个人信息");
    }

    @Override
    public void loadPersonalInfoSuccess(PersonalInformation.MembershipBean membership) {
        endLoading();
        canClick=true;
        // A null membership still ends loading and enables submit, leaving the fields as initView
        // set them.
        if (membership!=null){
            nick_name.setText(membership.getNickName());
            // The cursor moves to the end only when there is a nickname to place it after.
            if (!TextUtils.isEmpty(membership.getNickName()))
            nick_name.setSelection(nick_name.getText().length());
            sign.setText(membership.getPersonalSign());
            GlideImageLoaderUtil.displayCircleImage(change_head,membership.getAvatorPhoto(), R.mipmap.person_image_unlogin,R.mipmap.person_image_unlogin);
            String myGender = membership.getGender();
            // An empty gender, or any value other than "M" or "F", leaves the spinner as it was.
            if (TextUtils.isEmpty(myGender))return;
            switch (myGender){
                 case "M":
                     sex.setSelection(0,true);
                     break;
                 case "F":
                     sex.setSelection(1,true);
                     break;
            }
        }
    }

    @Override
    public void loadFailure(String msg, int resId) {
        endLoading();
        if (TextUtils.isEmpty(msg)){
            BaseToast.showToast(PersonalActivity.this,resId);
        }else {
            BaseToast.showToast(PersonalActivity.this,msg);
        }
    }
}
