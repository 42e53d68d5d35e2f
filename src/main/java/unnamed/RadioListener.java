/*
 * Maps the checked radio id to one of the dialog's two locales and passes it to the dialog's
 * setLanguage.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import pl.com.galnolix.android.inventapp.settings.dialog.ChooseLanguageDialog;

/**
 * Language choice: checking the Polish button sets the dialog's polish locale, the English button
 * its english locale.
 */
public final class RadioListener implements RadioGroup.OnCheckedChangeListener {
    public final ChooseLanguageDialog dialog;
    /**
     * The buttons are kept only so their ids can be compared with the checked id.
     */
    public final RadioButton polish;
    public final RadioButton english;

    public RadioListener(ChooseLanguageDialog dialog, RadioButton polish, RadioButton english) {
        this.dialog = dialog;
        this.polish = polish;
        this.english = english;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other checked id changes nothing. This includes -1, which RadioGroup reports when
        // the check is cleared.
        if (checkedId == polish.getId()) {
            dialog.setLanguage(dialog.polish);
        } else if (checkedId == english.getId()) {
            dialog.setLanguage(dialog.english);
        }
    }
}
