package com.prirara.taper.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prirara.taper.R;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.UserManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import i.a0;
import i.d0;
import i.g0;
import i.i0;
import i.j0;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import l.s;

public abstract class RetrofitModel extends BaseModel {
    protected ApiService apiService;
    protected d0 httpClient;

    public static class ObservableHolder {
        d.c.e_2<l.r<j0>> observable;
    }

    protected abstract s createService(d0 client, String str);

    @Override
    public void init(final Context context, String str) {
        super.init(context, str);
        d0.b_2 builder = new d0.b_2();
        builder.a(15L, TimeUnit.SECONDS);
        builder.b(15L, TimeUnit.SECONDS);
        builder.c(15L, TimeUnit.SECONDS);
        builder.a(new a0() {
            @Override
            public i0 a(a0.a_2 chain) throws IOException {
                g0.a_2 requestBuilder = chain.b().f();
                requestBuilder.a("accept", "application/json");
                requestBuilder.a("lang", context.getResources().getString(R.string.language));
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    requestBuilder.a("Authorization", user.getToken());
                }
                return chain.a(requestBuilder.a());
            }
        });
        this.httpClient = builder.a();
        createApi(str);
    }

    private void createApi(String str) {
        this.apiService = createService(this.httpClient, str).a(ApiService.class);
    }

    @Override
    protected void handleError(Throwable th, Activity activity, Class<?> cls, ObservableHolder observableHolder, Callback callback) {
        super.handleError(th, activity, cls, observableHolder, callback);
    }

    protected ObservableHolder request(String str, LinkedHashMap<String, String> linkedHashMap) {
        ObservableHolder observableHolder = new ObservableHolder();
        observableHolder.observable = this.apiService.postForm(str, filterParams(linkedHashMap));
        return observableHolder;
    }

    protected LinkedHashMap<String, String> filterParams(LinkedHashMap<String, String> linkedHashMap) {
        LinkedHashMap<String, String> linkedHashMap2 = new LinkedHashMap<>();
        for (String next : linkedHashMap.keySet()) {
            String str = linkedHashMap.get(next);
            if (!TextUtils.isEmpty(next) && str != null) {
                linkedHashMap2.put(next, str);
            }
        }
        return linkedHashMap2;
    }

    protected <T> void subscribeRaw(Activity activity, Callback<T> callback, Class<T> cls, d.c.e_2<l.r<j0>> observable) {
        ObservableHolder observableHolder = new ObservableHolder();
        observableHolder.observable = observable;
        subscribe(activity, callback, cls, observableHolder, true);
    }

    protected <T> void subscribe(Activity activity, Callback<T> callback, Class<T> cls, ObservableHolder observableHolder) {
        subscribe(activity, callback, cls, observableHolder, true);
    }

    protected <T> void subscribe(final Activity activity, final Callback<T> callback, final Class<T> cls, final ObservableHolder observableHolder, boolean z) {
        d.c.n.d_2<l.r<j0>, Result<T>> parser = new d.c.n.d_2<l.r<j0>, Result<T>>() {
            public Result<T> apply(l.r<j0> response) throws Exception {
                j0 body;
                if (response.c() && (body = response.a()) != null) {
                    return RetrofitModel.this.parseJson(body.n(), cls);
                }
                return RetrofitModel.this.parseJson(null, cls);
            }
        };
        d.c.e_2 observable = observableHolder.observable.b(d.c.r.a_2.b()).a(parser);
        if (z && (activity instanceof RxAppCompatActivity)) {
            observable = observable.a(((RxAppCompatActivity) activity).a(c.p.a.c.a_2.DESTROY));
        }
        observable.a(d.c.k.c.a_2.a()).a(new d.c.n.c_2<Result<T>>() {
            @Override
            public void accept(Result<T> result) throws Exception {
                RetrofitModel.this.handleResult(result, activity, callback);
            }
        }, new d.c.n.c_2<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                RetrofitModel.this.handleError(th, activity, cls, observableHolder, callback);
            }
        });
    }
}
