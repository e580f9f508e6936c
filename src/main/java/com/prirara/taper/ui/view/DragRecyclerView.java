/*
 * Turns a touch on a list item into a drag of a separate floating view, then animates that view to
 * an end point and restores the item. dispatchTouchEvent tracks each gesture. Either a long-press
 * timer or a first move past the touch slop in the chosen direction calls initCache, which hides
 * the item and adds the listener's drag view to this list's parent. Later moves go to doSlide, and
 * the release goes to moveTo. The listener places the drag view on every move and animation frame
 * and picks how the drag ends. While the list scrolls, touches skip all of this, and while the end
 * animation runs they are swallowed.
 */
package com.prirara.taper.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.util.AnimationUtils2;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.FloatArrayEvaluator;

public class DragRecyclerView extends LoadMoreRecyclerView {

    /**
     * Default delay before a still finger starts a drag in LONG_PRESS mode; setLongPressMillis
     * overrides it.
     */
    private static final long LONG_PRESS_MILLIS = 300;
    /**
     * Scale of the drag view while it is lifted; initCache grows it to this and moveTo shrinks it
     * back to 1.
     */
    private static final float MAX_SCALE = 1.1f;
    /**
     * Display width in pixels, read once in the constructor; MOVE_OUT sends the drag view to 2 *
     * screenW or -screenW, well off either side.
     */
    private final int screenW;

    /**
     * The two directional modes decide on the first move past the slop, and LONG_PRESS waits for
     * the timer. NONE posts no timer and has no case in preMove, so no drag starts.
     */
    public enum DragMode {
        NONE,
        DRAG_HORIZONTAL,
        DRAG_VERTICAL,
        LONG_PRESS,
    }

    /**
     * NONE removes the drag view at once, REVERSE animates it back to the down point, and MOVE_OUT
     * animates it off screen in the direction of the drag.
     */
    public enum EndAction {
        NONE,
        REVERSE,
        MOVE_OUT
    }

    public interface OnDragListener {

        /**
         * Returning true stops initCache before it hides the item or builds a drag view.
         */
        boolean onDragStart(View view, int position);

        /**
         * Called with the down point and the current point for each move and animation frame. On
         * release its result decides whether the end action is asked for at all; false means
         * REVERSE.
         */
        boolean onDrag(View view, float originX, float originY, float upX, float upY);

        void onDragEnd(View view, int position);

        /**
         * Asked on release only when onDrag returned true; its answer is ignored while an
         * OnDragExListener is set.
         */
        EndAction onDragEnd(View view, float originX, float originY, float x, float y, int position);

        /**
         * Receives the previous drag view, null on the first drag, so it can be reused.
         */
        View onGetDragView(View oldDragView, View currentView);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * When set, this replaces the end-action switch. The returned array gives the target x and y;
     * null or fewer than two values keep the down point.
     */
    public interface OnDragExListener {
        float[] getDragEndTargetPosition(View dragView, float originX, float originY, float x, float y);
    }

    /**
     * True while moveTo's animation runs; dispatchTouchEvent swallows every event meanwhile.
     */
    private boolean isInAnim;
    private DragMode dragMode = DragMode.DRAG_HORIZONTAL;
    private long longPressMillis = LONG_PRESS_MILLIS;
    private long downMillis;
    /**
     * Updated by the scroll listener; while the list scrolls or settles, touches go straight to
     * the list.
     */
    private boolean isIdle = true;
    /**
     * Set once the finger passes touchSlop or the long press fires; after that, preMove no longer
     * runs for this gesture.
     */
    private boolean isMove;
    private boolean doDrag;
    private boolean longPress;
    /**
     * Minimum time after down before a directional drag may start. A quicker move past the slop is
     * left to the list as a scroll for the rest of the gesture.
     */
    private long responseMillis = 100;
    private View mCacheView;
    private final PointF mDown = new PointF();
    /**
     * Item under the down point, hidden while its drag view is shown; null when the touch hit no
     * item.
     */
    private View mTouchView;
    private OnDragListener mListener;
    private final float touchSlop;
    private OnItemClickListener mClickListener;
    private OnDragExListener mExListener;
    private int viewWidth;

