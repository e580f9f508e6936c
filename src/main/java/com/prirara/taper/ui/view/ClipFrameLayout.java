/*
 * Draws its children everywhere except inside a rounded rectangle, cutting a hole through the
 * layer. The hole is off until setClipRect supplies a rect, which can then be shifted with offset.
 * Clipping is disabled below Jelly Bean MR2. Between that version and KitKat it is kept only if a
 * probe clipPath call on a spare canvas does not throw.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.util.DisplayUtils;

public class ClipFrameLayout extends FrameLayout {

   private RectF mRect = new RectF();
   private Path mPath = new Path();
   /**
    * canClip says whether the platform supports the clip; doClip becomes true only after a rect
    * has been set.
    */
   private boolean canClip,doClip;

   public ClipFrameLayout(@NonNull Context context) {
      super(context);
      init();
   }

   public ClipFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) { super(context, attrs); init(); }

   public ClipFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr); init();
   }

   private void init(){
      canClip = true;
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
         canClip = false;
      }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
         try {
            Path path = new Path();
            Canvas canvas = new Canvas();
            canvas.clipPath(path, Region.Op.DIFFERENCE);
         }catch (Exception e){
            e.printStackTrace();
            canClip = false;
         }
      }
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      if(canClip && doClip) {
         canvas.save();
         // DIFFERENCE removes the rounded rect from the drawable area, so children show only
         // outside it.
         canvas.clipPath(mPath, Region.Op.DIFFERENCE);
         super.dispatchDraw(canvas);
         canvas.restore();
      }
      else {
         super.dispatchDraw(canvas);
      }
   }

   /**
    * The stored rect is the caller's object, so this offset also moves the caller's RectF.
    */
   public void offset(float dx,float dy){
      // Moves the rect and the clip path together, so the hole follows.
      mRect.offset(dx,dy);
      mPath.offset(dx,dy);
      invalidate();
   }

   public void setClipRect(RectF rect){
      setClipRect(rect, true);
   }

   public void setClipRect(RectF rect, boolean offset){
      // The caller's RectF is kept, not copied; the notch shift below changes the caller's rect
      // too.
      mRect = rect;
      mPath.reset();
      if(offset) {
         // Moves the rect up by the notch height; pass offset as false when the rect is already in
         // this layout's coordinates.
         mRect.offset(0, -SettingsPrefs.getInstance().getNotchHeight());
      }
      int corner = DisplayUtils.dpToPx(5);
      // Eight radii are x/y pairs for the four corners, all 5 dp.
      mPath.addRoundRect(mRect, new float[]{corner,corner,corner,corner,corner,corner,corner,corner}, Path.Direction.CCW);
      doClip = true;
      invalidate();
   }
}
