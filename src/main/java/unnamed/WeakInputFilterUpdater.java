/*
 * Reprocesses a TextView's text through EmojiTextProcessor once initialization completes, provided
 * the view and filter are still alive, the filter is still installed on the view, and the view is
 * attached to a window. Both are held through weak references, so the updater keeps neither
 * reachable and does nothing once either has been collected. When processing returns a different
 * text object, that text replaces the view's text and the old selection is put back.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class WeakInputFilterUpdater extends FilterUpdaterBase {
    public final WeakReference<TextView> viewRef;
    public final WeakReference<InputFilter> filterRef;

    public WeakInputFilterUpdater(TextView textView, InputFilterHolder inputFilterHolder) {
        this.viewRef = new WeakReference<>(textView);
        this.filterRef = new WeakReference<>(inputFilterHolder);
    }

    @Override
    public final void onInitialized() {
        TextView textView = this.viewRef.get();
        InputFilter inputFilter = this.filterRef.get();
        if (inputFilter != null && textView != null) {
            InputFilter[] filters = textView.getFilters();
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    // Matches by identity: a filter that was removed or replaced by an equal copy
                    // leaves the text untouched, and the search stops at the first match.
                    if (filters[i] == inputFilter) {
                        if (textView.isAttachedToWindow()) {
                            CharSequence text = textView.getText();
                            EmojiTextProcessor processor = EmojiTextProcessor.getInstance();
                            int length;
                            // Null text is processed as the empty range from 0 to 0.
                            if (text == null) {
                                length = 0;
                            } else {
                                length = text.length();
                            }
                            CharSequence processed = processor.process(text, 0, length);
                            // The same object back means nothing changed, so setText and its
                            // cursor reset are skipped.
                            if (text == processed) {
                                return;
                            }
                            // Selection is read from the processed text before setText; each value
                            // is -1 when unset.
                            int selectionStart = Selection.getSelectionStart(processed);
                            int selectionEnd = Selection.getSelectionEnd(processed);
                            textView.setText(processed);
                            if (processed instanceof Spannable) {
                                Spannable spannable = (Spannable) processed;
                                // For example, a start of 2 with an end of -1 puts the cursor at
                                // 2, and both at -1 leave no selection.
                                if (selectionStart >= 0 && selectionEnd >= 0) {
                                    Selection.setSelection(spannable, selectionStart, selectionEnd);
                                    return;
                                } else if (selectionStart >= 0) {
                                    Selection.setSelection(spannable, selectionStart);
                                    return;
                                } else if (selectionEnd >= 0) {
                                    Selection.setSelection(spannable, selectionEnd);
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }
}
