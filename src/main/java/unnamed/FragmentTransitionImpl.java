/*
 * Abstract adapter for driving fragment transitions, which are passed around as plain Objects so
 * callers don't depend on one transition framework. Subclasses supply target handling, cloning,
 * merging and starting. Progress, reset and epicenter-callback hooks do nothing by default, and
 * createTransitionSet returns null. runAfterTransition runs the completion runnable at once.
 * Static helpers compute a view's on-screen bounds for use as an epicenter, and gather views that
 * carry a transition name.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class FragmentTransitionImpl {
    public abstract boolean canHandle(Object obj);

    public abstract Object cloneTransition(Object obj);

    public abstract Object wrapInTransitionSet(Object obj);

    public abstract void setEpicenterRect(Object obj, Rect rect);

    public abstract boolean isTransitionSet(Object obj);

    public abstract void addTarget(View view, Object obj);

    public abstract void setEnterTargets(Object obj, View view, ArrayList<View> arrayList);

    public abstract void addTargets(Object obj, ArrayList<View> arrayList);

    public abstract void replaceTargets(Object obj, View view, ArrayList<View> arrayList);

    public abstract void removeTarget(View view, Object obj);

    public abstract Object mergeTransitions(Object obj, Object obj2, Object obj3);

    public abstract Object mergeTransitionsInSequence(Object obj, Object obj2);

    public abstract void beginDelayedTransition(ViewGroup viewGroup, Object obj);

    public abstract void setTransitionTargets(Object obj, Object obj2, ArrayList<View> arrayList, Object obj3, ArrayList<View> arrayList2);

    public abstract void swapTargets(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2);

    public abstract void startFragmentTransition(androidx.fragment.app.n fragment, Object obj, TransitionCallback transitionCallback, Runnable runnable);

    public void setTransitionProgress(Object obj, float f) {
    }

    public void resetTransition(Object obj) {
    }

    public void setEpicenterCallback(Object obj, DeferredActionTask task) {
    }

    public abstract boolean isSeekingSupported();

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Maps the view's own box through its matrix and offsets it by its position. It then climbs
     * each View ancestor, undoing that ancestor's scroll, applying its matrix and adding its
     * position. Finally it adds the root view's screen location and rounds the result into
     * epicenterRect. Example: a 100x50 view at left 10, top 20, in untransformed unscrolled
     * parents at 0,0, with the root at screen 0,60, gives 10,80,110,130. A detached view leaves
     * the rect unchanged.
     */
    public static void getBoundsOnScreen(Rect epicenterRect, View sharedElement) {
        if (sharedElement.isAttachedToWindow()) {
            RectF bounds = new RectF();
            bounds.set((float) 0, (float) 0, (float) sharedElement.getWidth(), (float) sharedElement.getHeight());
            sharedElement.getMatrix().mapRect(bounds);
            bounds.offset((float) sharedElement.getLeft(), (float) sharedElement.getTop());
            ViewParent parent2 = sharedElement.getParent();
            while (parent2 instanceof View) {
                View parentView = (View) parent2;
                // Scroll is subtracted before the parent's matrix is applied, because children are
                // laid out in the parent's scrolled coordinate space.
                bounds.offset(-((float) parentView.getScrollX()), -((float) parentView.getScrollY()));
                parentView.getMatrix().mapRect(bounds);
                bounds.offset((float) parentView.getLeft(), (float) parentView.getTop());
                parent2 = parentView.getParent();
            }
            int[] loc = new int[2];
            sharedElement.getRootView().getLocationOnScreen(loc);
            bounds.offset((float) loc[0], (float) loc[1]);
            epicenterRect.set(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
        }
    }

    public Object createTransitionSet(ViewGroup sceneRoot, Object transition) {
        return null;
    }

    /**
     * The default ignores the transition, callback and control runnable and runs the runnable
     * immediately. The runnable must be a CompletionRunnable, or the cast throws
     * ClassCastException.
     */
    public void runAfterTransition(Object obj, TransitionCallback callback, ControlRunnable controlRunnable, Runnable runnable) {
        ((CompletionRunnable) runnable).run();
    }

    // Adds the view and its descendants that have a transition name, unless the view is already listed.
    public static void addTransitionViews(List<View> views, View view) {
        // size marks the entries that existed before this call. Only those are checked for
        // duplicates, and expansion starts just after them.
        int size = views.size();
        for (int i = 0; i < size; i++) {
            if (views.get(i) == view) {
                return;
            }
        }
        WeakHashMap weakHashMap = ViewTags.nameMap;
        if (ViewNameHelper.getTransitionName(view) != null) {
            views.add(view);
        }
        // The list grows while this loop runs, so views added here are visited in turn, giving a
        // breadth-first walk. A child without a transition name is not added, so its subtree is
        // never visited. If the starting view itself has no name, nothing is added and the loop
        // does not run.
        for (int i2 = size; i2 < views.size(); i2++) {
            View parent = (View) views.get(i2);
            if (parent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) parent;
                int count = parentViewGroup.getChildCount();
                for (int childIndex = 0; childIndex < count; childIndex++) {
                    View child = parentViewGroup.getChildAt(childIndex);
                    boolean childSkip = false;
                    // Only the entries that existed before the call count as duplicates; views
                    // added during this walk are not checked again.
                    for (int j = 0; j < size; j++) {
                        if (views.get(j) == child) {
                            childSkip = true;
                            break;
                        }
                    }
                    if (!childSkip) {
                        if (ViewNameHelper.getTransitionName(child) != null) {
                            views.add(child);
                        }
                    }
                }
            }
        }
    }
}
