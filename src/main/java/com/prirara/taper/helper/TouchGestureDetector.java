/*
 * Installs itself as the view's touch listener, takes every event, and turns the event stream into
 * down, move, up, click and outside callbacks for subclasses to override. A touch counts as a move
 * only after the finger has travelled at least the touch slop from the raw down point. On up,
 * onTouchUp runs first, then onMoveEnd for a move or onClick otherwise.
 */
package com.prirara.taper.helper;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.prirara.taper.util.DisplayUtils;

public class TouchGestureDetector {

    /**
     * The down point in screen coordinates, used as the origin for the slop test.
     */
    PointF down=new PointF();
    /**
     * position holds coordinates relative to the view and rawPosition holds screen coordinates.
     * Both arrays are reused for every event, so a callback must copy any values it keeps.
     */
    float[]position=new float[2];
    float[]rawPosition=new float[2];
    View view;
    boolean isMove;
    int touchSlop;

    public TouchGestureDetector(View view) {
        this.view=view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                // Returning true takes every event, so the view keeps receiving the rest of the
                // gesture after the down.
                return true;
            }
        });
        touchSlop = DisplayUtils.getTouchSlop(view.getContext());
    }



    void onTouchEvent(MotionEvent event){
        // Only the four listed actions are handled. Any other action, such as cancel, produces no
        // callback and leaves isMove as it was until the next down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove =false;
                down.x=event.getRawX();
                down.y=event.getRawY();
                position[0] = event.getX();
                position[1] = event.getY();
                rawPosition[0] = event.getRawX();
                rawPosition[1] = event.getRawY();

                onTouchDown(position,rawPosition);
                break;
            case MotionEvent.ACTION_MOVE:
                position[0] = event.getX();
                position[1] = event.getY();
                rawPosition[0] = event.getRawX();
                rawPosition[1] = event.getRawY();
                // The move event that crosses the slop only sets isMove, and onMove starts with
                // the next move event. For example, with a slop of 8, a finger 10 px from the down
                // point sets isMove but gets no onMove on that event.
                if (isMove) {
                    onMove(position,rawPosition);
                } else {
                    // Becomes a move once the finger leaves the touch slop
                    isMove =   DisplayUtils.getCoordDistance(down.x, down.y, rawPosition[0], rawPosition[1]) >= touchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
                position[0] = event.getX();
                position[1] = event.getY();
                rawPosition[0] = event.getRawX();
                rawPosition[1] = event.getRawY();
                // The move argument tells onTouchUp which of onMoveEnd or onClick will follow.
                onTouchUp(position,rawPosition,isMove);

                if (isMove) {
                    onMoveEnd(position,rawPosition);
                } else {
                    onClick();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                onTouchOutside();
                break;
        }
    }

    public void onTouchDown(float[] position, float[] rawPosition) {
        throw null;
    }

    public void onTouchUp(float[] position, float[] rawPosition, boolean move) {
        throw null;
    }

    public void onMove(float[] position, float[] rawPosition) {
        throw null;
    }

    public void onMoveEnd(float[] position, float[] rawPosition) {
    }

    public void onTouchOutside() {
    }

    public void onClick() {
    }

    public void onLongClick() {
    }

}
