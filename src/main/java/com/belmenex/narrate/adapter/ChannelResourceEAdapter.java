/*
 * Binds a download-style resource row through BaseQuickAdapter, which starts with no data. It
 * shows the name, subtitle, formatted hot count and rounded image, and turns download state into
 * the button's label and enabled state. Clicks on the row and on the button go to a weakly held
 * listener.
 */
package com.belmenex.narrate.adapter;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.adapter.BaseQuickAdapter;
import com.belmenex.narrate.common.adapter.BaseViewHolder;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.lang.ref.WeakReference;

/**
 * Function: 展示类型为E的资源列表
 */
public class ChannelResourceEAdapter extends BaseQuickAdapter<ResourceListBean.RowsBean, BaseViewHolder> {
    private WeakReference<BaseRecycleItemClick> weakReference;

    public ChannelResourceEAdapter(int layoutResId, BaseRecycleItemClick click) {
        super(layoutResId, null);
        weakReference = new WeakReference<>(click);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResourceListBean.RowsBean bean, int position) {
        holder.setText(R.id.collect_name, bean.getResourceName());
        holder.setText(R.id.subheading, bean.getResourceSubtitle());
        // The count is turned into a string first because showTipsCount takes text; a formatting
        // exception is only printed and the old text stays.
        String hotCount = bean.getHotCount() + "";
        try {
            holder.setText(R.id.watch_count, TotalCountUtil.showTipsCount(hotCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.setImageByUrlWithCorner(R.id.collect_img, bean.getResourceImg(), 10);

        holder.convertView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                // Both the row and the download button report position - 1 to the listener, for
                // example position 3 → 2.
                weakReference.get().onItemClick(v, position - 1);
            }
        });
        holder.getView(R.id.collect_download).setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position - 1);
            }
        });

        TextView textView = (TextView) holder.getView(R.id.collect_download);
        // States 0–3 map to "下载" (download, enabled), "下载中" (downloading), "已下载" (downloaded) and
        // "等待中" (waiting), the last three disabled and without background. Other values leave the
        // recycled view unchanged.
        if (bean.getDownloadState() == 0) {
            textView.setBackgroundResource(R.drawable.circle_back_download);
            textView.setText("下载");
            textView.setEnabled(true);
        } else if (bean.getDownloadState() == 1) {
            textView.setBackground(null);
            textView.setText("下载中");
            textView.setEnabled(false);
        } else if (bean.getDownloadState() == 2) {
            textView.setBackground(null);
            textView.setText("已下载");
            textView.setEnabled(false);
        } else if (bean.getDownloadState() == 3) {
            textView.setBackground(null);
            textView.setText("等待中");
            textView.setEnabled(false);
        }
    }
}
