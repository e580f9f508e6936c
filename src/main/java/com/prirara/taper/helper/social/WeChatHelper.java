/*
 * Handles WeChat login: register creates the SDK API object, login sends an authorization request
 * to the WeChat app, and handleResponse, called by the activity that receives WeChat's reply,
 * exchanges the returned code with the Taper server for an openid. The result reaches one shared
 * WeChatCallback, with nulls on any failure. register must run before login or getApi, because api
 * is only assigned there.
 */
package com.prirara.taper.helper.social;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {

    private IWXAPI api;
    private WeChatCallback callback;
    private static WeChatHelper instance;

    public static WeChatHelper getInstance() {
        if (instance == null) {
            synchronized (WeChatHelper.class) {
                instance = new WeChatHelper();
            }
        }
        return instance;
    }

    private WeChatHelper() {
    }

    public void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, "", false);
        api.registerApp("");
        // This receiver registers the app again each time the refresh broadcast arrives, on top of
        // the registration above.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public void login() {
        // When WeChat is missing no request is sent, so no response or callback follows; only a
        // toast is shown.
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "FunTouch";
            api.sendReq(req);
        } else {
            ToastUtils.showToast(App.instance.getResources().getString(R.string.wechat_not_install));
        }
    }

    public void setCallback(WeChatCallback callback) {
        this.callback = callback;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void handleResponse(Activity activity, BaseResp resp) {
        // Any non-zero error code reports all-null values.
        if (resp.errCode != 0) {
            if (callback != null) {
                callback.onAuthResult(null, null, null);
            }
            // The receiving activity is finished on every path through this method, success or
            // failure.
            activity.finish();
        } else {
            // A zero code is taken as the answer to the SendAuth request sent by login; the cast
            // fails for other response types.
            SendAuth.Resp res = (SendAuth.Resp) resp;
            final String code = res.code;
            // The one-time code goes to the server, and the openid is read from its response.
            TaperApi.getInstance().authWechat(null, code, new ResponseCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    // Transport failures are reported to the server as a client error before the
                    // callback gets nulls.
                    TaperApi.getInstance().reportClientError(activity, "weixin", msg, null);
                    activity.finish();
                    if (callback != null) {
                        callback.onAuthResult(null, null, null);
                    }
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    activity.finish();
                    if (response.isSuccess()) {
                        String openId = response.getString("openid");
                        if (callback != null) {
                            // Only the openid is known here; the other two arguments are empty
                            // strings rather than null.
                            callback.onAuthResult(openId, "", "");
                        }
                    } else {
                        // A server-side failure is reported with the whole response text, then the
                        // callback gets nulls.
                        TaperApi.getInstance().reportClientError(activity, "weixin", response.toString(), null);
                        if (callback != null) {
                            callback.onAuthResult(null, null, null);
                        }
                    }
                }
            });
        }
    }

    public interface WeChatCallback {
        void onAuthResult(String globalId, String accessToken, String payCallbackUrl);
    }
}
