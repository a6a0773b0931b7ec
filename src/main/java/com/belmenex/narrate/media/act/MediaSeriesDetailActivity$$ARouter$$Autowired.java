/*
 * Copies four string extras (seriesCode, showType, channelCode and seriesName) from a
 * MediaSeriesDetailActivity's launching Intent into the fields of the same names. Any absent extra
 * becomes null. These values later go into the series query parameters and the toolbar title.
 */
package com.belmenex.narrate.media.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MediaSeriesDetailActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MediaSeriesDetailActivity substitute = (MediaSeriesDetailActivity)target;
        substitute.seriesCode = substitute.getIntent().getStringExtra("seriesCode");
        substitute.showType = substitute.getIntent().getStringExtra("showType");
        substitute.channelCode = substitute.getIntent().getStringExtra("channelCode");
        substitute.seriesName = substitute.getIntent().getStringExtra("seriesName");
    }
}
