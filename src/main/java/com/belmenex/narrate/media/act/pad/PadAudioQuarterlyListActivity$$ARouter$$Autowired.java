/*
 * Reads the routing extras seqId, resourceName, showType and favorite from the launching Intent
 * into the matching fields of the activity passed to inject.
 */
package com.belmenex.narrate.media.act.pad;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PadAudioQuarterlyListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PadAudioQuarterlyListActivity substitute = (PadAudioQuarterlyListActivity)target;
    substitute.seqId = substitute.getIntent().getStringExtra("seqId");
    substitute.resourceName = substitute.getIntent().getStringExtra("resourceName");
    substitute.showType = substitute.getIntent().getStringExtra("showType");
    // A missing favorite extra leaves the field's current value in place, while a missing string
    // extra sets its field to null.
    substitute.favorite = substitute.getIntent().getBooleanExtra("favorite", substitute.favorite);
  }
}
