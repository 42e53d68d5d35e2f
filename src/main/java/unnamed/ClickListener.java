package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.labels.LabelBufferListDialog;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.DeleteDataDialog;
import pl.com.galnolix.android.inventapp.ui.document.CameraFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemEditDialog;
import pl.com.galnolix.android.inventapp.ui.document.LotPositionDialog;
import pl.com.galnolix.android.inventapp.ui.operator.LoginPwdFragment;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;

/**
 * Click handler of several screens; kind picks the action and what target holds. Most kinds
 * close their dialog (the close/cancel buttons); 1 switches the camera torch, 7 asks about the
 * custom menu, 9 confirms the data deletion, 12 shows the filter help, 21 opens the lot entry,
 * 25 runs the label buffer's second action, 26 logs the operator in, 27 leaves the start screen,
 * 29 switches the price input mode.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                CameraFragment fragment = (CameraFragment) target;
                fragment.torchEnabled = !fragment.torchEnabled;
                CameraFragment.setTorch(fragment.torchEnabled);
                return;
            }
            case 7:
                // Asks whether the custom menu becomes the default one (ControlRunnable 16).
                new Thread(new ControlRunnable(16, target)).start();
                return;
            case 9: {
                // The chosen date goes to the screen that opened the dialog, under the dialog's tag.
                DeleteDataDialog dialog = (DeleteDataDialog) target;
                if (dialog.parentListener != null)
                    dialog.parentListener.onItemEvent(view, 0, dialog.selectedDate, dialog.getTag());
                dialog.dismiss();
                return;
            }
            case 12: {
                DialogDocumentFilter dialog = (DialogDocumentFilter) target;
                TAppInvent.notifier.showMessageText(dialog.requireActivity(), dialog.getString(R.string.document_filter_help_title),
                        dialog.getString(R.string.document_filter_help));
                return;
            }
            case 21: {
                DocumentNetItemEditDialog dialog = (DocumentNetItemEditDialog) target;
                LotPositionDialog lotDialog = new LotPositionDialog(dialog.documentItem, dialog.lotProfile, 1, dialog.documentMode);
                WindowUtils.showDialogWithUuid(dialog.getParentFragmentManager(), lotDialog, "LotPositionDialog");
                return;
            }
            case 25: {
                // Second button of the label buffers: "delete" clears the buffer of the shown
                // host (after a confirmation); on mobile printer pages it only closes the list.
                LabelBufferListDialog dialog = (LabelBufferListDialog) target;
                int hostId = dialog.tabLayout.getSelectedTabPosition() + 1;
                if (!dialog.mobilePrinterHostIds.contains(hostId)) {
                    android.app.Activity activity = dialog.requireActivity();
                    new Thread(() -> {
                        if (TAppInvent.notifier.showQuestion(activity, R.string.delete, R.string.label_buffer_delete_question, false) == DialogResult2.YES)
                            ((TAppInvent) InventApp.app).clearBuffers(hostId);
                    }).start();
                }
                dialog.dismiss();
                return;
            }
            case 26:
                ((LoginPwdFragment) target).submitLogin();
                return;
            case 27:
                // The start screen's status panel leads on to the menu (or the settings).
                new MainScreenRunnable((CallbackRunnable) target, 1).run();
                return;
            case 29: {
                // Switches the price input between net and gross.
                NetItemAddController controller = (NetItemAddController) target;
                controller.useGross = !controller.useGross;
                controller.grossLabel.setText(controller.dialog.getString(controller.useGross ? R.string.label_net_value : R.string.label_net_price));
                return;
            }
            default:
                // 0, 2-5, 10, 11, 13-16, 23: close/cancel buttons of dialogs.
                ((DialogFragment) target).dismiss();
        }
    }
}
