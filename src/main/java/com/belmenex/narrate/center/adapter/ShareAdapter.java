/*
 * Binds share-history rows: the share type picks an icon and a label, and every row shows the
 * share time and a share-count text.
 */
package com.belmenex.narrate.center.adapter;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.resource.bean.ShareTypeBean;

import java.util.List;

/*
 * description : 分享适配器
 */
public class ShareAdapter extends BaseRecycleAdapter<ShareTypeBean.RowsBean> {
    public ShareAdapter(List<ShareTypeBean.RowsBean> list, int mLayoutId) {
        super(list, mLayoutId);
    }

    @Override
    protected void convert(BaseRecycleViewHolder recycleViewHolder, ShareTypeBean.RowsBean entity, List<ShareTypeBean.RowsBean> mList, int position) {
        // Only "WX", "WB" and "QQ" are handled; any other type sets no icon or label, so a
        // recycled row keeps those from its previous item.
        if ("WX".equals(entity.getShareType())) {
            recycleViewHolder.setImageByUrl(R.id.share_icon, R.mipmap.share_wx);
            recycleViewHolder.setText(R.id.share_name, "分享到微信");
        } else if ("WB".equals(entity.getShareType())) {
            recycleViewHolder.setImageByUrl(R.id.share_icon, R.mipmap.share_wb);
            recycleViewHolder.setText(R.id.share_name, "分享到微博");
        } else if ("QQ".equals(entity.getShareType())) {
            recycleViewHolder.setImageByUrl(R.id.share_icon, R.mipmap.share_qq);
            recycleViewHolder.setText(R.id.share_name, "分享到QQ");
        }
        recycleViewHolder.setText(R.id.share_time, entity.getShareTime());
        // The count is wrapped in fixed text, e.g. a quantity of 3 gives "分享3次".
        recycleViewHolder.setText(R.id.share_count, "分享" + entity.getShareQty() + "次");
    }
}
