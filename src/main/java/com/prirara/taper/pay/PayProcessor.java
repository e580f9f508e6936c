/*
 * Base for each payment channel. It keeps the activity, game and listener that the subclasses use,
 * and supplies the shared server-side order check. Subclasses implement the two pay entry points
 * and report the outcome through the listener: onGoodsAction on success and onGoodsUpdate on
 * failure, both skipped while no listener is set.
 */
package com.prirara.taper.pay;

import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.callback.GoodsListener;
import com.prirara.taper.ui.BaseActivity;

public abstract class PayProcessor {

    protected GoodsListener listener;
    protected BaseActivity activity;
    protected Game game;

    public PayProcessor(BaseActivity activity, Game game) {
        this.activity = activity;
        this.game = game;
    }

    public void setListener(GoodsListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    protected void notifySuccess(Goods goods, String message) {
        if (listener != null) {
            listener.onGoodsAction(goods, message);
        }
    }

    /**
     * Asks the server for the order's state. Only status 1 counts as success; any other status
     * reports failure with the order number as the message. A refused response is routed to
     * onFailure, which reports the server's message.
     */
    protected void verifyOrder(final Goods goods, final String orderNumber) {
        TaperApi.getInstance().fetchPayOrder(activity, orderNumber, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                notifyFailure(goods, message);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response.isSuccess()) {
                    int status = response.getInt("status");
                    if (status == 1) {
                        notifySuccess(goods, orderNumber);
                    } else {
                        notifyFailure(goods, orderNumber);
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected void notifyFailure(Goods goods, String message) {
        if (listener != null) {
            listener.onGoodsUpdate(goods, message);
        }
    }

    public abstract void initialize();

    public abstract void payOnce(Goods goods);
    public abstract void paySubscription(Goods goods);
}
