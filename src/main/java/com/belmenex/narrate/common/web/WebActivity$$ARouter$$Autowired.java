/*
 * Injects WebActivity.html_url from the launching intent's "html_url" string extra after looking
 * up ARouter's SerializationService. The target passed to inject must be a WebActivity, or the
 * cast throws ClassCastException.
 */
package com.belmenex.narrate.common.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebActivity substitute = (WebActivity)target;
    substitute.html_url = substitute.getIntent().getStringExtra("html_url");
  }
}
