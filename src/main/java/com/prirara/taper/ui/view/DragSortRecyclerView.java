/*
 * Lets a user reorder list items by long-pressing one and dragging a snapshot of it. After 400 ms
 * without a move past the slop, a pressed item that canDrag accepts is hidden, and a bitmap copy
 * is added as an ImageView to the activity's content frame. Moves translate that copy. When it is
 * over another accepted item, the adapter's list is reordered and the offset to that slot is
 * recorded. On release the copy animates to the slot, then the item is shown, all rows are rebound
 * and onDone is called. Drag handling stays off until setOnDragListener is called.
 */
package com.prirara.taper.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.util.AnimationUtils2;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.FloatArrayEvaluator;

import java.util.Collections;
import java.util.List;

public class DragSortRecyclerView extends RecyclerView {

    private static final float MAX_SCALE = 1.1f;
    private PointF mDown = new PointF();
    private ImageView mCacheView;
    /**
     * Item being dragged, hidden while the snapshot stands in for it.
     */
    private View mCurrent;
    private float touchSlop;
    private boolean isMove;
    private boolean dragAble;
    private boolean doDrag;
    private boolean isInAnim;
    /**
     * Window distance from the dragged item's starting place to the slot it was last moved to; the
     * release animation ends at the down point plus this offset.
     */
    private int offsetX, offsetY;
    /**
     * Window position of the dragged item when the drag began.
     */
    private int[] originPosition = new int[2];
    /**
     * Time of the last reorder, allowing at most one every 350 ms.
     */
    private long sortMillis;
    /**
     * Activity content frame that hosts the snapshot; stays null if no Activity is found in the
     * context chain.
     */
    private FrameLayout mContainer;
    private OnDragListener mListener;
    /**
     * Fires 400 ms after down unless a move past the slop removes it first.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isMove = true;
            doDrag = true;
            initCache();
        }
    };

    public DragSortRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DragSortRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragSortRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OnDragListener {
        boolean canDrag(View view, int position);

        void onDone();
    }

    /**
     * Gestures are tracked only when dragging is enabled and no end animation runs. Drag moves are
     * consumed; all other events still reach the list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dragAble) {
            return super.dispatchTouchEvent(ev);
        }
        if (isInAnim) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                doDrag = false;
                mDown.x = ev.getX();
                mDown.y = ev.getY();
                offsetX = 0;
                offsetY = 0;
                mCurrent = findChildViewUnder(mDown.x, mDown.y);
                // Touches on empty space, or made while no listener is set, go to the list
                // untouched.
                if (mCurrent == null) {
                    return super.dispatchTouchEvent(ev);
                }
                if (mListener == null) {
                    return super.dispatchTouchEvent(ev);
                }
                if (mListener.canDrag(mCurrent, getChildAdapterPosition(mCurrent))) {
                    postDelayed(mRunnable, 400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                if (isMove) {
                    if (doDrag) {
                        drag(x, y, true);
                        return true;
                    }
                } else {
                    PointF current = new PointF(x, y);
                    isMove = DisplayUtils.getPointDistance(mDown, current) >= touchSlop;
                    if (isMove) {
                        removeCallbacks(mRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                removeCallbacks(mRunnable);
                // Animates the snapshot from the finger to the item's current slot. The release is
                // turned into a cancel so the list does not treat it as a click.
                if (doDrag) {
                    x = ev.getX();
                    y = ev.getY();
                    moveTo(x, y, mDown.x + offsetX, mDown.y + offsetY);
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                doDrag = false;
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Setting a listener also enables dragging.
     */
    public void setOnDragListener(OnDragListener mListener) {
        this.mListener = mListener;
        dragAble = true;
    }

