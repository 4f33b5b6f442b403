/*
 * Implements the HTTP adapter on Retrofit and OkHttp. The constructor builds one client with fixed
 * timeouts and a network interceptor, and GET and POST both go through initiateNetworkRequest.
 * That method checks its inputs, reads the target address from PTNetworkUtil's static URL, queues
 * an asynchronous call and reports the result through the HttpCallBack, posting successes to the
 * main thread.
 */
package com.welrano.utils.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welrano.utils.PTNetworkUtil;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @desc Retrofit网络请求
 */
public class RetrofitUtils implements HttpAdapterFactory {
    private APIServices apiServices = null;
    private Context context;

    /**
     * Throws straight away on a null context rather than failing on the first request.
     */
    public RetrofitUtils(Context context) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }

        // The application's context is kept, not an activity that may have finished since.
        this.context = context.getApplicationContext();
        // Reads may take up to 20 seconds, and connecting and writing up to 10 each; the network
        // interceptor sees each request as it goes over the wire.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(new HttpInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.baidu.com")
                .client(client)
                .build();
        // The service proxy is created once here and reused for every request.
        apiServices = retrofit.create(APIServices.class);
    }

    /**
     * 网络请求入口
     *
     * @param map
     * @param httpCallBack
     * @param type 1 = GET, 2 = POST
     */
    private void initiateNetworkRequest(Map map, final HttpCallBack<String> httpCallBack, int type) {
        // Checks run in order: missing context, null map, then empty URL; the first one hit
        // becomes the message passed to onFailure at the end.
        String errorMsg = "";
        if (context == null) {
            errorMsg = "Please initialize first PTNetworkUtil";
        } else if (map == null) {
            errorMsg = "The collection parameter can not be empty";
        } else {
            // A new PTNetworkUtil serves only to call getUrl; mUrl is static, so this is the
            // address last set by URL or setUrl.
            String url = new PTNetworkUtil().getUrl();
            if (!url.isEmpty()) {
                Call<ResponseBody> call = null;
                // Type 1 builds a GET and 2 a POST; any other value leaves call null, so the
                // method returns without calling the callback.
                switch (type) {
                    case 1:
                        call = apiServices.GET(map, url);
                        break;
                    case 2:
                        call = apiServices.POST(map, url);
                        break;
                }
                if (null != call) {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            String errorMsg = "onFailure  ";
                            // A canceled call is reported as "the call is canceled , <message>",
                            // and any other failure as "onFailure  <message>".
                            if (call.isCanceled()) {
                                errorMsg = "the call is canceled , ";
                            }
                            httpCallBack.onFailure(errorMsg + t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                            String errorMsg = "";
                            if (null == response) {
                                errorMsg = "responseBody is Empty";
                                httpCallBack.onFailure(errorMsg);
                                return;
                            }
                            String body = "";
                            try {
                                // A response body can be read only once, so it is copied into a
                                // string here; a read error is printed and leaves the body empty,
                                // which then counts as an empty response.
                                if (response.body() != null) {
                                    body = response.body().string();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // For non-2xx replies Retrofit's body() is null, so they end in the
                            // "response is Empty" failure.
                            if (!body.isEmpty()) {
                                Log.d("RetrofitUtils", body);
                                final String finalBody = body;
                                // onSuccess is posted to the main looper, while the failure paths
                                // call the callback directly on the thread running this method.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        httpCallBack.onSuccess(finalBody);
                                    }
                                });
                            } else {
                                errorMsg = "response is Empty";
                                httpCallBack.onFailure(errorMsg);
                            }
                        }
                    });
                }
                // Returning here skips the shared onFailure below; results of the queued call
                // arrive later through the callbacks.
                return;
            } else {
                errorMsg = "Please enter the request address";
            }
        }
        httpCallBack.onFailure(errorMsg);
    }

    @Override
    public void GET(Map map, HttpCallBack httpCallBack) {
        initiateNetworkRequest(map, httpCallBack, 1);
    }

    @Override
    public void POST(Map map, HttpCallBack httpCallBack) {
        initiateNetworkRequest(map, httpCallBack, 2);
    }
}
