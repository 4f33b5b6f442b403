/*
 * Retrofit interface with one GET and one form-encoded POST. Because of @Url, each call takes its
 * full address as an argument. The map becomes query parameters or form fields, and the body comes
 * back raw and unparsed.
 */
package com.welrano.utils.network;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * @Desc Retrofit 接口，地址由每次请求传入
 */
public interface APIServices {
    @GET
    Call<ResponseBody> GET(@QueryMap Map<String, String> map, @Url String url);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> POST(@FieldMap Map<String, String> map, @Url String url);
}
