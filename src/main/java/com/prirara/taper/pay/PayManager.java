/*
 * Holds one shared set of pay processors and routes each payment to the processor for its channel.
 * Each getInstance call rebuilds the processors for the given activity and game: either a Google
 * Play processor or the WeChat and Alipay pair, chosen by a fixed flag. setListener must therefore
 * be called after getInstance for the new processors to report back. fetchGoods asks the server
 * for the goods on sale, marks each one as a subscription or not, and hands the list to the
 * listener. reset drops the game and detaches the listener from every processor.
 */
package com.prirara.taper.pay;

import com.google.gson.reflect.TypeToken;

import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.callback.GoodsListener;
import com.prirara.taper.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayManager {

    /**
     * Fixed at false here, so setupProcessors builds the WeChat and Alipay processors.
     */
    private boolean googlePay = false;
    private static PayManager instance;
    private Map<PayChannel, PayProcessor> processors = new HashMap<>();
    private GoodsListener listener;

    private PayManager() {
    }

    /**
     * Once true it stays true, so initialize runs only for the processors built on the first
     * getInstance call.
     */
    private boolean initialized;
    private Game game;

    private void setupProcessors(BaseActivity activity, Game game) {
        this.game = game;
        // The old processors are dropped, and the new ones start without a listener.
        processors.clear();

        if (googlePay) {
            processors.put(PayChannel.GooglePay, new GooglePayProcessor(activity, game));
        } else {
            processors.put(PayChannel.WechatPay, new WechatPayProcessor(activity, game));
            processors.put(PayChannel.AliPay, new AliPayProcessor(activity, game));
        }
        if (!initialized) {
            for (PayChannel key : processors.keySet()) {
                PayProcessor processor = processors.get(key);
                if (processor != null) {
                    processor.initialize();
                }
            }
            initialized = true;
        }
    }

    public static PayManager getInstance(BaseActivity activity, Game game) {
        if (instance == null) {
            synchronized (PayManager.class) {
                instance = new PayManager();
            }
        }
        // Runs on every call, so each caller's activity and game replace the previous ones.
        instance.setupProcessors(activity, game);
        return instance;
    }

    public void setListener(GoodsListener listener) {
        this.listener = listener;
        for (PayChannel key : processors.keySet()) {
            PayProcessor processor = processors.get(key);
            if (processor != null) {
                processor.setListener(listener);
            }
        }
    }

    public void fetchGoods() {
        // With no game set, the subscription list is fetched; otherwise the one-time goods are
        // fetched.
        final boolean isSubscription = game == null;
        TaperApi.getInstance().fetchPayProjects(null, isSubscription, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (listener != null) {
                    // A failure reports both lists as null, whichever kind was requested.
                    listener.onGoodsListChanged((List) null, (List) null);
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    List<Goods> goodsList = response.parseList(new TypeToken<List<Goods>>() {
                    }.getType());
                    for (Goods goods : goodsList) {
                        goods.setSubscribe(isSubscription);
                    }
                    if (listener != null) {
                        if (isSubscription) {
                            // Only the list for the requested kind is filled; the other argument
                            // is null.
                            listener.onGoodsListChanged(null, goodsList);
                        } else {
                            listener.onGoodsListChanged(goodsList, null);
                        }
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    public void paySubscription(PayChannel channel, Goods goods) {
        // A channel with no processor in the current set, such as GooglePay while the flag is
        // false, is ignored silently.
        PayProcessor payProcess = processors.get(channel);
        if (payProcess != null) {
            payProcess.paySubscription(goods);
        }
    }

    public void payOnce(PayChannel channel, Goods goods) {

        PayProcessor payProcess = processors.get(channel);
        if (payProcess != null) {
            payProcess.payOnce(goods);
        }
    }

    /**
     * The processors stay in the map and can still take payments, but their results reach no
     * listener until setListener runs again.
     */
    public void reset() {
        game = null;
        for (PayChannel key : processors.keySet()) {
            PayProcessor processor = processors.get(key);
            if (processor != null) {
                processor.clearListener();
            }
        }
    }

    public enum PayChannel {
        GooglePay, WechatPay, AliPay
    }
}
