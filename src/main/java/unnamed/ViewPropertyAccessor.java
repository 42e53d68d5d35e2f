/*
 * Lets one class serve four accessibility view properties, selected by kind. Kind 0 is
 * screen-reader focusability and any other unlisted kind is the heading flag, both Boolean. Kind 1
 * is the pane title and kind 2 the state description, both CharSequence. getTagValue and
 * setTagValue dispatch to the matching compat helper, and isValueChanged decides whether a new
 * value differs from the old.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class ViewPropertyAccessor extends ViewPropertyIterator {
    public final int kind;
    public ViewPropertyAccessor(int key, Class valueType, int value, int requiredAPI, int kind) {
        // The constructor stores its arguments in the inherited fields as named, key in index and
        // requiredAPI in tagKey.
        super(0);
        this.kind = kind;
        super.index = key;
        super.type = valueType;
        super.expectedModCount = value;
        super.tagKey = requiredAPI;
    }

    @Override
    public final Object getTagValue(View view) {
        return switch (kind) {
            case 0 -> ViewCompatHelper.isScreenReaderFocusable(view);
            case 1 -> ViewCompatHelper.getAccessibilityPaneTitle(view);
            case 2 -> ViewStateDescriptionHelper.getStateDescription(view);
            default -> ViewCompatHelper.isAccessibilityHeading(view);
        };
    }

    @Override
    public final void setTagValue(View view, Object value) {
        switch (kind) {
            case 0 -> ViewCompatHelper.setScreenReaderFocusable(view, (Boolean) value);
            case 1 -> ViewCompatHelper.setAccessibilityPaneTitle(view, (CharSequence) value);
            case 2 -> ViewStateDescriptionHelper.setStateDescription(view, (CharSequence) value);
            default -> ViewCompatHelper.setAccessibilityHeading(view, (Boolean) value);
        }
    }

    @Override
    public final boolean isValueChanged(Object oldValue, Object newValue) {
        return switch (kind) {
            case 0 -> {
                Boolean oldBool = (Boolean) oldValue;
                Boolean newBool = (Boolean) newValue;
                // A null Boolean counts as false, so going from null to false is not a change.
                yield !((oldBool != null && oldBool ? 1 : 0) == (newBool != null && newBool ? 1 : 0));
            }
            // TextUtils.equals compares content and treats two nulls as equal, so null to null is
            // not a change.
            case 1 -> !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
            case 2 -> !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
            default -> {
                Boolean oldBool = (Boolean) oldValue;
                Boolean newBool = (Boolean) newValue;
                yield !((oldBool != null && oldBool ? 1 : 0) == (newBool != null && newBool ? 1 : 0));
            }
        };
    }
}
