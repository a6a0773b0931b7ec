/*
 * Binds version rows as an expandable list, where tapping a version name toggles whether its
 * description is shown.
 */
package com.belmenex.narrate.center.adapter;

import android.view.View;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.resource.bean.VersionBean;

import java.util.List;

public class SystemVersionAdapter extends BaseRecycleAdapter<VersionBean.RowsBean> {
    public SystemVersionAdapter(List<VersionBean.RowsBean> list, int mLayoutId) {
        super(list, mLayoutId);
    }

    @Override
    protected void convert(BaseRecycleViewHolder recycleViewHolder, VersionBean.RowsBean entity, List<VersionBean.RowsBean> mList, int position) {
        recycleViewHolder.setText(R.id.version_name, entity.getVersion());
        recycleViewHolder.setText(R.id.version_des, entity.getIssueDesc());
        // The description is visible only for entries flagged current, and the flag toggled below
        // acts as the expanded state.
        if (entity.isCurrent()){
            recycleViewHolder.getView(R.id.version_des).setVisibility(View.VISIBLE);
        }else{
            recycleViewHolder.getView(R.id.version_des).setVisibility(View.GONE);
        }
        View view = recycleViewHolder.getView(R.id.version_name);
        // Toggles only this entry, so several descriptions can be open at once. The whole list is
        // then rebound because the flag lives on the entity rather than the view.
        view.setOnClickListener(v -> {
            if (entity.isCurrent()) {
                entity.setCurrent(false);
            } else {
                entity.setCurrent(true);
            }
            notifyDataSetChanged();
        });
    }
}
