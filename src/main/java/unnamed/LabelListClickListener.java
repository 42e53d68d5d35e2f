/*
 * One click listener serves three buttons of a label list fragment, selected by type. Type 0
 * starts a background LabelBufferTask when the host's buffer has entries. Type 1 opens a
 * single-choice dialog for label quantity. Any other type opens a file picker over the app's
 * labels folder, preselecting the stored template name. All branches share a one-second debounce
 * through lastClickTime, which is kept per listener instance.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.labels.LabelListFragment;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.TDialogSelection;
import pl.com.galnolix.android.inventapp.ui.dialog.ChooseElementDialog;
import pl.com.galnolix.android.inventapp.R;

public final class LabelListClickListener implements View.OnClickListener {

    public final int type;
    /**
     * Elapsed-realtime milliseconds of the last accepted click. Starting at 0 lets the first click
     * through once more than a second has passed since boot.
     */
    public long lastClickTime;
    public final LabelListFragment fragment;

    public LabelListClickListener(LabelListFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
        lastClickTime = 0;
    }

    @Override
    public final void onClick(View v) {
        LabelListFragment fragment = this.fragment;
        switch (this.type) {
            case 0:
                TAppInvent.notifier.getClass();
                ((TAppInvent) InventApp.app).getClass();
                // A click within 1000 ms of the last accepted one is dropped. Only accepted clicks
                // move the timestamp, so a rapid burst triggers once.
                if(SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                ArrayList kindKodBuffer = ((TAppInvent) InventApp.app).getKkBuffer(fragment.hostId);
                // A null or empty buffer stops here, but the timestamp has already been updated,
                // so the click still counts for debouncing.
                if(kindKodBuffer == null || kindKodBuffer.isEmpty())
                    return;
                // The buffer work runs on a new thread, off the UI thread. The task receives this
                // listener.
                new Thread(new LabelBufferTask(this, 0)).start();
                return;
            case 1:
                TAppInvent.notifier.getClass();
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;

                lastClickTime = SystemClock.elapsedRealtime();

                ArrayList<RadioItem> quantityAdapter = new ArrayList<>();
                quantityAdapter.add(new RadioItem(1, R.string.label_quantity_always_one));
                quantityAdapter.add( new RadioItem(2, R.string.label_quantity_enter));

                // The value is unboxed when passed to putInt, so a null labelQuantity value throws
                // NullPointerException there.
                Integer selectedItem = fragment.labelQuantity.value;
                RadioItem[] quantityArray = new RadioItem[quantityAdapter.size()];
                quantityArray = quantityAdapter.toArray(quantityArray);

                ChooseElementDialog quantityDial = new ChooseElementDialog();
                Bundle args = new Bundle();
                args.putInt("titleResId", R.string.title_label_count);	//id tytułu wyświetlanego w oknie
                args.putBoolean("isCancelBtn", false);	//czy przycisk cancel jest widoczny czy nie
                args.putInt("selectedItem", selectedItem);	//wartość nazwa domyślnie zaznaczanego elementu
                args.putParcelableArray("elements", quantityArray);	//tablica elementów do wyświetlenia
                quantityDial.setArguments(args);
                quantityDial.show(fragment.getChildFragmentManager(), "ChooseIconElementDialog");
                return;
            default:
                TAppInvent.notifier.getClass();
                ((TAppInvent) InventApp.app).getClass();
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();

                // Templates live in files/labels; the folder is made on first use.
                new File(fragment.requireContext().getFilesDir(), "labels").mkdirs();
                ((TAppInvent) InventApp.app).getClass();
                // For hostId 3 the key is "KKServer/Host3/TemplateFileName". The value is null
                // when no template has been stored.
                String templateFileName = InventApp.getPrefs().getString("KKServer" + "/" + "Host" + fragment.hostId + "/" + "TemplateFileName", null);

                ExtensionFileFilter filter = new ExtensionFileFilter(new String[]{"", ""});
                // Same folder as created above, built here from the application context's files
                // directory.
                File folder = new File(fragment.requireActivity().getApplicationContext().getFilesDir() + "/labels");
                FileBrowserAdapter adapter = new FileBrowserAdapter(fragment.getActivity(), folder, filter,
                        templateFileName);
                TDialogSelection d = new TDialogSelection(
                        fragment.getString(R.string.title_choose_print_template),
                        adapter,
                        new FileBrowserListener(fragment, 2));
                // This dialog uses the parent fragment manager, while the quantity dialog uses the
                // child manager.
                d.show(fragment.getParentFragmentManager(), "PrinterTemplateSelectionListener");
                return;
        }
    }
}
