/*
 * Applies a theme as one of four radio buttons is picked. The first, second and third buttons pass
 * codes 1, 2 and 3 to the dialog's applyTheme, and the fourth passes -1.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import pl.com.galnolix.android.inventapp.settings.dialog.ChooseThemeDialog;

public final class ThemeChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final ChooseThemeDialog dialog;
    public final RadioButton first;
    public final RadioButton second;
    public final RadioButton third;
    public final RadioButton fourth;

    public ThemeChoiceListener(ChooseThemeDialog chooseThemeDialog, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4) {
        this.dialog = chooseThemeDialog;
        this.first = radioButton;
        this.second = radioButton2;
        this.third = radioButton3;
        this.fourth = radioButton4;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Ids are read at each change and compared in button order, so buttons that share an id
        // resolve to the earliest. An id that matches no button applies nothing.
        int id = this.first.getId();
        ChooseThemeDialog chooseThemeDialog = this.dialog;
        if (checkedId == id) {
            chooseThemeDialog.applyTheme(1);
            return;
        }
        if (checkedId == this.second.getId()) {
            chooseThemeDialog.applyTheme(2);
        } else if (checkedId == this.third.getId()) {
            chooseThemeDialog.applyTheme(3);
        } else if (checkedId == this.fourth.getId()) {
            chooseThemeDialog.applyTheme(-1);
        }
    }
}
