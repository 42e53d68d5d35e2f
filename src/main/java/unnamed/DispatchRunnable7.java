/*
 * Runnable that runs one of seven UI or camera actions, chosen by kind, and casts target to the
 * type that case expects. A kind paired with the wrong target therefore throws ClassCastException.
 * flag is each action's single boolean input: item or document, active or inactive, finish or
 * stay, and so on. Every case ends in break, so exactly one action runs.
 */
package unnamed;

import android.widget.Toast;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.PCMarketSyncPreferenceFragment;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocBasePriceType;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;

/**
 * An implementation of Runnable dispatching tasks based on a switch.
 */
public final class DispatchRunnable7 implements Runnable {

    /**
     * Values 0 to 5 select a case. Any other value falls to the default, which reloads a product
     * details fragment.
     */
    public final int kind;

    public final Object target;
    public final boolean flag;

    public DispatchRunnable7(Object target, boolean flag, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final DocumentItemHandler handler = (DocumentItemHandler) target;
                // True selects the delete-item question and false the delete-document question.
                final int confirmCode = flag ? R.string.question_delete_item : R.string.question_delete_doc;
                TAppInvent.notifier.showQuestionOnUi(
                        handler.activity,
                        InventApp.app.getApplicationContext().getString(R.string.prompt_confirm),
                        InventApp.app.getApplicationContext().getString(confirmCode),
                        InventApp.app.getApplicationContext().getString(R.string.word_yes),
                        "",
                        "",
                        false);
                // checkEnterCode is called right after the question is shown.
                handler.checkEnterCode();
                break;
            case 1:
                final CameraControl control = (CameraControl) this.target;
                // The action runs only when the state changes, so repeating the current flag does
                // nothing.
                if (control.active != this.flag) {
                    control.active = flag;

                    if (control.active) {
                        // An update deferred while the control was inactive is replayed now. A
                        // ControlRunnable is added as a listener on the camera task and runs on
                        // the control's executor. The pending flag is then cleared so the update
                        // is replayed only once.
                        if (control.pendingUpdate) {
                            ((CameraControl2) control.controlImpl)
                                    .getCameraTask()
                                    .addListener(
                                            new ControlRunnable(1, control),
                                            (SequentialExecutor) control.executor);
                            control.pendingUpdate = false;
                        }
                    } else {
                        // On deactivation, any outstanding completer is failed with this exception
                        // and then cleared, so it cannot be completed a second time.
                        final AppException3 exception = new AppException3("The camera control has became inactive.");
                        final SettableFutureHandle completer = (SettableFutureHandle) control.completer;
                        if (completer != null) {
                            completer.setException(exception);
                            control.completer = null;
                        }
                    }
                }
                break;
            case 2:
                final UseCaseScreen useCaseScreen = (UseCaseScreen) this.target;
                // The assignment stores flag first. release(false) is called only when the screen
                // becomes active while its state is 4.
                if ((useCaseScreen.active = this.flag) && useCaseScreen.state == 4) {
                    useCaseScreen.release(false);
                }
                break;
            case 3:
                final ResolverHelper helper = (ResolverHelper) this.target;
                final boolean finish = this.flag;
                final DocumentEditActivity activity = (DocumentEditActivity) helper.extra;
                Toast.makeText(activity, R.string.info_document_saved, Toast.LENGTH_LONG).show();
                // After the save toast, page 1's change counter is reset to 0, but only if that
                // page holds an item list fragment.
                if (activity.pagerAdapter.getItem(1) instanceof DocumentItemListFragment) {
                    ((DocumentItemListFragment) activity.pagerAdapter.getItem(1)).changeCounter = 0;
                }


                // flag decides whether the activity also goes back after the save.
                if (finish) {
                    activity.goBack();
                }
                break;
            case 4:
                final CipherState cipherState = (CipherState) this.target;
                // True passes -1 to onButtonClicked. False shows the base price type dialog
                // instead.
                if (this.flag) {
                    cipherState.onButtonClicked(-1);
                } else {
                    (new DialogDocBasePriceType())
                            .show(cipherState.fragmentManager, "DialogDocBasePriceType");
                }
                break;
            case 5:
                // Delegates to the fragment's static sync-state updater.
                PCMarketSyncPreferenceFragment.updateSyncState((PCMarketSyncPreferenceFragment) this.target, this.flag);
                break;
            default:
                final ProductDetailsFragment fragment = (ProductDetailsFragment) this.target;
                // flag reaches reloadProduct unchanged.
                boolean showExtras = this.flag;
                fragment.reloadProduct(showExtras);
                break;
        }
    }
}
