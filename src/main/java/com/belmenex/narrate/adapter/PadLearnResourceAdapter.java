/*
 * Builds a two-part list: when series is non-empty, position 0 is a header holding a nested grid
 * of series driven by PadSeriesAdapter, and each later position shows resources.get(position - 1);
 * with no series, positions map straight onto resources. showType picks the item view type and the
 * subheading and collect icons, resourceType picks the header grid's column count, and each row's
 * own show type chooses between a download button and a collect button. Clicks go to one weakly
 * held callback with the resource index rather than the adapter position.
 */
package com.belmenex.narrate.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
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

public class PadLearnResourceAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    /**
     * A weak reference does not keep the receiver alive; each click listener in this class checks
     * get() for null before calling it.
     */
    private WeakReference<BaseRecycleItemClick> weakReference;
    private List<ResourceSeriesBean.RowsBean> series;
    private List<ResourceListBean.RowsBean> resources;
    private PadSeriesAdapter adapter;
    /**
     * Set the first time the header is bound and never cleared; its being non-null is what makes
     * the click handlers subtract one from the position.
     */
    private RecyclerView pad_series_recycle;
    /**
     * Only "E" matters: it gives item view type 1 and the subtitle line; any other value, null
     * included, gives type 2 with episode text and collect icons.
     */
    private String showType;
    private String resourceType;

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public PadLearnResourceAdapter(List<ResourceSeriesBean.RowsBean> rowsBean, List<ResourceListBean.RowsBean> list, String type, BaseRecycleItemClick recycleItemClick) {
        series = rowsBean;
        resources = list;
        weakReference = new WeakReference<>(recycleItemClick);
        this.resourceType=type;
    }

    @NonNull
    @Override
    public BaseRecycleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The int argument is the view type RecyclerView passes in; passing it to getItemViewType
        // as a position turns type 0 into the header layout when series is non-empty, while types
        // 1 and 2 both give the resource layout.
        View view = null;
        if (getItemViewType(i) == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pad_series, viewGroup, false);

        } else {
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pad_item_learn_reource, viewGroup, false);
            view.setLayoutParams(layoutParam);

        }
        return new BaseRecycleViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two series and three resources, position 0 gives type 0 and positions 1 to
        // 3 give 1 or 2; with no series, position 0 is an item as well.
        if (position == 0 && series.size() != 0) {
            return 0;
        } else {
            if ("E".equals(showType)) {
                return 1;
            } else {
                return 2;
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder baseRecycleViewHolder, int position) {

        if (series.size() != 0 && position == 0) {
            pad_series_recycle = (RecyclerView) baseRecycleViewHolder.getView(R.id.pad_series_recycle);
            GridLayoutManager gridLayoutManager;
            if ("E".equals(resourceType)) {
                gridLayoutManager = new GridLayoutManager(pad_series_recycle.getContext(), 9);
            }else{
                gridLayoutManager = new GridLayoutManager(pad_series_recycle.getContext(), 7);

            }
            pad_series_recycle.setLayoutManager(gridLayoutManager);
            // A new PadSeriesAdapter is built on every header bind, so the nested grid shows the
            // series list as it is at bind time; it receives the callback resolved from the weak
            // reference at that moment.
            adapter = new PadSeriesAdapter(series, R.layout.pad_item_series, weakReference.get());
            pad_series_recycle.setAdapter(adapter);
        } else {
            // Column-dependent margins (in px) for the three-column grid
            if (series.size() == 0) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) baseRecycleViewHolder.itemView);
                if (position % 3 == 0) {
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.LEFT, 16);
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.RIGHT, 8);

                } else if (position % 3 == 1) {
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.LEFT, 8);
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.RIGHT, 8);
                } else {
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.LEFT, 8);
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.RIGHT, 16);

                }
                constraintSet.applyTo((ConstraintLayout) baseRecycleViewHolder.convertView);
            } else {
                // With the header at position 0 the resource index is position - 1, so the first
                // column falls where position % 3 == 1; e.g. position 4 is resource 3, first
                // column, left 16.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) baseRecycleViewHolder.itemView);
                if (position % 3 == 1) {
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.LEFT, 16);
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.RIGHT, 8);

                } else if (position % 3 == 2) {
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.LEFT, 8);
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.RIGHT, 8);
                } else {
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.LEFT, 8);
                    constraintSet.setMargin(R.id.pad_content_inner, ConstraintSet.RIGHT, 16);
                }
                constraintSet.applyTo((ConstraintLayout) baseRecycleViewHolder.convertView);
            }
            // Same offset as the margins: skip the header slot when series is non-empty.
            ResourceListBean.RowsBean bean = null;
            if (series.size() == 0) {
                bean = resources.get(position);
            } else {
                bean = resources.get(position - 1);
            }
            baseRecycleViewHolder.setText(R.id.pad_collect_name, TextUtils.isEmpty(bean.getResourceName()) ? bean.getResourceTitle() : bean.getResourceName());
            if ("E".equals(showType)) {
                // An empty or null subtitle is replaced by a fixed default label on screen only;
                // the bean itself is not changed.
                baseRecycleViewHolder.setText(R.id.pad_subheading, TextUtils.isEmpty(bean.getResourceSubtitle()) ? "萌宝巴士" : bean.getResourceSubtitle());
            } else {
                baseRecycleViewHolder.setVisibility(R.id.pad_collect_download, View.INVISIBLE);
                baseRecycleViewHolder.setVisibility(R.id.pad_learn_collect, View.VISIBLE);
                if (bean.isFavorite()) {
                    baseRecycleViewHolder.setImageByUrl(R.id.pad_collect_collection, R.mipmap.resource_e_collected);

                } else {
                    baseRecycleViewHolder.setImageByUrl(R.id.pad_collect_collection, R.mipmap.resource_e_collect_un);

                }


                // Completed resources read as "N episodes in total", others as "updated to episode
                // N".
                if (bean.getCompleted()) {
                    baseRecycleViewHolder.setText(R.id.pad_subheading, "共" + bean.getEpisodes() + "集");

                } else {
                    baseRecycleViewHolder.setText(R.id.pad_subheading, "更新至" + bean.getEpisodes() + "集");

                }
            }

            // The hot count is formatted by TotalCountUtil; if that throws, the trace is printed
            // and the count text keeps whatever the recycled view last showed.
            String watch_count = bean.getHotCount() + "";
            try {
                baseRecycleViewHolder.setText(R.id.pad_watch_count, TotalCountUtil.showTipsCount(watch_count));
            } catch (Exception e) {
                e.printStackTrace();
            }
            baseRecycleViewHolder.setImageByUrlWithCorner(R.id.pad_collect_img, bean.getResourceImg(), 10);

            // The row, download and collect listeners all report the same resource index, e.g.
            // position 2 becomes 1 once the header has been bound.
            baseRecycleViewHolder.convertView.setOnClickListener(v -> {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, pad_series_recycle != null ? position - 1 : position);
                }
            });

            // The row's own show type, not the adapter's showType, chooses between the download
            // control and the collect control.
            if ("E".equals(bean.getShowType())) {
                TextView textView = (TextView) baseRecycleViewHolder.getView(R.id.pad_collect_download);
                // Download states: 0 shows an enabled download button, 1 downloading, 2
                // downloaded, 3 waiting, the last three without background and disabled so their
                // clicks are not performed; any other value leaves the label as it was.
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
                baseRecycleViewHolder.getView(R.id.pad_collect_download).setOnClickListener(v -> {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(v, pad_series_recycle != null ? position - 1 : position);
                    }
                });
            } else {
                if (bean.isFavorite()) {
                    baseRecycleViewHolder.setImageByUrl(R.id.pad_learn_collect, R.mipmap.resource_e_collected);

                } else {
                    baseRecycleViewHolder.setImageByUrl(R.id.pad_learn_collect, R.mipmap.resource_e_collect_un);

                }
                baseRecycleViewHolder.getView(R.id.pad_learn_collect).setOnClickListener(v -> {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(v, pad_series_recycle != null ? position - 1 : position);
                    }
                });
            }
        }


    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when series is non-empty, e.g. 2 series and 5 resources
        // give 6 rows.
        return series.size() == 0 ? resources.size() : resources.size() + 1;
    }
}
