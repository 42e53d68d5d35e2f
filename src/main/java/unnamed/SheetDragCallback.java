/*
 * Routes drag callbacks to a bottom sheet, side sheet or sliding panel by switching on kind and
 * casting target, so a target of the wrong type fails with ClassCastException on first use.
 * Capture picks the movable view, and the clamp methods bound each move. onViewPositionChanged
 * writes the position back, and onViewReleased picks a resting state, which the sheet's own M or z
 * method or the panel's dragHelper settles. getViewHorizontalDragRange, onViewCaptured and both
 * edge callbacks match kind 2 exactly, while the rest treat any other kind as the panel, so a
 * panel needs kind 2.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

// Drag callback shared by bottom sheets (kind 0), side sheets (kind 1) and
// the sliding panel (any other kind).
public final class SheetDragCallback extends ViewDragCallback {
  public final int kind;
  /**
   * Cast on every use to BottomSheetBehavior, SideSheetBehavior or SlidingPanel according to kind.
   */
  public final Object target;

  public SheetDragCallback(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final boolean tryCaptureView(View child, int pointerId) {
    switch (kind) {
      case 0: {
        BottomSheetBehavior bb = (BottomSheetBehavior) target;
        // Bottom sheet: no new capture while N equals STATE_DRAGGING or d0 is set.
        if (bb.N == BottomSheetBehavior.STATE_DRAGGING || bb.d0) {
          return false;
        }
        // When N is STATE_EXPANDED and the pointer is b0, a view in X that can still scroll toward
        // its top (direction -1) keeps the gesture.
        if (bb.N == BottomSheetBehavior.STATE_EXPANDED
            && bb.b0 == pointerId) {
          View scroll = bb.X != null ? (View) bb.X.get() : null;
          if (scroll != null && scroll.canScrollVertically(-1)) {
            // Let the content scroll up
            return false;
          }
        }
        SystemClock.uptimeMillis();
        // Only W's referent can be captured; a null W or a cleared reference refuses every child.
        return bb.W != null && bb.W.get() == child;
      }
      case 1: {
        SideSheetBehavior cb = (SideSheetBehavior) target;
        // Side sheet: only p's referent can be captured, and never while h equals STATE_DRAGGING.
        return cb.h != BottomSheetBehavior.STATE_DRAGGING
            && cb.p != null
            && cb.p.get() == child;
      }
      default:
        // Panel: the child's params must be WeightLayoutParams or the cast throws; capture also
        // needs isDraggable and widthWeighted.
        return isDraggable()
            && ((WeightLayoutParams) child.getLayoutParams())
                .widthWeighted;
    }
  }

  @Override
  public final int clampViewPositionHorizontal(View child, int left) {
    switch (kind) {
      case 1: {
        SideSheetBehavior cb = (SideSheetBehavior) target;
        // Side 0 clamps left to [-behavior.l, behavior.o]; any other side clamps it to
        // [expandedOffset(), behavior.m].
        SheetSideDelegate delegate = cb.a;
        int min;
        switch (delegate.side) {
          case 0:
            min = -delegate.behavior.l;
            break;
          default:
            min = delegate.expandedOffset();
            break;
        }
        delegate = cb.a;
        int max;
        switch (delegate.side) {
          case 0:
            max = delegate.behavior.o;
            break;
          default:
            max = delegate.behavior.m;
            break;
        }
        return ImageRuntime.clamp(left, min, max);
      }
      // Java matches case 0 below first whatever the order, so this default serves only kinds
      // other than 0 and 1.
      default: {
        SlidingPanel eb = (SlidingPanel) target;
        WeightLayoutParams lp =
            (WeightLayoutParams) eb.child.getLayoutParams();
        int newLeft;
        if (eb.isRtl()) {
          int startBound = eb.getWidth()
              - eb.getPaddingRight()
              - lp.rightMargin
              - eb.child.getWidth();
          int endBound = startBound - eb.slideRange;
          // RTL: the child starts flush with the right edge and moves left by up to slideRange.
          // With width 1000, no padding or margin and a child of 400, the bounds are [400, 600],
          // so left 700 becomes 600.
          newLeft = Math.max(Math.min(left, startBound), endBound);
        } else {
          int startBound = eb.getPaddingLeft() + lp.leftMargin;
          int endBound = startBound + eb.slideRange;
          // LTR: paddingLeft 16, leftMargin 0 and slideRange 200 bound left to [16, 216], so 300
          // becomes 216 and 5 becomes 16.
          newLeft = Math.min(Math.max(left, startBound), endBound);
        }
        return newLeft;
      }
      case 0:
        return child.getLeft();
    }
  }

  @Override
  public final int clampViewPositionVertical(View child, int top) {
    switch (kind) {
      case 0: {
        BottomSheetBehavior bb = (BottomSheetBehavior) target;
        // The lower bound is D() and the upper is getEdgeSize(), which for this kind is V or G
        // depending on I, so changing getEdgeSize moves this limit too.
        return ImageRuntime.clamp(
            top, bb.D(), getEdgeSize());
      }
      default:
        return child.getTop();
    }
  }

  @Override
  public int getViewHorizontalDragRange(View child) {
    switch (kind) {
      case 1: {
        SideSheetBehavior cb = (SideSheetBehavior) target;
        // The range is l plus o, the span between the two bounds that side 0 uses in the
        // horizontal clamp.
        return cb.l + cb.o;
      }
      case 2:
        return ((SlidingPanel) target).slideRange;
      default:
        return super.getViewHorizontalDragRange(child);
    }
  }

  @Override
  public int getEdgeSize() {
    switch (kind) {
      case 0: {
        BottomSheetBehavior bb = (BottomSheetBehavior) target;
        return bb.I ? bb.V : bb.G;
      }
      default:
        return super.getEdgeSize();
    }
  }

  @Override
  public void onViewCaptured(View child, int activePointerId) {
    switch (kind) {
      case 2: {
        SlidingPanel eb = (SlidingPanel) target;
        int childCount = eb.getChildCount();
        for (int i = 0; i < childCount; i++) {
          // Only INVISIBLE children are shown; GONE children stay gone.
          View view = eb.getChildAt(i);
          if (view.getVisibility() == View.INVISIBLE) {
            // Make all children visible for drag
            view.setVisibility(View.VISIBLE);
          }
        }
        break;
      }
    }
  }

  @Override
  public final void onViewDragStateChanged(int state) {
    switch (kind) {
      case 0:
        // Bottom sheet: on entering the dragging state, K(STATE_DRAGGING) runs only while the flag
        // K is true.
        if (state == BottomSheetBehavior.STATE_DRAGGING
            && ((BottomSheetBehavior) target).K) {
          ((BottomSheetBehavior) target)
              .K(BottomSheetBehavior.STATE_DRAGGING);
        }
        break;
      case 1:
        // Side sheet: the same step, gated by g and calling x.
        if (state == BottomSheetBehavior.STATE_DRAGGING
            && ((SideSheetBehavior) target).g) {
          ((SideSheetBehavior) target)
              .x(BottomSheetBehavior.STATE_DRAGGING);
        }
        break;
      default: {
        SlidingPanel eb = (SlidingPanel) target;
        CopyOnWriteArrayList<SlideListener> listeners =
            eb.listeners;
        // Panel work happens only when dragHelper.dragState is 0. fullySlid needs slideOffset to
        // be exactly 1.0f, so 0.999f counts as not slid.
        if (eb.dragHelper.dragState == 0) {
          boolean fullySlid = eb.slideOffset == 1.0f;
          View view = eb.child;
          if (fullySlid) {
            eb.updateChildVisibility(view);
            view = eb.child;
          }
          // Every listener is cast to SlideListenerImpl, so any other SlideListener throws.
          // CopyOnWriteArrayList iterates a snapshot, so listeners added during the loop are not
          // visited.
          for (SlideListener l : listeners) {
            BackPressCallback callback = (SlideListenerImpl) l;
            callback.getClass(); view.getClass();
            callback.setEnabled(!fullySlid);
          }
          eb.sendAccessibilityEvent(32);
          eb.hidden = !fullySlid;
        }
        break;
      }
    }
  }

  @Override
  public final void onViewPositionChanged(View changedView, int left, int top) {
    switch (kind) {
      // Bottom sheet: only the new top is passed on, to z.
      case 0:
        ((BottomSheetBehavior) target).z(top);
        break;
      case 1: {
        SideSheetBehavior cb = (SideSheetBehavior) target;
        // Side sheet: the q sheet's margin follows the dragged child, and nothing changes if q or
        // its params are null.
        View sheet = cb.q != null ? (View) cb.q.get() : null;
        if (sheet != null) {
          ViewGroup.MarginLayoutParams lp =
              (ViewGroup.MarginLayoutParams)
                  sheet.getLayoutParams();
          if (lp != null) {
            SheetSideDelegate delegate = cb.a;
            int childLeft = changedView.getLeft();
            int childRight = changedView.getRight();
            switch (delegate.side) {
              case 0:
                // Side 0: leftMargin becomes the child's right edge, but only while the child's
                // left is at most behavior.m.
                if (childLeft <= delegate.behavior.m) {
                  lp.leftMargin = childRight;
                }
                break;
              default: {
                int parentWidth = delegate.behavior.m;
                if (childLeft <= parentWidth) {
                  // With behavior.m 1080 and a child left of 780, rightMargin becomes 300.
                  lp.rightMargin = parentWidth - childLeft;
                }
                break;
              }
            }
            // Reassigning the params makes the changed margin take effect.
            sheet.setLayoutParams(lp);
          }
        }
        Set callbacks = cb.v;
        if (!callbacks.isEmpty()) {
          SheetSideDelegate delegate = cb.a;
          switch (delegate.side) {
            case 0:
              delegate.hiddenOffset();
              delegate.expandedOffset();
              break;
            default: {
              int parentWidth = delegate.behavior.m;
              delegate.expandedOffset();
              break;
            }
          }
          Iterator iterator = callbacks.iterator();
          if (iterator.hasNext()) {
            throw ProtoHelpers.castFailure(iterator);
          }
        }
        break;
      }
      default: {
        SlidingPanel eb = (SlidingPanel) target;
        if (eb.child == null) {
          eb.slideOffset = 0.0f;
        } else {
          boolean isRtl = eb.isRtl();
          WeightLayoutParams lp =
              (WeightLayoutParams) eb.child.getLayoutParams();
          int childWidth = eb.child.getWidth();
          // newStart is the distance from the start edge, mirrored in RTL: width 1000, left 500
          // and a child of 400 give 100.
          int newStart = isRtl
              ? eb.getWidth() - left - childWidth
              : left;
          int startBound = (isRtl ? eb.getPaddingRight()
              : eb.getPaddingLeft())
              + (isRtl ? lp.rightMargin : lp.leftMargin);
          // This is the fraction of slideRange travelled: a start bound of 0 and a range of 200
          // turn newStart 100 into 0.5. Because this is float division, a slideRange of 0 yields
          // Infinity or NaN.
          float newOffset =
              (float) (newStart - startBound) / eb.slideRange;
          eb.slideOffset = newOffset;
          if (eb.slideListenerCount != 0) {
            eb.dispatchOnPanelSlide(newOffset);
          }
          View view = eb.child;
          for (SlideListener l : (CopyOnWriteArrayList<SlideListener>) eb.listeners) {
            SlideListenerImpl lis = (SlideListenerImpl) l;
            lis.getClass(); view.getClass();
          }
        }
        eb.invalidate();
        break;
      }
    }
  }

  @Override
  public final void onViewReleased(View releasedChild,
      float xvel, float yvel) {
    switch (kind) {
      case 0: {
        BottomSheetBehavior bb = (BottomSheetBehavior) target;
        int targetState;
        // Bottom sheet upward fling: expanded when b is set, otherwise half-expanded if top still
        // exceeds E.
        if (yvel < 0.0f) {
          if (bb.b) {
            targetState = BottomSheetBehavior.STATE_EXPANDED;
          } else {
            int top = releasedChild.getTop();
            SystemClock.uptimeMillis();
            targetState = top > bb.E
                ? BottomSheetBehavior.STATE_HALF_EXPANDED
                : BottomSheetBehavior.STATE_EXPANDED;
          }
        } else if (bb.I && bb.L(releasedChild, yvel)) {
          if (Math.abs(xvel) < Math.abs(yvel) && yvel > bb.d) {
            targetState = BottomSheetBehavior.STATE_HIDDEN;
          } else {
            int currentTop = releasedChild.getTop();
            int parentHeight = bb.V;
            targetState = currentTop
                > (bb.D() + parentHeight) / 2
                ? BottomSheetBehavior.STATE_HIDDEN
                : (!bb.b && Math.abs(releasedChild.getTop()
                    - bb.D()) >= Math.abs(releasedChild.getTop() - bb.E)
                ? BottomSheetBehavior.STATE_HALF_EXPANDED
                : BottomSheetBehavior.STATE_EXPANDED);
          }
        } else if (yvel == 0.0f || Math.abs(xvel) > Math.abs(yvel)) {
          // A slow or mostly sideways release snaps to the nearest state; with b set, the field D
          // is compared with G.
          int top = releasedChild.getTop();
          if (bb.b) {
            targetState = Math.abs(top - bb.D) < Math.abs(top - bb.G)
                ? BottomSheetBehavior.STATE_EXPANDED
                : BottomSheetBehavior.STATE_COLLAPSED;
          } else if (top < bb.E) {
            // Above E, the expanded position counts as top 0: top 300 and G 1500 give 300 < 1200,
            // so the sheet expands.
            targetState = top < Math.abs(top - bb.G)
                ? BottomSheetBehavior.STATE_EXPANDED
                : BottomSheetBehavior.STATE_HALF_EXPANDED;
          } else if (Math.abs(top - bb.E)
              < Math.abs(top - bb.G)) {
            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
          } else {
            targetState = BottomSheetBehavior.STATE_COLLAPSED;
          }
        } else if (bb.b) {
          // Downward fling: collapsed when b is set, otherwise the nearer of E and G, with ties
          // collapsing.
          targetState = BottomSheetBehavior.STATE_COLLAPSED;
        } else {
          targetState = Math.abs(releasedChild.getTop() - bb.E)
              < Math.abs(releasedChild.getTop() - bb.G)
              ? BottomSheetBehavior.STATE_HALF_EXPANDED
              : BottomSheetBehavior.STATE_COLLAPSED;
        }
        bb.M(releasedChild, targetState, true);
        break;
      }
      case 1: {
        SideSheetBehavior cb = (SideSheetBehavior) target;
        boolean towardsExpanded;
        // For side 0 a positive xvel moves toward expanded; for other sides a negative one does.
        switch (cb.a.side) {
          case 0:
            towardsExpanded = xvel > 0.0f;
            break;
          default:
            towardsExpanded = xvel < 0.0f;
            break;
        }
        int targetState = BottomSheetBehavior.STATE_EXPANDED;
        if (!towardsExpanded) {
          SheetSideDelegate delegate = cb.a;
          boolean shouldHide;
          switch (delegate.side) {
            case 0: {
              float childLeft = releasedChild.getLeft();
              // Projects the edge by k times xvel: k 0.1, xvel -2000 and left 100 give |-100| >
              // 0.5, so shouldHide is true.
              shouldHide = Math.abs(delegate.behavior.k * xvel + childLeft) > 0.5f;
              break;
            }
            default: {
              float childRight = releasedChild.getRight();
              shouldHide = Math.abs(delegate.behavior.k * xvel + childRight) > 0.5f;
              break;
            }
          }
          if (shouldHide) {
            // The sheet hides outright when the fling is mostly horizontal and faster than 500.
            boolean swipedFast = Math.abs(xvel) > Math.abs(yvel)
                && Math.abs(xvel) > 500.0f;
            if (swipedFast) {
              targetState = BottomSheetBehavior.STATE_HIDDEN;
            } else {
              SheetSideDelegate current = cb.a;
              boolean pastMidpoint = false;
              switch (current.side) {
                case 0:
                  // Side 0 hides when the right edge is below half of expandedOffset minus
                  // hiddenOffset; other sides hide when left exceeds the mean of expandedOffset
                  // and behavior.m.
                  if (releasedChild.getRight()
                      < (current.expandedOffset() - current.hiddenOffset()) / 2) {
                    pastMidpoint = true;
                  }
                  break;
                default: {
                  int currentLeft = releasedChild.getLeft();
                  int parentWidth = current.behavior.m;
                  if (currentLeft > (current.expandedOffset() + parentWidth) / 2) {
                    pastMidpoint = true;
                  }
                  break;
                }
              }
              if (pastMidpoint) {
                targetState = BottomSheetBehavior.STATE_HIDDEN;
              }
            }
          } else if (xvel == 0.0f || !(Math.abs(xvel) > Math.abs(yvel))) {
            // A slow or mostly vertical release picks the nearer of expandedOffset and
            // hiddenOffset, with ties hiding.
            int currentLeft = releasedChild.getLeft();
            if (Math.abs(currentLeft - cb.a.expandedOffset())
                >= Math.abs(currentLeft - cb.a.hiddenOffset())) {
              targetState = BottomSheetBehavior.STATE_HIDDEN;
            }
          } else {
            // A mostly horizontal release away from expanded hides even when the projection test
            // fails.
            targetState = BottomSheetBehavior.STATE_HIDDEN;
          }
        }
        cb.z(
            releasedChild, targetState, true);
        break;
      }
      default: {
        SlidingPanel eb = (SlidingPanel) target;
        WeightLayoutParams lp =
            (WeightLayoutParams) releasedChild.getLayoutParams();
        int left;
        if (eb.isRtl()) {
          int startToRight = eb.getPaddingRight() + lp.rightMargin;
          // RTL panel: it opens by slideRange on a leftward release, or on a stationary one past
          // offset 0.5.
          if (xvel < 0.0f
              || (xvel == 0.0f && eb.slideOffset > 0.5f)) {
            startToRight += eb.slideRange;
          }
          int childWidth = eb.child.getWidth();
          left = eb.getWidth() - startToRight - childWidth;
        } else {
          left = eb.getPaddingLeft() + lp.leftMargin;
          // xvel 0 with slideOffset 0.6 opens fully, while exactly 0.5 settles back at the start
          // bound.
          if (xvel > 0.0f
              || (xvel == 0.0f && eb.slideOffset > 0.5f)) {
            left += eb.slideRange;
          }
        }
        eb.dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
        eb.invalidate();
        break;
      }
    }
  }

  public boolean isDraggable() {
    SlidingPanel eb = (SlidingPanel) target;
    // False when disabled or in lock mode 3. It is also false in lock mode 1 when isSwipeReversed,
    // or in lock mode 2 when not. Both edge callbacks rely on this.
    return !eb.disabled
        && eb.getLockMode() != 3
        && !(eb.isSwipeReversed()
            ? eb.getLockMode() == 1
            : eb.getLockMode() == 2);
  }

  @Override
  public void onEdgeTouched(int pointerId) {
    switch (kind) {
      case 2:
        // Captures eb.child rather than any touched view, so an edge touch grabs the panel's child
        // directly.
        if (isDraggable()) {
          ((SlidingPanel) target).dragHelper.captureChildView(
              ((SlidingPanel) target).child, pointerId);
        }
        break;
    }
  }

  @Override
  public void onEdgeLocked(int pointerId) {
    switch (kind) {
      case 2:
        if (isDraggable()) {
          ((SlidingPanel) target).dragHelper.captureChildView(
              ((SlidingPanel) target).child, pointerId);
        }
        break;
    }
  }
}
