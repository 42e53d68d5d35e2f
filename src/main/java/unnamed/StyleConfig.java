package unnamed;

import android.content.Context;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

// The part of material (its auto-complete text field) that ClickListener3 reaches.
public class StyleConfig extends AppCompatAutoCompleteTextView {
    public PopupWindowController popup;

    public StyleConfig(Context context) {
        super(context);
    }

    /** The text that the field shows for a chosen item. */
    public static CharSequence convertSelection(StyleConfig view, Object selection) {
        return view.convertSelectionToString(selection);
    }
}
