package unnamed;

import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

/**
 * Shows an item dialog once its arguments arrive: commit subscribes to the source, and each
 * delivered value is turned into a dialog by the factory and shown under the tag on the main
 * thread (not after the fragment manager saved its state). singleInstance: no second dialog while
 * one with the tag is shown.
 */
public final class DialogTransaction {
    public final Observable source;
    public final DialogFactory factory;
    public final FragmentManager fragmentManager;
    public final String tag;
    public final boolean singleInstance;

    public DialogTransaction(Observable source, DialogFactory factory, FragmentManager fragmentManager, String tag, boolean singleInstance) {
        this.source = source;
        this.factory = factory;
        this.fragmentManager = fragmentManager;
        this.tag = tag;
        this.singleInstance = singleInstance;
    }

    public Disposable commit() {
        return source.observeOn(AndroidSchedulers.mainThread()).subscribe(args -> {
            if (fragmentManager.isStateSaved()) {
                return;
            }
            if (singleInstance && fragmentManager.findFragmentByTag(tag) != null) {
                return;
            }
            BaseDocumentItemDialog dialog = factory.create(args);
            // Shown with an instance id, by which its result finds it again (WindowUtils.findDialogFragment).
            WindowUtils.showDialogWithUuid(fragmentManager, dialog, tag);
        }, error -> InventApp.logger.logError(Level.WARNING, ((Throwable) error).getMessage(), (Throwable) error));
    }
}
