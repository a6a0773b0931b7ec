/*
 * Exposes the app's server calls as one method per endpoint on a single shared object. Each
 * request method takes the caller's values and an RxJava observer, gets the matching call from the
 * inherited mApis, and passes that call and the observer to the inherited toSubscribe. Results and
 * errors therefore reach the caller only through the observer, and no request method returns a
 * value. The only state is the static instance plus whatever BaseModelInter holds. The avatar
 * upload is the one method that builds its request body here before delegating.
 */
package com.belmenex.narrate.common.http;

import com.belmenex.narrate.common.base.BaseModelInter;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.resource.bean.AboutUsUrl;
import com.belmenex.narrate.resource.bean.AppUpdateInfo;
import com.belmenex.narrate.resource.bean.DelHistory;
import com.belmenex.narrate.resource.bean.FavoritesListBean;
import com.belmenex.narrate.resource.bean.HomeAdv;
import com.belmenex.narrate.resource.bean.HotLetterBean;
import com.belmenex.narrate.resource.bean.HotLine;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.resource.bean.MemberAvator;
import com.belmenex.narrate.resource.bean.PersonalInformation;
import com.belmenex.narrate.resource.bean.PlayAuth;
import com.belmenex.narrate.resource.bean.PlayVideoNav;
import com.belmenex.narrate.resource.bean.PolicyUrl;
import com.belmenex.narrate.resource.bean.ProtocolUrl;
import com.belmenex.narrate.resource.bean.ResourceChannel;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.bean.ShareConfig;
import com.belmenex.narrate.resource.bean.ShareTypeBean;
import com.belmenex.narrate.resource.bean.VersionBean;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;

