/*
 * Shows the installed version name and a list of app versions loaded from the server. initView
 * must run before initData, because the observer adds to the versions list and notifies the
 * adapter created there. A loading indicator stays up from the request until either callback runs.
 */
package com.belmenex.narrate.center;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belmenex.narrate.center.adapter.SystemVersionAdapter;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.VersionUtil;
import com.belmenex.narrate.resource.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/center/SystemVersionActivity")
public class SystemVersionActivity extends MvpBaseActivity {

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.version_history)
    RecyclerView version_history;

    private SystemVersionAdapter adapter;
    private List<VersionBean.RowsBean> versions=new ArrayList<>();

    @Override
    protected BasePresenter getPresenter() {
        // No presenter; the version request goes straight through HttpModel.
        return null;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_system_version;
    }

    @Override
    protected void initView() {
        String releaseVersion = VersionUtil.getVersionName(this);
        // Prefixes the installed version name, so a version name of "2.1.0" is shown as "V2.1.0".
        version.setText("V" + releaseVersion);

        // The adapter wraps this activity's versions list, so adding to the list and then
        // notifying is enough to refresh the view.
        adapter = new SystemVersionAdapter(versions, R.layout.item_version);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        version_history.setLayoutManager(layoutManager);
        version_history.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Both callbacks call endLoading first, so the indicator is cleared on success, failure or
        // an unsuccessful response.
        showLoading();
        HttpModel.getInstance().searchAppVersions( new BaseObserver<HttpResponse<VersionBean>>() {
            @Override
            protected void _onError(Throwable t) {
                endLoading();
                BaseToast.showToast(SystemVersionActivity.this,R.string.load_date_error);
            }

            @Override
            protected void _onNext(HttpResponse<VersionBean> response) {
                endLoading();
                // An unsuccessful response ends loading but shows no message and leaves the list
                // empty.
                if (response.success){
                    for(VersionBean.RowsBean item:response.data.getRows()){
                        // Every row from the server is marked as not current before it is shown.
                        item.setCurrent(false);
                        versions.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void setToolBar(TextView mTitle, TextView mRightIcon) {
        mTitle.setText("系统版本");
    }
}
