/*
 * Binds share-target rows in item_mob_share. A tap first notifies the click listener, then maps
 * the row's display name to a ShareSDK platform name and starts a web-page share through
 * MobShare.shareWeb.
 */
package com.belmenex.narrate.common.adapter;

import android.support.annotation.Nullable;

import com.belmenex.narrate.common.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.MobShare;

import java.util.List;

public class SharedAdp extends BaseRecycleAdapter<ShareInfo> {

    /**
     * Kept here because the base constructor used below does not take a click listener.
     */
    private BaseRecycleItemClick click;

    public SharedAdp(@Nullable List<ShareInfo> mList, BaseRecycleItemClick click) {
        super(mList, R.layout.item_mob_share);
        this.click = click;
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ShareInfo data, List<ShareInfo> dadta, int position) {

        holder.setText(R.id.tv_name, data.getName());
        holder.setImageByUrl(R.id.iv_icon, data.getResId());

        // The listener is notified before the share starts, and it must be non-null.
        holder.itemView.setOnClickListener(v -> {
            click.onItemClick(v, position);
            MobShare share = new MobShare();
            // Display names map to platform names, e.g. "朋友圈" gives "WechatMoments"; any name
            // outside the five listed gives "". getName() must not be null, since equals is called
            // on it.
            String platformId =
                    data.getName().equals("微信")?
                            "Wechat"
                            :
                            data.getName().equals("朋友圈") ?
                                    "WechatMoments"
                                    :
                                    data.getName().equals("QQ") ?
                                            "QQ"
                                            :
                                            data.getName().equals("QQ空间") ?
                                                    "QZone"
                                                    :
                                                    data.getName().equals("新浪微博") ?
                                                            "SinaWeibo"
                                                            :
                                                            "";
            share.shareWeb(platformId);
        });
    }
}
