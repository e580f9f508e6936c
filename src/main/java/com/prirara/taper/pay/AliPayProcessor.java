/*
 * Pays for goods through the Alipay SDK. It asks the server to create an order, runs the SDK's
 * blocking pay call on a worker thread, and hands the raw result back through a Handler. A success
 * status goes to the shared order check in the base class, which asks the server for the order's
 * status before it reports success; any other status reports the SDK's result text as a failure.
 * The goods and the order number are kept in fields between these asynchronous steps, so a payment
 * started before the previous one returns overwrites them.
 */
package com.prirara.taper.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.ToastUtils;

import java.util.Map;

public class AliPayProcessor extends PayProcessor {

    private static final String TAG = "e";

    private Goods goods;
    private String orderNumber;
    /**
     * Receives the result that startAlipay's worker thread posts, so the listener calls and the
     * order check run on the thread this Handler is bound to, not on the pay thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 65297: message carrying the Alipay SDK result
            if (msg.what == 65297) {
                // A null map leaves every field null, so the status check below fails and the
                // listener gets a null message.
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                AppLogger.logInfo(TAG, payResult.toString());

                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Uses the order number saved when the server created the order; the payment
                    // is reported as a success only after the server confirms that order.
                    verifyOrder(goods, orderNumber);
                } else {
                    if (listener != null) {
                        listener.onGoodsUpdate(goods, resultInfo);
                    }
                }
            }
        }
    };

    public AliPayProcessor(BaseActivity activity, Game game) {
        super(activity, game);
    }

    private void requestOrder() {
        activity.showLoadingDialog(false);
        // The integer argument is what differs from the WeChat request, which passes 2; a
        // successful reply carries the order number and the signed order string that is handed to
        // the SDK.
        TaperApi.getInstance().createPayment(activity, 3, goods.getId(), game, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                activity.dismissLoadingDialog();
                if (listener != null) {
                    listener.onGoodsUpdate(goods, message);
                }
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // A refused order is reported as a failure; Alipay starts only for a created one.
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                    return;
                }
                activity.dismissLoadingDialog();
                orderNumber = response.getString("order_num");
                String orderInfo = response.getString("sign");
                startAlipay(orderInfo);
            }
        });
    }

    @Override
    public void initialize() {

    }

    @Override
    public void payOnce(Goods goods) {
        this.goods = goods;
        requestOrder();
    }

    @Override
    public void paySubscription(Goods goods) {
        this.goods = goods;
        requestOrder();
    }

    private void startAlipay(String orderInfo) {
        // payV2 blocks until the SDK's pay screen finishes, so it runs on its own thread; the true
        // argument is passed straight through to the SDK.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            AppLogger.logInfo(TAG, result.toString());

            Message msg = new Message();
            msg.what = 65297;
            msg.obj = result;
            handler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Picks the three known keys out of the SDK's result map; other keys are ignored and missing
     * keys stay null.
     */
    private class AliPayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public AliPayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }
    }
}
