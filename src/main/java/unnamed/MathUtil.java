package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/** Small helpers of the input dialogs: reading numbers from fields, focusing fields, summaries. */
public final class MathUtil {
    private MathUtil() {
    }

    /** The field's text as a Decimal ("," accepted); fallback when empty or not a number. */
    public static Decimal parseDecimal(TextView field, Decimal fallback) {
        CharSequence text = field == null ? null : field.getText();
        if (text == null || text.toString().trim().isEmpty()) {
            return fallback;
        }
        try {
            return MoneyConstants.parse(text.toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean isNotEmpty(TextView field) {
        return field != null && field.getText() != null && field.getText().toString().trim().length() > 0;
    }

    /** Focuses the field and shows the keyboard for it. */
    public static void focusField(View field) {
        if (field == null) {
            return;
        }
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Gives a floating button at least the 48 dp touch size. */
    public static void adjustButtonLayout(Context context, View button) {
        if (button == null) {
            return;
        }
        int min = (int) (48 * context.getResources().getDisplayMetrics().density);
        button.setMinimumWidth(min);
        button.setMinimumHeight(min);
    }

    /** Preference summary: the caption with the current value under it. */
    public static String formatSummary(Context context, String caption, String value) {
        return value == null || value.isEmpty() ? caption : caption + "\n" + value;
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }

    public static int roundUp(double value) {
        return (int) Math.ceil(value);
    }

    /** A short message shown at the given view. */
    public static void showMessage(android.app.Activity activity, View anchor, String text) {
        if (anchor != null) {
            com.google.android.material.snackbar.Snackbar.make(anchor, text, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
        } else if (activity != null) {
            android.widget.Toast.makeText(activity, text, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One title from two texts: the primary text, then the secondary text in the theme's
     * secondary text colour (settings search results).
     */
    public static CharSequence combineSpanned(Context context, String primary, String secondary) {
        android.text.SpannableStringBuilder builder = new android.text.SpannableStringBuilder(primary);
        if (secondary == null || secondary.isEmpty()) {
            return builder;
        }
        builder.append(" ");
        int start = builder.length();
        builder.append(secondary);
        android.util.TypedValue value = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, value, true)) {
            int color = value.resourceId != 0 ? androidx.core.content.ContextCompat.getColor(context, value.resourceId) : value.data;
            builder.setSpan(new android.text.style.ForegroundColorSpan(color), start, builder.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** Gives the picker's buttons the theme's accent colour once it is shown. */
    public static void styleDialog(android.app.AlertDialog dialog, Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (!context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            return;
        }
        int[] buttons = {android.content.DialogInterface.BUTTON_POSITIVE, android.content.DialogInterface.BUTTON_NEGATIVE};
        for (int which : buttons) {
            android.widget.Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(value.data);
            }
        }
    }

    /** The app's files folder can be written (label templates are kept in files/labels). */
    public static boolean isAvailable() {
        java.io.File dir = InventApp.app.getApplicationContext().getFilesDir();
        return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /** Writes the lines of a label template (UTF-8, one per line) to path; false (logged) when it cannot be written. */
    public static boolean writeLabelFiles(java.util.ArrayList lines, String path, String name) {
        java.io.File file = new java.io.File(path);
        java.io.File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            InventApp.logger.log(java.util.logging.Level.WARNING, "Cannot create " + folder + " for " + name);
            return false;
        }
        try (java.io.Writer writer = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
            for (Object line : lines) {
                writer.write(String.valueOf(line));
                writer.write("\n");
            }
            return true;
        } catch (java.io.IOException e) {
            InventApp.logger.log(java.util.logging.Level.WARNING, e.getMessage(), e);
            return false;
        }
    }
}
