/*
 * Shows how often and when the user last shared through WeChat, QQ and Weibo, and lets them share
 * the app. initData hands the shares list to the presenter, and success() later reads that same
 * list into six text views. So the list must be filled before success() is called. Tapping the
 * toolbar icon fetches the share settings from the server and opens a share panel for the three
 * platforms. shareListener reports the outcome and, for a logged-in member, posts the platform
 * code to the server.
 */
package com.belmenex.narrate.center;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belmenex.narrate.center.present.SharedPresent;
import com.belmenex.narrate.center.view.SharedViewCallback;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.TimeUtil;
import com.belmenex.narrate.resource.bean.ShareConfig;
import com.belmenex.narrate.resource.bean.ShareTypeBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/center/ShareActivity")
public class ShareActivity extends MvpBaseActivity<SharedPresent, SharedViewCallback> implements SharedViewCallback {

    @BindView(R.id.share_qq_count)
    TextView share_qq_count;
    @BindView(R.id.share_wb_count)
    TextView share_wb_count;
    @BindView(R.id.share_wx_count)
    TextView share_wx_count;
    @BindView(R.id.share_qq_time)
    TextView share_qq_time;
    @BindView(R.id.share_wb_time)
    TextView share_wb_time;
    @BindView(R.id.share_wx_time)
    TextView share_wx_time;

    /**
     * Shared between the presenter call and success(); each row carries a share type code (WX, QQ
     * or WB), a count and a time string.
     */
    private  List<ShareTypeBean.RowsBean> shares=new ArrayList<>();

    @Override
    protected SharedPresent getPresenter() {
        return new SharedPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The presenter receives this activity's list object itself, which is the one success()
        // reads, not a copy.
        presenter.getShareList(shares);
    }

    @Override
    protected void setToolBar(TextView mTitle, ImageView mRightIcon) {
        mTitle.setText("我的分享");
        mRightIcon.setVisibility(View.VISIBLE);
        mRightIcon.setImageResource(R.mipmap.person_icon_me_share);

        // Each tap starts a fresh share flow, including a new request for the share settings.
        mRightIcon.setOnClickListener(view ->{
            shareApp();//分享
        });


    }

    @Override
    public void failure(String msg) {

    }

    @Override
    public void success() {
        // With no rows, every platform shows a count of 0 and today's time instead of leaving the
        // layout's defaults.
        if (shares.size()==0){
            share_wx_count.setText("分享0次");
            share_qq_count.setText("分享0次");
            share_wb_count.setText("分享0次");
            share_wx_time.setText(TimeUtil.getTodayTime());
            share_qq_time.setText(TimeUtil.getTodayTime());
            share_wb_time.setText(TimeUtil.getTodayTime());
        }else{
            // Rows whose type is not WX, QQ or WB are skipped, and a later row of the same type
            // overwrites an earlier one. A platform with no row keeps whatever text the layout
            // had.
            for(ShareTypeBean.RowsBean item:shares){
                if("WX".equals(item.getShareType())){
                    share_wx_time.setText(item.getShareTime());
                    share_wx_count.setText("分享"+item.getShareQty()+"次");
                }else if("QQ".equals(item.getShareType())){
                    share_qq_time.setText(item.getShareTime());
                    share_qq_count.setText("分享"+item.getShareQty()+"次");
                }else if("WB".equals(item.getShareType())){
                    share_wb_time.setText(item.getShareTime());
                    share_wb_count.setText("分享"+item.getShareQty()+"次");
                }
            }
        }
    }

    @Override
    public void cancelSuccess(int position) {

    }

    @Override
    public void cancelFailure(String msg) {

    }

    //分享
    public void shareApp(){

        // The share settings are fetched on every tap, so a failed request ends the flow with only
        // this toast.
        HttpModel.getInstance().getShareConfig(new BaseObserver<HttpResponse<ShareConfig>>() {
            @Override
            protected void _onError(Throwable t) {
                BaseToast.showToast(ShareActivity.this,"获取分享数据失败,请联系客服。");
            }

            @Override
            protected void _onNext(HttpResponse<ShareConfig> response) {

                // A response without data or without its share section ends the flow silently,
                // with no message shown.
                if(response.data==null||response.data.getShare()==null) return;

                UMImage image = new UMImage(ShareActivity.this, response.data.getShare().getShareImg());//网络图片
                UMWeb web = new UMWeb(response.data.getShare().getShareUrl());
                web.setTitle(response.data.getShare().getShareTitle());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(response.data.getShare().getShareDesc());//描述
                // Only Weibo, QQ and WeChat are offered, and the outcome goes to shareListener
                // rather than back to this observer.
                new ShareAction(ShareActivity.this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,
                                SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .open();
            }
        });


    }


    /**
     * Built when the activity is constructed, so it exists before any share panel is opened.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption  分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         *
         * @param share_media 分享平台
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            // A guest, meaning an empty memberId, still sees the success toast, but no share
            // record is sent.
            if(!TextUtils.isEmpty(BaseApplication.memberId)){
                String shareType="";
                // Maps the platform to the server's code, for example SINA becomes "WB". Any other
                // platform leaves shareType as an empty string, and that is still sent.
                switch (share_media){
                    case QQ:
                        shareType="QQ";
                        break;
                    case SINA:
                        shareType="WB";
                        break;
                    case WEIXIN:
                        shareType="WX";
                        break;
                }
                Map<String,String> map=new HashMap<>();
                map.put("memberId",BaseApplication.memberId);
                map.put("shareType",shareType);
                // Both the result and any error of the record request are ignored, so the counts
                // on screen are not refreshed here.
                HttpModel.getInstance().shareResource(map,new BaseObserver<HttpResponse>(){

                    @Override
                    protected void _onError(Throwable t) {

                    }

                    @Override
                    protected void _onNext(HttpResponse response) {

                    }
                });
            }
        }

        /**
         *
         * @param share_media 分享平台
         * @param throwable   错误信息
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        /**
         *
         * @param share_media 分享平台
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(ShareActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };
}
