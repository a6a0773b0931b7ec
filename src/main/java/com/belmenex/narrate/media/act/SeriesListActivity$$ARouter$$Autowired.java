/*
 * Copies the launch intent's channelCode and showType strings into a SeriesListActivity's fields
 * when the router injects it.
 */
package com.belmenex.narrate.media.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// ARouter自动装载
public class SeriesListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SeriesListActivity substitute = (SeriesListActivity)target;
    // A missing extra leaves the field null, since getStringExtra returns null for an absent key.
    substitute.channelCode = substitute.getIntent().getStringExtra("channelCode");
    substitute.showType = substitute.getIntent().getStringExtra("showType");
  }
}
