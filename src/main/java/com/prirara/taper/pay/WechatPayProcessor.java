/*
 * Pays for goods through WeChat. It asks the server to create an order, opens WechatPayActivity
 * with the order data, and waits for that activity's callback. A reported success goes to the
 * shared order check in the base class, which confirms the order with the server before telling
 * the listener; a cancel reports failure with a null message. One-time and subscription purchases
 * take the same path.
 */
package com.prirara.taper.pay;

import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.WechatPayActivity;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.ToastUtils;

public class WechatPayProcessor extends PayProcessor {

    private Goods goods;
    private String orderNumber;

    public WechatPayProcessor(BaseActivity activity, Game game) {
        super(activity, game);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void paySubscription(Goods goods) {
        this.goods = goods;
        startWechatPay();
    }

    @Override
    public void payOnce(Goods goods) {
        this.goods = goods;
        startWechatPay();
    }

    private void startWechatPay() {
        activity.showLoadingDialog(false);
        // The integer argument is what differs from the Alipay request, which passes 3; the
        // loading dialog shown above is hidden on every outcome of this call.
        TaperApi.getInstance().createPayment(activity, 2, goods.getId(), game, new ResponseCallback() {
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
                // A refused order is reported as a failure; the pay activity opens only for a
                // created one.
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                    return;
                }
                activity.dismissLoadingDialog();
                // Kept in a field because the pay activity's callback arrives later and needs the
                // order number for the order check.
                orderNumber = response.getString("order_num");
                // The whole data payload, not a single field, is handed to the pay activity.
                String payJson = response.getData();
                WechatPayActivity.start(activity, payJson, new WechatPayActivity.PayCallback() {
                    @Override
                    public void onSuccess() {
                        AppLogger.logInfo("WechatPay", "check order");
                        verifyOrder(goods, orderNumber);
                    }

                    @Override
                    public void cancel() {
                        AppLogger.logInfo("WechatPay", "cancel");
                        notifyFailure(goods, null);
                    }
                });
            }
        });
    }
}
