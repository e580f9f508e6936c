/*
 * Base for ad sources. It holds the activity and game an ad is shown for and the listener told
 * about ad events, and it gives subclasses a helper that reports an event for a game to the
 * server. Subclasses implement the show, pause, release and init hooks.
 */
package com.prirara.taper.ad;

import com.prirara.taper.api.TaperApi;
import com.prirara.taper.bean.Game;
import com.prirara.taper.callback.OnItemActionListener;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.ui.BaseActivity;

public abstract class AdProvider {
    protected Game game;
    BaseActivity activity;
    protected OnItemActionListener listener;

    public AdProvider(BaseActivity activity, Game game) {
        this.activity = activity;
        this.game = game;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * At most two requests go out per event: a failure with retry true sends once more with retry
     * false. A reply that arrives but is not successful is routed to onFailure, so it is retried
     * the same way as a network failure.
     */
    protected void reportAdEvent(final String gameId, final int eventType, final int source, final boolean retry) {
        TaperApi.getInstance().reportGame(null, gameId, source, eventType, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (retry) {
                    reportAdEvent(gameId, eventType, source, false);
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Each timeoutMillis is a time budget in milliseconds; a load that finishes later than it is
     * dropped.
     */
    abstract void showInterstitial(long timeoutMillis);

    abstract void showReward(long timeoutMillis);

    abstract void showRewardAfterDelay(long timeoutMillis);

    abstract void pause();

    abstract void release();

    public abstract void init();
}