    /**
     * Hides the item, copies its drawing cache into the reused ImageView and places it over the
     * item in the content frame, then lifts it to MAX_SCALE over 150 ms.
     */
    private void initCache() {
        if (mListener == null) {
            return;
        }
        mCurrent.setVisibility(INVISIBLE);
        if (mCacheView == null) {
            mCacheView = new ImageView(getContext());
        }
        // Clears translation from the previous drag so the new one starts at the item's place.
        mCacheView.setTranslationX(0);
        mCacheView.setRotation(0);
        mCacheView.setTranslationY(0);
        int[] location = new int[2];
        mCurrent.getLocationInWindow(location);
        originPosition[0] = location[0];
        originPosition[1] = location[1];

        mCurrent.setDrawingCacheEnabled(true);
        mCacheView.setImageBitmap(mCurrent.getDrawingCache());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mCurrent.getWidth(), mCurrent.getHeight());
        int[] containerLocation = new int[2];
        mContainer.getLocationInWindow(containerLocation);
        lp.leftMargin = location[0] - containerLocation[0];
        // The margins are the item's window position less that of the content frame found by
        // findContainer.
        lp.topMargin = location[1] - containerLocation[1];
        ViewParent parent = mCacheView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mCacheView);
        }
        mContainer.addView(mCacheView, lp);
        AnimationUtils2.scaleAnimate(mCacheView, 1, MAX_SCALE, 150);
    }

    /**
     * Moves the snapshot with the finger. When isMove is true it also reorders the list under it;
     * the release animation passes false so nothing is reordered then.
     */
    private void drag(float x, float y, boolean isMove) {
        if (mCacheView == null) {
            return;
        }
        // Translation is the finger's distance from the down point, so the snapshot keeps the spot
        // where it was grabbed.
        mCacheView.setTranslationX(x - mDown.x);
        mCacheView.setTranslationY(y - mDown.y);
        if (!isMove) {
            return;
        }

        View view = findChildViewUnder(x, y);
        if (view == null || view == mCurrent) {
            return;
        }
        int position = getChildAdapterPosition(view);
        // Only items the listener accepts act as drop targets.
        if (mListener.canDrag(view, position)) {
            long current = System.currentTimeMillis();
            if (current - sortMillis < 350) {
                return;
            }
            sortMillis = current;
            int index = getChildAdapterPosition(mCurrent);
            BaseAdapter adapter = (BaseAdapter) getAdapter();
            // Adjacent swaps move one item and shift the rest: from index 2 to position 5 the
            // swaps are 2-3, 3-4 and 4-5. That leaves the dragged item at 5 and the others one
            // place up.
            if (index < position) {
                for (int i = index; i < position; i++) {
                    List list = adapter.getItems();
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = index; i > position; i--) {
                    Collections.swap(adapter.getItems(), i, i - 1);
                }
            }
            int[] pos = new int[2];
            view.getLocationInWindow(pos);
            // The target's window position, read before the move animates, becomes the slot the
            // snapshot returns to.
            offsetX = pos[0] - originPosition[0];
            offsetY = pos[1] - originPosition[1];
            adapter.notifyItemMoved(index, position);
        }
    }

    /**
     * Animates position and scale over 300 ms, from the finger at MAX_SCALE to the slot at 1. Then
     * it removes the snapshot, shows the item, rebinds every row and reports onDone.
     */
    private void moveTo(float sx, float sy, float dx, float dy) {
        ValueAnimator animator = ValueAnimator.ofObject(new FloatArrayEvaluator(), new float[]{sx, sy, MAX_SCALE},
                new float[]{dx, dy, 1});
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float[] tmp = (float[]) animation.getAnimatedValue();
            drag(tmp[0], tmp[1], false);
            mCacheView.setScaleX(tmp[2]);
            mCacheView.setScaleY(tmp[2]);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnim = false;
                ViewParent parent = mCacheView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mCacheView);
                }
                if (mCurrent != null) {
                    mCurrent.setVisibility(VISIBLE);
                }
                mCurrent = null;
                getAdapter().notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onDone();
                }
            }
        });
        isInAnim = true;
        animator.start();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity yields its content frame; any other context
     * leaves mContainer unchanged.
     */
    private void findContainer(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            mContainer = activity.findViewById(android.R.id.content);
        } else if (context instanceof ContextWrapper) {
            Context that = ((ContextWrapper) context).getBaseContext();
            findContainer(that);
        }
    }

    private void init(Context context) {
        touchSlop = DisplayUtils.getTouchSlop(context);
        findContainer(context);
    }

    /**
     * Turns drag handling on or off without changing the listener.
     */
    public void setDragAble(boolean dragAble) {
        this.dragAble = dragAble;
    }
}
