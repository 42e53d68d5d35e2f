/*
 * Fades every direct child of a ViewGroup together as one animatable float value. The value is
 * stored in a view tag, so get returns what set last wrote and reads 1.0 when nothing has been
 * set. The shared CHILDREN_ALPHA instance holds the property under the name "childrenAlpha".
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;
import pl.com.galnolix.android.inventapp.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA;

    static {
        ChildrenAlphaProperty property = new ChildrenAlphaProperty(Float.class, "childrenAlpha");
        CHILDREN_ALPHA = property;
    }

    public ChildrenAlphaProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public final Object get(Object target) {
        ViewGroup group = (ViewGroup)target;
        Float alpha = (Float)group.getTag(R.id.tag_children_alpha);
        // Without a stored tag the group reports full opacity, 1.0.
        float value = (float)(alpha != null ? ((float)alpha) : 1.0f);
        return value;
    }

    @Override
    public final void set(Object target, Object value) {
        ViewGroup group = (ViewGroup)target;
        float alpha = ((Float)value).floatValue();
        // The tag is written before the children are touched, so get sees the value even for an
        // empty group; only current children change, and children added later keep their own
        // alpha.
        group.setTag(R.id.tag_children_alpha, alpha);
        for(int index = 0; index < group.getChildCount(); ++index) {
            group.getChildAt(index).setAlpha(alpha);
        }
    }
}
