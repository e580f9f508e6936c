/*
 * Alternates ad requests between a Pangolin and a Sigmob provider built for the same activity and
 * game. Each show or pause call goes to the next provider in turn, while init, release and
 * setListener go to both.
 */
package com.prirara.taper.ad;

import com.prirara.taper.bean.Game;
import com.prirara.taper.callback.OnItemActionListener;
import com.prirara.taper.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RotatingAdProvider extends AdProvider {
    private final List<AdProvider> providers = new ArrayList<>();
    private int index;

    public RotatingAdProvider(BaseActivity activity, Game game) {
        super(activity, game);
        providers.add(new PangolinAdProvider(activity, game));
        providers.add(new SigmobAdProvider(activity, game));
    }

    private AdProvider nextProvider() {
        // index keeps growing and is taken modulo the list size. With two providers, call 0 goes
        // to Pangolin, call 1 to Sigmob and call 2 to Pangolin again.
        return providers.get(index++ % providers.size());
    }

    @Override
    void showInterstitial(long timeoutMillis) {
        AdProvider provider = nextProvider();
        if (provider != null) {
            provider.showInterstitial(timeoutMillis);
        }
    }

    @Override
    void showReward(long timeoutMillis) {
        AdProvider provider = nextProvider();
        if (provider != null) {
            provider.showReward(timeoutMillis);
        }
    }

    @Override
    void showRewardAfterDelay(long timeoutMillis) {
        AdProvider provider = nextProvider();
        if (provider != null) {
            provider.showRewardAfterDelay(timeoutMillis);
        }
    }

    @Override
    void pause() {
        // pause also takes a turn, so a pause between two shows changes which provider serves the
        // next show.
        AdProvider provider = nextProvider();
        if (provider != null) {
            provider.pause();
        }
    }

    @Override
    void release() {
        for (AdProvider provider : providers) {
            provider.release();
        }
    }

    @Override
    public void init() {
        for (AdProvider provider : providers) {
            provider.init();
        }
    }

    @Override
    public void setListener(OnItemActionListener listener) {
        for (AdProvider provider : providers) {
            provider.setListener(listener);
        }
    }
}
