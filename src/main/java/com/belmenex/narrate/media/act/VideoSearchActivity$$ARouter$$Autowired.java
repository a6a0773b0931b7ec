/*
 * Copies the channelCode and searchType string extras from the launching intent of the
 * VideoSearchActivity passed to inject into that activity's matching fields.
 */
package com.belmenex.narrate.media.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoSearchActivity substitute = (VideoSearchActivity)target;
    // getStringExtra returns null for an absent key, so a missing extra leaves the field null.
    substitute.channelCode = substitute.getIntent().getStringExtra("channelCode");
    substitute.searchType = substitute.getIntent().getStringExtra("searchType");
  }
}
