/*
 * Copies the launch intent's seqId, resourceName and showType strings and its favorite flag into
 * the fields of a QuarterlyListActivity when the router injects it.
 */
package com.belmenex.narrate.media.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// ARouter自动装载
public class QuarterlyListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuarterlyListActivity substitute = (QuarterlyListActivity)target;
    substitute.seqId = substitute.getIntent().getStringExtra("seqId");
    substitute.resourceName = substitute.getIntent().getStringExtra("resourceName");
    substitute.showType = substitute.getIntent().getStringExtra("showType");
    // If the intent has no favorite extra, the field keeps its current value, which is false for a
    // new activity.
    substitute.favorite = substitute.getIntent().getBooleanExtra("favorite", substitute.favorite);
  }
}
