/*
 * Declares the Retrofit endpoints the network models call; each takes a full URL and returns an
 * RxJava Observable of the raw HTTP response, which callers parse themselves.
 */
package com.prirara.taper.api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import java.util.LinkedHashMap;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @POST
    io.reactivex.Observable<Response<ResponseBody>> postJson(@Url String url, @Body MultipartBody requestBody);

    @retrofit2.http.FormUrlEncoded @POST
    io.reactivex.Observable<Response<ResponseBody>> postForm(@Url String url, @retrofit2.http.FieldMap LinkedHashMap<String, String> params);

    @retrofit2.http.GET
    io.reactivex.Observable<Response<ResponseBody>> get(@Url String url, @retrofit2.http.QueryMap LinkedHashMap<String, String> params);
}
