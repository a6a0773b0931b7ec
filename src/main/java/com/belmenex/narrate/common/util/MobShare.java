/*
 * Sends shares through ShareSDK. shareWeb fills share parameters from BaseConstant.SHARE_DATA,
 * shares directly to one named platform and, on completion, reports the member id and a share-type
 * code to the server. showShare opens the OnekeyShare panel and passes the completing platform's
 * name to a ShareCallBack.
 */
package com.belmenex.narrate.common.util;

import android.content.Context;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.ShareCallBack;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.BaseConstant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MobShare {

    /**
     * The name is a ShareSDK platform name such as "Wechat" or "SinaWeibo".
     */
    public void shareWeb(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(BaseConstant.SHARE_DATA.content);
        sp.setImageUrl(BaseConstant.SHARE_DATA.imageUrl);
        // Sina Weibo gets only the text and image; every other platform also gets the title, link
        // and site fields.
        if (!SinaWeibo.NAME.equals(platform.getName())) {
            sp.setTitle(BaseConstant.SHARE_DATA.title);
            sp.setUrl(BaseConstant.SHARE_DATA.url);
            sp.setSite("萌宝巴士");
            sp.setSiteUrl(BaseConstant.SHARE_DATA.url);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Platform names become server codes, e.g. "WechatMoments" gives "WEIXIN_CIRCLE";
                // an unlisted platform sends an empty code.
                String shareType = "";
                switch (platform.getName()) {
                    case "QZone":
                        shareType = "QZONE";
                        break;
                    case "SinaWeibo":
                        shareType = "WB";
                        break;
                    case "WechatMoments":
                        shareType = "WEIXIN_CIRCLE";
                        break;
                    case "Wechat":
                        shareType = "WX";
                        break;
                    case "QQ":
                        shareType = "QQ";
                        break;

                }
                Map<String, String> map = new HashMap<>();
                map.put("memberId", BaseApplication.memberId);
                map.put("shareType", shareType);
                // The server response and errors are both ignored, and share errors and cancels
                // above are ignored too.
                HttpModel.getInstance().shareResource(map, new BaseObserver<HttpResponse>() {
                    @Override
                    protected void _onNext(HttpResponse httpResponse) {

                    }

                    @Override
                    protected void _onError(Throwable e) {

                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.share(sp);
    }


    /**
     * Defaults showCont to false, so the link is also set as the share URL.
     */
    public void showShare(Context context, String title, String text, String imagUrl, String url, ShareCallBack listener) {
        showShare(context, title, text, imagUrl, url, false, listener);
    }

    /**
     * @param url     跳转链接
     * @param imagUrl 网络图片
     */
    public void showShare(Context context, String title, String text, String imagUrl, String url, boolean showCont, ShareCallBack listener) {
        // The image path points to share/ic_launcher.png under external storage, so that file is
        // expected there.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(text);
        oks.setTitleUrl(url);
        oks.setImageUrl(imagUrl);
        oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "share" + File.separator + "ic_launcher.png");
        // With showCont true, the link is carried only by the title URL and the site URL.
        if (!showCont) {
            oks.setUrl(url);
        }
        oks.setSite("萌宝巴士");
        oks.setSiteUrl(url);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share reaches the listener, which must be non-null.
                listener.ShareSuccess(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        oks.show(context);
    }
}
