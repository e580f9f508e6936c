/*
 * Draws an image view clipped to a circle centred in its bounds, with a radius of half the shorter
 * side. On versions before KitKat it first tries a clipPath call on a throwaway canvas and, if
 * that throws, draws without clipping.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
   private boolean doClip = true;
   private Path path;

   public CircleImageView(Context context) {
      this(context, null);
   }

   public CircleImageView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);

      path = new Path();

      // The probe uses a fresh Canvas and an empty path; any exception switches circular clipping
      // off for this instance.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
         try {
            Canvas canvas = new Canvas();
            canvas.clipPath(path, Region.Op.DIFFERENCE);
         }catch (Exception e){
            e.printStackTrace();
            doClip = false;
         }
      }
   }

   @Override
   public void draw(Canvas canvas) {
      if(doClip){
         final int width = getMeasuredWidth();
         final int height = getMeasuredHeight();

         path.reset();
         // Integer division: for 100 x 60 the circle is centred at (50, 30) with radius 30.
         path.addCircle(width/2,height/2, width > height ? height/2 : width/2, Path.Direction.CCW);

         // save/restore limits the clip to this view's drawing so later drawing on the same canvas
         // is unaffected.
         canvas.save();
         canvas.clipPath(path, Region.Op.INTERSECT);
         super.draw(canvas);
         canvas.restore();
      }else {
         super.draw(canvas);
      }
   }
}
