/*
 * Editable factory that wraps new text in a WatchedEditable of editableClass once that class is
 * set, and otherwise falls back to the platform default.
 */
package unnamed;

import android.text.Editable;

public final class CustomEditableFactory extends Editable.Factory {
	public static volatile CustomEditableFactory instance = null;
	public static Class editableClass = null;
	public static final Object lock = new Object();
	
    @Override
    public Editable newEditable(CharSequence source) {
		if (editableClass != null) {
			return new WatchedEditable(editableClass, source);
		} else
			return super.newEditable(source);
    }
}
