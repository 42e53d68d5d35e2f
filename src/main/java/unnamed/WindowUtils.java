/*
 * Static helpers for Android UI code: checks on collections and activity state, layering and
 * tinting drawables, finding and dismissing dialog fragments, API-dependent wrappers over platform
 * calls, and tinting a text field's cursor. The dialog helpers work as a pair. showDialogWithUuid
 * stores a random UUID under "dialogInstanceUUID" in the dialog's arguments. dismissDialog
 * searches the whole fragment tree for a dialog with the same tag and UUID. Several helpers branch
 * on Build.VERSION.SDK_INT, using the newer API when it is available and an older route otherwise.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import pl.com.galnolix.android.inventapp.R;

public abstract class WindowUtils {
   /**
    * Returns false at the first element that is null or not an instance of type; an empty list
    * returns true.
    */
   public static boolean allInstancesOf(final ArrayList collection, final Class type) {
      final int n = collection.size();

      for (int i = 0; i < n; i++) {
         final Object element = collection.get(i);
         if (element == null || !type.isInstance(element)) {
            return false;
         }
      }

      return true;
   }

   /**
    * True only when the activity is neither finishing nor destroyed, its fragment manager is not
    * destroyed and has not saved state, and its lifecycle is at least STARTED, which are the
    * conditions for committing a fragment transaction without state loss.
    */
   public static boolean canCommitFragment(final FragmentActivity activity) {
      if (!activity.isFinishing() && !activity.isDestroyed()) {
         final FragmentManager fm = activity.getSupportFragmentManager();
         return !fm.isDestroyed() && !fm.isStateSaved() && activity.getLifecycle().getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.STARTED) >= 0;
      } else {
         return false;
      }
   }

   /**
    * If either drawable is null, returns the other one; otherwise draws top centred over base,
    * scaled down if it would not fit.
    */
   public static Drawable stackDrawables(final Drawable base, final Drawable top) {
      if (base == null) {
         return top;
      } else if (top == null) {
         return base;
      } else {
         int overlayWidth = top.getIntrinsicWidth();
         // An intrinsic size of -1 means the drawable has none, so the base's dimension is used
         // instead.
         if (overlayWidth == -1) {
            overlayWidth = base.getIntrinsicWidth();
         }

         int overlayHeight = top.getIntrinsicHeight();
         if (overlayHeight == -1) {
            overlayHeight = base.getIntrinsicHeight();
         }

         // Shrinks the overlay to fit the base while keeping its aspect ratio: a 200x100 overlay
         // on a 100x100 base has ratio 2, which is at least 1, so it becomes 100 wide and 50 high.
         if (overlayWidth > base.getIntrinsicWidth() || overlayHeight > base.getIntrinsicHeight()) {
            float ratio = (float)overlayWidth / (float)overlayHeight;
            float baseRatio = (float)base.getIntrinsicWidth() / (float)base.getIntrinsicHeight();
            if (ratio >= baseRatio) {
               overlayWidth = base.getIntrinsicWidth();
               overlayHeight = (int)((float)overlayWidth / ratio);
            } else {
               overlayHeight = base.getIntrinsicHeight();
               overlayWidth = (int)((float)overlayHeight * ratio);
            }
         }

         // API 23 and later can size and centre the layer directly; earlier versions centre it
         // with equal insets, so a 100-wide base under a 50-wide overlay gives insetX 25 on each
         // side.
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{base, top});
            layerDrawable.setLayerSize(1, overlayWidth, overlayHeight);
            layerDrawable.setLayerGravity(1, Gravity.CENTER);
            return layerDrawable;
         } else {
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{base, top});
            // Math.max clamps a negative inset to 0 when the overlay is still larger than the
            // base.
            int insetX = Math.max((base.getIntrinsicWidth() - overlayWidth) / 2, 0);
            int insetY = Math.max((base.getIntrinsicHeight() - overlayHeight) / 2, 0);
            layerDrawable.setLayerInset(1, insetX, insetY, insetX, insetY);
            return layerDrawable;
         }
      }
   }

	/**
	 * Null input returns null. With a tint, the result is a mutated DrawableCompat wrapper
	 * carrying the tint list and an optional mode, so the tint does not spread to other drawables
	 * sharing the same state. Without a tint, the same drawable comes back, mutated first only
	 * below API 23.
	 */
	public static Drawable tintDrawable(Drawable drawable, final ColorStateList tint, final PorterDuff.Mode tintMode) {
		final boolean forceMutate = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
		if (drawable == null) {
			return null;
		}
		if (tint != null) {
			final Drawable wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
			wrapped.setTintList(tint);
			if (tintMode != null) {
				wrapped.setTintMode(tintMode);
			}
			return wrapped;
		}
		if (forceMutate) {
			drawable.mutate();
		}
		return drawable;
	}

	/**
	 * Does nothing when dialogUUID is null; off the main thread it posts itself to the main looper
	 * and does the work there.
	 */
	public static void dismissDialog(final FragmentActivity activity, final String tag, final String dialogUUID) {
		if (dialogUUID != null) {
			final FragmentManager fm = activity.getSupportFragmentManager();
			final DialogFragment dialog;
			if (Looper.myLooper() == Looper.getMainLooper()) {
				dialog = WindowUtils.findDialogFragment(fm, tag, dialogUUID);
				if (dialog != null) {
					// dismiss() commits a transaction, which throws once state is saved, so
					// dismissAllowingStateLoss is used in that case.
					if (!fm.isStateSaved()) {
						dialog.dismiss();
					} else {
						dialog.dismissAllowingStateLoss();
					}
				}
			} else {
				new Handler(Looper.getMainLooper()).post(() -> dismissDialog(activity, tag, dialogUUID));
			}
		}
	}

   /**
    * Depth-first search: each fragment's tag and stored UUID are checked before recursing into its
    * child fragment manager, and the first match is returned, or null if none.
    */
   public static DialogFragment findDialogFragment(final FragmentManager fm, final String tag, final String uuid) {
      final List<Fragment> fragments = fm.getFragments();

      for (Fragment fragment : fragments) {
         if (fragment != null) {
            if (fragment instanceof DialogFragment && tag.equals(fragment.getTag())) {
               final String fragmentUUID = fragment.getArguments() != null ? fragment.getArguments().getString("dialogInstanceUUID", "") : "";
               if (uuid.equals(fragmentUUID)) {
                  return (DialogFragment)fragment;
               }
            }

            final DialogFragment found = findDialogFragment(fragment.getChildFragmentManager(), tag, uuid);
            if (found != null) {
               return found;
            }
         }
      }

      return null;
   }

  /**
   * Resolves through the application context held by InventApp.app, so it needs no activity.
   */
  public static String getAppString(int resId) {
    return InventApp.app.getApplicationContext().getString(resId);
  }

   /**
    * Gives a single-colour list for a ColorDrawable, the drawable's own list for a
    * ColorStateListDrawable on API 29 and later, and null for anything else.
    */
   public static ColorStateList toColorStateList(Drawable drawable) {
      if (drawable instanceof ColorDrawable) {
         return ColorStateList.valueOf(((ColorDrawable)drawable).getColor());
      } else {
         return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && drawable instanceof ColorStateListDrawable ? ((ColorStateListDrawable)drawable).getColorStateList() : null;
      }
   }

  public static String getOpPackageName(Context ctx) {
    return ctx.getOpPackageName();
  }

  /**
   * A null activity counts as unusable.
   */
  public static boolean isActivityUsable(Activity activity) {
    return activity != null && !activity.isFinishing() && !activity.isDestroyed();
  }

  public static AppOpsManager getAppOpsManager(Context context) {
    return (AppOpsManager)context.getSystemService(AppOpsManager.class);
  }

	public static boolean isTracing() {
		return Trace.isEnabled();
	}

  /**
   * True for the IME Done action whatever keyEvent holds; with any other action, a null keyEvent
   * gives false.
   */
  public static boolean isImeDoneAction(int actionId, KeyEvent keyEvent) {
    // Otherwise it must be an ACTION_UP of KEYCODE_ENTER.
    return actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
  }

  public static Insets createInsets(int left, int top, int right, int bottom) {
    return Insets.of(left, top, right, bottom);
  }

  public static void notifyCameraAccessChanged(CameraAvailabilityCallback callback) {
    callback.onCameraAccessPrioritiesChanged();
  }

	/**
	 * Gives the dialog a fresh random UUID under "dialogInstanceUUID", the key findDialogFragment
	 * compares; existing arguments are kept and only extended.
	 */
	public static void showDialogWithUuid(final FragmentManager fm,
																				final DialogFragment dialog, final String tag) {
		final String uuid=UUID.randomUUID().toString();
		final Bundle args=dialog.getArguments() != null ? dialog.getArguments() : new Bundle();
		args.putString("dialogInstanceUUID", uuid);
		dialog.setArguments(args);
		dialog.show(fm, tag);
	}

  public static void rebaseTheme (Resources.Theme theme) {
    theme.rebase();
  }


	public static final void registerLifecycleCallbacks(final Activity activity,
																											final android.app.Application.ActivityLifecycleCallbacks callback) {
		activity.registerActivityLifecycleCallbacks(callback);
	}

	/**
	 * Focuses the first non-null enabled view and stops there; fallback runs only when no view
	 * qualifies, including when no views are passed.
	 */
	public static void focusOrRun(Runnable fallback, View... views) {
		for (View v : views) {
			if (v != null && v.isEnabled()) {
				v.requestFocus();
				return;
			}
		}
		fallback.run();
	}

	public static void setContextualActionsAllowed(final Notification.Builder builder,
																								 final boolean allow) {
		builder.setAllowSystemGeneratedContextualActions(allow);
	}

	public static void clearBubbleMetadata(final Notification.Builder builder) {
		builder.setBubbleMetadata((Notification.BubbleMetadata)null);
	}

	public static void clearContextual(final Notification.Action.Builder builder) {
		builder.setContextual(false);
	}

	/**
	 * API 30 and later accepts any path; API 29 tries the convex-path call and ignores
	 * IllegalArgumentException; below that the call is made only for convex paths, and any other
	 * path leaves the outline unchanged.
	 */
	public static void setOutlinePath(final Outline outline, final Path path) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			outline.setPath(path);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			try {
				OutlineCompat.setConvexPath(outline, path);
			} catch (IllegalArgumentException ignored) {
			}
		} else if (path.isConvex()) {
			OutlineCompat.setConvexPath(outline, path);
		}
	}

	public static void styleRadioButton(RadioButton radioButton) {
    radioButton.setBackgroundColor(Color.parseColor("#00c0d7"));
		radioButton.setBackground(InventApp.app.getApplicationContext().getDrawable(R.drawable.bg_selected_item));
	}

	/**
	 * A colour of 0 clears the tint. On API 21 exactly, a SRC_IN colour filter is used instead of
	 * setTint; on other versions setTint or setTintList is used.
	 */
	public static void applyTint(final Drawable drawable, final int color) {
		final boolean hasColor = color != 0;
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP) {
			if (hasColor) {
				drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			} else {
				drawable.setColorFilter(null);
			}
		} else if (hasColor) {
			drawable.setTint(color);
		} else {
			drawable.setTintList((ColorStateList)null);
		}
	}

	/**
	 * Takes the cursor drawable from the theme's textCursorDrawable attribute, or failing that
	 * from the textCursorDrawable of the editTextStyle, and tints it white (-1 as an ARGB int).
	 * Without a resolvable drawable it does nothing.
	 */
	public static void tintCursorDrawable(final TextView tv) {
		final Context ctx = tv.getContext();
		Drawable cursor = null;

		TypedValue attr = new TypedValue();
		if (ctx.getTheme().resolveAttribute(android.R.attr.textCursorDrawable, attr, true) && attr.resourceId != 0) {
			cursor = DrawableLoader.getDrawable(ctx, attr.resourceId);
		} else {
			attr = new TypedValue();
			if (ctx.getTheme().resolveAttribute(android.R.attr.editTextStyle, attr, true)) {
				final int id = attr.resourceId;
				if (id != 0) {
					// The TypedArray is recycled in finally, even if reading the resource id
					// throws.
					final TypedArray arr = ctx.obtainStyledAttributes(id, new int[]{android.R.attr.textCursorDrawable});

					try {
						final int drawableRes = arr.getResourceId(0, 0);
						if (drawableRes != 0) {
							cursor = DrawableLoader.getDrawable(ctx, drawableRes);
						}
					} finally {
						arr.recycle();
					}
				}
			}
		}

		if (cursor != null) {
			Drawable left = cursor.mutate();
			// A second, separate instance is built from the constant state when one exists, so the
			// two cursor slots do not share one object; without it both use the same mutated
			// drawable.
			Drawable right = cursor.getConstantState() != null ? cursor.getConstantState().newDrawable().mutate() : cursor.mutate();
			left.setTint(-1);
			right.setTint(-1);
			// API 29 and later has a public setter that takes a single drawable, so right is used
			// only on the reflective path, where any failure is swallowed and the default cursor
			// stays.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
				tv.setTextCursorDrawable(left);
			} else {
				// Older platforms keep the cursor drawables in the editor's private field
				try {
					Field editorField = TextView.class.getDeclaredField("mEditor");
					editorField.setAccessible(true);
					Object editor = editorField.get(tv);
					if (editor != null) {
						Field drawableField = editor.getClass().getDeclaredField("mCursorDrawable");
						drawableField.setAccessible(true);
						drawableField.set(editor, new Drawable[]{left, right});
					}
				} catch (Throwable ignored) {
				}
			}
		}
	}

}
