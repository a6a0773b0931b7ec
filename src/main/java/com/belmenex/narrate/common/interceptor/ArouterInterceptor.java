/*
 * Acts as an ARouter interceptor of priority 1: on each navigation it plays the change_page sound
 * and then lets the route proceed unchanged.
 */
package com.belmenex.narrate.common.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.belmenex.narrate.common.R;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.util.AudioUtil;

@Interceptor(priority = 1)
public class ArouterInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        AudioUtil.playSound(BaseApplication.getContext(), R.raw.change_page);
        // The route proceeds only once onContinue or onInterrupt is called; the sound call comes
        // first, so it starts before the route continues.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}
