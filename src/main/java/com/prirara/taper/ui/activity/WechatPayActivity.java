/*
 * Sends a WeChat Pay request built from a JSON parameter string and reports the outcome to a
 * callback kept in the shared AppDataManager extras. start stores the callback and passes the
 * params in the intent. The first onResume sends the request and sets awaitingPayment. The next
 * onResume, when the user comes back, picks success or cancel by elapsed time and finishes.
 * onDestroy clears the stored callback so it does not outlive the screen.
 */
package com.prirara.taper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.AppLogger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WechatPayActivity extends AppCompatActivity {

    private IWXAPI wxApi;
    private String params;
    private long startTime;
    private boolean awaitingPayment;

    /**
     * The callback is kept under the fixed key "callback" in AppDataManager, so starting another
     * payment replaces any pending one.
     */
    public static void start(BaseActivity activity, String params, PayCallback callback) {
        AppDataManager.getInstance().putExtra("callback", callback);

        Intent intent = new Intent(activity, WechatPayActivity.class);
        intent.putExtra("params", params);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        if (intent != null) {
            params = intent.getStringExtra("params");
        }

        if (TextUtils.isEmpty(params)) {
            finish();
        }
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onDestroy() {
        AppDataManager.getInstance().putExtra("callback", null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingPayment) {
            awaitingPayment = false;
            PayCallback callback = (PayCallback) AppDataManager.getInstance().getExtra("callback");

            if (callback != null) {
                // The outcome is decided only from elapsed time: a request sent at 10,000 ms and a
                // resume at 14,500 ms give 4,500 ≥ 3,000, so onSuccess; a return after 1,200 ms
                // counts as cancel.
                if (System.currentTimeMillis() - startTime >= 3000) {
                    callback.onSuccess();
                } else {
                    callback.cancel();
                }
            }
            finish();
        } else {
            sendPayRequest();
        }
    }

    private void sendPayRequest() {
        awaitingPayment = true;
        startTime = System.currentTimeMillis();

        String prepayId = "";
        String nonceStr = "";
        String sign = "";
        String partnerId = "";
        String timestamp = "";
        String packageValue = "";

        try {
            JSONObject jsonObject = new JSONObject(params);
            prepayId = jsonObject.optString("prepayid");
            nonceStr = jsonObject.optString("noncestr");
            sign = jsonObject.optString("sign");
            partnerId = jsonObject.optString("partnerid", "YOUR_WECHAT_PARTNER_ID");
            // Missing fields get defaults; the timestamp default is startTime in seconds, e.g.
            // 5,000,999 ms gives "5000".
            timestamp = jsonObject.optString("time_stamp", String.valueOf(startTime / 1000));
            packageValue = jsonObject.optString("package_value", "Sign=WXPay");
        } catch (Exception e) {
            // Only the JSONObject constructor can throw here, since optString does not, so on
            // unparsable params every field stays empty and the request is still sent.
            timestamp = "";
            AppLogger.logWarning(e.getMessage());
        }

        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timestamp;
        payReq.packageValue = packageValue;
        payReq.sign = sign;

        wxApi.sendReq(payReq);
    }

    public interface PayCallback {
        void onSuccess();
        void cancel();
    }
}
