/*
 * Fills the @Autowired fields of PadSeriesListActivity from the string extras of its launching
 * Intent when ARouter injects into it.
 */
package com.belmenex.narrate.media.act.pad;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PadSeriesListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PadSeriesListActivity substitute = (PadSeriesListActivity)target;
    // getStringExtra returns null for an absent key, so either field can be null after injection.
    substitute.channelCode = substitute.getIntent().getStringExtra("channelCode");
    substitute.showType = substitute.getIntent().getStringExtra("showType");
  }
}
