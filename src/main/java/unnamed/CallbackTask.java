/*
 * Runnable carrying one of two deferred jobs, chosen by the constructor used: finishing a document
 * list refresh, or applying a torch request to a camera state holder. Both kinds share the three
 * final fields, so their meaning depends on kind, and run casts them back to match.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.R;

public final class CallbackTask implements Runnable{

    public final int kind;  // 0: document list refresh, 1: torch update
    public final Object target;
    public final Object payload;
    public final boolean enabled;

    /**
     * The handler's target must be a DocumentListFragment, or the cast in run fails.
     */
    public CallbackTask(ActionHandler handler, boolean coarseProduced, Throwable exception) {
        kind = 0;
        target = handler;
        enabled = coarseProduced;
        payload = exception;
    }

    /**
     * futureHandle may be null when no result is wanted.
     */
    public CallbackTask(ClockStateHolder holder, SettableFutureHandle futureHandle, boolean enableTorch) {
        kind = 1;
        target = holder;
        payload = futureHandle;
        enabled = enableTorch;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ActionHandler handler = (ActionHandler) target;
                boolean coarseProduced = enabled;
                Throwable exception = ((Throwable) payload);
                DocumentListFragment documentListFragment = (DocumentListFragment) handler.target;
                // Any exception from this UI work is logged at WARNING instead of thrown.
                try {
                    // Other document types outside complement mode do nothing.
                    if (DocumentUtils.isCustomerOrder(documentListFragment.docType) || documentListFragment.complementMode) {
                        if (coarseProduced && documentListFragment.adapter != null) {
                            documentListFragment.completeDocument(-1);
                        }
                        SwipeRefreshLayout refreshLayout = documentListFragment.swipeRefresh;
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        // The spinner is already stopped here, so a failed load still ends the
                        // refresh before the error dialog appears.
                        if (exception != null) {
                            ErrorWindowHelper notifier = TAppInvent.notifier;
                            Activity activity = documentListFragment.getActivity();
                            String title = documentListFragment.getString(R.string.title_error_dialog);
                            notifier.showErrorDetails(activity, title, exception.getMessage(), exception);
                        }
                    }
                } catch (Exception ex) {
                    InventApp.logger.logError(Level.WARNING, ex.getMessage(), ex);
                }
                break;
            // The constructors only set 0 or 1, so this branch handles torch requests.
            default:
                ClockStateHolder holder = (ClockStateHolder) target;
                SettableFutureHandle completer = (SettableFutureHandle) payload;
                boolean enableTorch = enabled;
                final MutableLiveData torchState = holder.hourState;
                // Without a flash unit the request fails and torch state is left untouched.
                if (!holder.enabled) {
                    if (completer != null) {
                        completer.setException(new IllegalStateException("No flash unit"));
                    }
                } else {
                    // When not active, torch state is forced to 0 and the request fails.
                    if (!holder.expanded) {
                        ClockStateHolder.updateValue(torchState, 0);
                        if (completer != null) {
                            completer.setException(new CameraControlException("Camera is not active."));
                        }
                    } else {
                        // The request is recorded, sent to the lifecycle and published as 1 or 0.
                        holder.pending = enableTorch;
                        holder.lifecycle.enableTorch(enableTorch);

                        ClockStateHolder.updateValue(torchState, enableTorch ? 1 : 0);
                        // An earlier waiting future is failed before being replaced, so only the
                        // newest stays pending; a null completer still fails it and clears the
                        // slot.
                        SettableFutureHandle previous = holder.listener;
                        if (previous != null) {
                            previous.setException(new CameraControlException("There is a new enableTorch being set"));
                        }

                        holder.listener = completer;
                    }
                }
                break;
        }
    }


}
