/*
 * Keeps each day's foreground time in three OnlineCount rows, one for the whole app and one each
 * for the game and social tabs, and sends an analytics event for every fixed threshold a total has
 * passed. start must run first: it loads or creates today's rows and registers a receiver for the
 * system minute tick, which adds the time since segmentStart to the app total. Tab changes,
 * through setTab or onActivityChanged, add the time since lastSwitch to the tab being left. A
 * return from background is split between onActivityStarted, which credits the elapsed time, and
 * onActivityChanged, which restarts the app segment and clears the flag.
 */
package com.prirara.taper.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirara.taper.App;
import com.prirara.taper.bean.OnlineCount;
import com.prirara.taper.bean.OnlineCountDao;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.TimeFormatter;

public class OnlineTimeTracker {
    private static OnlineTimeTracker instance;
    /**
     * Session DAO set in start and null until then, so every other method needs start to have run.
     */
    private OnlineCountDao usageDao;
    /**
     * Today's app-wide total, keyed by the date string from TimeFormatter.getCurrentDate.
     */
    private OnlineCount appUsage;
    /**
     * Today's game-tab total, keyed by the date plus "game"; it grows only when time is credited
     * while currentTab is 1.
     */
    private OnlineCount gameUsage;
    /**
     * Today's social-tab total, keyed by the date plus "social"; it grows only when time is
     * credited while currentTab is 2.
     */
    private OnlineCount socialUsage;
    /**
     * segmentStart marks where the app time not yet added to appUsage begins, and lastSwitch where
     * the current tab's uncredited time begins; both are wall-clock milliseconds.
     */
    private long segmentStart, lastSwitch;
    /**
     * Set by onActivityStarted when the app reports it was in background, and cleared by
     * onActivityChanged; while it is set, the minute tick adds nothing.
     */
    private boolean returningFromBackground;
    // 1 为游戏页，2 为社区页
    private int currentTab = 0;

    private OnlineTimeTracker() {
    }

    public static OnlineTimeTracker getInstance() {
        if (instance == null) {
            synchronized (OnlineTimeTracker.class) {
                instance = new OnlineTimeTracker();
            }
        }
        return instance;
    }

    /**
     * Checks eight thresholds, 1, 2, 3, 5, 10, 30, 60 and 120 minutes in milliseconds, each on its
     * own, so an event is sent for every threshold passed; e.g. 200000 ms sends the 1, 2 and 3
     * minute events. Each threshold has two event names, chosen by startedToday, and since this
     * runs on every refresh, the events for passed thresholds are sent again on each later
     * refresh.
     */
    private void reportSocialMilestones() {
        // The test is strictly greater, so a total of exactly 60000 ms does not pass the first
        // threshold yet.
        if (socialUsage.getMillis() > 60000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("8fr26g", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("g0650n", true);
            }
        }

        if (socialUsage.getMillis() > 120000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("let8rn", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("o2xky6", true);
            }
        }

        if (socialUsage.getMillis() > 180000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("osy1wn", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("y831as", true);
            }
        }

        if (socialUsage.getMillis() > 300000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("3mho4d", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("2ei87y", true);
            }
        }

        if (socialUsage.getMillis() > 600000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("14w6ts", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("nknkrb", true);
            }
        }

        if (socialUsage.getMillis() > 1800000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("iq2rsb", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("pau9ya", true);
            }
        }

        if (socialUsage.getMillis() > 3600000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("rhfz5p", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("78oem6", true);
            }
        }

        if (socialUsage.getMillis() > 7200000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("38sf51", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("199rtv", true);
            }
        }
    }

