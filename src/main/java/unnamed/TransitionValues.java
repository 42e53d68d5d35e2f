/*
 * Holds a view with a map of captured values and a list of target ids. equals compares the view by
 * identity and the values map by content and ignores targetIds, and hashCode combines the same two
 * fields.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {
	public final View view;
	public final HashMap values = new HashMap();
	public final ArrayList targetIds = new ArrayList();

	public boolean equals(Object obj) {
		if (!(obj instanceof TransitionValues)) {
			return false;
		}
		TransitionValues transitionValues = (TransitionValues)obj;
		return view == transitionValues.view && values.equals(transitionValues.values);
	}

	public int hashCode() {
		// Requires a non-null view; with a null view this throws NullPointerException even though
		// equals accepts null views.
		return (31 * view.hashCode()) + values.hashCode();
	}

	public String toString() {
		String prefix = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
		// No newline follows "values:", so the first entry continues on the same line.
		String result = EnumCodeMappers.startBuilder(prefix, "    view = ").append(view).append("\n").toString() + "    values:";
		HashMap hashMap = values;
		for (String key : (Set<String>) hashMap.keySet()) {
			result = result + "    " + key + ": " + hashMap.get((String)key) + "\n";
		}
		return result;
	}

	public TransitionValues(View view) {
		this.view = view;
	}
}
