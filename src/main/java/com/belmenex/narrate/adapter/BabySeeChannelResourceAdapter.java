/*
 * Lays out one channel's resource list, adding an optional header row at position 0 when series,
 * banners or top resources exist. The header shows a banner carousel with native ad views mixed
 * in, a row of top-resource thumbnails and a five-column series grid. Every other row shows one
 * resource row in the "S" layout or the download-row layout. The header check (all three extra
 * lists empty or not) is repeated in every method, so adapter positions shift by one against
 * resources whenever the header is present. setLoadResources must run before the adapter is
 * attached, because getItemCount and getItemViewType call size() on the lists it sets.
 */
package com.belmenex.narrate.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.GlideImageLoaderUtil;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.HomeAdv;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.bgabanner.BGABanner;
import com.belmenex.narrate.resource.util.DisplayUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 用于资源列表的排列
 */
public class BabySeeChannelResourceAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    /**
     * Main rows; resources.get(position - 1) backs an adapter position whenever the header
     * occupies position 0.
     */
    private List<ResourceListBean.RowsBean> resources;
    private List<ResourceSeriesBean.RowsBean> series;
    private List<HomeAdv.CarouselsBean> banners;
    private List<ResourceListBean.TopResources> topResources;
    /**
     * Kept index-aligned with banners by setBanner: entry i is the view an ad page shows, or an
     * empty placeholder for a carousel page.
     */
    private List<View> bannerViews = new ArrayList<>();
    /**
     * The empty CarouselsBean entries that setBanner appended to banners, kept so the next bind
     * can remove them again.
     */
    private List<HomeAdv.CarouselsBean> adBanners = new ArrayList<>();
    private List<NativeExpressADView> list;
    private BaseRecycleItemClick click;

    public BabySeeChannelResourceAdapter(List<ResourceListBean.RowsBean> resources, BaseRecycleItemClick click) {
        this.resources = resources;
        this.click = click;
    }

    /**
     * The lists are stored by reference, and setBanner and showFunctionRecycle later add entries
     * to banners and series, so the caller's lists change too.
     */
    public void setLoadResources(List<ResourceSeriesBean.RowsBean> series, List<HomeAdv.CarouselsBean> banners, List<NativeExpressADView> list,
                                 List<ResourceListBean.TopResources> topResources) {
        this.series = series;
        this.banners = banners;
        this.list = list;
        this.topResources = topResources;
    }

    /**
     * Returns 0 for the header, 1 for "S" rows and 2 for all others. For example, with a header
     * and resources [E, S], position 0 → 0, position 1 → resources[0] = E → 2, position 2 → S → 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (series.size() == 0 && banners.size() == 0 && topResources.size() == 0) {
            if ("S".equals(resources.get(position).getShowType())) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (position == 0) {
                return 0;
            } else {
                if ("S".equals(resources.get(position - 1).getShowType())) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View types map to layouts: 0 is the header, 1 is the "S" card and anything else is the
        // collect/download row.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baby_inner_header, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_see, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reousce_collect, parent, false);
        }
        return new BaseRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {

        // Binds a resource row when there is no header or when this is not the header position.
        // The index shift below mirrors getItemViewType.
        if (series.size() == 0 && banners.size() == 0 && topResources.size() == 0
                || position != 0) {
            ResourceListBean.RowsBean bean;
            if (series.size() == 0 && banners.size() == 0 && topResources.size() == 0) {
                bean = resources.get(position);
            } else {
                bean = resources.get(position - 1);
            }

            if ("S".equals(bean.getShowType())) {
                showTypeS(holder, bean, position);
            } else {
                showTypeE(holder, bean, position);
            }
        } else {
            // Header binding: carousel first, then top resources, then the series grid.
            setBanner(holder);
            setTopResources(holder);
            showFunctionRecycle(holder);
        }
    }

    /**
     * Rebuilds the carousel pages on every header bind. Ad pages are appended after the carousel
     * pages and are recognised by having no image.
     */
    private void setBanner(BaseRecycleViewHolder holder) {
        ((ViewSwitcher) holder.getView(R.id.viewSwitcher)).setVisibility(View.GONE);
        BGABanner bgaBanner = holder.getView(R.id.ad_banner);
        bannerViews.clear();
        // Removing the placeholders appended by the previous bind keeps repeated binds from
        // stacking duplicate ad pages.
        banners.removeAll(adBanners);
        adBanners.clear();
        if (list != null && list.size() != 0) {
            // One dummy View per carousel page pushes each ad view to the same index as its
            // placeholder bean. For example, 2 carousels + 1 ad gives banners [c0, c1, empty] and
            // bannerViews [v, v, ad].
            for (HomeAdv.CarouselsBean carouselsBean : banners) {
                View bannerView = new View(holder.itemView.getContext());
                bannerViews.add(bannerView);
            }
            for (NativeExpressADView nativeExpressADView : list) {
                HomeAdv.CarouselsBean carouselsBean = new HomeAdv.CarouselsBean();
                banners.add(carouselsBean);
                adBanners.add(carouselsBean);
                bannerViews.add(nativeExpressADView);
            }
        }
        // When banners stays empty (no carousel and no ads), the banner is hidden instead of
        // receiving data.
        if (banners.size() != 0) {
            bgaBanner.setData(R.layout.av_banner, banners, null);
            bgaBanner.setAdapter((banner, itemView, model, position) -> {
                // A carousel page shows its image; an ad page (an empty CarouselsBean) shows the
                // view stored at the same index in bannerViews.
                if (!TextUtils.isEmpty(banners.get(position).getCarouselImg())) {
                    GlideImageLoaderUtil.displayCenterCrop((ImageView) itemView.findViewById(R.id.ad_image),
                            banners.size() > 0 ? banners.get(position).getCarouselImg() : "");
                } else {
                    ViewGroup viewGroup = itemView.findViewById(R.id.adv_contain);
                    // A View can have only one parent. The ad view is detached from any page that
                    // held it before, and the container is cleared, so addView does not throw.
                    viewGroup.removeAllViews();
                    View adView = bannerViews.get(position);
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    viewGroup.addView(adView);
                }
            });
            // Each page with an image gets a click handler. It opens the carousel URL in the web
            // page when one is set.
            for (int i = 0; i < banners.size(); i++) {
                HomeAdv.CarouselsBean carousel = banners.get(i);
                if (!TextUtils.isEmpty(carousel.getCarouselImg())) {
                    bgaBanner.getItemView(i).setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(carousel.getCarouselUrl())) {
                            ARouter.getInstance().build("/web/WebActivity")
                                    .withString("html_url", carousel.getCarouselUrl())
                                    .navigation();
                        }
                    });
                }
            }
        } else {
            bgaBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a horizontal strip with one cropped thumbnail per top resource. Each opens the video
     * screen in "V" mode with that resource's code and name.
     */
    private void setTopResources(BaseRecycleViewHolder holder) {
        LinearLayout newVideoLiner = holder.getView(R.id.new_video_liner);
        LinearLayout videoContainer = holder.getView(R.id.video_container);
        if (topResources == null || topResources.size() == 0) {
            newVideoLiner.setVisibility(View.GONE);
        } else {
            newVideoLiner.setVisibility(View.VISIBLE);

            //屏幕宽度
            int screenWidth = DisplayUtils.getScreenWidthPixels(holder.itemView.getContext()) -
                    DisplayUtils.dipToPx(holder.itemView.getContext(), 40);
            float imgWidth = screenWidth * 1.0F / 3.0F;

            int leftSpace = DisplayUtils.dipToPx(holder.itemView.getContext(), 70);
            // Clearing the container first stops a rebind from appending a second copy of every
            // thumbnail.
            videoContainer.removeAllViews();
            for (ResourceListBean.TopResources bean : topResources) {
                ImageView imageView = new ImageView(holder.itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //根据屏幕宽度设定item view的大小(1/3)
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) imgWidth, (int) (imgWidth * 0.618));
                // The right gap is one seventh of 70 dp, for example 30 px when 70 dp is 210 px.
                params.setMargins(0, 0, leftSpace / 7, 0);
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(v -> {
                    ARouter.getInstance().build("/media/VideoActivity")
                            .withString("resourceCode", bean.getResourceCode() + "")
                            .withString("resourceName", bean.getResourceName() + "")
                            .withString("resourceType", "V")
                            .navigation();
                });
                videoContainer.addView(imageView);
                GlideImageLoaderUtil.displayCenterCrop(imageView, bean.getResourceImg());
            }
        }
    }

    /**
     * Shows the series entries in a five-column grid through SeriesAdapter, sharing the item click
     * listener.
     */
    private void showFunctionRecycle(BaseRecycleViewHolder holder) {
        View line = holder.getView(R.id.line);
        RecyclerView functionRecycle = holder.getView(R.id.function_recycle);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.itemView.getContext(), 5);
        functionRecycle.setLayoutManager(gridLayoutManager);
        SeriesAdapter seriesAdapter = new SeriesAdapter(series, R.layout.item_series, click);
        functionRecycle.setAdapter(seriesAdapter);
        // Visibility is set only for 0–5 entries; with more than five the views keep whatever
        // visibility they already had.
        if (series.size() <= 5) {
            if (series.size() == 0) {
                functionRecycle.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                functionRecycle.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
        }
        // At exactly nine entries a "查看更多" ("see more") entry is appended to make ten, two full
        // rows. The next bind sees ten and does not append again.
        if (series.size() == 9) {
            ResourceSeriesBean.RowsBean rowsBean = new ResourceSeriesBean.RowsBean();
            rowsBean.setSeriesDesc("查看更多");
            series.add(rowsBean);
        }
        seriesAdapter.notifyDataSetChanged();
    }

    /**
     * Binds a download-style row; clicks on the row and on its download button report the resource
     * index, that is the adapter position minus one when the header is present.
     */
    private void showTypeE(BaseRecycleViewHolder holder, ResourceListBean.RowsBean bean, int position) {
        holder.setText(R.id.collect_name, bean.getResourceName());
        holder.setText(R.id.subheading, bean.getResourceSubtitle());
        String hotCount = bean.getHotCount() + "";
        try {
            // If count formatting throws, the error is printed and the text from the previous
            // binding stays in place.
            holder.setText(R.id.watch_count, TotalCountUtil.showTipsCount(hotCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.setImageByUrlWithCorner(R.id.collect_img, bean.getResourceImg(), 10);

        holder.convertView.setOnClickListener(v -> {
            if (series.size() == 0 && banners.size() == 0 && topResources.size() == 0) {
                click.onItemClick(v, position);
            } else {
                click.onItemClick(v, position - 1);
            }
        });
        holder.getView(R.id.collect_download).setOnClickListener(v -> {
            if (series.size() == 0 && banners.size() == 0 && topResources.size() == 0) {
                click.onItemClick(v, position);
            } else {
                click.onItemClick(v, position - 1);
            }
        });

        TextView textView = (TextView) holder.getView(R.id.collect_download);
        // Download states: 0 enables "下载" (download); 1 "下载中" (downloading), 2 "已下载" (downloaded)
        // and 3 "等待中" (waiting) disable the button and drop its background. Any other value leaves
        // the recycled view's previous state untouched.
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

    /**
     * Binds an "S" card. The label is "共N集" (N episodes in total) when completed, otherwise
     * "更新至N集" (updated to episode N).
     */
    private void showTypeS(BaseRecycleViewHolder holder, ResourceListBean.RowsBean bean, int position) {
        holder.setText(R.id.video_name, bean.getResourceTitle());
        if (bean.getCompleted()) {
            holder.setText(R.id.video_classify, "共" + bean.getEpisodes() + "集");
        } else {
            holder.setText(R.id.video_classify, "更新至" + bean.getEpisodes() + "集");
        }

        String hotCount = bean.getTotalHotCount();
        try {
            // A formatting failure here clears the count text, so a recycled view does not show a
            // stale number.
            holder.setText(R.id.start_count, TotalCountUtil.showTipsCount(hotCount));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.start_count, "");
        }
        holder.setImageByUrlWithCorner(R.id.video_img, bean.getResourceImg(), 10);
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout convertView = (ConstraintLayout) holder.convertView;
        constraintSet.clone(convertView);

        // Margins are in pixels and alternate on the parity of position - 1. With the header,
        // position 1 (resource 0) → 0 → left 30, right 15. Without the header, position 0 → -1 % 2
        // = -1 → left 15, right 30.
        if ((position - 1) % 2 == 0) {
            constraintSet.setMargin(R.id.video_img, ConstraintSet.LEFT, 30);
            constraintSet.setMargin(R.id.video_img, ConstraintSet.RIGHT, 15);
            if (getItemCount() - 1 == position) {
            }
        } else {
            constraintSet.setMargin(R.id.video_img, ConstraintSet.LEFT, 15);
            constraintSet.setMargin(R.id.video_img, ConstraintSet.RIGHT, 30);
        }
        constraintSet.applyTo(convertView);

        holder.convertView.setOnClickListener(v -> {
            if (series.size() == 0 && banners.size() == 0 && topResources.size() == 0) {
                click.onItemClick(v, position);
            } else {
                click.onItemClick(v, position - 1);
            }
        });
    }

    /**
     * Adds one slot for the header whenever any of the three header lists is non-empty.
     */
    @Override
    public int getItemCount() {
        if (series.size() == 0 && banners.size() == 0 && topResources.size() == 0) {
            return resources.size();
        } else {
            return resources.size() + 1;
        }
    }
}
