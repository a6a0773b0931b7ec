/*
 * Tablet screen that loads the channels of type "E" and shows the first one in a child
 * PadFragmentLearnInner placed in right_frame. The channel request is sent from initData, and the
 * presenter fills channels before loadSuccess or loadFailure is called back. An empty result shows
 * a custom empty view, and a failure shows a toast and the error view.
 */
package com.belmenex.narrate.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.present.BabySeeTabPresent;
import com.belmenex.narrate.resource.bean.ResourceChannel;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.view.TabLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadFragmentBabyLearn extends MvpBaseFragment<BabySeeTabPresent, TabLoadView> implements TabLoadView,BaseRecycleItemClick {

    @BindView(R.id.state_layout)
    StateLayoutView state_view;
    @BindView(R.id.top_title_iv)
    ImageView top_title_iv;
    @BindView(R.id.card_left)
    CardView card_left;

    /**
     * Handed to the presenter in initData and read in loadSuccess; only index 0 is used.
     */
    private List<ResourceChannel.RowsBean> channels=new ArrayList<>();
    private PadFragmentLearnInner from_fragment;
    private FragmentManager manager;
    private FragmentTransaction transaction;


    @Override
    protected BabySeeTabPresent getPresenter() {
        return new BabySeeTabPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_baby_see;
    }

    @Override
    protected void initData() {
        // Without network the screen stays on the no-network view, and nothing in this class sends
        // the request again.
        if(NetUtils.isNetAvailable()) {
            state_view.showLoadingView();
            Map<String, String> map = new HashMap<>();
            map.put("param.channelType", "E");
            presenter.loadChannel(map, channels);
        }else{
            state_view.showNoNetworkView();
        }
    }

    @Override
    protected void initView() {
        // Hides the title image and the left card, so the child fragment is the only visible
        // content.
        top_title_iv.setVisibility(View.GONE);
        card_left.setVisibility(View.GONE);
    }


    @Override
    public void loadSuccess() {
        // The empty layout replaces state view slot 2, and its tv_message text is set before the
        // empty view is shown.
        if(channels.size()==0){
            View priceEmpty=LayoutInflater.from(getActivity()).inflate(R.layout.empty_series_state,null);
            state_view.replaceStateView(priceEmpty,2);
            state_view.setText(R.id.tv_message,"没找到您想要的数据",2);
            state_view.showEmptyView();
            return;
        }

        // Marks the first channel as selected, to match the child fragment built from it below.
        channels.get(0).setSelect(true);

        state_view.showContentView();
        PadFragmentLearnInner fragment = new PadFragmentLearnInner();
        Bundle bundle=new Bundle();
        // The child's show type comes from the channel. The resource type is always "E", and the
        // channel code selects the content.
        bundle.putString("fragment_show_type",channels.get(0).getShowType());
        bundle.putString("fragment_show_resource_type","E");
        bundle.putString("fragment_channel_code",channels.get(0).getChannelCode());
        fragment.setArguments(bundle);
        this.from_fragment = fragment;

        manager = getChildFragmentManager();
        transaction = manager.beginTransaction();
        transaction.add(R.id.right_frame,from_fragment);
        // commitNowAllowingStateLoss adds the child at once and does not throw if the host state
        // was already saved.
        transaction.commitNowAllowingStateLoss();

    }

    @Override
    public void loadFailure(String msg) {
        BaseToast.showToast(getActivity(),msg);
        state_view.showErrorView();
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
