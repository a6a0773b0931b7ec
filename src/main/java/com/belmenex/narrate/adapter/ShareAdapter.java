/*
 * Binds share-target rows (name and icon) in the fixed item_share_mob layout and reports taps to
 * the item-click listener.
 */
package com.belmenex.narrate.adapter;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.adapter.ShareInfo;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;

import java.util.List;

public class ShareAdapter extends BaseRecycleAdapter<ShareInfo> {
    public ShareAdapter(List<ShareInfo> mList, BaseRecycleItemClick click) {
        super(mList, R.layout.item_share_mob, click);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ShareInfo data, List<ShareInfo> dadta, int position) {
        holder.setText(R.id.tv_name, data.getName());
        holder.setImageByUrl(R.id.iv_icon, data.getResId());
        // Reports the tapped position through the base class's weakReference listener.
        holder.itemView.setOnClickListener(v -> {
            weakReference.get().onItemClick(v, position);
        });
    }
}
