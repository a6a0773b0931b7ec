/*
 * Logs each HTTP response body and, on a 401, renews the login ticket and sends the request again.
 * The body is read into a string, a null "data" field is turned into an empty object, and the
 * string is logged. On a 401 it posts to the refresh-token endpoint with the current ticket and
 * stores the returned ticket in BaseApplication.ticket and under "user_ticket" via SPCache. It
 * then repeats the original request with that ticket in the Authorization header. A new body is
 * built from the stored string, because reading a body uses up its stream.
 */
package com.belmenex.narrate.common.base.interceptor;

import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.BaseHttpUrl;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 日志拦截器
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The 401 branch may replace the response, and the result is built from whichever
        // response was read last.
        Response response = chain.proceed(chain.request());
        // The content type is kept so the rebuilt body keeps the same media type.
        MediaType mediaType = response.body().contentType();
        ResponseBody originalBody = response.body();
        String rb = "";
        if(originalBody != null){
            // string() reads the whole stream once, so the response returned later needs a new
            // body made from rb.
            rb = originalBody.string();
        }
        // 返回的是空，就给个空对象
        try {
            JSONObject jsonObject = new JSONObject(rb);
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if(dataJson == null){
                // For example, {"code":0,"data":null} becomes {"code":0,"data":{}}. Only that
                // exact spelling, with no spaces, is matched.
                rb = rb.replace("\"data\":null","\"data\":{}");
            }
        } catch (JSONException e) {
            // A body that is not JSON, an empty one included, lands here and rb passes through
            // unchanged.
            e.printStackTrace();
        }

        Logger.e("我的结果", rb);
        int code = response.code();
        if(code == 401){
            // 401重试刷新ticket
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            // The refresh call sends an empty form, so the current ticket in the Authorization
            // header is its only input.
            FormBody formBody = new FormBody.Builder().build();
            Request request2 = new Request.Builder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Authorization",BaseApplication.ticket)
                    .url(BaseHttpUrl.HTTP_BASE + "/oauth/refreshToken")
                    .post(formBody)
                    .build();
            Call call =  client.newCall(request2);
            try {
                Response response1 = call.execute();
                String bodyStr =  response1.body().string();
                JSONObject jsonObject = new JSONObject(bodyStr);
                JSONObject resultDataJson = jsonObject.optJSONObject("data");
                // The "refreshTicket" value inside the "data" object becomes the ticket for this
                // request and for later ones.
                BaseApplication.ticket = resultDataJson.optString("refreshTicket");
                SPCache.putString("user_ticket",BaseApplication.ticket);
                // The same request again, with the new ticket.
                response = chain.proceed(chain.request().newBuilder()
                        .header("Authorization",BaseApplication.ticket)
                        .build());
                // The retried response replaces the 401. The null-data rewrite above is not
                // applied to this new body.
                mediaType = response.body().contentType();
                originalBody = response.body();
                if(originalBody != null){
                    rb = originalBody.string();
                }
            } catch (Exception e) {
                // Any failure in the refresh or the retry is only printed. If it happens before
                // the retry, the 401 response and its body string are returned.
                e.printStackTrace();
            }
        }
        // The returned response keeps status and headers, but its body is rebuilt from rb.
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, rb))
                .build();
    }
}
