package pl.com.galnolix.android.inventapp.settings.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import pl.com.galnolix.android.inventapp.R;

/*
      Klasa pomocnicza do prawidłowej obsługi niestandardowych DialogPreferences. Dziedziczymy po klasie DialogPreference
 *  i ustalamy layout (wygląd) oraz dostosowanie tego, co wyświetla się na głównym widoku ustawień
 */
public class DocumentPrinterPreference extends DialogPreference {

    public DocumentPrinterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // dla pewności
        setPositiveButtonText(null);
        setNegativeButtonText(null);

        setDialogTitle(getDialogTitle());

        if (getDialogMessage() != null) {
            setDialogMessage(getDialogMessage().toString());
        }
    }

    @Override
    public final int getDialogLayoutResource() {
        // This layout must contain every view id that DocumentPrinterFragment looks up, or binding
        // fails.
        return R.layout.content_settings_dialog_printer;
    }
}
