package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

/**
 * A document button of the main menu: sets the document type (with prices entered in the item
 * dialogs, as for the orders) and opens the type's section, whose "new document" and "browse"
 * buttons work on that type. Clicks within a second of the previous one are ignored.
 */
public final class DocumentTypeClickListener implements View.OnClickListener {
    public final MenuMainFragment fragment;
    public final DocumentType docType;
    public final int kind;
    public long lastClickTime;

    public DocumentTypeClickListener(MenuMainFragment fragment, DocumentType docType, int kind) {
        this.fragment = fragment;
        this.docType = docType;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L)
            return;
        this.lastClickTime = SystemClock.elapsedRealtime();
        fragment.setDocType(docType, true);
        FragmentTransaction transaction = EnumCodeMappers.beginAnimatedTransaction(fragment.requireActivity().getSupportFragmentManager(), R.anim.anim_7f01001c, R.anim.anim_7f01001d);
        transaction.replace(R.id.menu_main_layout, MenuMainFragment.newInstance(MainScreenSection.DOCUMENTS_WITH_TYPE, fragment.docType), null);
        transaction.addToBackStack("DocumentsWithType");
        transaction.commit();
    }
}
