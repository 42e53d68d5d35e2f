/*
 * Draws the theme's list divider along each RecyclerView child and reserves room for it. The
 * constructor reads android:listDivider and sets orientation to 1. With that orientation,
 * getItemOffsets adds a bottom inset equal to the divider's intrinsic height, and onDraw places
 * the divider at each child's bottom, clipped to the padding when the parent clips to padding.
 * Without a themed divider, no space is reserved and nothing is drawn.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerItemDecoration2 extends BaseItemDecoration {
   // android.R.attr.listDivider
   public static final int[] ATTRS = new int[]{16843284};
   public final Drawable divider;
   public final int orientation;
   /**
    * Scratch rectangle shared by onDraw, overwritten for each child.
    */
   public final Rect bounds = new Rect();

   public DividerItemDecoration2(Context context) {
      TypedArray array = context.obtainStyledAttributes(ATTRS);
      this.divider = array.getDrawable(0);
      if (this.divider == null) {
         Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
      }

      // The TypedArray is recycled right after the drawable is read from it.
      array.recycle();
      // Fixed at 1, which selects the bottom-divider layout in both getItemOffsets and onDraw.
      this.orientation = 1;
   }

   @Override
   public final void getItemOffsets(Rect rect, View view, RecyclerView parent) {
      Drawable divider = this.divider;
      if (divider == null) {
         rect.set(0, 0, 0, 0);
      } else {
         if (this.orientation == 1) {
            // A divider 2 px high adds a 2 px gap under every item, and onDraw paints into that
            // gap.
            rect.set(0, 0, 0, divider.getIntrinsicHeight());
         } else {
            rect.set(0, 0, divider.getIntrinsicWidth(), 0);
         }

      }
   }

   @Override
   public final void onDraw(Canvas canvas, RecyclerView parent) {
      // Without a layout manager, nothing is drawn.
      if (parent.getLayoutManager() != null) {
         Drawable divider = this.divider;
         if (divider != null) {
            int start;
            int end;
            int index;
            View child;
            if (this.orientation == 1) {
               canvas.save();
               // With clipToPadding, the divider spans only between the horizontal paddings and
               // drawing is clipped to the padded area; otherwise it spans the full width.
               if (parent.getClipToPadding()) {
                  start = parent.getPaddingLeft();
                  end = parent.getWidth() - parent.getPaddingRight();
                  canvas.clipRect(start, parent.getPaddingTop(), end, parent.getHeight() - parent.getPaddingBottom());
               } else {
                  end = parent.getWidth();
                  start = 0;
               }

               index = 0;

               for(int childCount = parent.getChildCount(); index < childCount; ++index) {
                  child = parent.getChildAt(index);
                  RecyclerView.R(this.bounds, child);
                  // Adding the rounded translationY makes the divider follow a child that is being
                  // animated; a bottom of 120 and translation of 3.6 give 124, so a 2 px divider
                  // covers 122..124.
                  int bottom = this.bounds.bottom + Math.round(child.getTranslationY());
                  divider.setBounds(start, bottom - divider.getIntrinsicHeight(), end, bottom);
                  divider.draw(canvas);
               }

               // Restoring undoes the clip set after save, so later drawing is not clipped.
               canvas.restore();
            } else {
               canvas.save();
               if (parent.getClipToPadding()) {
                  start = parent.getPaddingTop();
                  end = parent.getHeight() - parent.getPaddingBottom();
                  canvas.clipRect(parent.getPaddingLeft(), start, parent.getWidth() - parent.getPaddingRight(), end);
               } else {
                  end = parent.getHeight();
                  start = 0;
               }

               index = 0;

               for(int childCount = parent.getChildCount(); index < childCount; ++index) {
                  child = parent.getChildAt(index);
                  parent.getLayoutManager().y(this.bounds, child);
                  // In this layout the divider is a vertical strip ending at the child's right
                  // edge plus its rounded X translation.
                  int right = this.bounds.right + Math.round(child.getTranslationX());
                  divider.setBounds(right - divider.getIntrinsicWidth(), start, right, end);
                  divider.draw(canvas);
               }

               canvas.restore();
            }

         }
      }
   }
}
