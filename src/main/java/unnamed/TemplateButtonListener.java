/*
 * Handles the buttons and list taps of the template header import screen, switching on the kind
 * given at construction. Clicks read and change the fragment's adapter selection and filter
 * fields. Both import paths end in TemplateHeaderListToImport.importDocuments with a list of
 * headers.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;

import pl.com.galnolix.android.inventapp.ui.complement.DialogFilterTemplate;
import pl.com.galnolix.android.inventapp.ui.complement.TemplateHeaderListToImport;

/**
 * Buttons of the template import list: 0 back, 1 cancel (clears the selection), 2 filter panel,
 * 3 import of the selected headers; as the list's item listener (kind 4) a tap toggles the header
 * in selection mode, otherwise imports that header alone.
 */
public final class TemplateButtonListener implements View.OnClickListener, ItemClickListener {
    public final TemplateHeaderListToImport fragment;
    public final int kind;

    public TemplateButtonListener(TemplateHeaderListToImport fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        TemplateHeaderListToImport f = this.fragment;
        switch (kind) {
            case 0:
                f.requireActivity().getSupportFragmentManager().popBackStack();
                return;
            case 1:
                f.adapter.clearSelection(true);
                return;
            case 2: {
                // The filter dialog gets a preselected id only when exactly one id is selected;
                // with none or several it gets -1.
                int[] ids = f.selectedIds;
                DialogFilterTemplate.newInstance(f.documentFilter, f.filterKey, new HashSet(), ids.length == 1 ? ids[0] : -1)
                        .show(f.getChildFragmentManager(), "DialogDocumentFilter");
                return;
            }
            default: {
                // Every kind other than 0, 1 and 2 lands here; the selection is copied into a new
                // list before the import, and an empty selection does nothing.
                ArrayList selected = new ArrayList(f.adapter.getSelectedItems());
                if (!selected.isEmpty()) {
                    TemplateHeaderListToImport.importDocuments(f, selected);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        TemplateHeaderListToImport f = this.fragment;
        // A negative position has no item, so the tap is ignored.
        if (position < 0) {
            return;
        }
        if (f.selectDocsEnabled) {
            f.adapter.toggleSelection(position);
        } else {
            // Outside selection mode the tapped header is imported alone, wrapped in a one-element
            // list.
            ArrayList single = new ArrayList();
            single.add(f.adapter.getItem(position));
            TemplateHeaderListToImport.importDocuments(f, single);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