import io.reactivex.Observer;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpModel extends BaseModelInter {
    /**
     * The one object handed out by getInstance; it stays null until the first call.
     */
    private static HttpModel instance;

    /**
     * Creates the object on the first call and returns that same object on every later call, so
     * all callers share one inherited mApis.
     */
    public static HttpModel getInstance() {
        if (null == instance) {
            instance = new HttpModel();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private HttpModel() {

    }

    /**
     * 用户刷新
     *
     * @param subscriber
     */
    public void refreshTicket(Observer<HttpResponse<LoginUserBean>> subscriber) {
        // No request values are passed from here; the observer receives a LoginUserBean payload.
        toSubscribe(mApis.refreshTicket(), subscriber);
    }

    /**
     * 用户登陆
     *
     * @param parameters
     * @param subscriber
     */
    public void passwordLogin(Map<String, String> parameters, Observer<HttpResponse<LoginUserBean>> subscriber) {
        // The parameters map is handed to mApis.userPasswordLogin as given, and its keys are not
        // checked here.
        toSubscribe(mApis.userPasswordLogin(parameters), subscriber);
    }

    /**
     * 验证码登录
     *
     * @param parameters
     * @param subscriber
     */
    public void codeLogin(Map<String, String> parameters, Observer<HttpResponse<LoginUserBean>> subscriber) {
        // Has the same result type as passwordLogin, so one LoginUserBean observer type serves
        // both login paths.
        toSubscribe(mApis.userCodeLogin(parameters), subscriber);
    }

    /**
     * 注册
     *
     * @param parameters
     * @param subscriber
     */
    public void register(Map<String, String> parameters, Observer<HttpResponse> subscriber) {
        // Takes a raw HttpResponse observer: the caller gets the success flag and error fields,
        // but data is untyped.
        toSubscribe(mApis.userRegister(parameters), subscriber);
    }

    /**
     * 获取验证码
     *
     * @param parameters
     */
    public void sendMsgCode(Map<String, String> parameters, Observer<HttpResponse> subscriber) {
        // Unlike most methods, this one's comment lists no subscriber parameter, but the observer
        // is still required and is passed on to toSubscribe.
        toSubscribe(mApis.sendSms(parameters), subscriber);
    }

    /**
     * 查找分类
     *
     * @param parameters
     * @param subscriber
     */
    public void channel(Map<String, String> parameters, Observer<HttpResponse<ResourceChannel>> subscriber) {
        // The filter map goes to mApis.searchChannels, and results arrive as a ResourceChannel
        // payload.
        toSubscribe(mApis.searchChannels(parameters), subscriber);
    }

    /**
     * 播放凭证
     *
     * @param fileId
     * @param subscriber
     */
    public void requestPlayAuth(String fileId, Observer<HttpResponse<PlayAuth>> subscriber) {
        // fileId is forwarded with no null or empty check here.
        toSubscribe(mApis.resourcePlayAuth(fileId), subscriber);
    }


    /**
     * 播放列表
     *
     * @param fileId
     * @param subscriber
     */
    public void requestPlayAuthList(String fileId, Observer<HttpResponse<PlayVideoNav>> subscriber) {
        // Takes the same kind of fileId as requestPlayAuth but calls resourcePlayAuthList and
        // yields a PlayVideoNav payload instead.
        toSubscribe(mApis.resourcePlayAuthList(fileId), subscriber);
    }

    /**
     * 查询全部专辑
     *
     * @param parameters
     * @param subscriber
     */
    public void getVideoResource(Map<String, String> parameters, Observer<HttpResponse<ResourceSeriesBean>> subscriber) {
        // Calls mApis.searchSerieses and yields a ResourceSeriesBean, whatever the method name
        // suggests.
        toSubscribe(mApis.searchSerieses(parameters), subscriber);
    }

    /**
     * 查询视频
     *
     * @param parameters
     * @param subscriber
     */
    public void resourceList(Map<String, String> parameters, Observer<HttpResponse<ResourceListBean>> subscriber) {
        // Calls mApis.searchResources with the caller's map, and results arrive as a
        // ResourceListBean.
        toSubscribe(mApis.searchResources(parameters), subscriber);
    }

    /**
     * 查找章节详情
     *
     * @param parameters
     * @param resourceId
     * @param subscriber
     */
    public void resourceChapter(Map<String, String> parameters, String resourceId, Observer<HttpResponse<ResourceChapterBean>> subscriber) {
        // resourceId travels as its own argument alongside the filter map rather than inside it.
        toSubscribe(mApis.searchResourceDetails(parameters, resourceId), subscriber);
    }

    /**
     * 查询观看历史
     *
     * @param parameters
     * @param subscriber
     */
    public void watchHistory(Map<String, String> parameters, Observer<HttpResponse<WatchHistoryBean>> subscriber) {
        // Reads history as a WatchHistoryBean, while recordHistory below writes it with an untyped
        // reply.
        toSubscribe(mApis.watchHistories(parameters), subscriber);
    }

    /**
     * 记录观看历史
     *
     * @param parameters
     * @param subscriber
     */
    public void recordHistory(Map<String, String> parameters, Observer<HttpResponse> subscriber) {
        // Takes a raw HttpResponse observer, so only success and error fields are meaningful to
        // the caller.
        toSubscribe(mApis.recordHistory(parameters), subscriber);
    }

    /**
     * 删除观看历史
     *
     * @param resourceId
     * @param subscriber
     */
    public void deleteHistory(String resourceId, Observer<HttpResponse<DelHistory>> subscriber) {
        // Yields a DelHistory payload, the same type that delFavorite uses.
        toSubscribe(mApis.deleteHistory(resourceId), subscriber);
    }

    /**
     * 查询收藏
     *
     * @param parameters
     * @param subscriber
     */
    public void searchFavorites(Map<String, String> parameters, Observer<HttpResponse<FavoritesListBean>> subscriber) {
        // Reads favourites as a FavoritesListBean from the caller's filter map.
        toSubscribe(mApis.searchFavorites(parameters), subscriber);
    }

    /**
     * 收藏资源
     *
     * @param parameters
     * @param subscriber
     */
    public void favoriteResource(Map<String, String> parameters, Observer<HttpResponse> subscriber) {
        // Takes a raw HttpResponse observer with no typed payload.
        toSubscribe(mApis.favoriteResource(parameters), subscriber);
    }

    /**
     * 删除收藏
     *
     * @param resourceId
     * @param subscriber
     */
    public void delFavorite(String resourceId, Observer<HttpResponse<DelHistory>> subscriber) {
        // Deletes by resourceId and reuses the DelHistory result type.
        toSubscribe(mApis.deleteFavorite(resourceId), subscriber);
    }

    /**
     * 分享
     *
     * @param parameters
     * @param subscriber
     */
    public void shareResource(Map<String, String> parameters, Observer<HttpResponse> subscriber) {
        // Takes a raw HttpResponse observer with no typed payload.
        toSubscribe(mApis.shareResource(parameters), subscriber);
    }

    /**
     * 获取系统分享渠道
     *
     * @param subscriber
     */
    public void searchShareResources(Observer<HttpResponse<ShareTypeBean>> subscriber) {
        // Takes no request values; the share channels arrive as a ShareTypeBean.
        toSubscribe(mApis.searchShareResources(), subscriber);
    }

    /**
     * 获取热词
     *
     * @param parameters
     * @param subscriber
     */
    public void searchHeightKeyWords(Map<String, String> parameters, Observer<HttpResponse<HotLetterBean>> subscriber) {
        // Calls mApis.searchHeightKeyWords with the caller's map, and results arrive as a
        // HotLetterBean.
        toSubscribe(mApis.searchHeightKeyWords(parameters), subscriber);
    }

    /**
     * 获取app分享配置
     *
     * @param subscriber
     */
    public void getShareConfig(Observer<HttpResponse<ShareConfig>> subscriber) {
        // Takes no request values; the share settings arrive as a ShareConfig.
        toSubscribe(mApis.getShareConfig(), subscriber);
    }

    /**
     * 获取政策
     *
     * @param subscriber
     */
    public void loadPolicyHtml(Observer<HttpResponse<PolicyUrl>> subscriber) {
        // Takes no request values; the reply is a PolicyUrl payload.
        toSubscribe(mApis.getPolicyHtml(), subscriber);
    }

    /**
     * 获取协议
     *
     * @param subscriber
     */
    public void loadProtocolHtml(Observer<HttpResponse<ProtocolUrl>> subscriber) {
        // Takes no request values; the reply is a ProtocolUrl payload.
        toSubscribe(mApis.getProtocolHtml(), subscriber);
    }

    /**
     * 获取热点电话
     *
     * @param subscriber
     */
    public void loadPhoneNumber(BaseObserver<HttpResponse<HotLine>> subscriber) {
        // From here on, methods take a BaseObserver rather than a plain Observer, so callers must
        // pass a BaseObserver.
        toSubscribe(mApis.loadPhoneNumber(), subscriber);
    }

    /**
     * 获取关于我们
     *
     * @param subscriber
     */
    public void loadAboutUsHtml(BaseObserver<HttpResponse<AboutUsUrl>> subscriber) {
        // Takes no request values; the reply is an AboutUsUrl payload.
        toSubscribe(mApis.loadAboutUs(), subscriber);
    }

    /**
     * 查找版本
     *
     * @param subscriber
     */
    public void searchAppVersions(BaseObserver<HttpResponse<VersionBean>> subscriber) {
        // Takes no request values; the reply is a VersionBean payload.
        toSubscribe(mApis.searchAppVersions(), subscriber);
    }

    /**
     * 忘记密码
     *
     * @param params
     * @param subscriber
     */
    public void forgetPassword(Map<String, String> params, BaseObserver<HttpResponse> subscriber) {
        // Takes a raw HttpResponse observer, so only success and error fields come back typed.
        toSubscribe(mApis.forgetPassword(params), subscriber);
    }

    /**
     * 获取app更新信息
     *
     * @param type
     * @param subscriber
     */
    public void getAppUpdateInfo(String type, BaseObserver<HttpResponse<AppUpdateInfo>> subscriber) {
        // type is the only request value forwarded to the call.
        toSubscribe(mApis.getAppUpdateInfo(type), subscriber);
    }

    /**
     * 更新会员信息
     *
     * @param memberId
     * @param params
     * @param subscriber
     */
    public void updateMembership(String memberId, Map<String, String> params, BaseObserver<HttpResponse> subscriber) {
        // The member is chosen by memberId, and params carry the fields; both are forwarded as
        // given.
        toSubscribe(mApis.updateMembership(memberId, params), subscriber);
    }

    /**
     * 查找会员信息
     *
     * @param memberId
     * @param subscriber
     */
    public void membership(String memberId, BaseObserver<HttpResponse<PersonalInformation>> subscriber) {
        // Fetches the member named by memberId as a PersonalInformation payload.
        toSubscribe(mApis.membership(memberId), subscriber);
    }

    /**
     * 保存反馈信息
     *
     * @param params
     * @param subscriber
     */
    public void saveFeedBack(Map<String, String> params, BaseObserver<HttpResponse> subscriber) {
        // Takes a raw HttpResponse observer with no typed payload.
        toSubscribe(mApis.saveFeedBack(params), subscriber);
    }

    /**
     * 保存头像
     *
     * @param file
     * @param memberId
     * @param subscriber
     */
    public void saveHeadPic(File file, String memberId, BaseObserver<HttpResponse<MemberAvator>> subscriber) {
        // A form-type multipart body is built only to collect its parts; mApis.saveHeadPic
        // receives the list of parts, not the body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The media type is fixed to image/png for any file passed in.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        // The part is sent under field name avatorFile with the file's own name; for example, a
        // file at /x/a.png goes as filename a.png.
        builder.addFormDataPart("avatorFile", file.getName(), requestBody);
        // build() is called only to get the parts list, which here holds the single avatar part.
        List<MultipartBody.Part> parts = builder.build().parts();
        toSubscribe(mApis.saveHeadPic(memberId, parts), subscriber);
    }


    /**
     * 获取app首页广告
     *
     * @param subscriber
     */
    public void getAdverInfo(BaseObserver<HttpResponse<HomeAdv>> subscriber) {
        // Takes no request values; the reply is a HomeAdv payload.
        toSubscribe(mApis.getAdverInfo(), subscriber);
    }

    /**
     * 下载自增
     *
     * @param params
     * @param subscriber
     */
    public void downloadRecord(Map<String, String> params, BaseObserver<HttpResponse> subscriber) {
        // Takes a raw HttpResponse observer with no typed payload.
        toSubscribe(mApis.downloadRecord(params), subscriber);
    }

}
