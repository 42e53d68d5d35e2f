/*
 * LayoutInflater factory that creates views through the activity's AppCompat delegate, falls back
 * to plain LayoutInflater creation, and marks created views with two boolean tags read from their
 * XML attributes. Returning null lets the inflater create the view itself.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.concurrent.ExecutorService;

import pl.com.galnolix.android.inventapp.main.BaseActivity;

public final class ViewInflaterFactory implements LayoutInflater.Factory2 {
    public final BaseActivity activity;

    public ViewInflaterFactory(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final View onCreateView(String str, Context context, AttributeSet attributeSet) {
        // The three-argument form delegates with a null parent.
        return onCreateView(null, str, context, attributeSet);
    }

    @Override
    public final View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        try {
            AppCompatDelegate delegate = this.activity.getDelegate();
            View view2 = null;
            try {
                // NoSuchMethodError from the delegate is ignored, leaving view2 null for the
                // fallback.
                view2 = delegate.createView(view, str, context, attributeSet);
            } catch (NoSuchMethodError unused) {
            }
            if (view2 == null) {
                try {
                    // The fallback passes no package prefix, and any Exception yields null instead
                    // of failing inflation.
                    view2 = LayoutInflater.from(context).createView(str, null, attributeSet);
                } catch (Exception unused2) {
                }
            }
            if (view2 != null) {
                TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ThemeAttrs.viewTagAttrs);
                try {
                    // Attribute index 1 sets the first tag key and index 0 the second; each tag is
                    // set only when its attribute is true.
                    boolean tagFirst = typedArrayObtainStyledAttributes.getBoolean(1, false);
                    boolean tagSecond = typedArrayObtainStyledAttributes.getBoolean(0, false);
                    if (tagFirst) {
                        view2.setTag(2131363221, Boolean.TRUE);
                    }
                    if (tagSecond) {
                        view2.setTag(2131363220, Boolean.TRUE);
                    }
                } catch (Throwable th) {
                    // On a failure while reading, the array is still released and a release error
                    // is attached as suppressed before the original is rethrown.
                    if (typedArrayObtainStyledAttributes != null) {
                        try {
                            if (typedArrayObtainStyledAttributes instanceof AutoCloseable) {
                                ((AutoCloseable) typedArrayObtainStyledAttributes).close();
                            } else if (typedArrayObtainStyledAttributes instanceof ExecutorService) {
                                ((ExecutorService) typedArrayObtainStyledAttributes).shutdown();
                            } else {
                                typedArrayObtainStyledAttributes.recycle();
                            }
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                // TypedArray is AutoCloseable on newer Android versions, so close is used there
                // and recycle otherwise.
                if (typedArrayObtainStyledAttributes instanceof AutoCloseable) {
                    ((AutoCloseable) typedArrayObtainStyledAttributes).close();
                } else if (typedArrayObtainStyledAttributes instanceof ExecutorService) {
                    ((ExecutorService) typedArrayObtainStyledAttributes).shutdown();
                } else {
                    typedArrayObtainStyledAttributes.recycle();
                }
            }
            return view2;
        } catch (Throwable th3) {
            // rethrowUnchecked casts to an erased type parameter, so checked Throwables propagate
            // unwrapped from a method that declares none.
            throw rethrowUnchecked(th3);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
