/*
 * Copies the string extras named resourceName and resourceCode from a LocalVideoActivity's
 * launching Intent into its matching fields. getStringExtra gives null for an absent key, so
 * either field can end up null.
 */
package com.belmenex.narrate.media.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LocalVideoActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LocalVideoActivity substitute = (LocalVideoActivity)target;
        substitute.resourceName = substitute.getIntent().getStringExtra("resourceName");
        substitute.resourceCode = substitute.getIntent().getStringExtra("resourceCode");
    }
}
