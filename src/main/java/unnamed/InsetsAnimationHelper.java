/*
 * Dispatches the stages of a window-insets animation (prepare, start, progress, bounds) down a
 * view tree. Each view's callback is found through a view tag, and the callback's mode decides
 * whether the dispatch reaches that view's children. For prepare, progress and bounds, mode 0
 * stops the descent at that view. startChildren instead keeps descending, but after a mode-0
 * callback it only records the insets on deeper views and skips their onStart.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.List;
import pl.com.galnolix.android.inventapp.R;

public final class InsetsAnimationHelper extends InsetsAnimationBase {
    public static final PathInterpolator overshootInterpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);
    public static final EasingInterpolator dispatchMode = new EasingInterpolator(0);
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);
    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);

    public static void prepareChildren(View view, AnimationCompat animationCompat) {
        ViewGroup viewGroup;
        InsetsCallback listener = getListener(view);
        if (listener != null) {
            listener.onPrepare();
            // Mode 0 means this callback handles the event, so the subtree below it is skipped.
            if (listener.mode == 0) {
                return;
            }
        }
        // A view that is not a ViewGroup is a leaf, and the recursion ends there.
        if (!(view instanceof ViewGroup) || (viewGroup = (ViewGroup) view) == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            prepareChildren(viewGroup.getChildAt(i), animationCompat);
        }
    }

    public static WindowInsets onApplyInsets(View view, WindowInsets windowInsets) {
        // A view tagged as pass-through returns the insets unchanged and never runs its own
        // onApplyWindowInsets.
        if (view.getTag(R.id.tag_insets_pass_through) != null) {
            return windowInsets;
        }
        return view.onApplyWindowInsets(windowInsets);
    }

    public static void startChildren(View view, AnimationCompat animationCompat, Insets3 insets3, boolean z) {
        ViewGroup viewGroup;
        InsetsCallback listener = getListener(view);
        int i = 0;
        if (listener != null) {
            // The insets are stored even when onStart is suppressed for this subtree.
            listener.insets = insets3;
            // z becomes true once an ancestor callback has mode 0, so descendants get the insets
            // but no onStart call.
            if (!z) {
                listener.onStart();
                z = listener.mode == 0;
            }
        }
        if (!(view instanceof ViewGroup) || (viewGroup = (ViewGroup) view) == null) {
            return;
        }
        while (i < viewGroup.getChildCount()) {
            startChildren(viewGroup.getChildAt(i), animationCompat, insets3, z);
            i++;
        }
    }

    public static void dispatchProgress(View view, Insets3 insets3, List list) {
        ViewGroup viewGroup;
        InsetsCallback listener = getListener(view);
        if (listener != null) {
            // A callback may replace the insets, and its children receive the value it returns.
            insets3 = listener.onProgress(insets3, list);
            if (listener.mode == 0) {
                return;
            }
        }
        if (!(view instanceof ViewGroup) || (viewGroup = (ViewGroup) view) == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            dispatchProgress(viewGroup.getChildAt(i), insets3, list);
        }
    }

    public static void dispatchBounds(View view, AnimationCompat animationCompat, AnimationBounds bounds) {
        ViewGroup viewGroup;
        InsetsCallback listener = getListener(view);
        if (listener != null) {
            listener.onBounds(bounds);
            if (listener.mode == 0) {
                return;
            }
        }
        if (!(view instanceof ViewGroup) || (viewGroup = (ViewGroup) view) == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            dispatchBounds(viewGroup.getChildAt(i), animationCompat, bounds);
        }
    }

    public static InsetsCallback getListener(View view) {
        Object tag = view.getTag(R.id.tag_insets_animation_callback);
        // Only a CallbackHolder tag counts; any other tag, or no tag, yields null.
        if (tag instanceof CallbackHolder) {
            return ((CallbackHolder) tag).callback;
        }
        return null;
    }

    public InsetsAnimationHelper(int i, Interpolator interpolator, long l) {
        super(i, interpolator, l);
    }
}
