/*
 * Bundles many small deferred actions into one Runnable: the constructor stores a kind and a
 * target, and run() switches on the kind, casts the target to the type that branch expects and
 * performs one action on it. Kind 0 steps spring animations frame by frame and reposts itself
 * through the Choreographer while animations remain. Kinds 1 to 9 and 22 to 24 finish, retry or
 * close camera, capture, future and resource objects. Most of the rest act on fragments, dialogs,
 * preferences and adapters. Kinds 12 and 25 load data and then hand their UI step to the UI thread
 * as a DeferredActionTask.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemEditDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.menu.CustomMenuMainFragment;
import pl.com.galnolix.android.inventapp.R;

public final class ControlRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value not handled by a listed case, including 29 and
     * higher, falls to the default branch, which expects a DocumentItemFilterAdapter.
     */
    public final int kind;
    /**
     * Cast in run() to the type the kind needs; a target of another type makes run() throw
     * ClassCastException.
     */
    public final Object target;

    public ControlRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Advances every registered spring animation by one frame.
                FrameScheduler scheduler = (FrameScheduler) target;
                // frameTime becomes each animation's new start time, while now, read separately,
                // decides whether a delayed animation may run yet.
                long frameTime = SystemClock.uptimeMillis();
                ArrayList callbacks = scheduler.callbacks;
                long now = SystemClock.uptimeMillis();
                // The loop reads size() on each pass, and finished animations only null their
                // slot, so indices stay stable while iterating; null slots are skipped here and
                // compacted after the loop.
                for (int index = 0; index < callbacks.size(); index++) {
                    AnimationCallback animation = (AnimationCallback) callbacks.get(index);
                    if (animation != null) {
                        TimeMap timeMap = scheduler.callbackTimes;
                        Long delayedUntil = (Long) timeMap.get(animation);
                        if (delayedUntil != null) {
                            // An animation stays delayed while its stored time is at or after now;
                            // once that time has passed the entry is dropped and the animation
                            // runs normally from then on.
                            if (delayedUntil >= now) {
                                continue;
                            }
                            timeMap.remove(animation);
                        }
                        long lastFrameTime = animation.startTime;
                        // A start time of 0 marks the first frame: only the start time is recorded
                        // and the current value dispatched, so no spring step runs with an
                        // undefined elapsed time.
                        if (lastFrameTime == 0L) {
                            animation.startTime = frameTime;
                            animation.dispatchValue(animation.value);
                        } else {
                            animation.startTime = frameTime;
                            float durationScale = AnimationCallback.getScheduler().durationScale;
                            // Elapsed time is divided by the duration scale, so frames 16 ms apart
                            // with scale 0.5 give a deltaT of 32. A scale of 0 uses
                            // Integer.MAX_VALUE, so the spring is stepped as if a very long time
                            // had passed.
                            long deltaT = durationScale == 0.0f
                                    ? Integer.MAX_VALUE
                                    : (long) ((frameTime - lastFrameTime) / durationScale);
                            boolean jumpToEnd = animation.jumpToEnd;
                            float pendingEnd = animation.pendingEnd;
                            boolean finished;
                            // A jump request takes any pending end first, snaps the value to the
                            // final position, zeroes the velocity and finishes in this frame.
                            if (jumpToEnd) {
                                if (pendingEnd != Float.MAX_VALUE) {
                                    animation.spring.finalPosition = pendingEnd;
                                    animation.pendingEnd = Float.MAX_VALUE;
                                }
                                animation.value = (float) animation.spring.finalPosition;
                                animation.velocity = 0.0f;
                                animation.jumpToEnd = false;
                                finished = true;
                            } else {
                                SpringModel spring = animation.spring;
                                float startValue = animation.value;
                                float startVelocity = animation.velocity;
                                // With a new end pending, the frame is split: half the time is
                                // spent moving toward the old final position, then the rest toward
                                // the new one from that midpoint state. For a deltaT of 17,
                                // halfDeltaT is 8, so each half is 8 ms and the odd millisecond is
                                // dropped.
                                if (pendingEnd != Float.MAX_VALUE) {
                                    long halfDeltaT = deltaT / 2;
                                    SpringState halfState = spring.computeState(startValue, startVelocity, halfDeltaT);
                                    SpringModel updatedSpring = animation.spring;
                                    updatedSpring.finalPosition = animation.pendingEnd;
                                    animation.pendingEnd = Float.MAX_VALUE;
                                    SpringState state = updatedSpring.computeState(halfState.position, halfState.velocity, halfDeltaT);
                                    animation.value = state.position;
                                    animation.velocity = state.velocity;
                                } else {
                                    SpringState state = spring.computeState(startValue, startVelocity, deltaT);
                                    animation.value = state.position;
                                    animation.velocity = state.velocity;
                                }
                                // Clamped into [minValue, maxValue] before the settle test, so a
                                // value pinned at a bound is compared at that bound.
                                animation.value = Math.max(animation.value, animation.minValue);
                                animation.value = Math.min(animation.value, animation.maxValue);
                                float clampedValue = animation.value;
                                float currentVelocity = animation.velocity;
                                SpringModel currentSpring = animation.spring;
                                currentSpring.getClass();
                                // The animation finishes only when both its speed and its distance
                                // to the final position fall below their thresholds; it is then
                                // snapped exactly to the final position with zero velocity.
                                if (Math.abs(currentVelocity) < currentSpring.velocityThreshold
                                        && Math.abs(clampedValue - (float) currentSpring.finalPosition) < currentSpring.valueThreshold) {
                                    animation.value = (float) animation.spring.finalPosition;
                                    animation.velocity = 0.0f;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            // Clamped again so that the jump-to-end path and the snapped final
                            // position also stay inside the bounds before the value is dispatched.
                            animation.value = Math.min(animation.value, animation.maxValue);
                            animation.value = Math.max(animation.value, animation.minValue);
                            animation.dispatchValue(animation.value);
                            // On finishing, the animation is unregistered: its delay entry is
                            // removed, and its slot in the callback list is set to null with dirty
                            // marked rather than removed, because the outer loop is still walking
                            // that list.
                            if (finished) {
                                ArrayList listeners = animation.listeners;
                                animation.registered = false;
                                FrameScheduler owner = AnimationCallback.getScheduler();
                                owner.callbackTimes.remove(animation);
                                ArrayList ownerCallbacks = owner.callbacks;
                                int position = ownerCallbacks.indexOf(animation);
                                if (position >= 0) {
                                    ownerCallbacks.set(position, null);
                                    owner.dirty = true;
                                }
                                // Resetting the start time makes a later restart count as a first
                                // frame again.
                                animation.startTime = 0L;
                                animation.scheduled = false;
                                // Each non-null listener entry is told that the animation ended,
                                // and the final value picks the path. Below 1.0, the timeline's
                                // head link is cut, the timeline is relinked to its tail index,
                                // any pending action runs and pending nodes are cleared before the
                                // detached next node applies its transition. Otherwise the whole
                                // timeline applies its transition.
                                for (int listenerIndex = 0; listenerIndex < listeners.size(); listenerIndex++) {
                                    if (listeners.get(listenerIndex) != null) {
                                        CallbackEntry callbackEntry = (CallbackEntry) listeners.get(listenerIndex);
                                        float progress = animation.value;
                                        EntryState entryState = callbackEntry.state;
                                        Failures failures = Transitions.DEFAULT;
                                        AbstractEntry timeline = entryState.timeline;
                                        if (progress < 1.0f) {
                                            long tailIndex = timeline.tailIndex;
                                            Event head = timeline.nodeAt(0);
                                            Event next = head.nextNode;
                                            head.nextNode = null;
                                            timeline.relink(-1L, entryState.currentIndex);
                                            timeline.relink(tailIndex, -1L);
                                            entryState.currentIndex = tailIndex;
                                            DeferredActionTask pendingAction = entryState.pendingAction;
                                            if (pendingAction != null) {
                                                pendingAction.run();
                                            }
                                            timeline.pendingNodes.clear();
                                            if (next != null) {
                                                next.applyTransition(next, failures, true);
                                            }
                                        } else {
                                            timeline.applyTransition(timeline, failures, false);
                                        }
                                    }
                                }
                                // Null listener slots are removed from the back so that removals
                                // do not shift indices still to be visited.
                                for (int listenerIndex = listeners.size() - 1; listenerIndex >= 0; listenerIndex--) {
                                    if (listeners.get(listenerIndex) == null) {
                                        listeners.remove(listenerIndex);
                                    }
                                }
                            }
                        }
                    }
                }
                // Compaction happens once per frame, from the back for the same reason, and only
                // if a finished animation nulled a slot.
                if (scheduler.dirty) {
                    for (int index = callbacks.size() - 1; index >= 0; index--) {
                        if (callbacks.get(index) == null) {
                            callbacks.remove(index);
                        }
                    }
                    // On API 33 and newer, the cleaner is released once no animations remain.
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        scheduler.cleaner.release();
                    }
                    scheduler.dirty = false;
                }
                // The frame callback is reposted only while animations remain, so this per-frame
                // loop stops by itself once the list is empty.
                if (callbacks.size() > 0) {
                    ActionRunnable frameSource = scheduler.frameSource;
                    ControlRunnable frameRunnable = scheduler.frameRunnable;
                    ((Choreographer) frameSource.choreographer).postFrameCallback(new FrameRunner(frameRunnable));
                }
                return;
            }
            case 1: {
                CameraControl cameraControl = (CameraControl) target;
                // Completes the stored future with null once and clears the completer, so running
                // this again does nothing.
                SettableFutureHandle settableFutureHandle = (SettableFutureHandle) cameraControl.completer;
                if (settableFutureHandle != null) {
                    settableFutureHandle.set(null);
                    cameraControl.completer = null;
                }
                return;
            }
            case 2: {
                CameraDeviceState cameraFragment2 = (CameraDeviceState) target;
                // Both in-progress flags are cleared before the state is examined, whichever
                // branch follows.
                cameraFragment2.openInProgress = false;
                cameraFragment2.closeInProgress = false;
                cameraFragment2.log("OpenCameraConfigAndClose is done, state: ".concat(CameraDeviceState.stateName(cameraFragment2.cameraState)), null);
                int stateIndex = cameraFragment2.cameraState;
                // States 1 and 4 finish the open and require that no requests are pending. State 6
                // retries when an error code is set and closes otherwise. Any other state is only
                // logged.
                if (stateIndex == 1 || stateIndex == 4) {
                    Preconditions4.check(null, cameraFragment2.pendingRequests.isEmpty());
                    cameraFragment2.finishOpen();
                    return;
                }
                if (stateIndex != 6) {
                    cameraFragment2.log("OpenCameraConfigAndClose finished while in state: ".concat(CameraDeviceState.stateName(cameraFragment2.cameraState)), null);
                    return;
                } else if (cameraFragment2.errorCode != 0) {
                    cameraFragment2.log("OpenCameraConfigAndClose in error: ".concat(CameraDeviceState.errorName(cameraFragment2.errorCode)), null);
                    cameraFragment2.retryHandler.retry();
                    return;
                } else {
                    cameraFragment2.closeCamera(false);
                    return;
                }
            }
            case 3:
                ((CameraDevice) target).close();
                return;
            case 4: {
                CameraEventTask cameraEventTask = (CameraEventTask) target;
                // Skipped while closing. Otherwise the camera must be in state 7 or 6; it is
                // forced open if the host still has a camera and closed if not.
                if (!cameraEventTask.closing) {
                    Preconditions4.check(null, ((CameraHost) cameraEventTask.host).camera.cameraState == 7 || ((CameraHost) cameraEventTask.host).camera.cameraState == 6);
                    boolean hasCamera = ((CameraHost) cameraEventTask.host).hasCamera();
                    CameraDeviceState camera = ((CameraHost) cameraEventTask.host).camera;
                    if (hasCamera) {
                        camera.forceOpenCamera(true);
                    } else {
                        camera.closeCamera(true);
                    }
                }
                return;
            }
            case 5:
                WindowUtils.notifyCameraAccessChanged(((ExecutorAvailabilityCallback) target).callback);
                return;
            case 6: {
                CameraAvailabilityCallback cameraAvailabilityCallback = (CameraAvailabilityCallback) target;
                // Closes only from state 4; in any other state this does nothing.
                if (cameraAvailabilityCallback.controller.cameraState == 4) {
                    cameraAvailabilityCallback.controller.closeCamera(false);
                }
                return;
            }
            case 7: {
                ActionHandler actionHandler = (ActionHandler) target;
                // Retries opening only in state 9.
                if (((CameraDeviceState) actionHandler.target).cameraState == 9) {
                    ((CameraDeviceState) actionHandler.target).retryOpen();
                }
                return;
            }
            case 8: {
                BatchProcessor batchProcessor = (BatchProcessor) target;
                // Flush and clear both run under the batch lock, so other code holding that lock
                // never sees a flushed but uncleared batch. The finally block clears the pending
                // items even if flush throws, so they are not flushed again.
                synchronized (batchProcessor.lock) {
                    if (!batchProcessor.pending.isEmpty()) {
                        try {
                            batchProcessor.flush(batchProcessor.pending);
                            return;
                        } finally {
                            batchProcessor.pending.clear();
                        }
                    } else {
                        return;
                    }
                }
            }
            case 9:
                // Closes every session in the set, passing the session itself as the argument.
                for (CaptureSession captureSession : (LinkedHashSet<CaptureSession>) target) {
                    captureSession.getClass();
                    captureSession.close(captureSession);
                }
                return;
            case 10:
                ((CarouselLayoutManager) target).refreshKeylineState();
                return;
            case 11:
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) target).setRefreshing(true);
                return;
            case 12: {
                CompletionDocumentList completionDocumentList = (CompletionDocumentList) target;
                try {
                    // Documents are loaded only on the first run, while the list is still null;
                    // each id in documentIds is looked up and given its receipt description before
                    // it is added.
                    if (completionDocumentList.selectedDocuments == null) {
                        completionDocumentList.selectedDocuments = new ArrayList<>();
                        ArrayList documentIds = completionDocumentList.documentIds;
                        int size = documentIds.size();
                        for (int index = 0; index < size; index++) {
                            Integer documentId = (Integer) documentIds.get(index);
                            Document document = ((TAppInvent) InventApp.app).database.findDocument(documentId);
                            document.lastUpdateFromPc = ((TAppInvent) InventApp.app).database.loadReceiptDescription(document.receiptId);
                            completionDocumentList.selectedDocuments.add(document);
                        }
                    }
                    // Customers are reloaded on every run. The UI step, a kind 13
                    // DeferredActionTask, is posted only if the fragment is still added, since
                    // requireActivity would throw otherwise.
                    CustomerList customers = ((TAppInvent) InventApp.app).database.loadCustomerList(true);
                    if (completionDocumentList.isAdded()) {
                        completionDocumentList.requireActivity().runOnUiThread(new DeferredActionTask(13, completionDocumentList, customers));
                    }
                    return;
                } catch (Exception e) {
                    InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                    TAppInvent.notifier.showErrorDetails(completionDocumentList.getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), InventApp.app.getApplicationContext().getString(R.string.error_load_document_list), e);
                    return;
                }
            }
            case 13:
                ((androidx.fragment.app.FragmentActivity) target).invalidateOptionsMenu();
                return;
            case 14: {
                CallbackHolder callbackHolder = (CallbackHolder) target;
                // Runs the stored callback once and clears it; a null callback makes this a no-op.
                Runnable runnable = callbackHolder.callback;
                if (runnable != null) {
                    runnable.run();
                    callbackHolder.callback = null;
                }
                return;
            }
            case 15:
                TimerHelper.cancelTimer((TimerHelper) target);
                return;
            case 16: {
                CustomMenuMainFragment customMenuMainFragment = (CustomMenuMainFragment) target;
                // showQuestion returns the answer here. Only YES stores DefaultMenu as 0 and
                // ShowCustomMenuInfo as false.
                if (TAppInvent.notifier.showQuestion(customMenuMainFragment.requireActivity(), R.string.title_custom_menu, R.string.confirm_custom_menu_as_start, false) == DialogResult2.YES) {
                    ((TAppInvent) InventApp.app).getClass();
                    InventApp.getPrefs().edit().putInt("DefaultMenu", 0).apply();
                    ((TAppInvent) InventApp.app).getClass();
                    InventApp.getPrefs().edit().putBoolean("ShowCustomMenuInfo", false).apply();
                }
                return;
            }
            case 17:
                ((CustomerWriter) target).logger.log(Level.INFO, InventApp.app.getString(R.string.log_saving_customers), true);
                return;
            case 18: {
                ListFilterState listFilterState = (ListFilterState) ((ViewStateHolder) target).target;
                // Reapplies the search view's current text as the query, passing false as the
                // second argument.
                listFilterState.applyQuery(listFilterState.searchView.getQuery().toString(), false);
                return;
            }
            case 19: {
                // Calls get on the held supplier, if there is one, and discards the result.
                Supplier2 supplier2 = (Supplier2) ((ValueHolder) target).value;
                if (supplier2 != null) {
                    supplier2.get();
                }
                return;
            }
            case 20:
                TransitionDispatcher.dispatch(4, (ArrayList) target);
                return;
            case 21:
                // Kind 21 would end a fragment transition (its "transition completed" step); the
                // fragment library ends its own.
                return;
            case 22:
                ((SurfaceOutput) target).close();
                return;
            case 23: {
                Gateway repository = (Gateway) target;
                // The closed flag is set before release runs.
                repository.closed = true;
                repository.release();
                return;
            }
            case 24:
                ((WeakRefFuture) target).cancel(true);
                return;
            case 25: {
                DialogDocumentHeaders dialogDocumentHeaders = (DialogDocumentHeaders) target;
                try {
                    CustomerList customers = ((TAppInvent) InventApp.app).database.loadCustomerList(true);
                    RecordList records;
                    // With ids, the query gets an id-array condition, plus a type-33 condition for
                    // the document number when one is set. Without ids no query runs and an empty
                    // record list is used. The array given to toArray has length 1, and the list
                    // always fills it because it holds at least the id condition.
                    if (dialogDocumentHeaders.documentIds.length > 0) {
                        ArrayList conditions = new ArrayList<>();
                        conditions.add(TypedValue2.ofIntArray(dialogDocumentHeaders.documentIds));
                        String docNumber = dialogDocumentHeaders.docNr;
                        if (docNumber != null) {
                            conditions.add(new TypedValue2(33, docNumber));
                        }
                        records = ((TAppInvent) InventApp.app).database.queryDocuments(false, -1, -1, (TypedValue2[]) conditions.toArray(new TypedValue2[1]));
                    } else {
                        records = new RecordList(new ArrayList());
                    }
                    int relatedDocument = dialogDocumentHeaders.relatedDocument;
                    // Only a positive related id loads the related receipt; 0 or below leaves
                    // relatedReceipt unchanged.
                    if (relatedDocument > 0) {
                        dialogDocumentHeaders.relatedReceipt = ((TAppInvent) InventApp.app).database.findDocument(relatedDocument);
                    }
                    // withSearch picks the paged search adapter, otherwise the plain document
                    // adapter. Both get the same records and customers, and the adapter is set
                    // before the kind 29 task is posted to the UI thread.
                    dialogDocumentHeaders.adapter = dialogDocumentHeaders.withSearch ? new PagedSearchAdapter(records, customers) : new DocumentAdapter(records, customers);
                    dialogDocumentHeaders.requireActivity().runOnUiThread(new DeferredActionTask(29, dialogDocumentHeaders, records));
                    return;
                } catch (Exception e) {
                    TAppInvent.notifier.showErrorDetails(dialogDocumentHeaders.getActivity(), InventApp.app.getApplicationContext().getString(R.string.title_error_dialog), InventApp.app.getApplicationContext().getString(R.string.error_load_document_list), e);
                    return;
                }
            }
            case 26: {
                DocumentEditActivity activity = (DocumentEditActivity) ((ResolverHelper) target).extra;
                activity.applyReset();
                return;
            }
            case 27: {
                GrossItemEditHelper dialogCallback = (GrossItemEditHelper) target;
                // increase chooses between applying the entered value and saving the item.
                boolean increase = dialogCallback.increase;
                DocumentGrossItemEditDialog dialog = (DocumentGrossItemEditDialog) dialogCallback.host;
                if (increase) {
                    dialog.applyEnteredValue();
                } else {
                    dialog.saveItem();
                }
                return;
            }
            case 28:
                ((DocumentItemListFragment) target).showCodeDialog();
                return;
            // Every kind without its own case above lands here and must carry a
            // DocumentItemFilterAdapter.
            default:
                ((DocumentItemFilterAdapter) target).refresh();
                return;
        }
    }
}
