/*
 * Copies the launching intent's string extras resourceCode, resourceImg, resourceName and
 * resourceType, and the int extra seek, into the matching fields of the VideoActivity given as
 * target, through ARouter's ISyringe hook.
 */
package com.belmenex.narrate.media.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoActivity substitute = (VideoActivity)target;
    substitute.resourceCode = substitute.getIntent().getStringExtra("resourceCode");
    substitute.resourceImg = substitute.getIntent().getStringExtra("resourceImg");
    substitute.resourceName = substitute.getIntent().getStringExtra("resourceName");
    substitute.resourceType = substitute.getIntent().getStringExtra("resourceType");
    // A missing seek extra keeps the field's current value as the default.
    substitute.seek = substitute.getIntent().getIntExtra("seek", substitute.seek);
  }
}
