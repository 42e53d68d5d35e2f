package unnamed;

import java.lang.ref.WeakReference;

/**
 * Measures the text of a drawable. widthDirty marks the cached text width as stale; the drawable
 * that owns the text is held weakly in delegateRef and is refreshed when the width changes.
 */
public class TextMeasureHelper {
    public boolean widthDirty = true;
    public WeakReference delegateRef = new WeakReference(null);

    public TextMeasureHelper(StateHolder delegate) {
        this.delegateRef = new WeakReference(delegate);
    }
}
