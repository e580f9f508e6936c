/*
 * Builds the OkHttp client and ApiService behind every request, then runs requests through RxJava.
 * Each request Observable is subscribed on the IO scheduler and mapped to a Result by parseJson.
 * It can be bound to the activity lifecycle, and it is delivered on the main thread to
 * handleResult or handleError. init must run first, since apiService stays null until createApi
 * runs. Subclasses supply the Retrofit instance through createService.
 */
package com.prirara.taper.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prirara.taper.R;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.UserManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public abstract class RetrofitModel extends BaseModel {
    protected ApiService apiService;
    protected OkHttpClient httpClient;

    /**
     * Carries the Observable so the same holder reaches handleError.
     */
    public static class ObservableHolder {
        io.reactivex.Observable<retrofit2.Response<ResponseBody>> observable;
    }

    /**
     * Called from init with the configured client; the Retrofit instance must use that client for
     * the headers and timeouts to apply.
     */
    protected abstract Retrofit createService(OkHttpClient client, String baseUrl);

    @Override
    public void init(final Context context, String baseUrl) {
        super.init(context, baseUrl);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        // Runs for every request and reads the token at send time, so a new token applies to later
        // calls without rebuilding the client. No Authorization header is added while no user is
        // logged in.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                requestBuilder.addHeader("accept", "application/json");
                requestBuilder.addHeader("lang", context.getResources().getString(R.string.language));
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    requestBuilder.addHeader("Authorization", user.getToken());
                }
                return chain.proceed(requestBuilder.build());
            }
        });
        this.httpClient = builder.build();
        createApi(baseUrl);
    }

    private void createApi(String baseUrl) {
        this.apiService = createService(this.httpClient, baseUrl).create(ApiService.class);
    }

    @Override
    protected void handleError(Throwable th, Activity activity, Class<?> cls, ObservableHolder observableHolder, Callback callback) {
        super.handleError(th, activity, cls, observableHolder, callback);
    }

    /**
     * Sends params as a form-encoded POST. The Observable is cold, so nothing is sent until
     * subscribe.
     */
    protected ObservableHolder request(String url, LinkedHashMap<String, String> params) {
        ObservableHolder observableHolder = new ObservableHolder();
        observableHolder.observable = this.apiService.postForm(url, filterParams(params));
        return observableHolder;
    }

    /**
     * Keeps insertion order and drops entries with an empty or null key or a null value, which
     * Retrofit's FieldMap and QueryMap reject. Empty-string values are kept, so {a=1, b=null,
     * ""=x} becomes {a=1}. A null map throws.
     */
    protected LinkedHashMap<String, String> filterParams(LinkedHashMap<String, String> params) {
        LinkedHashMap<String, String> filtered = new LinkedHashMap<>();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && value != null) {
                filtered.put(key, value);
            }
        }
        return filtered;
    }

    protected io.reactivex.Observable<retrofit2.Response<ResponseBody>> createGetCall(String url, LinkedHashMap<String, String> params) {
        return this.apiService.get(url, filterParams(params));
    }

    /**
     * Both entry points end in subscribe with lifecycle binding enabled.
     */
    protected <T> void enqueue(Activity activity, Callback<T> callback, Class<T> cls, io.reactivex.Observable<retrofit2.Response<ResponseBody>> observable) {
        subscribeRaw(activity, callback, cls, observable);
    }

    protected <T> void subscribeRaw(Activity activity, Callback<T> callback, Class<T> cls, io.reactivex.Observable<retrofit2.Response<ResponseBody>> observable) {
        ObservableHolder observableHolder = new ObservableHolder();
        observableHolder.observable = observable;
        subscribe(activity, callback, cls, observableHolder, true);
    }

    protected <T> void subscribe(Activity activity, Callback<T> callback, Class<T> cls, ObservableHolder observableHolder) {
        subscribe(activity, callback, cls, observableHolder, true);
    }

    /**
     * A non-2xx status or a missing body is parsed as null text, which gives -10005 through
     * handleResult, so only transport or mapping exceptions reach handleError.
     */
    protected <T> void subscribe(final Activity activity, final Callback<T> callback, final Class<T> cls, final ObservableHolder observableHolder, boolean bindToLifecycle) {
        io.reactivex.functions.Function<retrofit2.Response<ResponseBody>, Result<T>> parser = new io.reactivex.functions.Function<retrofit2.Response<ResponseBody>, Result<T>>() {
            public Result<T> apply(retrofit2.Response<ResponseBody> response) throws Exception {
                ResponseBody body;
                if (response.isSuccessful() && (body = response.body()) != null) {
                    // body.string() reads the body on the IO thread, before the result moves to
                    // the main thread.
                    return RetrofitModel.this.parseJson(body.string(), cls);
                }
                return RetrofitModel.this.parseJson(null, cls);
            }
        };
        io.reactivex.Observable observable = observableHolder.observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(parser);
        // Binding applies only to an RxAppCompatActivity. Other activities, or null, get an
        // unbound subscription. A bound stream stops at DESTROY, so no callback runs after that.
        if (bindToLifecycle && (activity instanceof RxAppCompatActivity)) {
            observable = observable.compose(((RxAppCompatActivity) activity).bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY));
        }
        // Both consumers run on the main thread, so callbacks may touch views.
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Result<T>>() {
            @Override
            public void accept(Result<T> result) throws Exception {
                RetrofitModel.this.handleResult(result, activity, callback);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                RetrofitModel.this.handleError(th, activity, cls, observableHolder, callback);
            }
        });
    }
}
