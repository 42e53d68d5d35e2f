/*
 * Font callback whose target type depends on kind. For kind 0 the target is a Chip, which
 * re-applies its text and re-lays itself out once the font arrives, and ignores failures. For any
 * other kind the target is a TextMeasureHelper: its width is marked stale and its StateHolder is
 * refreshed.
 */
package unnamed;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

public final class FontLoadCallback extends FontReadyCallback {
    public final int kind;
    public final Object target;

    public FontLoadCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void onIndex(int i) {
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        // A failed load still marks the measured width stale for the helper kind, so the next
        // measure does not keep a width computed for a font that never came.
        switch (kind) {
            case 0:
                return;
            default:
                TextMeasureHelper helper = (TextMeasureHelper) target;
                helper.widthDirty = true;
                // The holder reference can come back empty. In that case only the dirty flag is
                // set and no refresh happens.
                StateHolder stateHolder = (StateHolder) helper.delegateRef.get();
                if (stateHolder != null) {
                    stateHolder.refresh();
                }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Chip chip = (Chip) target;
                // The chip reads its text from its chip drawable, so this applies it again.
                chip.setText(chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // When the flag is true, the helper is left untouched by a successful retrieval.
                if (!z) {
                    TextMeasureHelper helper = (TextMeasureHelper) target;
                    helper.widthDirty = true;
                    StateHolder stateHolder = (StateHolder) helper.delegateRef.get();
                    if (stateHolder != null) {
                        stateHolder.refresh();
                    }
                }
                return;
        }
    }
}
