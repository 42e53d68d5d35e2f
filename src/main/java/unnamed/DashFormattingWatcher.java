package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Mode 0 stores the typed counter per document type in the adapter's counter map. Mode 1 formats the field into
 * dash-separated groups of four.
 */
public final class DashFormattingWatcher implements TextWatcher {
   public final int mode;
   public final Object target;
   public Object previousText;

   public DashFormattingWatcher(EditText editText) {
      mode = 1;
      target = editText;
      previousText = "";
   }

   public DashFormattingWatcher(SelectionListAdapter adapter, DocumentNumberFormat format) {
      mode = 0;
      target = adapter;
      previousText = format;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      switch(mode) {
         case 0:
            ((HashMap)((SelectionListAdapter)target).context).put(((DocumentNumberFormat)previousText).docType, parseCounter(editable.toString()));
            return;
         default:
            return;
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      switch(mode) {
         case 0:
            break;
         default:
            // This snapshot is taken before every change and is what rejected edits are reset to.
            previousText = text.toString();
            break;
      }
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      switch(mode) {
         case 0:
            break;
         default: {
            EditText editText = (EditText)target;
            // Appends a dash once the current group reaches four characters
            if(text.length() - text.toString().lastIndexOf("-") - 1 == 4 && text.length() < 29
                  && before == 0 && start + 1 == text.length()) {
               // For example, with ABCD the lastIndexOf is -1, giving 4 - (-1) - 1 = 4. The length
               // limit of 29 stops adding dashes.
               editText.append("-");
               editText.setSelection(editText.getText().length());
            }
            // A fifth character typed into a group starts a new group instead
            if(text.length() - text.toString().lastIndexOf("-") - 1 == 5 && text.length() < 29
                  && before == 0 && start + 1 == text.length()) {
               // The watcher is detached around setText so its own change does not re-enter
               // onTextChanged.
               editText.removeTextChangedListener(this);
               editText.setText((String)previousText + "-" + text.charAt(text.length() - 1));
               editText.setSelection(editText.getText().length());
               editText.addTextChangedListener(this);
            }
            int next = start + 1;
            if(next < text.length() && before == 0 && text.length() > 0) {
               String head = text.toString().substring(0, start);
               String tail = text.toString().substring(next, text.length());
               // This counts one past the characters since the last dash. For example, head AB-CD
               // gives 5 - 2 = 3.
               int headGroupLength = head.length() - head.lastIndexOf("-");
               // Rejects an insertion in the middle that would overfill a group
               if(tail.indexOf("-") + headGroupLength == 5) {
                  editText.removeTextChangedListener(this);
                  editText.setText((String)previousText);
                  editText.addTextChangedListener(this);
                  editText.setSelection(start);
               }
            }
            // Restores a dash removed in the middle of the text
            if(((String)previousText).length() > 1 && before == 1 && next < text.length()
                  && ((String)previousText).charAt(start) == '-') {
               editText.removeTextChangedListener(this);
               editText.setText((String)previousText);
               editText.addTextChangedListener(this);
               editText.setSelection(next);
            }
            break;
         }
      }
   }

   /** The typed counter; an empty or non-numeric text counts as 0. */
   private static Integer parseCounter(String text) {
      try {
         return Integer.valueOf(text.trim());
      } catch (NumberFormatException e) {
         return 0;
      }
   }
}
