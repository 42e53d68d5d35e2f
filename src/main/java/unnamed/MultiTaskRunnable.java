/*
 * Runnable that performs one of several deferred actions chosen by kind, using holder, payload and
 * an int argument whose meaning depends on the kind. Kinds 0 to 4 each do a single UI or
 * result-delivery step. Any other kind records one finished input of a combined list future and
 * completes that future once the remaining count reaches zero. The second constructor fixes kind
 * 2, and the other two take the same values in different parameter orders.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

import com.google.common.util.concurrent.ListenableFuture;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object holder;
    public final Object payload;
    public final int argument;

    public MultiTaskRunnable(Object payload, Object holder, int argument, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.holder = holder;
        this.argument = argument;
    }

    public MultiTaskRunnable(BottomSheetBehavior bottomSheetBehavior, View view, int argument) {
        this.kind = 2;
        this.holder = bottomSheetBehavior;
        this.payload = view;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        int argument = this.argument;
        Object holder = this.holder;
        switch (kind) {
            case 0:
                // Reports the current grant state of each permission without asking the user. Each
                // entry comes from PackageManager.checkPermission, and the whole result is
                // delivered under request code argument.
                String[] permissions = (String[]) payload;
                int[] grantResults = new int[permissions.length];
                androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) holder;
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();
                int length = permissions.length;
                for (int index = 0; index < length; index++) {
                    grantResults[index] = packageManager.checkPermission(permissions[index], packageName);
                }
                activity.onRequestPermissionsResult(argument, permissions, grantResults);
                return;
            case 1:
                ((TextView) payload).setTypeface((Typeface) holder, argument);
                return;
            case 2:
                ((BottomSheetBehavior) holder).setState(argument);
                return;
            case 3:
                // Here argument is a request code; the registry delivers the synchronous result to
                // the launch registered under it, or keeps it for later delivery.
                ((ActivityResultRegistry) holder).dispatchResult(argument, ((ActivityResultContract.SynchronousResult) payload).getValue());
                return;
            // Delivers result code 0 (RESULT_CANCELED) under request code argument, with an
            // intent-sender-request intent carrying the SendIntentException as an extra.
            case 4:
                ((ActivityResultRegistry) holder).dispatchResult(argument, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload));
                return;
            default:
                CombinedListFuture combinedListFuture = (CombinedListFuture) holder;
                Future input = (ListenableFuture) payload;
                boolean failFast = combinedListFuture.failFast;
                AtomicInteger atomicInteger = combinedListFuture.remaining;
                ArrayList results = combinedListFuture.results;
                Future combined = combinedListFuture.combined;
                // Work happens only while the combined future is pending and results exist. The
                // input is stored at index argument after checking that it is done.
                if (!combined.isDone() && results != null) {
                    try {
                        Preconditions2.checkState("Tried to set value from future which is not done", input.isDone());
                        results.set(argument, Futures.getUninterruptibly(input));
                    } catch (CancellationException e) {
                        if (failFast) {
                            combinedListFuture.cancel(false);
                        }
                    } catch (ExecutionException e) {
                        if (failFast) {
                            combinedListFuture.completer.setException(e.getCause());
                        }
                    } catch (RuntimeException e) {
                        if (failFast) {
                            combinedListFuture.completer.setException(e);
                        }
                    } catch (Error e) {
                        combinedListFuture.completer.setException(e);
                    } finally {
                        // The count is decremented in finally, so it drops on every path above.
                        // Example: with three inputs each run lowers it by one, and the run that
                        // brings it to 0 completes the future with a copy of results.
                        int remainingCount = atomicInteger.decrementAndGet();
                        Preconditions2.checkState("Less than 0 remaining futures", remainingCount >= 0);
                        if (remainingCount == 0) {
                            ArrayList values = combinedListFuture.results;
                            if (values != null) {
                                combinedListFuture.completer.set(new ArrayList(values));
                            } else {
                                // If results was cleared by then, the combined future must already
                                // be done.
                                Preconditions2.checkState(null, combined.isDone());
                            }
                        }
                    }
                } else {
                    // Reaching here means the combined future finished early or results were
                    // cleared, which is allowed only in fail-fast mode.
                    Preconditions2.checkState("Future was done before all dependencies completed", failFast);
                }
                return;
        }
    }

    public MultiTaskRunnable(Object holder, int argument, Object payload, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.argument = argument;
        this.payload = payload;
    }
}
