/*
 * Shows the current user's personal page: nick name or ID, VIP status, a round head image, and a
 * horizontal strip of at most five recent watch-history rows. Login state is read from
 * BaseApplication.ticket. With an empty ticket, most entry clicks open the login route; with a
 * ticket, they open the matching center screen through ARouter. History comes from the presenter
 * when logged in and from the local database otherwise, and both paths refill the same list and
 * rebuild the adapter. Two event-bus subscriptions made in initData keep the header in step with
 * login changes and head-photo updates until onDestroyView disposes them.
 */
package com.belmenex.narrate.action;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.MainWatchHistoryAdapter;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.belmenex.narrate.common.video.entity.MediaWatchHistory;
import com.belmenex.narrate.present.PersonalInfoPresent;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.resource.bean.ShareConfig;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;
import com.belmenex.narrate.view.PersonalInfoView;
import com.rx.img.manager.RxEvent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the PersonalInfoView the presenter reports to and the item-click receiver handed
 * to every history adapter built here.
 */
public class FragmentBabyPersonal extends MvpBaseFragment<PersonalInfoPresent,PersonalInfoView> implements PersonalInfoView,BaseRecycleItemClick {

    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.member)
    TextView member;
    @BindView(R.id.member_level)
    TextView member_level;
    @BindView(R.id.history_recycle)
    RecyclerView history_recycle;
    /**
     * Backing list for every adapter built here; it is cleared and refilled in place, and both
     * fill paths leave at least one row, a placeholder named "0" when nothing was found.
     */
    private List<WatchHistoryBean.RowsBean> histories = new ArrayList<>();
    /**
     * Replaced by a new adapter on each refill instead of being notified of changes.
     */
    private MainWatchHistoryAdapter watch_adapter;
    /**
     * Login-event subscription, kept so onDestroyView can dispose it before its handler touches
     * views that are gone.
     */
    private Disposable readDispose;
    /**
     * String-event subscription, filtered for the head-photo key; disposed together with
     * readDispose.
     */
    private Disposable headDispose;

    @Override
    protected PersonalInfoPresent getPresenter() {
        // Creates the presenter whose history and page results come back through the
        // PersonalInfoView methods below.
        return new PersonalInfoPresent();
    }

    @Override
    protected void initData() {
        // These cached values are read once. The logged-out header below depends on an empty
        // cached member id, not on the ticket.
        String member_id = SPCache.getString("user_member_id", "");
        String head_url = SPCache.getString("user_head_photo", "");
        // With no cached URL, the image from the layout stays in place.
        if (!TextUtils.isEmpty(head_url)) {
            GlideImageLoaderUtil.displayCircleImage(head_img, head_url, R.mipmap.color_head_normal, R.mipmap.color_head_normal);
        }
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        // Horizontal, so the history cards sit in one scrolling row.
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        history_recycle.setLayoutManager(linearLayout);
        // Runs on each LoginUser event. The event's own contents are ignored; state is re-read
        // from BaseApplication.ticket, memberId, memberSuper and the cached nick name and head
        // photo.
        readDispose = RxEvent.singleton().toObservable(LoginUserBean.LoginUser.class).subscribe(loginUser -> {
            if (!TextUtils.isEmpty(BaseApplication.ticket)){
                String nick_name = SPCache.getString("user_nick_name","");
                if (TextUtils.isEmpty(nick_name)){
                    // This fallback uses the live BaseApplication.memberId, while showLogin uses
                    // the cached member id passed to it.
                    member.setText("萌宝ID:"+BaseApplication.memberId);
                }else {
                    member.setText(nick_name);
                }
                if (BaseApplication.memberSuper){
                    member_level.setText("您是VIP会员");
                }else {
                    member_level.setText("您尚未开通VIP会员");
                }
                // A placeholder of 0 with the logged-out image as the error drawable, so a missing
                // or failing photo shows the default head.
                GlideImageLoaderUtil.displayCircleImage(head_img,SPCache.getString("user_head_photo",""),0, R.mipmap.person_image_unlogin);
                loadHistory();
            }else {
                // On logout, the header, head image and history strip all revert; resetHistory
                // redraws only if isLoadOver is already set.
                showUnLogin();
                GlideImageLoaderUtil.displayCircleImage(head_img,"",R.mipmap.person_image_unlogin,R.mipmap.person_image_unlogin);
                resetHistory();
            }
        });
        headDispose = RxEvent.singleton().toObservable(String.class).subscribe(s -> {
            // Other String events on the bus are ignored; only the head-photo key triggers a
            // reload from the cache.
            if ("user_head_photo".equals(s)){
                String h_url = SPCache.getString("user_head_photo","");
                GlideImageLoaderUtil.displayCircleImage(head_img,h_url,R.mipmap.person_image_unlogin, R.mipmap.person_image_unlogin);
            }
        });

        // isLoadOver is set before resetHistory because that method does nothing while the flag is
        // false. With a cached id, history is left to the ticket-driven load in initView.
        if (TextUtils.isEmpty(member_id)){
            showUnLogin();
            isLoadOver = true;
            resetHistory();
        }else {
            showLogin(member_id);
        }
    }

    /**
     * Fills only the name and VIP lines; head image and history are handled by the callers.
     */
    private void showLogin(String member_id){
        String nick_name = SPCache.getString("user_nick_name","");
        if (TextUtils.isEmpty(nick_name)){
            member.setText("萌宝ID:"+member_id);
        }else {
            member.setText(nick_name);
        }
        if (BaseApplication.memberSuper){
            member_level.setText("您是VIP会员");
        }else {
            member_level.setText("您尚未开通VIP会员");
        }
    }
    private void showUnLogin(){
        member.setText("未登录");
        member_level.setText("登录后可查看更多记录");
    }

    /**
     * Builds the strip from the local MediaWatchHistory table. It is reached when there is no
     * ticket, both from loadHistory and from the logout branches.
     */
    private void resetHistory(){
        // Until a load has finished or initData has flagged the logged-out case, calls leave the
        // current strip unchanged.
        if (isLoadOver){
            histories.clear();
            List<MediaWatchHistory> watch_history = BaseApplication.getDaoSession().getMediaWatchHistoryDao().queryBuilder().list();
            // The whole table is read and reversed, so its last rows come first.
            Collections.reverse(watch_history);
            int i = 0;
            for (MediaWatchHistory history:watch_history){
                // Keeps the first five after reversing: with eight rows, rows eight down to four
                // are shown, and the loop still walks all eight.
                if (i<5) {
                    WatchHistoryBean.RowsBean bean = new WatchHistoryBean.RowsBean();
                    bean.setResourceName(history.getMediaName());
                    bean.setResourceCode(history.getResourceCode());
                    bean.setResourceImag(history.getMediaCover());
                    histories.add(bean);
                }
                i++;
            }
            // An empty table still yields one row, the placeholder named "0".
            if (histories.size() == 0){
                WatchHistoryBean.RowsBean value = new WatchHistoryBean.RowsBean();
                value.setResourceName("0");
                histories.add(value);
            }
            watch_adapter = new MainWatchHistoryAdapter(histories,R.layout.main_item_history,this);
            history_recycle.setAdapter(watch_adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions write to bound views, so they end with the view; the null checks
        // cover a view destroyed before initData subscribed.
        if (readDispose != null){
            readDispose.dispose();
        }
        if (headDispose != null){
            headDispose.dispose();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_baby_personal;
    }

    @Override
    protected void initView() {
        // Only logged-in users get the loading indicator and the remote request; endLoading is
        // called from both history result callbacks below.
        if (!TextUtils.isEmpty(BaseApplication.ticket)){
            showLoading();
            loadHistory();
        }
    }

    public void loadHistory(){
        if (!TextUtils.isEmpty(BaseApplication.ticket)) {
            // With no presenter, the request is skipped without any message.
            if (presenter != null) {
                // Page 1 with a limit of 5 matches the five-row cap of the local path.
                Map<String,String> map = new HashMap<>();
                map.put("page","1");
                map.put("limit","5");
                presenter.loadPersonHistoryInfo(map);
            }
        }else {
            // Without a ticket, this falls back to the local table, subject to resetHistory's
            // isLoadOver guard.
            resetHistory();
        }
    }

    @Override
    public void loadWatchHistorySuccess(List<WatchHistoryBean.RowsBean> historyBeans) {
        // Marks a load as finished, which also lets later logout events redraw from the local
        // table.
        isLoadOver = true;
        endLoading();
        histories.clear();
        // A null or empty result leaves the list empty, so the placeholder step below applies.
        if (historyBeans !=null && historyBeans.size()!=0){
            for (WatchHistoryBean.RowsBean rowsBean:historyBeans){
                histories.add(rowsBean);
            }
        }
        if (histories.size() == 0){
            WatchHistoryBean.RowsBean value = new WatchHistoryBean.RowsBean();
            value.setResourceName("0");
            histories.add(value);
        }
        watch_adapter = new MainWatchHistoryAdapter(histories,R.layout.main_item_history,this);
        // A late response can arrive after the view is gone, hence the check on history_recycle.
        if (history_recycle != null && watch_adapter != null){
            history_recycle.setAdapter(watch_adapter);
        }
    }

    @Override
    public void loadFailure() {

    }

    @Override
    public void loadWatchHistoryFailure(String msg, int code) {
        endLoading();
        // Prefers the server message; otherwise the numeric code goes to the toast helper.
        if (!TextUtils.isEmpty(msg)){
            BaseToast.showToast(getActivity(),msg);
        }else {
            BaseToast.showToast(getActivity(),code);
        }
    }

    @Override
    public void loadHtmlSuccess(String html_str) {
        // Opens the web route with the received string passed as the html_url extra.
        ARouter.getInstance().build("/web/WebActivity").withString("html_url" , html_str).navigation();
    }

    @Override
    public void onItemClick(View view, int position) {
        // History cards do not play from here; a tap only shows a hint pointing to the
        // more-history entry.
        BaseToast.showToast(getActivity(),"请点击更多查看历史分类进行播放");
    }

    @OnClick(R.id.member)
    public void member(){
        // Tapping the name matters only when logged out, where it opens login with from=center;
        // logged-in taps do nothing.
        if (TextUtils.isEmpty(BaseApplication.ticket)) {
            ARouter.getInstance().build("/userAction/LoginActivity").withString("from","center").navigation();
        }
    }

    @OnClick(R.id.myLike)
    public void myLike(){
        // Each row's label and description views share one target; this pair requires a login.
        if (TextUtils.isEmpty(BaseApplication.ticket)) {
            ARouter.getInstance().build("/userAction/LoginActivity").withString("from","center").navigation();
        }else {
            ARouter.getInstance().build("/center/FavoriteActivity").navigation();
        }
    }

    @OnClick(R.id.myLikeDes)
    public void myLikeDes(){
        if (TextUtils.isEmpty(BaseApplication.ticket)) {
            ARouter.getInstance().build("/userAction/LoginActivity").withString("from","center").navigation();
        }else {
            ARouter.getInstance().build("/center/FavoriteActivity").navigation();
        }
    }

    @OnClick(R.id.jumpIntoCenter)
    public void jumpIntoCenter(){
        if (TextUtils.isEmpty(BaseApplication.ticket)){
            ARouter.getInstance().build("/userAction/LoginActivity").withString("from", "center").navigation();
        }else {
            ARouter.getInstance().build("/center/PersonalActivity").navigation();
        }
    }

    @OnClick(R.id.myShare)
    public void myShare(){
        if (TextUtils.isEmpty(BaseApplication.ticket)) {
            ARouter.getInstance().build("/userAction/LoginActivity").withString("from","center").navigation();
        }else {
            ARouter.getInstance().build("/center/ShareActivity").navigation();
        }
    }

    @OnClick(R.id.myShareDes)
    public void myShareDes(){
        if (TextUtils.isEmpty(BaseApplication.ticket)) {
            ARouter.getInstance().build("/userAction/LoginActivity").withString("from","center").navigation();
        }else {
            ARouter.getInstance().build("/center/ShareActivity").navigation();
        }
    }

    @OnClick(R.id.myAgree)
    public void myAgree(){
        // No login check here; the agreement, policy and about-us pairs just call their presenter
        // loads.
        presenter.loadProtocolHtml();
    }

    @OnClick(R.id.myAgreeDes)
    public void myAgreeDes(){
        presenter.loadProtocolHtml();
    }

    @OnClick(R.id.mineProtocol)
    public void mineProtocol(){
        presenter.loadPolicyHtml();
    }

    @OnClick(R.id.mineProtocolDes)
    public void mineProtocolDes(){
        presenter.loadPolicyHtml();
    }

    @OnClick(R.id.myBaby)
    public void myBaby(){
        presenter.loadAboutUsHtml();
    }

    @OnClick(R.id.myBabyDes)
    public void myBabyDes(){
        presenter.loadAboutUsHtml();
    }

    @OnClick(R.id.myFeed)
    public void myFeed(){
        // Feedback, settings and cache entries open without any login check.
        ARouter.getInstance().build("/center/ChatFeedBackActivity").navigation();
    }

    @OnClick(R.id.myFeedDes)
    public void myFeedDes(){
        ARouter.getInstance().build("/center/ChatFeedBackActivity").navigation();
    }

    @OnClick(R.id.mySetting)
    public void mySetting(){
        ARouter.getInstance().build("/center/SettingActivity").navigation();
    }

    @OnClick(R.id.mySettingDes)
    public void mySettingDes(){
        ARouter.getInstance().build("/center/SettingActivity").navigation();
    }

    @OnClick(R.id.createLiner)
    public void createLiner(){
        showMemberDialog();
    }

    public void showMemberDialog(){
        // A new dialog is built on each call; nothing keeps a reference to it.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.color_dialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The content is set after show because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        alertDialog.setContentView(R.layout.member_pop_dialog);
        // Only the back view is animated; both it and make_sure simply dismiss.
        alertDialog.findViewById(R.id.member_back).setAnimation(getInAnimation(getActivity()));
        alertDialog.findViewById(R.id.member_back).setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.findViewById(R.id.make_sure).setOnClickListener(v -> alertDialog.dismiss());
    }

    @OnClick(R.id.mediaHistory)
    public void mediaHistory(){
        loadMoreHistory();
    }

    @OnClick(R.id.mediaMoreHistory)
    public void mediaMoreHistory(){
        loadMoreHistory();
    }

    public void loadMoreHistory(){
        // Both history entries share this gate: the full history screen when logged in, login with
        // from=center otherwise.
        if (!TextUtils.isEmpty(BaseApplication.ticket)) {
            ARouter.getInstance().build("/center/WatchHistoryActivity").navigation();
        }else {
            ARouter.getInstance().build("/userAction/LoginActivity").withString("from", "center").navigation();
        }
    }

    @OnClick(R.id.SaveHeadImg)
    public void saveHeadImg(){
        if (TextUtils.isEmpty(BaseApplication.ticket)) {
            // Unlike the other login redirects, this one passes no from extra.
            ARouter.getInstance().build("/userAction/LoginActivity").navigation();
        } else {
            ARouter.getInstance().build("/center/PersonalActivity").navigation();
        }
    }

    @OnClick(R.id.downLoadMore)
    public void downLoadMore(){
        ARouter.getInstance().build("/center/CacheActivity").navigation();
    }

    @OnClick(R.id.downLoadMoreTab)
    public void downLoadMoreTab(){
        ARouter.getInstance().build("/center/CacheActivity").navigation();
    }

    @OnClick(R.id.shareApp)
    public void shareApp(){
        // The share config is fetched on every tap; a request error shows a toast asking the user
        // to contact support.
        HttpModel.getInstance().getShareConfig(new BaseObserver<HttpResponse<ShareConfig>>() {
            @Override
            protected void _onError(Throwable ex) {
                BaseToast.showToast(getActivity(),"获取分享数据失败,请联系客服。");
            }

            @Override
            protected void _onNext(HttpResponse<ShareConfig> shareConfigHttpResponse) {
                // A response without data or a share block ends silently, without opening the
                // share board.
                if (shareConfigHttpResponse.data == null || shareConfigHttpResponse.data.getShare() == null){
                    return;
                }
                UMImage thumb =  new UMImage(getActivity(),shareConfigHttpResponse.data.getShare().getShareImg());
                UMWeb web = new UMWeb(shareConfigHttpResponse.data.getShare().getShareUrl());
                web.setTitle(shareConfigHttpResponse.data.getShare().getShareTitle());//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(shareConfigHttpResponse.data.getShare().getShareDesc());//描述
                // The board offers only Weibo, QQ and WeChat, and reports the outcome to
                // shareListener.
                new ShareAction(getActivity()).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).open();
            }
        });
    }

    /**
     * Outcome callbacks for the share board; only a successful share does more than show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
            // A share is reported only when a member id exists. QQ, WeChat and Weibo map to QQ, WX
            // and WB; any other platform sends an empty shareType.
            if (!TextUtils.isEmpty(BaseApplication.memberId)){
                String type = "";
                switch (platform){
                    case QQ:
                        type = "QQ";
                        break;
                    case WEIXIN:
                        type = "WX";
                        break;
                    case SINA:
                        type = "WB";
                        break;
                }
                Map<String,String> share = new HashMap<>();
                share.put("memberId", BaseApplication.memberId);
                share.put("shareType",type);
                // The report is not checked; both its outcomes are ignored.
                HttpModel.getInstance().shareResource(share, new BaseObserver<HttpResponse>() {
                    @Override
                    protected void _onError(Throwable ex) {

                    }

                    @Override
                    protected void _onNext(HttpResponse httpResponse) {

                    }
                });
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_LONG).show();
        }
    };
}
