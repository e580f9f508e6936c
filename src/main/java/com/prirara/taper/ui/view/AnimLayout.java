/*
 * Scrolls a vertical stream of adapter-supplied views upward, like a bullet feed, by re-running
 * layout every 30 ms. Each pass moves every ChildController up by speed pixels, drops those that
 * have left the top, and adds the next adapter view at the bottom once the newest one has climbed
 * at least margin pixels. Positions, heights and the adapter cursor index are shared between the
 * outer layout and the inner controllers. Setting an adapter resets the cursor and clears current
 * children. With loop off, the stream stops after getCount() views; with loop on, positions wrap
 * modulo the count.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnimLayout extends FrameLayout {

   private AnimLayoutAdapter mAdapter;
   private OnAnimLayoutListener mListener;
   private List<ChildController> childList;
   private int speed;
   private int margin;
   private int index;
   private int mHeight;
   private int mWidth;

   public AnimLayout(@NonNull Context context) {
      this(context, null);
   }

   public AnimLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AnimLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   public AnimLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      // Defaults in pixels: at density 2.0, speed is 4 px per pass and margin is 40 px.
      speed = dip2px(2);
      childList = new ArrayList<>();
      margin = dip2px(20);
   }

   /**
    * Converts dp to px with the system display metrics and truncates. Zero stays 0; any other
    * result below 1 becomes 1, so a tiny non-zero speed never stalls.
    */
   private int dip2px(float dpValue) {
      if (dpValue == 0)
         return 0;
      int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
      return px >= 1 ? px : 1;
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Recorded before the adapter checks so controllers always see the current height, even
      // before an adapter is set.
      mHeight = bottom - top;
      mWidth = right - left;
      if (mAdapter == null)
         return;
      int count = mAdapter.getCount();
      if (count == 0)
         return;
      // Left at 0 when there are no children, so the gap equals the full height and the first view
      // is added at once.
      int childBottom = 0;

      Iterator<ChildController> iterator = childList.iterator();
      while (iterator.hasNext()) {
         ChildController child = iterator.next();
         // Taken before the controller moves it, so after the loop this holds the bottom edge of
         // the last (newest) child.
         childBottom = child.positionY + child.viewHeight;
         if (child.onLayout()) {
            iterator.remove();
            // Fires when the view for the last adapter position is gone; with loop on this can
            // happen once per cycle.
            if (mListener != null && child.position == count-1) {
               mListener.onEnd();
            }
         }
      }
      // Example: height 800, margin 40. A new view starts at 800, so the next one is added only
      // once the newest bottom edge is at 760 or above.
      if (mHeight - childBottom >= margin) {
         if (index < count) {
            ChildController controller = new ChildController(mAdapter.getView(getContext(), index), index);
            childList.add(controller);
            index++;
         }
         else if (loop){
            // index keeps counting past count; the modulo maps it back, so with count 3, index 4
            // loads position 1.
            ChildController controller = new ChildController(mAdapter.getView(getContext(), index % count), index % count);
            childList.add(controller);
            index++;
         }
      }

      // keep the children moving by laying out again every 30 ms
      postDelayed(this::requestLayout,30);
   }

   int widthMeasureSpec,heightMeasureSpec;
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.widthMeasureSpec = widthMeasureSpec;
      this.heightMeasureSpec = heightMeasureSpec;
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   public void setAdapter(AnimLayoutAdapter adapter) {
      this.mAdapter = adapter;
      index = 0;
      // Dropping controllers also removes their views, so nothing from the old adapter stays
      // attached.
      for (ChildController child : childList) {
         removeView(child.mView);
      }
      childList.clear();
      requestLayout();
      invalidate();
   }

   private boolean loop;

   /**
    * Read on each layout pass, so switching it on after the stream ended restarts it from index %
    * count.
    */
   public void setLoop(boolean loop) {
      this.loop = loop;
   }

   public void setMargin(int margin) {
      this.margin = margin;
   }

   public void setOnAnimLayoutListener(OnAnimLayoutListener listener) {
      this.mListener = listener;
   }

   public void setSpeed(int speed) {
      this.speed = speed;
   }

   public interface OnAnimLayoutListener {

      void onChildClicked(View child, int position);

      void onEnd();
   }

   public static abstract class AnimLayoutAdapter {

      protected abstract View getView(Context context, int position);

      protected abstract int getCount();
   }

   /**
    * Owns one scrolling child: attaches it on creation, positions it on each pass and detaches it
    * once it is fully off the top.
    */
   private class ChildController {
      int viewHeight;
      View mView;
      int position;
      int positionY;

      ChildController(View view, int position) {
         this.mView = view;
         this.position = position;
         addView(view);
         // Starts just below the bottom edge, so the view scrolls in from outside the layout.
         this.positionY = mHeight;
         view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mListener != null) {
                  // Reports the adapter position the view was built for, already reduced modulo
                  // the count in loop mode.
                  mListener.onChildClicked(v, position);
               }
            }
         });
      }

      boolean onLayout() {
         int mWidth = mView.getMeasuredWidth();
         // Row height is fixed at 35 dp whatever the view measures.
         viewHeight = AnimLayout.this.dip2px(30 + 5);
         mView.layout(0, positionY, mWidth, positionY +viewHeight );
         positionY -= speed;

         // Fading starts in the top quarter. Height 800, threshold 200: at y 100 the factor is 0.5
         // + 100/200 = 1.0, at y 0 it is 0.5, and at y -40 it is 0.5 - 40/800 = 0.45.
         if (positionY < mHeight /4) {
            float factor = 0.5f;
            if(positionY >= 0){
               factor += positionY / (mHeight / 4.0f);
            }else {
               factor += (float)-positionY / -(mHeight);
            }
            mView.setAlpha(factor);
         }
         // True only once the whole row is above the top edge; the caller then drops this
         // controller from the list.
         boolean removed = positionY <= -viewHeight;
         if (removed) {
            removeView(mView);
         }
         return removed;
      }
   }
}
