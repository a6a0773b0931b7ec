/*
 * Fills five String fields of an AudioSeriesDetailActivity from the same-named string extras of
 * the Intent that started it; an absent extra leaves its field null.
 */
package com.belmenex.narrate.media.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AudioSeriesDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AudioSeriesDetailActivity; any other object fails the cast with
    // ClassCastException.
    AudioSeriesDetailActivity substitute = (AudioSeriesDetailActivity)target;
    substitute.seriesCode = substitute.getIntent().getStringExtra("seriesCode");
    substitute.showType = substitute.getIntent().getStringExtra("showType");
    substitute.channelCode = substitute.getIntent().getStringExtra("channelCode");
    substitute.seriesName = substitute.getIntent().getStringExtra("seriesName");
    substitute.seqId = substitute.getIntent().getStringExtra("seqId");

  }
}
