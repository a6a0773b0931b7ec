/*
 * Declares the app's server endpoints as Retrofit method signatures, and Retrofit generates their
 * implementation. Each relative path is resolved against the base URL of the Retrofit instance
 * that creates this interface. Each call except downloadFile is a POST returning an RxJava
 * Observable of HttpResponse, usually wrapping a typed bean, and the request is sent when the
 * Observable is subscribed. Form endpoints send a String map as url-encoded fields, and
 * {placeholders} in a path are filled from @Path arguments. downloadFile is a streaming GET to an
 * absolute URL returning a Call, and saveHeadPic uploads multipart parts.
 */
package com.belmenex.narrate.common.http;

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
import com.belmenex.narrate.resource.bean.RefreshTicketBean;
import com.belmenex.narrate.resource.bean.ResourceChannel;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.bean.ShareConfig;
import com.belmenex.narrate.resource.bean.ShareTypeBean;
import com.belmenex.narrate.resource.bean.VersionBean;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Apis {

    /**
     * 此方法描述的是：登录(用户名+登录密码)
     */
    @FormUrlEncoded
    @POST("oauth/apppwdlogin")
    Observable<HttpResponse<LoginUserBean>> userPasswordLogin(@FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：登录(手机号+验证码)
     */
    @FormUrlEncoded
    @POST("oauth/appsmslogin")
    Observable<HttpResponse<LoginUserBean>> userCodeLogin(@FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：获取首页资源轮播
     */
    @POST("app/comm/advertInfo")
    Observable<HttpResponse<HomeAdv>> getAdverInfo();

    /**
     * 此方法描述的是：重置密码
     */
    @FormUrlEncoded
    @POST("oauth/retrievePassword")
    Observable<HttpResponse<LoginUserBean>> retrievePassword(@FieldMap Map<String, String> map);


    /**
     * 此方法描述的是：忘记密码
     */
    @FormUrlEncoded
    @POST("oauth/forgetPassword")
    Observable<HttpResponse> forgetPassword(@FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：注册
     */
    @FormUrlEncoded
    @POST("oauth/register")
    Observable<HttpResponse> userRegister(@FieldMap Map<String, String> map);

    /**
     * Sends no body; memberId is substituted into the path, so "42" requests
     * app/comm/membership/42. The reply is read as PersonalInformation.
     */
    @POST("app/comm/membership/{memberId}")
    Observable<HttpResponse<PersonalInformation>> membership(@Path("memberId") String memberId);


    /**
     * Combines a path placeholder with form fields: memberId selects the member in the URL, and
     * each map entry becomes one url-encoded field to update.
     */
    @FormUrlEncoded
    @POST("app/comm/updateMembership/{memberId}")
    Observable<HttpResponse> updateMembership(@Path("memberId") String memberId, @FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：发送手机验证码
     */
    @FormUrlEncoded
    @POST("sms/sender/sendSms")
    Observable<HttpResponse> sendSms(@FieldMap Map<String, String> map);


    /**
     * Every search filter travels in the map, so the keys sent are set by the caller and the
     * server rather than by this signature. Matches come back as a ResourceListBean.
     */
    @FormUrlEncoded
    @POST("app/comm/searchResources")
    Observable<HttpResponse<ResourceListBean>> searchResources(@FieldMap Map<String, String> map);

    /**
     *  获取二级列表资源
     */
    @FormUrlEncoded
    @POST("app/comm/searchSerieses")
    Observable<HttpResponse<ResourceSeriesBean>> searchSerieses(@FieldMap Map<String, String> map);

    /**
     *获取资源数据集合
     * @param seqId 序列化ID
     */
    @FormUrlEncoded
    @POST("app/comm/searchResourceDetails/{seqId}")
    Observable<HttpResponse<ResourceChapterBean>> searchResourceDetails(@FieldMap Map<String, String> map, @Path("seqId") String seqId);

    /**
     * 此方法描述的是：<功能描述>  获取热搜关键字
     */
    @FormUrlEncoded
    @POST("app/comm/searchHeighKeyWords")
    Observable<HttpResponse<HotLetterBean>> searchHeightKeyWords(@FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：<功能描述> 获取视频播放鉴权
     */
    @POST("app/comm/searchPlayNavigation/{resourceCode}")
    Observable<HttpResponse<PlayVideoNav>> resourcePlayAuthList(@Path("resourceCode") String resourceCode);


    /**
     * Reports a history entry with form fields only. The raw HttpResponse return means callers can
     * inspect the wrapper but get no typed data back.
     */
    @FormUrlEncoded
    @POST("app/comm/recordHistory")
    Observable<HttpResponse> recordHistory(@FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：<功能描述> 获取观看历史记录
     */
    @FormUrlEncoded
    @POST("app/comm/searchHistories")
    Observable<HttpResponse<WatchHistoryBean>> watchHistories(@FieldMap Map<String, String> map);

    /**
     * Like recordHistory, this sends only form fields and gets an untyped HttpResponse. Removal
     * goes through deleteFavorite, which takes a seqId in the path instead of a form.
     */
    @FormUrlEncoded
    @POST("app/comm/favoriteResource")
    Observable<HttpResponse> favoriteResource(@FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：<功能描述> 获取收藏列表
     */
    @FormUrlEncoded
    @POST("app/comm/searchFavorites")
    Observable<HttpResponse<FavoritesListBean>> searchFavorites(@FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：<功能描述> 删除收藏资源
     */
    @POST("app/comm/deleteFavorite/{seqId}")
    Observable<HttpResponse<DelHistory>> deleteFavorite(@Path("seqId") String seqId);

    /**
     * 此方法描述的是：<功能描述> 删除观看历史资源
     */
    @POST("app/comm/deleteHistory/{seqId}")
    Observable<HttpResponse<DelHistory>> deleteHistory(@Path("seqId") String seqId);

    /**
     * The version string fills the path segment. For example, "1.2.0" requests
     * app/comm/appVersion/1.2.0, and Retrofit percent-encodes characters such as "/" in the value.
     */
    @POST("app/comm/appVersion/{version}")
    Observable<HttpResponse<AppUpdateInfo>> getAppUpdateInfo(@Path("version") String version);



    /**
     * 此方法描述的是：<功能描述> 资源下载记录
     */
    @FormUrlEncoded
    @POST("app/comm/statisticDownload")
    Observable<HttpResponse> downloadRecord(@FieldMap Map<String, String> map);

    /**
     *  资源下载
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 此方法描述的是：<功能描述> 播放器试看权限
     */
    @POST("app/comm/resourcePlayAuth/{resourceCode}")
    Observable<HttpResponse<PlayAuth>> resourcePlayAuth(@Path("resourceCode") String resourceCode);

    /**
     * 此方法描述的是：<功能描述> 获取热线电话
     */
    @POST("app/comm/hotline")
    Observable<HttpResponse<HotLine>> loadPhoneNumber();


    /**
     * 此方法描述的是：<功能描述> 获取隐私政策地址
     */
    @POST("app/comm/policyUrl")
    Observable<HttpResponse<PolicyUrl>> getPolicyHtml();


    /**
     * 此方法描述的是：<功能描述> 更新会员头像
     */
    @Multipart
    @POST("app/comm/uploadAvator/{memberId}")
    Observable<HttpResponse<MemberAvator>> saveHeadPic(@Path("memberId") String memberId, @Part List<MultipartBody.Part> file);


    /**
     * 此方法描述的是：<功能描述> 分享内容数据
     */
    @POST("app/comm/searchShareResources")
    Observable<HttpResponse<ShareTypeBean>> searchShareResources();



    /**
     * 此方法描述的是：<功能描述> 分享资源
     */
    @FormUrlEncoded
    @POST("app/comm/shareResource")
    Observable<HttpResponse> shareResource(@FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：<功能描述> 获取协议地址
     */
    @POST("app/comm/protocolUrl")
    Observable<HttpResponse<ProtocolUrl>> getProtocolHtml();

    /**
     * 此方法描述的是：<功能描述> 获取 关于我们
     */
    @POST("app/comm/aboutUsUrl")
    Observable<HttpResponse<AboutUsUrl>> loadAboutUs();

    /**
     * 此方法描述的是：<功能描述> 获取版本升级信息
     */
    @POST("app/comm/searchAppVersions")
    Observable<HttpResponse<VersionBean>> searchAppVersions();


    /**
     * 此方法描述的是：<功能描述> 记录问答反馈
     */
    @FormUrlEncoded
    @POST("app/comm/saveFeedBack")
    Observable<HttpResponse> saveFeedBack(@FieldMap Map<String, String> map);

    /**
     * 此方法描述的是：<功能描述> tickey过期，进行刷新
     */

    @POST("oauth/refreshToken")
    Observable<HttpResponse<RefreshTicketBean>> refreshTicket();

    /**
     * 此方法描述的是：<功能描述> 获取 分享配置信息
     */
    @POST("app/comm/shareConfig")
    Observable<HttpResponse<ShareConfig>> getShareConfig();

    /**
     * Channels are filtered by form fields from the map, and the result is returned as a
     * ResourceChannel bean.
     */
    @FormUrlEncoded
    @POST("app/comm/searchChannels")
    Observable<HttpResponse<ResourceChannel>> searchChannels(@FieldMap Map<String, String> map);

}
