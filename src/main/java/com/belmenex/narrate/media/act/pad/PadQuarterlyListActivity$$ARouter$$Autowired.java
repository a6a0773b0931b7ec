/*
 * Fills a PadQuarterlyListActivity's seqId, resourceName and showType from the launching Intent's
 * string extras, and its favorite flag from a boolean extra. When "favorite" is absent, the
 * field's current value serves as the default, so the field stays unchanged.
 */
package com.belmenex.narrate.media.act.pad;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PadQuarterlyListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PadQuarterlyListActivity substitute = (PadQuarterlyListActivity)target;
    substitute.seqId = substitute.getIntent().getStringExtra("seqId");
    substitute.resourceName = substitute.getIntent().getStringExtra("resourceName");
    substitute.showType = substitute.getIntent().getStringExtra("showType");
    substitute.favorite = substitute.getIntent().getBooleanExtra("favorite", substitute.favorite);
  }
}
