package com.prirara.taper.manager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirara.taper.App;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread-notice badge: asks the server for the count of unread notices (data {"count": n}) and
 * tells the listeners whether there are new ones.
 */
public class NotificationHelper {
    private static final NotificationHelper instance = new NotificationHelper();

    private final List<NoticeListener> listeners = new ArrayList<>();
    private boolean newNotice;
    private BroadcastReceiver timeTickReceiver;

    public static NotificationHelper getInstance() {
        return instance;
    }

    public boolean hasNewNotice() {
        return newNotice;
    }

    public void addNoticeListener(NoticeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeNoticeListener(NoticeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only for a signed-in user. The first call also starts a minute tick that asks again while no
     * new notice is known, until unregisterTimeTickReceiver.
     */
    public void fetchNewNotice() {
        if (timeTickReceiver == null) {
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!newNotice) fetchNewNotice();
                }
            };
            App.instance.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        if (!UserManager.getInstance().hasUser()) return;
        TaperApi.getInstance().fetchNoticeCount(null, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) setNewNotice(response.getInt("count") > 0);
            }
        });
    }

    public void clearNewNotice() {
        setNewNotice(false);
    }

    /** Removes the app's notifications from the status bar. */
    public void cancelNotifications() {
        NotificationManager manager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }

    public void unregisterTimeTickReceiver() {
        if (timeTickReceiver != null) {
            App.instance.unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }

    private void setNewNotice(boolean hasNew) {
        newNotice = hasNew;
        for (NoticeListener listener : new ArrayList<>(listeners)) listener.onNotice(hasNew);
    }

    public interface NoticeListener {
        void onNotice(boolean hasNew);
    }
}
