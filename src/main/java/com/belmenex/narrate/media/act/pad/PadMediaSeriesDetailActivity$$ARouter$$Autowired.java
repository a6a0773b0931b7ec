/*
 * Copies four string extras from the launching Intent into the matching fields of a
 * PadMediaSeriesDetailActivity when ARouter injects it. Each value is read with getStringExtra, so
 * an extra that was not passed leaves its field null.
 */
package com.belmenex.narrate.media.act.pad;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PadMediaSeriesDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PadMediaSeriesDetailActivity substitute = (PadMediaSeriesDetailActivity)target;
    substitute.seriesCode = substitute.getIntent().getStringExtra("seriesCode");
    substitute.showType = substitute.getIntent().getStringExtra("showType");
    substitute.channelCode = substitute.getIntent().getStringExtra("channelCode");
    substitute.seriesName = substitute.getIntent().getStringExtra("seriesName");
  }
}
