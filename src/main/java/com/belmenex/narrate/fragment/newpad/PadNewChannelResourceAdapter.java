/*
 * Binds resource rows into list items for a pad channel screen. `convert` chooses between two row
 * styles by `showType`. An "E" row shows its subtitle and a download button that reflects the
 * download state. Any other row shows an episode count and a favorite icon. Every click, whether
 * on the whole row or on the download or collection view, is passed to the inherited
 * weak-referenced listener together with the bound position. The listener can therefore tell the
 * clicks apart only by the view it receives. `showTypeE` and `showTypeS` bind the same row data
 * into other view ids, with the S style also alternating grid margins.
 */
package com.belmenex.narrate.fragment.newpad;

import android.annotation.SuppressLint;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.util.List;

public class PadNewChannelResourceAdapter extends BaseRecycleAdapter<ResourceListBean.RowsBean> {
    public PadNewChannelResourceAdapter(List<ResourceListBean.RowsBean> datas, int layoutId, BaseRecycleItemClick itemClick) {
        super(datas, layoutId, itemClick);
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceListBean.RowsBean data, List<ResourceListBean.RowsBean> datas, int position) {

        // `TextUtils.isEmpty` treats null as empty, so a missing name falls back to the resource
        // title.
        holder.setText(R.id.pad_collect_name, TextUtils.isEmpty(data.getResourceName()) ? data.getResourceTitle() : data.getResourceName());
        // The literal is compared first, so a null show type goes to the else branch instead of
        // throwing.
        if ("E".equals(data.getShowType())) {
            // A fixed label is shown whenever the subtitle is null or empty.
            holder.setText(R.id.pad_subheading, TextUtils.isEmpty(data.getResourceSubtitle()) ? "萌宝巴士" : data.getResourceSubtitle());
        } else {
            if (data.isFavorite()) {
                holder.setImageByUrl(R.id.pad_collect_collection, R.mipmap.resource_e_collected);
            } else {
                holder.setImageByUrl(R.id.pad_collect_collection, R.mipmap.resource_e_collect_un);
            }
            // A completed resource reads as "N episodes in total", otherwise as "updated to
            // episode N"; with 12 episodes the text is "共12集" or "更新至12集".
            if (data.getCompleted()) {
                holder.setText(R.id.pad_subheading, "共" + data.getEpisodes() + "集");
            } else {
                holder.setText(R.id.pad_subheading, "更新至" + data.getEpisodes() + "集");
            }
        }
        // Concatenation turns the count into text so it can be compared with "0". A count of 0
        // becomes "0", and the total hot count is formatted instead.
        String hotCount = "" + data.getHotCount();
        // Any formatting exception is logged and the count text is cleared.
        try {
            holder.setText(R.id.pad_watch_count, TotalCountUtil.showTipsCount("0".equals(hotCount) ? data.getTotalHotCount() : hotCount));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.pad_watch_count, "");
        }
        // The image is loaded from the row's URL with a corner radius of 10.
        holder.setImageByUrlWithCorner(R.id.pad_collect_img, data.getResourceImg(), 10);
        // The lambda captures the position from this bind, and that value is what the listener
        // receives.
        holder.convertView.setOnClickListener(v -> {
                    // The listener is only called while the weak reference still holds it.
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(v, position);
                    }
                }
        );
        if ("E".equals(data.getShowType())) {
            TextView download = (TextView) holder.getView(R.id.pad_collect_download);
            // State 0 enables the button with its circular background. States 1, 2 and 3 clear the
            // background, disable it and show "downloading", "downloaded" or "waiting".
            if (data.getDownloadState() == 0) {
                download.setBackgroundResource(R.drawable.circle_back_download);
                download.setText("下载");
                download.setEnabled(true);
            } else if (data.getDownloadState() == 1) {
                download.setBackground(null);
                download.setText("下载中");
                download.setEnabled(false);
            } else if (data.getDownloadState() == 2) {
                download.setBackground(null);
                download.setText("已下载");
                download.setEnabled(false);
            } else if (data.getDownloadState() == 3) {
                download.setBackground(null);
                download.setText("等待中");
                download.setEnabled(false);
            }
            // This click passes the download view rather than the row, which is how the listener
            // can distinguish the two.
            holder.getView(R.id.pad_collect_download).setOnClickListener(v -> {
                        if (weakReference.get() != null) {
                            weakReference.get().onItemClick(v, position);
                        }
                    }
            );
        } else {
            // Rows that are not "E" also put the favorite icon into the download view id, next to
            // the collection view set above.
            if (data.isFavorite()) {
                holder.setImageByUrl(R.id.pad_collect_download, R.mipmap.resource_e_collected);
            } else {
                holder.setImageByUrl(R.id.pad_collect_download, R.mipmap.resource_e_collect_un);
            }

            // For these rows the collection view, not the download view, gets the extra click
            // handler.
            holder.getView(R.id.pad_collect_collection).setOnClickListener(v -> {
                        if (weakReference.get() != null) {
                            weakReference.get().onItemClick(v, position);
                        }
                    }
            );
        }


    }


    /**
     * Fills the E-style item ids from the row. A formatting failure is only logged, so the count
     * view keeps whatever text it had before.
     */
    @SuppressLint("SetTextI18n")
    private void showTypeE(BaseRecycleViewHolder holder, ResourceListBean.RowsBean data, int position) {
        holder.setText(R.id.collect_name, data.getResourceName());
        holder.setText(R.id.subheading, data.getResourceSubtitle());
        String hotCount = "" + data.getHotCount();

        try {
            holder.setText(R.id.watch_count, TotalCountUtil.showTipsCount(hotCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.setImageByUrlWithCorner(R.id.collect_img, data.getResourceImg(), 10);
        holder.convertView.setOnClickListener(v -> {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(v, position);
                    }
                }
        );

        holder.getView(R.id.collect_download).setOnClickListener(v -> {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(v, position);
                    }
                }
        );
        TextView download = ((TextView) holder.getView(R.id.collect_download));
        if (data.getDownloadState() == 0) {
            download.setBackgroundResource(R.drawable.circle_back_download);
            download.setText("下载");
            download.setEnabled(true);

        } else if (data.getDownloadState() == 1) {
            download.setBackground(null);
            download.setText("下载中");
            download.setEnabled(false);
        } else if (data.getDownloadState() == 2) {
            download.setBackground(null);
            download.setText("已下载");
            download.setEnabled(false);

        } else if (data.getDownloadState() == 3) {
            download.setBackground(null);
            download.setText("等待中");
            download.setEnabled(false);
        }

    }

    /**
     * Fills a grid-style video item: title, episode text, total hot count and image, with margins
     * that depend on the position.
     */
    @SuppressLint("SetTextI18n")
    private void showTypeS(BaseRecycleViewHolder holder, ResourceListBean.RowsBean data, int position) {
        holder.setText(R.id.video_name, data.getResourceTitle());
        if (data.getCompleted()) {
            holder.setText(R.id.video_classify, "共" + data.getEpisodes() + "集");
        } else {
            holder.setText(R.id.video_classify, "更新至" + data.getEpisodes() + "集");
        }
        // This style formats the total hot count directly, without the zero check used in
        // `convert`.
        String totalHotCount = data.getTotalHotCount();
        try {
            holder.setText(R.id.start_count, TotalCountUtil.showTipsCount(totalHotCount));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.start_count, "");
        }
        holder.setImageByUrlWithCorner(R.id.video_img, data.getResourceImg(), 10);
        // Cloning copies the item's current constraints, so only the margins set below change when
        // the set is applied.
        ConstraintSet set = new ConstraintSet();
        ConstraintLayout layout = ((ConstraintLayout) holder.convertView);
        set.clone(layout);
        // alternate the left/right margins between the two grid columns
        if ((position - 1) % 2 == 0) {
            set.setMargin(R.id.video_img, ConstraintSet.LEFT, 30);
            set.setMargin(R.id.video_img, ConstraintSet.RIGHT, 15);
            if (position == getItemCount() - 1) {

            }

        } else {
            set.setMargin(R.id.video_img, ConstraintSet.LEFT, 15);
            set.setMargin(R.id.video_img, ConstraintSet.RIGHT, 30);

        }
        // Without `applyTo`, the margin changes stay in the set and never reach the layout.
        set.applyTo(layout);

        holder.convertView.setOnClickListener(v -> {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(v, position);
                    }
                }
        );

    }

}
