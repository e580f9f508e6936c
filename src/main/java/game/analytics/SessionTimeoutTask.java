/*
 * Waits on its own thread for up to 30 seconds for a resume to release sessionLock. Getting the
 * permit means the session continues; otherwise the session ends and its length is reported.
 */
package game.analytics;

import java.util.concurrent.TimeUnit;

class SessionTimeoutTask implements Runnable {
    final long elapsed;

    SessionTimeoutTask(SessionPauseTask pauseTask, long elapsed) {
        this.elapsed = elapsed;
    }

    public void run() {
        boolean flag = false;
        try {
            flag = GameAnalytics.sessionLock.tryAcquire(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (flag) {
            // The resume that released the permit is polling sessionResults for this value.
            GameAnalytics.sessionResults.offer(true);
            GameAnalytics.logInfo("session continue");
        } else {
            GameAnalytics.sessionResults.offer(false);
            GameAnalytics.logInfo("session end");
            if (GameAnalytics.appId == null) {
                return;
            }
            // elapsed runs from the session start to the final pause, not to this timeout.
            GameAnalytics.eventExecutor.execute(new PlayTimeReporter(this));
        }
    }
}
