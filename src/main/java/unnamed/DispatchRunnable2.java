/*
 * Runs one action per call, picked by kind: each case casts target to the type it expects and
 * passes value to it. Kinds 0, 2, 4, 5 and the default make one call into a callback, calendar,
 * dialog, view or client handle. Kind 1 notifies a copied list of load callbacks. Kind 3 instead
 * loops over input buffer slots until its thread is interrupted or an error occurs.
 */
package unnamed;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

import java.util.ArrayList;
import java.util.List;

public final class DispatchRunnable2 implements Runnable {

    /**
     * Must agree with the runtime type of target, or the cast in run throws ClassCastException.
     */
    public final int kind;
    public Object target;
    public int value;

    public DispatchRunnable2(List callbacks, int loadState, Throwable error) {
        this.kind = 1;
        Preconditions4.checkNotNull(callbacks, "initCallbacks cannot be null");
        // Copied so later changes to the caller's list do not change who is notified.
        this.target = new ArrayList(callbacks);
        this.value = loadState;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AppBridge bridge = (AppBridge) target;
                int errorCode = value;

                FontCallback callback = (FontCallback) bridge.target;

                if (callback != null) {
                    callback.onRequestFailed(errorCode);
                }

                break;
            case 1:
                ArrayList callbacks = (ArrayList) target;
                int size = callbacks.size();

                // Only a load state of exactly 1 means success; 0, 2 or any other value reports
                // failure to every callback.
                if (value != 1) {
                    for (int i = 0; i < size; ++i) {
                        ((LoadCallback) callbacks.get(i)).onLoadFailed();
                    }
                } else {
                    for (int i = 0; i < size; ++i) {
                        ((LoadCallback) callbacks.get(i)).onLoaded();
                    }
                }

                break;
            case 2:
                MaterialCalendar calendar = (MaterialCalendar) target;
                calendar.V.o0(value);
                break;
            case 3:
                UsbInputBuffer inputBuffer = (UsbInputBuffer) target;
                try {
                    // Visits slots round-robin, e.g. 0,1,2,3,0 for value 4; a value of 0 makes the
                    // modulo throw, which the generic catch below logs.
                    for (int index = 0; ; index = (index + 1) % value) {
                        inputBuffer.semaphores[index].acquire();
                        SizeBufferHolder buffer = inputBuffer.getBuffer(index);
                        // Only buffers with a positive rotation are handled and reset, but the
                        // slot is released either way.
                        if (buffer.rotation > 0) {
                            inputBuffer.handleBuffer(buffer);
                            buffer.reset();
                        }
                        inputBuffer.releaseSlot(index);

                        // Stops the loop on an interrupt that arrives while the thread is not
                        // blocked in acquire; Thread.interrupted also clears the flag.
                        if (Thread.interrupted()) {
                            throw new InterruptedException();
                        }
                    }
                } catch (InterruptedException e) {
                    Log.d("ProcessRequestThread::", "Device has been closed.");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("ProcessRequestThread::", "Fatal error!");
                    e.printStackTrace();
                }

                return;
            case 4:
                MultiRoleHandler handler = (MultiRoleHandler) target;
                ImportProgressDialog dialog = (ImportProgressDialog) handler.resource;
                dialog.setProgress(value);
                break;
            case 5:
                RecyclerView recyclerView = (RecyclerView) target;
                recyclerView.smoothScrollToPosition(value);
                break;
            default:
                ClientHandle clientHandle = (ClientHandle) target;
                clientHandle.dispatch(value);
        }
    }

    public DispatchRunnable2(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    public DispatchRunnable2(int positionStart, CustomRecyclerView recyclerView) {
        kind = 5;
        value = positionStart;
        target = recyclerView;
    }

    /**
     * Leaves target null and value 0; both public fields must be set before run.
     */
    public DispatchRunnable2() {
        this.kind = 3;
    }
}
