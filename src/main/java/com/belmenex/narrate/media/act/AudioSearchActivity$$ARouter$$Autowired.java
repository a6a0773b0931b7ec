/*
 * Copies the "channelCode" string extra from the launching Intent into the given
 * AudioSearchActivity's channelCode field when inject is called, after fetching the router's
 * SerializationService into a field.
 */
package com.belmenex.narrate.media.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AudioSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AudioSearchActivity substitute = (AudioSearchActivity)target;
    substitute.channelCode = substitute.getIntent().getStringExtra("channelCode");
  }
}
