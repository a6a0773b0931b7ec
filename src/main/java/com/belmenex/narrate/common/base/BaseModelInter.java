package com.belmenex.narrate.common.base;

import android.text.TextUtils;

import com.belmenex.narrate.common.base.interceptor.LogInterceptor;
import com.belmenex.narrate.common.http.Apis;
import com.belmenex.narrate.common.http.BaseHttpUrl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the request model: Retrofit over BaseHttpUrl.HTTP_BASE with a Gson converter and the
 * RxJava2 call adapter. Every request carries "Authorization: ticket" while a ticket is set, and
 * passes LogInterceptor (401 refresh and replay).
 */
public class BaseModelInter {

    /**
     * The request interface. Each call goes to a Retrofit service for the HTTP_BASE current at
     * that moment, so assigning HTTP_BASE later still takes effect.
     */
    protected Apis mApis = (Apis) Proxy.newProxyInstance(Apis.class.getClassLoader(), new Class[]{Apis.class},
            (proxy, method, args) -> {
                try {
                    return method.invoke(getApis(), args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });

    private static String mBaseUrl;
    private static Apis mService;

    /**
     * Builds the Retrofit service again whenever HTTP_BASE differs from the one it was built for.
     */
    private static synchronized Apis getApis() {
        if (mService == null || !BaseHttpUrl.HTTP_BASE.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // The ticket is read per request, so login and logout apply at once.
                        Request request = chain.request();
                        if (!TextUtils.isEmpty(BaseApplication.ticket)) {
                            request = request.newBuilder()
                                    .header("Authorization", BaseApplication.ticket)
                                    .build();
                        }
                        return chain.proceed(request);
                    })
                    .addInterceptor(new LogInterceptor())
                    .build();
            mBaseUrl = BaseHttpUrl.HTTP_BASE;
            mService = new Retrofit.Builder()
                    .baseUrl(mBaseUrl + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Apis.class);
        }
        return mService;
    }

    /**
     * Runs the request on the io scheduler and delivers the result to the observer on the main
     * thread. Raw types: HttpModel.refreshTicket hands an observer of another response type.
     */
    protected void toSubscribe(Observable observable, Observer observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
