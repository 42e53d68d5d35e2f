/*
 * Handles the three buttons of the completion document filter dialog; kind picks the button. Kind
 * 0 resets the completer text and tells the dialog's listener that the filter is cleared. Kind 1
 * opens a chooser of the signed-in operator or all units. Any other kind opens a chooser of
 * document types. Every kind ignores a tap that comes within one second of the last tap it
 * accepted.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.ChooseIconElementDialog;
import pl.com.galnolix.android.inventapp.ui.complement.DialogFilterCompletionDocument;

public final class CompletionFilterDialogListener implements View.OnClickListener {

  /**
   * Elapsed realtime of the last accepted tap. One instance serves one button, so the one-second
   * window is kept per button.
   */
  public long lastClickTime;
  public final DialogFilterCompletionDocument dialog;
  public final int kind;

  public CompletionFilterDialogListener(DialogFilterCompletionDocument dialog, int kind) {
    super();
    this.kind = kind;
    this.dialog = dialog;
    lastClickTime = 0L;
  }

  @Override
  public void onClick(View v) {

    switch (kind) {

      case 0: //wyczyszczenie wyboru
        // ignorowanie kliknięć częstszych niż co 1 s
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000L) {
          return;
        }

        // The stamp is taken only after the check passes, so a rejected tap does not extend the
        // window.
        lastClickTime = SystemClock.elapsedRealtime();

        dialog.completerText.setText(
            dialog.getResources().getString(R.string.str_no_customer_id));

        // Passing -1 for both filter values reports the cleared choice to the dialog's listener.
        dialog.listener.onFilterChanged(-1,-1);

        break;

      case 1: //wybór autora
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000L) {
          return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        ArrayList<ChoiceItem> listofDeviceInstances =
            new ArrayList<>();
        // The current user is null when nobody is signed in. Its externalId must be a numeric
        // string, or parseInt throws NumberFormatException before the chooser opens.
        Operator currentlySignedOperator = ((TAppInvent) InventApp.app).currentUser;
        if (currentlySignedOperator!=null) {
          listofDeviceInstances.add(
              new ChoiceItem(
                  Integer.parseInt(currentlySignedOperator.externalId),
                  currentlySignedOperator.getFullName()
              ));
        }
        // This entry is always added, so the chooser has at least one entry even when nobody is
        // signed in.
        listofDeviceInstances.add(new ChoiceItem(0, R.drawable.vector_address,
            R.string.str_selected_all_unit));

        DialogFragment xdialogChooseCompleter =
            ChooseIconElementDialog.newInstance(
                R.string.str_choose_unit,
                false,
                listofDeviceInstances.toArray(new ChoiceItem[0])
            );
        // The chooser is shown through the filter dialog's child fragment manager, so it belongs
        // to that dialog and not to the activity.
        FragmentManager fm =
            dialog.getChildFragmentManager();
        Objects.requireNonNull(fm);
        xdialogChooseCompleter.show(fm,
            "ChooseCompleter");
        break;

      default: //wybór typu dokumentu
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000L) {
          return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        ArrayList<ChoiceItem> listofDocumentInstances =
            new ArrayList<>();

        // The options carry the ids 2, 49, 3, 156 and 0, in that order, and all share the
        // warehouse icon.
        listofDocumentInstances.add(new ChoiceItem(2,
            R.drawable.vector_warehouseinout, R.string.str_wz_i_zw));
        listofDocumentInstances.add(new ChoiceItem(49,
            R.drawable.vector_warehouseinout, R.string.txt_self_defined_doc_name_inzw));
        listofDocumentInstances.add(new ChoiceItem(3,
            R.drawable.vector_warehouseinout, R.string.str_wi_and_rw));
        listofDocumentInstances.add(new ChoiceItem(156,
            R.drawable.vector_warehouseinout, R.string.txt_self_defined_doc_name_wz));
        listofDocumentInstances.add(new ChoiceItem(0,
            R.drawable.vector_warehouseinout, R.string.str_w_part));

        DialogFragment dialogChooseCompleter =
            ChooseIconElementDialog.newInstance(
                R.string.str_choose_doctype,
                false,
                listofDocumentInstances.toArray(new ChoiceItem[0])
            );
        FragmentManager fmdc =
            dialog.getChildFragmentManager();
        Objects.requireNonNull(fmdc);
        dialogChooseCompleter.show(fmdc,
            "ChooseDocType");
        break;


    }

  }

}
