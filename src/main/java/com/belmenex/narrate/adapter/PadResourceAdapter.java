/*
 * Shows a tablet resource list in a RecyclerView, optionally headed by one row that holds a nested
 * grid of series. When the series list is non-empty, adapter position 0 is that header and each
 * later position p maps to resources.get(p - 1); otherwise positions map straight onto resources.
 * getItemViewType picks the header type (0), a row type for showType "E" (1) or another row type
 * (2), and onBindViewHolder fills each row from a ResourceListBean.RowsBean. Clicks on rows, on
 * the download view and on the favorite view all go to one BaseRecycleItemClick held through a
 * WeakReference, so nothing is reported once that listener has been collected.
 */
package com.belmenex.narrate.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class PadResourceAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    private List<ResourceListBean.RowsBean> resources;
    private List<ResourceSeriesBean.RowsBean> series;
    /**
     * Replaced by a new PadSeriesAdapter each time the header row is bound.
     */
    private PadSeriesAdapter adapter;
    private WeakReference<BaseRecycleItemClick> weakReference;
    /**
     * Set only when the header row is bound; the click handlers subtract one from the position
     * only while this is non-null.
     */
    private RecyclerView pad_series_recycle;
    /**
     * Chooses both the row layout and whether the subheading shows a subtitle or episode info.
     */
    private String showType;//展示类型
    /**
     * Only decides the column count of the nested series grid.
     */
    private String resourceType;//展示内容类型

    /**
     * Only stores the value and does not notify the adapter, so the new type affects rows bound or
     * created after the next refresh.
     */
    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Both lists are kept by reference and their sizes are read on every count and bind, so a
     * caller that changes them must notify the adapter; neither may be null because size() is
     * called on them unguarded.
     */
    public PadResourceAdapter(List<ResourceSeriesBean.RowsBean> series, List<ResourceListBean.RowsBean> resources,String resourceType,BaseRecycleItemClick click) {
        this.series = series;
        this.resources = resources;
        weakReference = new WeakReference<>(click);
        this.resourceType= resourceType;
    }

    @NonNull
    @Override
    public BaseRecycleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The header layout holds the nested pad_series_recycle. The two row layouts are given
        // MATCH_PARENT width and WRAP_CONTENT height so they fill their slot.
        if (getItemViewType(viewType) == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pad_series, parent, false);
        } else if (getItemViewType(viewType)==1){
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pad_item_reource_e, parent, false);
            itemView.setLayoutParams(layoutParams);
        }else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pad_item_baby_s, parent, false);
            itemView.setLayoutParams(layoutParams);
        }
        return new BaseRecycleViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 series and 5 resources, position 0 is type 0 and positions 1 to 5 are
        // type 1 or 2; with no series, position 0 is already a resource row.
        if (position == 0 && series.size() != 0) {
            return 0;
        } else {
            if ("E".equals(showType)){
                return 1;
            }else {
                return 2;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position) {
        if (series.size() != 0 && position == 0) {
            pad_series_recycle = holder.getView(R.id.pad_series_recycle);
            GridLayoutManager gridLayoutManager = null;
            // Comparing from the literal is null-safe: "E" gives 9 columns, and any other value,
            // null included, gives 7.
            if ("E".equals(resourceType)){
                gridLayoutManager = new GridLayoutManager(pad_series_recycle.getContext(), 9);
            }else {
                gridLayoutManager = new GridLayoutManager(pad_series_recycle.getContext(), 7);
            }
            pad_series_recycle.setLayoutManager(gridLayoutManager);
            // The nested adapter gets the listener taken from weakReference.get(), which is null
            // if it has already been collected; PadSeriesAdapter then skips its callback.
            adapter = new PadSeriesAdapter(series, R.layout.pad_item_series, weakReference.get());
            pad_series_recycle.setAdapter(adapter);
        } else {
            ResourceListBean.RowsBean rowsBean = null;
            // Example: with series present, position 3 reads resources.get(2).
            if (series.size()==0){
                rowsBean = resources.get(position);
            }else {
                rowsBean = resources.get(position-1);
            }
            // Falls back to the resource title when the name is empty or null.
            holder.setText(R.id.pad_collect_name, TextUtils.isEmpty(rowsBean.getResourceName()) ? rowsBean.getResourceTitle() : rowsBean.getResourceName());
            if ("E".equals(showType)) {
                // An empty subtitle is replaced by a fixed text.
                holder.setText(R.id.pad_subheading, TextUtils.isEmpty(rowsBean.getResourceSubtitle()) ? "萌宝巴士" : rowsBean.getResourceSubtitle());
            } else {
                // Non-"E" rows show the favorite icon in pad_collect_collection, and their
                // subheading wording depends on getCompleted, with getEpisodes as the count in
                // both cases.
                if (rowsBean.isFavorite()) {
                    holder.setImageByUrl(R.id.pad_collect_collection, R.mipmap.resource_e_collected);
                } else {
                    holder.setImageByUrl(R.id.pad_collect_collection, R.mipmap.resource_e_collect_un);
                }
                if (rowsBean.getCompleted()) {
                    holder.setText(R.id.pad_subheading, "共" + rowsBean.getEpisodes() + "集");
                } else {
                    holder.setText(R.id.pad_subheading, "更新至" + rowsBean.getEpisodes() + "集");
                }
            }
            // If showTipsCount throws, the trace is printed and pad_watch_count keeps whatever
            // text the recycled holder already had.
            String hotCount = rowsBean.getHotCount() + "";
            try {
                holder.setText(R.id.pad_watch_count, TotalCountUtil.showTipsCount(hotCount));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            holder.setImageByUrlWithCorner(R.id.pad_collect_img, rowsBean.getResourceImg(), 10);
            // Reports the position captured at this bind, less one once the header has been bound,
            // so it can index resources directly; example: position 4 with a header reports 3.
            holder.convertView.setOnClickListener(view -> {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(view, (pad_series_recycle!=null)?(position-1):position);
                }
            });
            // Decided by the bean's own show type, not the adapter's showType. Download states 0
            // to 3 each set text, background and enabled state; only 0 leaves the view enabled,
            // and any other value leaves the recycled view as it was.
            if ("E".equals(rowsBean.getShowType())) {
                TextView textView = holder.getView(R.id.pad_collect_download);
                if (rowsBean.getDownloadState() == 0) {
                    textView.setBackgroundResource(R.drawable.circle_back_download);
                    textView.setText("下载");
                    textView.setEnabled(true);
                } else if (rowsBean.getDownloadState() == 1) {
                    textView.setBackground(null);
                    textView.setText("下载中");
                    textView.setEnabled(false);
                } else if (rowsBean.getDownloadState() == 2) {
                    textView.setBackground(null);
                    textView.setText("已下载");
                    textView.setEnabled(false);
                } else if (rowsBean.getDownloadState() == 3) {
                    textView.setBackground(null);
                    textView.setText("等待中");
                    textView.setEnabled(false);
                }
                holder.getView(R.id.pad_collect_download).setOnClickListener(view -> {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(view, (pad_series_recycle!=null)?(position-1):position);
                    }
                });
            } else {
                // For other beans, pad_collect_download shows the favorite icon, and the click
                // listener goes on pad_collect_collection instead.
                if (rowsBean.isFavorite()) {
                    holder.setImageByUrl(R.id.pad_collect_download, R.mipmap.resource_e_collected);
                } else {
                    holder.setImageByUrl(R.id.pad_collect_download, R.mipmap.resource_e_collect_un);
                }
                holder.getView(R.id.pad_collect_collection).setOnClickListener(view -> {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(view, (pad_series_recycle!=null)?(position-1):position);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the header row when there is at least one series.
        if (series.size() == 0) {
            return resources.size();
        } else {
            return resources.size() + 1;
        }
    }
}