    /**
     * Same eight thresholds, same strict comparison and same startedToday choice as the social
     * milestones, applied to the app-wide total.
     */
    private void reportAppMilestones() {
        if (appUsage.getMillis() > 60000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("7l4tf1", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("t165ci", true);
            }
        }

        if (appUsage.getMillis() > 120000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("3x4y2h", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("39e7oq", true);
            }
        }

        if (appUsage.getMillis() > 180000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("iccqip", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("d431v8", true);
            }
        }

        if (appUsage.getMillis() > 300000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("g6591u", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("gzn05n", true);
            }
        }

        if (appUsage.getMillis() > 600000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("86j6ik", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("qlnje0", true);
            }
        }

        if (appUsage.getMillis() > 1800000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("gqjhpa", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("930m5j", true);
            }
        }

        if (appUsage.getMillis() > 3600000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("i0a49f", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("5dwtjf", true);
            }
        }

        if (appUsage.getMillis() > 7200000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("fhis9s", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("ak2t9r", true);
            }
        }
    }

    /**
     * Same eight thresholds and startedToday choice again, applied to the game-tab total.
     */
    private void reportGameMilestones() {
        if (gameUsage.getMillis() > 60000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("8top9q", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("xm3exs", true);
            }
        }

        if (gameUsage.getMillis() > 120000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("ep4k70", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("n7z27c", true);
            }
        }

        if (gameUsage.getMillis() > 180000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("njdo2a", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("fzqbrr", true);
            }
        }

        if (gameUsage.getMillis() > 300000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("mps0s2", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("wehmc5", true);
            }
        }

        if (gameUsage.getMillis() > 600000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("v6ih03", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("1clf9q", true);
            }
        }

        if (gameUsage.getMillis() > 1800000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("d1z52v", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("bi1zlp", true);
            }
        }

        if (gameUsage.getMillis() > 3600000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("tqet84", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("4tpbnd", true);
            }
        }

        if (gameUsage.getMillis() > 7200000) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("q2xik6", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("dd6p08", true);
            }
        }
    }

    /**
     * The flag is set from App.isInBackground(); when it is set, the time since segmentStart goes
     * to the app total and the time since lastSwitch goes to the current tab. lastSwitch is moved
     * to now here; onActivityChanged resets segmentStart and clears the flag.
     */
    public void onActivityStarted(Activity activity) {
        returningFromBackground = App.instance.isInBackground();
        if (returningFromBackground) {
            long now = System.currentTimeMillis();
            appUsage.setMillis(appUsage.getMillis() + now - segmentStart);
            usageDao.update(appUsage);

            // A currentTab of 0, or any value other than 1 or 2, credits no tab time; the app
            // total above is still updated.
            switch (currentTab) {
                case 1: {
                    gameUsage.setMillis(gameUsage.getMillis() + now - lastSwitch);
                    usageDao.update(gameUsage);
                    break;
                }
                case 2: {
                    socialUsage.setMillis(socialUsage.getMillis() + now - lastSwitch);
                    usageDao.update(socialUsage);
                    break;
                }
            }

            lastSwitch = now;
            refreshUsage();
        }
    }

    /**
     * Credits app time once a minute, as Android sends ACTION_TIME_TICK each minute to receivers
     * registered at runtime, which start does. Tab totals are not touched here, so game and social
     * time grows only on tab changes or returns from background.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing while the flag from onActivityStarted is set, so that time is not counted
            // twice.
            if (returningFromBackground) {
                return;
            }

            long now = System.currentTimeMillis();
            appUsage.setMillis(appUsage.getMillis() + now - segmentStart);
            usageDao.update(appUsage);
            // Moving segmentStart to now after each credit keeps a span from being added twice;
            // ticks at 10:01 and 10:02 each add about 60000 ms.
            segmentStart = now;
            refreshUsage();
        }
    };

    /**
     * Must be called before any other method, since it sets the DAO and the three rows all of them
     * use.
     */
    public void start(Context context) {
        String date = TimeFormatter.getCurrentDate();
        usageDao = DatabaseManager.getInstance().getSession().getOnlineCountDao();
        appUsage = usageDao.load(date);
        gameUsage = usageDao.load(date + "game");
        socialUsage = usageDao.load(date + "social");

        // Only the app row's presence is checked. When today's app row is missing, every stored
        // row is deleted and three new rows are inserted; for a date d their ids are d, d + "game"
        // and d + "social".
        if (appUsage == null) {
            appUsage = new OnlineCount();
            gameUsage = new OnlineCount();
            socialUsage = new OnlineCount();
            usageDao.deleteAll();

            appUsage.setId(date);
            gameUsage.setId(date + "game");
            socialUsage.setId(date + "social");

            usageDao.insert(appUsage);
            usageDao.insert(gameUsage);
            usageDao.insert(socialUsage);
        }

        // Both spans start now, so time before start is never counted.
        lastSwitch = System.currentTimeMillis();
        segmentStart = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        context.registerReceiver(timeTickReceiver, filter);
    }

    /**
     * Sends milestone events for the app, game and social totals in that order.
     */
    private void refreshUsage() {
        reportAppMilestones();
        reportGameMilestones();
        reportSocialMilestones();
    }

    /**
     * Credits only the tab being left: on tab 1 with lastSwitch at t, setTab(2) at t + 150000 adds
     * 150000 ms to the game total. Passing the current tab does nothing, and leaving tab 0 credits
     * nothing but still moves lastSwitch.
     */
    public void setTab(int page) {
        int prevPage = currentTab;
        currentTab = page;
        if (prevPage != page) {
            long now = System.currentTimeMillis();
            switch (prevPage) {
                case 1: {
                    gameUsage.setMillis(gameUsage.getMillis() + now - lastSwitch);
                    usageDao.update(gameUsage);
                    break;
                }
                case 2: {
                    socialUsage.setMillis(socialUsage.getMillis() + now - lastSwitch);
                    usageDao.update(socialUsage);
                    break;
                }
            }

            lastSwitch = now;
            refreshUsage();
        }
    }

    public void onActivityChanged(Activity activity) {
        int prevPage = currentTab;
        // Any activity other than a BaseActivity keeps currentTab as it is.
        if (activity instanceof BaseActivity) {
            currentTab = ((BaseActivity) activity).getPageType();
        }

        // On the first change after a return from background, no tab time is credited, since
        // onActivityStarted already credited it and moved lastSwitch. currentTab is still updated
        // above, so the time from that lastSwitch onward later goes to the new tab.
        if (returningFromBackground) {
            segmentStart = System.currentTimeMillis();
            returningFromBackground = false;
        } else {
            if (prevPage != currentTab) {
                long now = System.currentTimeMillis();
                switch (prevPage) {
                    case 1: {
                        gameUsage.setMillis(gameUsage.getMillis() + now - lastSwitch);
                        usageDao.update(gameUsage);
                        break;
                    }
                    case 2: {
                        socialUsage.setMillis(socialUsage.getMillis() + now - lastSwitch);
                        usageDao.update(socialUsage);
                        break;
                    }
                }

                lastSwitch = now;
            }
            // Milestones are reported on every change outside the return case, even when the tab
            // stays the same.
            refreshUsage();
        }
    }

    /**
     * Three lines in the order app, social (社区) and game (游戏), each formatted by formatDuration.
     */
    public String getSummary() {
        return "App:" + formatDuration(appUsage.getMillis()) + "\n" +
                "社区:" + formatDuration(socialUsage.getMillis()) + "\n" +
                "游戏:" + formatDuration(gameUsage.getMillis());
    }

    /**
     * Truncates to whole seconds and starts at the largest unit needed: 3725000 ms gives 1小时2分5秒,
     * 3600000 ms gives 1小时0分0秒, 95000 ms gives 1分35秒 and 59999 ms gives 59秒.
     */
    private String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        if (totalSeconds >= 3600) {
            long hours = totalSeconds / 3600;
            long remainingSeconds = totalSeconds % 3600;
            long minutes = remainingSeconds / 60;
            long seconds = remainingSeconds % 60;
            return hours + "小时" + minutes + "分" + seconds + "秒";
        } else if (totalSeconds >= 60) {
            long minutes = totalSeconds / 60;
            long seconds = totalSeconds % 60;
            return minutes + "分" + seconds + "秒";
        } else {
            return totalSeconds + "秒";
        }
    }
}
