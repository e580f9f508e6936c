/*
 * Runs on eventExecutor and reports the finished session's length in seconds, which it takes from
 * its SessionTimeoutTask.
 */
package game.analytics;

class PlayTimeReporter implements Runnable {
    final SessionTimeoutTask timeoutTask;

    PlayTimeReporter(SessionTimeoutTask timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    public void run() {
        GameAnalytics.reportPlayTime(timeoutTask.elapsed);
    }
}
