/*
 * Runs one shared countdown at a time and reports each whole second left to a single listener.
 * start turns seconds into milliseconds in remainingMillis, and only then builds a TickTimer,
 * whose constructor reads that field, so the order of those steps matters. The timer callbacks
 * update the shared isRunning and remainingSeconds fields. onFinish reports 0 and clears
 * isRunning, which is what lets a later start run again.
 */
package com.prirara.taper.manager;

import android.os.CountDownTimer;

/**
 * 倒计时管理
 */
public class CountdownManager
{
    public interface TickListener
    {
        void onTick(int remainingSeconds);
    }

    private static CountdownManager instance;

    private long remainingMillis;
    private int remainingSeconds;
    private boolean isRunning;
    private TickTimer timer;
    private TickListener listener;

    public static CountdownManager getInstance()
    {
        if(instance == null)
        {
            instance = new CountdownManager();
        }

        return instance;
    }

    private CountdownManager()
    {

    }

    public boolean isRunning()
    {
        return isRunning;
    }

    public void start(int seconds)
    {
        // A start call while a countdown is running is ignored, so it neither restarts nor extends
        // the count.
        if (this.isRunning)
        {
            return;
        }

        remainingMillis = seconds * 1000;

        if (this.timer != null)
        {
            this.timer.cancel();
            this.timer = null;
        }

        this.isRunning = true;
        this.timer = new TickTimer();
        this.timer.start();
    }

    public void setListener(TickListener listener)
    {
        this.listener = listener;
    }

    class TickTimer extends CountDownTimer
    {
        public TickTimer()
        {
            super(remainingMillis, 1000);
        }

        @Override
        public void onFinish()
        {
            isRunning = false;

            if(listener != null)
            {
                listener.onTick(0);
            }
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            isRunning = true;
            // Integer division truncates, so 2999 ms left is reported as 2 seconds.
            remainingSeconds = (int) (millisUntilFinished / 1000);

            if(listener != null)
            {
                listener.onTick(remainingSeconds);
            }
        }
    }
}
