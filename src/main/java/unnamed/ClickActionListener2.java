/*
 * Handles clicks for four screens, with the action code given at construction choosing the
 * behaviour: renaming a document, showing a customer's details, testing a connection from two
 * entered values, or opening a document-group submenu. Every branch first applies the same
 * one-second debounce on lastClickTime, so clicks on one listener instance share that state. The
 * target and item are cast to the types each branch expects, so a code that does not match its
 * target fails with ClassCastException on click.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.preference.DoubleEditTextFragment;
import pl.com.galnolix.android.inventapp.ui.customer.CustomerDetailsDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNameChangeDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

public final class ClickActionListener2 implements View.OnClickListener {
    public final int action;
    public final Object target;
    // Time of the last handled click; clicks within a second after it are ignored.
    public long lastClickTime;
    public final Object item;

    /**
     * i picks the branch in onClick (0, 1, 2 or anything else), obj is the screen acted on and
     * obj2 the data item; lastClickTime starts at 0, so the first click passes once
     * elapsedRealtime reaches a second.
     */
    public ClickActionListener2(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.lastClickTime = 0L;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object item = this.item;
        Object target = this.target;
        switch (i) {
            case 0:
                // elapsedRealtime is monotonic, so wall-clock changes do not affect the check;
                // e.g. a last click at 5000 ms and now 5600 ms gives 600 < 1000, and the click is
                // dropped.
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                String str = ((Document) item).textInfo;
                // The current name is both the dialog's initial text and an input to the listener,
                // which also gets the activity and the document the result applies to.
                DocumentNameChangeDialog documentNameChangeDialog = new DocumentNameChangeDialog(new DocumentNameDialogListener((DocumentEditActivity) target, str, (Document) item), str);
                FragmentManager supportFragmentManager = ((DocumentEditActivity) target).getSupportFragmentManager();
                Objects.requireNonNull(supportFragmentManager);
                documentNameChangeDialog.show(supportFragmentManager, "NameChange");
                return;
            case 1:
                DocumentViewDialog documentViewDialog = (DocumentViewDialog) target;
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                // The customer is placed in the CustomerViewModel scoped to this dialog before the
                // details dialog is added to its child fragment manager.
                new androidx.lifecycle.ViewModelProvider(documentViewDialog).get(CustomerViewModel.class).customer.setValue((Customer) item);
                new CustomerDetailsDialog().show(documentViewDialog.getChildFragmentManager(), "CustomerDetailsDialog");
                return;
            case 2:
                DoubleEditTextFragment doubleEditTextFragment = (DoubleEditTextFragment) target;
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                Editable primaryText = doubleEditTextFragment.leftEditText.getText();
                Objects.requireNonNull(primaryText);
                String firstValue = primaryText.toString();
                Editable secondaryText = doubleEditTextFragment.rightEditText.getText();
                Objects.requireNonNull(secondaryText);
                String secondValue = secondaryText.toString();
                // lastClickTime is already updated here, so another press within a second of this
                // missing-data message is ignored.
                if (firstValue.isEmpty() || secondValue.isEmpty()) {
                    TAppInvent.notifier.showMessageText(doubleEditTextFragment.getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_missing_data), InventApp.app.getApplicationContext().getString(R.string.message_fill_required_fields));
                    return;
                }
                // The wait dialog is shown on the UI thread before the test starts, and the
                // DocumentHandle carries it and the activity into the background task.
                WaitDialog progressDialog = new WaitDialog(doubleEditTextFragment.requireActivity());
                progressDialog.setTitle(InventApp.app.getApplicationContext().getString(R.string.progress_testing_connection));
                progressDialog.show();
                // The test runs on a new named thread, so the click handler returns at once
                // instead of blocking the UI.
                new Thread(new DispatchTask(this, new DocumentHandle(progressDialog, doubleEditTextFragment.getActivity()), firstValue, secondValue, 10), "DoubleEditTextFragment.ConnectionTest").start();
                return;
            default:
                MenuMainFragment menuMainFragment = (MenuMainFragment) target;
                if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
                    return;
                }
                this.lastClickTime = SystemClock.elapsedRealtime();
                FragmentManager supportFragmentManager2 = menuMainFragment.requireActivity().getSupportFragmentManager();
                // getClass() here only throws NullPointerException on a null manager.
                supportFragmentManager2.getClass();
                androidx.fragment.app.FragmentTransaction beginAnimatedTransaction = EnumCodeMappers.beginAnimatedTransaction(supportFragmentManager2, R.anim.anim_7f01001c, R.anim.anim_7f01001d);
                DocumentType docType = menuMainFragment.docType;
                DocumentGroup documentGroup = (DocumentGroup) item;
                MenuMainFragment groupMenuFragment = new MenuMainFragment();
                Bundle bundle = new Bundle();
                // Without a document type the new menu gets no docType argument at all.
                if (docType != null) {
                    bundle.putInt("docType", docType.code);
                }
                bundle.putSerializable("MENU_CODE", MainScreenSection.DOCUMENTS_GROUP);
                bundle.putSerializable("DOC_GROUP", documentGroup);
                groupMenuFragment.setArguments(bundle);
                beginAnimatedTransaction.replace(R.id.menu_main_layout, groupMenuFragment, null);
                // Adding to the back stack lets Back restore the current menu.
                beginAnimatedTransaction.addToBackStack("DocumentsGroupMenu");
                beginAnimatedTransaction.commit();
                return;
        }
    }
}
