/*
 * Shows the installed app version and a list of published versions fetched from the server, and
 * offers a button that hands control back to the parent settings fragment. initView builds the
 * adapter over the shared versions list, and initData later fills that same list from the network
 * response and tells the adapter to redraw. A loading indicator is shown before the request and
 * ended on both the success and the error path. No presenter is used.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.adapter.SystemVersionAdapter;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.VersionUtil;
import com.belmenex.narrate.resource.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

public class PadAppVersionFragment extends MvpBaseFragment {
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.version_history)
    RecyclerView version_history;
    private SystemVersionAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; rows are appended here in place, so the
     * adapter only needs a change notification rather than a new list.
     */
    private List<VersionBean.RowsBean> versions = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.pad_app_version_fragment;
    }

    @Override
    protected void initData() {
        showLoading();
        // The loading indicator started above is ended in both callbacks, so it never stays up
        // once the request reports back.
        HttpModel.getInstance().searchAppVersions(new BaseObserver<HttpResponse<VersionBean>>() {
            @Override
            protected void _onError(Throwable e) {
                endLoading();
                BaseToast.showToast(getActivity(), R.string.load_date_error);
            }

            @Override
            protected void _onNext(HttpResponse<VersionBean> versionBeanHttpResponse) {
                endLoading();
                // When success is false the indicator is still ended, but the list stays as it was
                // and no toast is shown.
                if (versionBeanHttpResponse.success) {
                    List<VersionBean.RowsBean> list = versionBeanHttpResponse.data.getRows();
                    // Each row is marked not current before it is added, so the adapter gets no
                    // current entry from this data.
                    for (VersionBean.RowsBean bean : list) {
                        bean.setCurrent(false);
                        versions.add(bean);
                    }
                    // Depends on initView having already assigned adapter by the time the response
                    // is delivered.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initView() {
        String versionName = VersionUtil.getVersionName(getActivity());
        // The installed version name gets a leading V, so a version name of 2.1.0 displays as
        // V2.1.0.
        version.setText("V" + versionName);
        // The adapter holds the same versions list that initData appends to.
        adapter = new SystemVersionAdapter(versions, R.layout.item_version);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        version_history.setLayoutManager(mManager);
        version_history.setAdapter(adapter);
    }


    /**
     * Requires the parent fragment to be a PadSettingBaseFragment; asks it to switch from this
     * fragment to its padSettingFragment, and the casts throw if the parent is another type or
     * null.
     */
    @OnClick(R.id.feedBack)
    public void feedBack() {
        ((PadSettingBaseFragment) getParentFragment()).switchFragment(this, ((PadSettingBaseFragment) getParentFragment()).padSettingFragment);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
