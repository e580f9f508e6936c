/*
 * A timed tap game in which packets fall down the view. After start(duration), onDraw acts as the
 * game loop: it advances and prunes the packets, checks the deadline, reports the remaining time
 * and the end to the listener, spawns a packet every 150 ms and schedules the next frame about 12
 * ms later. A tap marks a packet as hit, raises the count and plays a short opening animation.
 * Packets read the width and height set in onLayout when they are created, so the view must be
 * laid out wider than one packet before a run spawns any.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prirara.taper.R;
import com.prirara.taper.util.DisplayUtils;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Random;

public class RedPacketRainView extends View {

    //下落的红包及其图片
    private LinkedList<RedPacket> mList = new LinkedList<>();
    /**
     * The closed packet bitmap and the two frames of the opening animation. All three are scaled
     * once in init to fixed dp sizes.
     */
    private Bitmap bm, bmOpen1, bmOpen2;
    private int bmWidth, bmHeight, bmOpenW, bmOpenH;
    private boolean running;
    private Paint mPaint;
    /**
     * The width and height come from onLayout. touchCount holds the hits in the current run and is
     * reset by start.
     */
    private int width, height, touchCount;
    /**
     * lastAddMillis is the wall-clock time of the last spawn, and endMillis is the run's deadline.
     */
    private long lastAddMillis, endMillis;
    private OnRedPacketRainListener mListener;

    public RedPacketRainView(Context context) {
        super(context);
        init();
    }

    public RedPacketRainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPacketRainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bmWidth = DisplayUtils.dpToPx(40);
        bmHeight = DisplayUtils.dpToPx(52);
        bmOpenW = DisplayUtils.dpToPx(59);
        bmOpenH = DisplayUtils.dpToPx(79);
        bm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_packet),
                bmWidth, bmHeight, true);
        bmOpen1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_packet_open1),
                bmOpenW, bmOpenH, true);
        bmOpen2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_packet_open2),
                bmOpenW, bmOpenH, true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN during a run is tested. The list is walked from its tail because later
        // packets are drawn last, so the packet on top is hit first.
        if (event.getAction() == MotionEvent.ACTION_DOWN && running) {
            ListIterator<RedPacket> ltr = mList.listIterator(mList.size());
            while (ltr.hasPrevious()) {
                RedPacket packet = ltr.previous();
                // The isTouched field is checked first so a packet already hit is skipped. The
                // isTouched method then sets that field when the tap lands inside the packet.
                if (!packet.isTouched && packet.isTouched(event.getX(), event.getY())) {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    touchCount++;
                    if (mListener != null) {
                        mListener.onCountChange(touchCount);
                    }
                    // Returning right after the first hit means one tap counts at most one packet.
                    return true;
                }
            }
        }
        // Every event is reported as handled, whether or not it hit anything.
        return true;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ListIterator<RedPacket> ltr = mList.listIterator();
        while (ltr.hasNext()) {
            // draw returns true once a packet has fallen out of view or finished opening. The
            // iterator's remove is used because the list is being walked.
            if (ltr.next().draw(canvas)) {
                ltr.remove();
            }
        }
        long now = System.currentTimeMillis();
        if (running) {
            // The run ends on the first frame past endMillis; onEnd is reported once, on the frame
            // running turns false.
            running = now < endMillis;
            long remain = endMillis - now;
            // On the final frame past the deadline, remain is negative, so no time update is sent
            // for that frame.
            if (remain >= 0 && mListener != null) {
                mListener.onTimeCount(remain);
            }
            if (!running && mListener != null) {
                mListener.onEnd(touchCount);
            }
        }
        if (running) {
            // Because the check runs once per frame, at most one packet is added per frame. Spawns
            // therefore come no faster than every 150 ms.
            if (now - lastAddMillis >= 150) {
                mList.add(new RedPacket());
                lastAddMillis = now;
            }
            postInvalidateDelayed(12);
        } else if (!mList.isEmpty()) {
            postInvalidateDelayed(12);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
    }

    public void setOnRedPacketRainListener(OnRedPacketRainListener listener) {
        mListener = listener;
    }

    /**
     * start resets the deadline, the hit count and the packet list. Its invalidate() starts the
     * onDraw loop.
     */
    public void start(long duration) {
        this.running = true;
        this.endMillis = System.currentTimeMillis() + duration;
        this.touchCount = 0;
        mList.clear();
        invalidate();
    }

    /**
     * Only the flag is cleared. onDraw reports onEnd only when it flips running itself, so a
     * stopped run gets no onEnd callback.
     */
    public void stop() {
        this.running = false;
    }

    public interface OnRedPacketRainListener {

        /**
         * Receives the milliseconds left in the run on each frame while it is running.
         */
        void onTimeCount(long millis);

        /**
         * Receives the total number of hits so far in the current run.
         */
        void onCountChange(int count);

        /**
         * Receives the final hit count once the deadline passes.
         */
        void onEnd(int count);
    }

    /**
     * 定义下落的实体类
     */
    class RedPacket {
        /**
         * rect is reused for each hit test. millis is the time of the packet's last animation step
         * after a hit.
         */
        RectF rect;
        long millis;

        int x, y;
        float speed, offsetValue;
        int index;
        boolean isTouched;
        boolean offset, moveLeft;

        public RedPacket() {
            rect = new RectF();
            Random r = new Random();
            // nextInt(300) / 10 gives a value from 0.0 to 29.9, raised to at least 10 pixels per
            // frame. For example, 57 becomes 5.7 and is then raised to 10.
            speed = r.nextInt(300) / 10F;
            if (speed < 10) speed = 10;
            // offsetValue is a horizontal drift of 0 to 9 pixels per frame. It is used only when
            // offset is true.
            offsetValue = r.nextInt(10);
            y = -bmHeight;
            x = r.nextInt(width - bmWidth);
            offset = r.nextBoolean();
            // A packet spawned on the right half drifts left first, and one on the left half
            // drifts right.
            moveLeft = x > (width-bmWidth)/2;
        }

        private boolean draw(Canvas canvas) {
            if (isTouched) {
                return consume(canvas);
            }
            boolean remove;
            if (offset) {
                canvas.save();
                // The tilt is offsetValue / 30 * 45 degrees, so a drift of 6 gives 9 degrees. Its
                // sign follows the direction of travel.
                float rotate = offsetValue / 30 * 45;
                if (moveLeft) {
                    x -= offsetValue;
                } else {
                    x += offsetValue;
                }
                canvas.rotate(moveLeft ? rotate : -rotate, x + bmWidth / 2F, y + bmHeight / 2F);
                // The packet is clamped at either side and reverses direction, bouncing between
                // the edges.
                if (x <= 0) {
                    moveLeft = false;
                    x = 0;
                } else if (x >= width - bmWidth) {
                    moveLeft = true;
                    x = width - bmWidth;
                }
                // y is an int, so the compound assignment truncates y + speed to an int on every
                // frame.
                y += speed;
                canvas.drawBitmap(bm, x, y, mPaint);
                // A packet is removed once its top edge is at least bmHeight below the bottom of
                // the view.
                remove = y >= height + bmHeight;
                canvas.restore();
            } else {
                y += speed;
                canvas.drawBitmap(bm, x, y, mPaint);
                remove = y >= height + bmHeight;
            }
            return remove;
        }

        private boolean consume(Canvas canvas) {
            long now = System.currentTimeMillis();
            // The animation advances one step per 120 ms from the moment of the hit. It shows
            // index 0 as the closed packet, 1 and 2 as the open frames, and reaching 3 removes the
            // packet after about 360 ms.
            if (now - millis >= 120) {
                millis = now;
                index++;
            }
            if (index == 0) {
                canvas.drawBitmap(bm, x, y, mPaint);
                return false;
            } else {
                canvas.drawBitmap(index == 1 ? bmOpen1 : bmOpen2,
                        x-(bmOpenW-bmWidth), y-(bmOpenH-bmHeight), mPaint);
                return index > 2;
            }
        }

        /**
         * The hit test uses the packet's current unrotated bounds.
         */
        private boolean isTouched(float tx, float ty) {
            rect.left = x; // left x
            rect.top = y; // top y
            rect.right = rect.left + bmWidth;
            rect.bottom = rect.top + bmHeight;
            // Setting the field switches this packet to the opening animation in draw. Recording
            // millis starts that animation's timing.
            isTouched = rect.contains(tx, ty);
            if (isTouched) {
                millis = System.currentTimeMillis();
            }
            return isTouched;
        }
    }
}
