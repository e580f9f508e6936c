/*
 * Handles one activity pause on sessionExecutor. It lowers that class's resume count and, once no
 * activity remains, decides whether the foreground stretch that just ended is worth timing.
 */
package game.analytics;

import java.util.Date;

final class SessionPauseTask implements Runnable {
    final String activityName;

    SessionPauseTask(String activityName) {
        this.activityName = activityName;
    }

    public void run() {
        // A pause without a counted resume is ignored.
        if (!GameAnalytics.activeSessions.containsKey(activityName))
            return;
        int i = GameAnalytics.activeSessions.get(activityName);
        if (i > 1) {
            GameAnalytics.activeSessions.put(activityName, i - 1);
            return;
        }
        GameAnalytics.activeSessions.remove(activityName);
        if (GameAnalytics.activeSessions.size() != 0) {
            return;
        }

        long curTime = new Date().getTime() / 1000;
        long deltaTime = curTime - GameAnalytics.sessionStartTime;
        // Only stretches from 5 s to 604800 s (7 days) start the 30-second wait. For example, a
        // start at 1000 and a pause at 1003 give 3, so false is offered and the next resume starts
        // a new session.
        if (deltaTime >= 5 && deltaTime <= 86400 * 7) {
            new Thread(new SessionTimeoutTask(this, deltaTime)).start();
        } else {
            GameAnalytics.sessionResults.offer(false);
            GameAnalytics.logInfo("seesion ignore");
        }
    }
}
