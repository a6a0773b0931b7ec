/*
 * Lays out an audio list whose first row, when series is non-empty, is a header with three sort
 * buttons and a 7-column grid of series from PadSeriesAdapter; other rows show
 * resources.get(position - 1), or resources.get(position) without a header. Each row is drawn
 * either as a series entry (show type "S") with episode text and a collect icon, or as a single
 * audio with download state and a playing indicator. The header's buttons are kept in fields so
 * setChangeSort can recolour them later, and clicks go to one weakly held callback with the
 * resource index.
 */
package com.belmenex.narrate.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class PadListenerResourceAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {

    private List<ResourceSeriesBean.RowsBean> series;
    private List<ResourceListBean.RowsBean> resources;
    /**
     * Header sort buttons, null until the header row has been bound; setChangeSort relies on
     * changeStateColor skipping nulls.
     */
    TextView new_audio;
    TextView pad_normal_audio;
    TextView pad_hot_audio;
    private WeakReference<BaseRecycleItemClick> weakReference;
    private PadSeriesAdapter adapter;
    private RecyclerView pad_series_recycle;

    public PadListenerResourceAdapter(List<ResourceSeriesBean.RowsBean> rowsBean, List<ResourceListBean.RowsBean> list, BaseRecycleItemClick recycleItemClick) {
        series = rowsBean;
        resources = list;
        weakReference = new WeakReference<>(recycleItemClick);
    }

    @NonNull
    @Override
    public BaseRecycleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = null;

        // The int argument is the view type; reused as a position, 0 gives the header layout when
        // series is non-empty and 1 gives the item layout.
        if (getItemViewType(i) == 0)
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pad_listener_series, viewGroup, false);

        } else if (getItemViewType(i) == 1)
        {
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pad_listener_inner_item, viewGroup, false);
            view.setLayoutParams(layoutParam);

        }
        return new BaseRecycleViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0 && series.size() != 0) {
            return 0;
        } else {
            return 1;

        }

    }

    /**
     * Highlights current in white on red and resets the other two to black on the search
     * background; any argument may be null and is then skipped.
     */
    public void changeStateColor(TextView current, TextView pre1, TextView pre2) {
        if (current != null) {
            current.setTextColor(Color.WHITE);
            current.setBackgroundResource(R.drawable.circle_back_red);
        }
        if (pre1 != null) {
            pre1.setTextColor(Color.BLACK);
            pre1.setBackgroundResource(R.drawable.circle_back_search);
        }
        if (pre2 != null) {
            pre2.setTextColor(Color.BLACK);
            pre2.setBackgroundResource(R.drawable.circle_back_search);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position) {
        if (series.size() != 0 && position == 0) {
            new_audio = (TextView) holder.getView(R.id.pad_new_audio);
            pad_normal_audio = (TextView) holder.getView(R.id.pad_normal_audio);
            pad_hot_audio = (TextView) holder.getView(R.id.pad_hot_audio);
            // The three sort buttons report fixed positions 0, 1 and 2 to the same callback that
            // receives series and item clicks, so the receiver has to tell them apart by the
            // clicked view.
            new_audio.setOnClickListener(v -> {
                weakReference.get().onItemClick(v, 0);
            });
            pad_normal_audio.setOnClickListener(v -> {
                weakReference.get().onItemClick(v, 1);
            });
            pad_hot_audio.setOnClickListener(v -> {

                weakReference.get().onItemClick(v, 2);
            });
            // The series grid gets a fresh PadSeriesAdapter on each header bind, with the callback
            // resolved from the weak reference at that moment.
            pad_series_recycle = (RecyclerView) holder.getView(R.id.pad_series_recycle);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(pad_series_recycle.getContext(), 7);
            pad_series_recycle.setLayoutManager(gridLayoutManager);
            adapter = new PadSeriesAdapter(series, R.layout.pad_item_series, weakReference.get());
            pad_series_recycle.setAdapter(adapter);
        } else {
            ResourceListBean.RowsBean bean = null;
            if (series.size() == 0) {
                bean = resources.get(position);
            } else {
                bean = resources.get(position - 1);
            }

            // Resource index used by every click in this row; e.g. with a header, position 3
            // reports 2.
            final int index = series.size() == 0 ? position : position - 1;
            holder.setImageByUrl(R.id.pad_audio_collect_img, bean.getResourceImg());
            holder.setText(R.id.pad_audio_collect_name, TextUtils.isEmpty(bean.getResourceName()) ? bean.getResourceTitle() : bean.getResourceName());
            // "S" rows stand for a whole series: download controls and the playing indicator are
            // hidden and the collect icon is shown instead.
            if ("S".equals(bean.getShowType())) {
                holder.setVisible(R.id.pad_audio_collect_collect, true);
                holder.setVisible(R.id.pad_audio_collect_download_des, false);
                holder.setVisible(R.id.pad_audio_collect_download, false);
                holder.setVisible(R.id.pad_audio_download_pre, false);
                holder.setVisible(R.id.pad_audio_download_state, false);
                holder.setVisibility(R.id.music_indicator, View.GONE);
                // Completed series read as finished, others as "N episodes in total".
                if (bean.getCompleted()) {
                    holder.setText(R.id.pad_audio_subheading, "已完结");

                } else {
                    holder.setText(R.id.pad_audio_subheading, "共" + bean.getEpisodes() + "集");

                }
                // Series rows use the total hot count; if formatting throws, the count text is
                // cleared so a recycled view shows no earlier number.
                try {
                    holder.setText(R.id.pad_audio_watch_count, TotalCountUtil.showTipsCount("" + bean.getTotalHotCount()));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.pad_audio_watch_count, "");
                }

                if (bean.isFavorite()) {
                    holder.setImageByUrl(R.id.pad_audio_collect_collect, R.mipmap.resource_e_collected);

                } else {
                    holder.setImageByUrl(R.id.pad_audio_collect_collect, R.mipmap.resource_e_collect_un);

                }

            } else {
                // An empty subtitle is replaced by a default label written into the bean itself,
                // so later binds and any other reader of that bean see it too.
                if (TextUtils.isEmpty(bean.getResourceSubtitle())) {
                    bean.setResourceSubtitle("宝宝听");
                }
                holder.setText(R.id.pad_audio_subheading, bean.getResourceSubtitle());
                TextView download_status = (TextView) holder.getView(R.id.pad_audio_download_state);
                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pad_audio_download_pre);
                ImageView imageView = (ImageView) holder.getView(R.id.pad_audio_collect_download);
                // Download states: 0 shows the download icon, 1 and 2 show a status text, and any
                // other value shows only the progress bar.
                if (bean.getDownloadState() == 0) {
                    imageView.setVisibility(View.VISIBLE);
                    download_status.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else if (bean.getDownloadState() == 1) {
                    imageView.setVisibility(View.GONE);
                    download_status.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    download_status.setText("下载中");
                } else if (bean.getDownloadState() == 2) {
                    imageView.setVisibility(View.GONE);
                    download_status.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    download_status.setText("已下载");
                } else {
                    download_status.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                // Audio rows use getHotCount rather than the total; if formatting throws, the old
                // count text stays.
                try {
                    holder.setText(R.id.pad_audio_watch_count, TotalCountUtil.showTipsCount(bean.getHotCount() + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reports the resource index, which is position - 1 when the header occupies
                // position 0.
                holder.getView(R.id.pad_audio_collect_download).setOnClickListener(v -> {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(v, index);
                    }
                });

                // Visibility is set both ways because views are recycled and the indicator must
                // follow the bean's playing flag.
                if (bean.isPlaying()) {
                    holder.setVisibility(R.id.music_indicator,View.VISIBLE);
                }else{
                    holder.setVisibility(R.id.music_indicator,View.GONE);
                }
            }
            // Row and collect clicks share the index computed above.
            holder.convertView.setOnClickListener(v -> {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, index);
                }
            });
            holder.getView(R.id.pad_audio_collect_collect).setOnClickListener(v -> {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, index);
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // One extra row for the header when series is non-empty.
        return series.size() == 0 ? resources.size() : resources.size() + 1;
    }


    /**
     * Maps a sort key to the header button to highlight: "HOT_PLAY" the hot button, "HOT_NEW" the
     * new one, "CLASSIC" the normal one; other keys change no colour but still redraw. showType
     * must not be null, since a string switch throws NullPointerException on null.
     */
    public void setChangeSort(String showType) {
        switch (showType) {
            case "HOT_PLAY":
                changeStateColor(pad_hot_audio, pad_normal_audio, new_audio);
                break;
            case "HOT_NEW":
                changeStateColor(new_audio, pad_normal_audio, pad_hot_audio);
                break;
            case "CLASSIC":
                changeStateColor(pad_normal_audio, new_audio, pad_hot_audio);
                break;

        }
        // The redraw also rebinds the header, which sets its listeners again and rebuilds the
        // series grid adapter.
        notifyDataSetChanged();
    }
}
