package com.prirara.taper.api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Stands in for the missing RequestBuilder: builds the multipart upload call on the ApiService
 * that TaperApi.init set up.
 */
class RequestBuilder {
    static io.reactivex.Observable<Response<ResponseBody>> createUploadCall(String url, MultipartBody body) {
        return TaperApi.getInstance().apiService.postJson(url, body);
    }
}
