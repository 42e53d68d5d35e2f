/*
 * Wraps an optional TransformationMethod. Text goes first through the delegate, then through
 * EmojiCompat.process over its full length, but only once EmojiCompat reports load state 1. In a
 * layout editor preview the text is returned untouched. Focus changes go only to the delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class EmojiTransformationWrapper implements TransformationMethod {

    public final TransformationMethod delegate;

    public EmojiTransformationWrapper(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        if (view.isInEditMode()) {
            return charSequence;
        }

        TransformationMethod delegate = this.delegate;
        if (delegate != null) {
            charSequence = this.delegate.getTransformation(charSequence, view);
        }

        // The delegate may return null, which is passed on without emoji processing.
        if (charSequence == null) {
            return null;
        }

        // In any other load state the text is returned as the delegate left it.
        if (EmojiCompat.get().getLoadState() != 1) {
            return charSequence;
        }

        EmojiCompat emojiCompat = EmojiCompat.get();
        emojiCompat.getClass();
        return emojiCompat.process(charSequence, 0, charSequence.length());
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        TransformationMethod delegate = this.delegate;
        if (delegate != null) {
            delegate.onFocusChanged(view, charSequence, z, i, rect);
        }
    }
}
