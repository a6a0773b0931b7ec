/*
 * Share pane that lists share records and lets the user share the app. The shares list is a single
 * object: it is passed to the presenter's getShareList, read by the adapter, and checked by
 * success(), which switches the state layout between an empty view and the list. shareApp fetches
 * share content from the server and opens a share panel for three platforms. shareListener reports
 * the outcome in toasts, and after a member's successful share it records the share and refills
 * the list.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.R2;
import com.belmenex.narrate.center.adapter.ShareAdapter;
import com.belmenex.narrate.center.present.SharedPresent;
import com.belmenex.narrate.center.view.SharedViewCallback;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.resource.bean.ShareConfig;
import com.belmenex.narrate.resource.bean.ShareTypeBean;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadShareFragment extends MvpBaseFragment<SharedPresent, SharedViewCallback>
        implements SharedViewCallback {
  //分享集合数据
  private List<ShareTypeBean.RowsBean> shares = new ArrayList<>();
  @BindView(R2.id.shared_recycle) RecyclerView shared_recycle;
  @BindView(R2.id.state_layout)   StateLayoutView state_layout;
  //分享的适配器
  private ShareAdapter adapter;

  @Override
  protected SharedPresent getPresenter() {
    return new SharedPresent();
  }

  @Override
  protected int initLayout() {
    return R.layout.pad_share;
  }

  @Override
  protected void initData() {
    // The presenter adds rows into shares, and success() then picks the empty or the content view
    // from the list's size.
    presenter.getShareList(shares);
  }


  //分享应用的点击事件
  @OnClick(R2.id.go_share)
  public void shareApp() {
    HttpModel.getInstance().getShareConfig(new BaseObserver<HttpResponse<ShareConfig>>() {
      @Override
      protected void _onNext(HttpResponse<ShareConfig> response) {
        // If the config or its share block is missing, the click ends silently, with no panel and
        // no toast.
        if (response.data == null || response.data.getShare() == null) {
          return;
        }
        final UMImage image = new UMImage(getActivity(), response.data.getShare().getShareImg());
        UMWeb web = new UMWeb(response.data.getShare().getShareUrl());
        web.setTitle(response.data.getShare().getShareTitle());
        web.setThumb(image);
        web.setDescription(response.data.getShare().getShareDesc());
        // The panel offers only Weibo, QQ and WeChat, the three platforms that onResult maps to a
        // shareType.
        new ShareAction(getActivity())
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener).open();
      }

      @Override
      protected void _onError(Throwable e) {
        BaseToast.showToast(getActivity(),"获取分享数据失败,请联系客服。");
      }
    });
  }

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
        // The share is reported only for a logged-in member. A platform other than the three maps
        // to an empty shareType, and a recorded share reloads the list.
        if(!TextUtils.isEmpty(BaseApplication.memberId)){
            String type="";
            switch (platform){
                case QQ:
                    type="QQ";
                    break;
                case WEIXIN:
                    type="WX";
                    break;
                case SINA:
                    type="WB";
                    break;
                default:
                    break;
            }
            Map<String,String> param=new HashMap<>();
            param.put("memberId",BaseApplication.memberId);
            param.put("shareType",type);
            HttpModel.getInstance().shareResource(param, new BaseObserver<HttpResponse>() {
                @Override
                protected void _onNext(HttpResponse response) {
                    // The recorded share is counted in a fresh list, while the pane is attached.
                    if (presenter != null) {
                        // Clearing and notifying first stops the adapter from showing old rows
                        // while getShareList refills the same list.
                        shares.clear();
                        adapter.notifyDataSetChanged();
                        presenter.getShareList(shares);
                    }
                }

                @Override
                protected void _onError(Throwable e) {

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

  @Override
  protected void initView() {
      // The loading view stays on screen until success() switches to the empty or the content
      // view.
      state_layout.showLoadingView();
      LinearLayoutManager manager=new LinearLayoutManager(getActivity());
      shared_recycle.setLayoutManager(manager);
      // The adapter is built once on the shares list. Later refreshes only notify it and do not
      // create a new adapter.
      adapter=new ShareAdapter(shares,R.layout.item_share);
      shared_recycle.setAdapter(adapter);
  }

  @Override
  public void success() {
      if( shares.size()==0) {
          // A new empty view is inflated on each empty result and placed in state slot 2, the same
          // slot whose tv_message text is then set.
          View  empty =LayoutInflater.from(getActivity()).inflate(R.layout.empty_series_state,null);
          state_layout.replaceStateView(empty, 2);
          state_layout.setText(R.id.tv_message,"暂时没有分享的数据",2);
          state_layout.showEmptyView();
      }else {
          state_layout.showContentView();
          adapter.notifyDataSetChanged();
      }
  }


  @Override
  public void failure(String message) {
  }

  @Override
  public void cancelSuccess(int position) {

  }

  @Override
  public void cancelFailure(String message) {

  }

}