    /**
     * Moves that belong to a drag are consumed here and never reach RecyclerView. A drag's release
     * ends in moveTo, or in immediate removal for NONE, instead of being dispatched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isInAnim) {
            return true;
        }
        if (!isIdle) {
            return super.dispatchTouchEvent(ev);
        }
        float x, y;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                doDrag = false;
                isMove = false;
                longPress = false;
                mDown.x = ev.getX();
                mDown.y = ev.getY();
                mTouchView = findChildViewUnder(mDown.x, mDown.y);
                downMillis = System.currentTimeMillis();
                if (dragMode == DragMode.LONG_PRESS) {
                    // mLongPress fires only if neither a move past the slop nor the release
                    // removes it first.
                    postDelayed(mLongPress, longPressMillis);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();
                // Once decided, a drag feeds doSlide and a non-drag move goes to the list; preMove
                // runs only until the slop is crossed.
                if (isMove) {
                    if (doDrag) {
                        doSlide(x, y);
                        return true;
                    } else {
                        super.dispatchTouchEvent(ev);
                        return true;
                    }
                } else if (preMove(x, y)) {
                    return true;
                } else {
                    super.dispatchTouchEvent(ev);
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPress);
                // Hands interception back to the parent, which the drag start had blocked.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (doDrag && mTouchView != null) {
                    // Defaults to REVERSE toward the down point. This also covers a missing
                    // listener and an onDrag that returns false.
                    EndAction endAction = EndAction.REVERSE;
                    x = mDown.x;
                    y = mDown.y;
                    if (mListener != null) {
                        // The two-argument onDragEnd is told first, then onDrag gets the release
                        // point before the end action is chosen.
                        mListener.onDragEnd(mTouchView, getChildAdapterPosition(mTouchView));
                        if (mListener.onDrag(mCacheView, mDown.x, mDown.y, ev.getX(), ev.getY())) {
                            endAction = mListener.onDragEnd(mCacheView, mDown.x, mDown.y, ev.getX(), ev.getY(),
                                    getChildAdapterPosition(mTouchView));
                            if (mExListener == null) {
                                // REVERSE has no case and keeps x and y at the down point.
                                switch (endAction) {
                                    case NONE:
                                        // No animation runs: the drag view is dropped at once, the
                                        // item is shown, and the release is not passed to the
                                        // list.
                                        isInAnim = false;
                                        ViewParent parent = mCacheView != null ? mCacheView.getParent() : null;
                                        if (parent instanceof ViewGroup) {
                                            ((ViewGroup) parent).removeView(mCacheView);
                                        }
                                        if (mTouchView != null) {
                                            mTouchView.setVisibility(VISIBLE);
                                        }
                                        return true;
                                    case MOVE_OUT:
                                        // Example with screenW 1080: a release right of the down
                                        // point targets x 2160, otherwise -1080, with y kept at
                                        // the release point.
                                        if (ev.getX() > mDown.x) {
                                            x = screenW * 2;
                                            y = ev.getY();
                                        } else {
                                            x = -screenW;
                                            y = ev.getY();
                                        }
                                        break;
                                }
                            } else {
                                float[] dragEndTargetPosition = mExListener.getDragEndTargetPosition(mCacheView, mDown.x, mDown.y, ev.getX(), ev.getY());
                                if (dragEndTargetPosition != null && dragEndTargetPosition.length >= 2) {
                                    x = dragEndTargetPosition[0];
                                    y = dragEndTargetPosition[1];
                                }
                            }
                        }
                    }
                    moveTo(ev.getX(), ev.getY(), x, y);
                    return true;
                }
                // A tap is an UP with no move past the slop while idle. LoadingStateView rows and
                // views without an adapter position give no click.
                if (action == MotionEvent.ACTION_UP && !isMove && isIdle) {
                    if (mClickListener != null && mTouchView != null && !(mTouchView instanceof LoadingStateView) && getChildAdapterPosition(mTouchView) != RecyclerView.NO_POSITION) {
                        mClickListener.onItemClick(mTouchView, getChildAdapterPosition(mTouchView));
                    }
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Animates x, y and scale together over 300 ms, from the release point at MAX_SCALE to the
     * target at scale 1. Each frame goes through doSlide so the listener places the drag view. At
     * the end the drag view is removed and the item shown again.
     */
    private void moveTo(float ox, float oy, float x, float y) {
        // Without a drag view nothing animates and isInAnim stays false.
        if (mCacheView == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofObject(new FloatArrayEvaluator(), new float[]{ox, oy, MAX_SCALE},
                new float[]{x, y, 1});
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float[] tmp = (float[]) animation.getAnimatedValue();
            doSlide(tmp[0], tmp[1]);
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
                if (mTouchView != null) {
                    mTouchView.setVisibility(VISIBLE);
                }
            }
        });
        // Set before start so events arriving during the animation are swallowed.
        isInAnim = true;
        animator.start();
    }

    /**
     * Marks the gesture as a drag so later moves go to doSlide, blocks parent interception and
     * builds the drag view.
     */
    private Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            if (mTouchView == null) {
                return;
            }
            isMove = true;
            doDrag = true;
            longPress = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            initCache();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // The item may still be hidden if the list leaves the window mid-drag.
        if (mTouchView != null) {
            mTouchView.setVisibility(VISIBLE);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Hides the item and adds the listener's drag view over it, sized like the item, in this
     * list's parent. That parent is cast to ViewGroup and given FrameLayout parameters. The view
     * is then lifted to MAX_SCALE over 150 ms.
     */
    private void initCache() {
        if (mTouchView == null) {
            return;
        }
        if (mListener == null) {
            return;
        }
        if (mListener.onDragStart(mTouchView, getChildAdapterPosition(mTouchView))) {
            return;
        }
        mTouchView.setVisibility(INVISIBLE);
        mCacheView = mListener.onGetDragView(mCacheView, mTouchView);
        if (mCacheView == null) {
            return;
        }
        // Clears transforms left on a reused view so onDrag starts from the plain margins.
        mCacheView.setTranslationX(0);
        mCacheView.setRotation(0);
        mCacheView.setTranslationY(0);
        int[] location = new int[2];
        mTouchView.getLocationInWindow(location);
        int[] loc = new int[2];
        getLocationInWindow(loc);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mTouchView.getWidth(), mTouchView.getHeight());
        // The left margin is the item's window x as is, while the top margin is measured from this
        // list's top in the window.
        lp.leftMargin = location[0];
        lp.topMargin = location[1] - loc[1];
        if (viewWidth == 0) {
            viewWidth = lp.width;
        }
        // A view can have only one parent, so a reused drag view is detached first.
        ViewParent parent = mCacheView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mCacheView);
        }
        ((ViewGroup) getParent()).addView(mCacheView, lp);
        AnimationUtils2.scaleAnimate(mCacheView, 1, MAX_SCALE, 150);
    }

    /**
     * Decides on the early moves whether the gesture becomes a drag. It returns true when it does,
     * so dispatchTouchEvent keeps the event from the list.
     */
    private boolean preMove(float x, float y) {
        PointF current = new PointF(x, y);
        isMove = DisplayUtils.getPointDistance(mDown, current) >= touchSlop;
        if (isMove) {
            // Crossing the slop cancels a pending long press.
            removeCallbacks(mLongPress);
        }
        if (mTouchView == null) {
            return false;
        }
        switch (dragMode) {
            case LONG_PRESS:
                return longPress;
            case DRAG_VERTICAL:
                if (isMove) {
                    // Example: down at (100,100), then a move past the slop to (110,130). Since
                    // |dx| 10 < |dy| 30, a vertical drag starts if more than responseMillis
                    // passed; horizontal mode would leave the move to the list.
                    doDrag = Math.abs(x - mDown.x) < Math.abs(y - mDown.y);
                    if (doDrag) {
                        if (System.currentTimeMillis() - downMillis > responseMillis) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            initCache();
                            return true;
                        } else {
                            // Too early: isMove stays true with doDrag false, so the rest of the
                            // gesture goes to the list.
                            doDrag = false;
                        }
                    }
                }
                break;
            case DRAG_HORIZONTAL:
                if (isMove) {
                    doDrag = Math.abs(x - mDown.x) > Math.abs(y - mDown.y);
                    if (doDrag) {
                        if (System.currentTimeMillis() - downMillis > responseMillis) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            initCache();
                            return true;
                        } else {
                            doDrag = false;
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * The listener alone places the drag view from the down point and the given point; this view
     * moves nothing itself.
     */
    private void doSlide(float x, float y) {
        if (mListener != null) {
            mListener.onDrag(mCacheView, mDown.x, mDown.y, x, y);
        }
    }

    public void setDragMode(DragMode mode) {
        dragMode = mode;
    }

    public void setLongPressMillis(long longPressMillis) {
        this.longPressMillis = longPressMillis;
    }

    public void setOnDragExListener(OnDragExListener mExListener) {
        this.mExListener = mExListener;
    }

    public void setOnDragListener(OnDragListener mListener) {
        this.mListener = mListener;
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setResponseMillis(long responseMillis) {
        this.responseMillis = responseMillis;
    }

    public DragRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public DragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenW = getResources().getDisplayMetrics().widthPixels;
        touchSlop = DisplayUtils.getTouchSlop(context);
        // Keeps isIdle current so no drag starts while the list is scrolling or settling.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                isIdle = newState == SCROLL_STATE_IDLE;
            }
        });
    }
}
