/*
 * Animation update listener that tints a TintedShape on every frame. It passes the app bar's n0,
 * the animated float and the tint list's default color to ColorMixer.blend, then applies the
 * result as a single-color ColorStateList. The same blended color also tints appBarLayout.o0, but
 * only when the bar's p0 key equals the tintKey given at construction. After that it walks two
 * collections read from the app bar, i0 and j0.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public final class AppBarColorListener implements ValueAnimator.AnimatorUpdateListener {

    public final AppBarLayout appBarLayout;
    public final ColorStateList tintList;
    public final TintedShape drawableHolder;
    public final Integer tintKey;

    public AppBarColorListener(final AppBarLayout appBarLayout, final ColorStateList colorStateList, final TintedShape drawableHolder, final Integer num) {
        this.appBarLayout = appBarLayout;
        this.tintList = colorStateList;
        this.drawableHolder = drawableHolder;
        this.tintKey = num;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        AppBarLayout appBarLayout = this.appBarLayout;
        AbstractCollection abstractCollection = appBarLayout.j0;
        ArrayList arrayList = appBarLayout.i0;
        // The animator must produce Float values; any other type throws ClassCastException at this
        // cast.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        int blendedColor = ColorMixer.blend(appBarLayout.n0, floatValue, this.tintList.getDefaultColor());
        // ColorStateList.valueOf wraps the one blended color, so every state of the shape gets
        // that color.
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(blendedColor);
        this.drawableHolder.applyTint(colorStateListValueOf);
        if (appBarLayout.o0 != null) {
            Integer p0 = appBarLayout.p0;
            // p0 is null-checked first, so a null key never matches, and equals compares the
            // Integer values rather than their identity.
            if (p0 != null && p0.equals(this.tintKey)) {
                appBarLayout.o0.setTint(blendedColor);
            }
        }
        // An empty i0 list skips this loop. Null entries are passed over only while the shape's
        // state has no tint list.
        if (!arrayList.isEmpty()) {
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object listener = arrayList.get(i);
                i++;
                if (listener == null) {
                    if (this.drawableHolder.state.tintList != null) {
                        throw null;
                    }
                    continue;
                }
                AssertUtils.fail();
                return;
            }
        }
        if (!abstractCollection.isEmpty()) {
            Iterator it2 = abstractCollection.iterator();
            if (!it2.hasNext()) {
                return;
            }
            throw ProtoHelpers.castFailure(it2);
        }
    }
}
