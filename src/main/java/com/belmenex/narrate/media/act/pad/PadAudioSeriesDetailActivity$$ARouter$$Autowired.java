/*
 * Copies five string extras from the launching intent into the activity's fields with the same
 * names: seriesCode, showType, channelCode, seriesName and seqId.
 */
package com.belmenex.narrate.media.act.pad;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PadAudioSeriesDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PadAudioSeriesDetailActivity substitute = (PadAudioSeriesDetailActivity)target;
    // Each value is read with getStringExtra, so a key that is missing from the intent leaves its
    // field null.
    substitute.seriesCode = substitute.getIntent().getStringExtra("seriesCode");
    substitute.showType = substitute.getIntent().getStringExtra("showType");
    substitute.channelCode = substitute.getIntent().getStringExtra("channelCode");
    substitute.seriesName = substitute.getIntent().getStringExtra("seriesName");
    substitute.seqId = substitute.getIntent().getStringExtra("seqId");
  }
}
