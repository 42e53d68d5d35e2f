/*
 * A background thread that forwards items queued on a BarcodeReader to its listeners until asked
 * to stop. Each constructor stores the reader, sets the mode and starts the thread itself; the
 * one-argument form gives mode 0, which runs pollLoop, and the form with the extra byte gives mode
 * 1, which runs a plainer drain loop in run. Both loops check the reader's pending queue while
 * holding the reader's lock, then hand each BarcodeReader.poll result to notifyActivities. The
 * stop flag is written and read only through methods synchronized on this thread.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenersThread extends Thread {
    public final int mode;
    public final FocusNotifier reader;
    /**
     * Set by onInterrupted and read by shouldStop, both under this thread's monitor, so the
     * running loop sees the write.
     */
    public boolean stopRequested;

    public ListenersThread(BarcodeReader barcodeReader, byte flag) {
        this.mode = 1;
        this.stopRequested = false;
        this.reader = barcodeReader;
        setName("TBarcodeReader.TListenersThread");
        // start() comes last so the fields assigned above are visible to run on the new thread.
        start();
    }

    private final synchronized boolean isStopRequested() {
        return this.stopRequested;
    }

    private final synchronized boolean isStopRequestedSync() {
        return this.stopRequested;
    }

    private final void pollLoop() {
        long currentTimeMillis = System.currentTimeMillis();
        do {
            try {
                // With no entries in the reader's logger list, pending items are drained until the
                // queue is empty or a stop is requested.
                if (((ArrayList) ((BarcodeReader) this.reader).logger).size() <= 0) {
                    while (true) {
                        BarcodeReader barcodeReader = (BarcodeReader) this.reader;
                        boolean hasPending = false;
                        synchronized (barcodeReader) {
                            if (barcodeReader.pending.size() != 0) {
                                hasPending = true;
                            }
                        }
                        if (!hasPending || shouldStop()) {
                            break;
                        }
                        BarcodeReader barcodeReader2 = (BarcodeReader) this.reader;
                        BarcodeReader.notifyActivities(barcodeReader2, BarcodeReader.poll(barcodeReader2));
                    }
                } else {
                    // Dispatch is throttled: from a start time T it fires only on a pass later
                    // than T+200 ms, then resets T, so it runs at most once per 200 ms.
                    if (System.currentTimeMillis() > currentTimeMillis + 200) {
                        currentTimeMillis = System.currentTimeMillis();
                        BarcodeReader.dispatchListeners((BarcodeReader) this.reader);
                    }
                    processPending();
                }
                Thread.sleep(50);
            } catch (InterruptedException unused) {
                // Interruption becomes a stop request, so the loop exits at its next check; any
                // other throwable is printed and polling continues.
                onInterrupted();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } while (!shouldStop());
    }

    private final synchronized void requestStop() {
        this.stopRequested = true;
    }

    private final synchronized void requestStopSync() {
        this.stopRequested = true;
    }

    public final boolean shouldStop() {
        switch (this.mode) {
            case 0:
                return isStopRequested();
            default:
                return isStopRequestedSync();
        }
    }

    public void processPending() {
        ArrayList list = new ArrayList<>();
        System.currentTimeMillis();
        ArrayList arrayList = (ArrayList) ((BarcodeReader) this.reader).logger;
        if (arrayList.size() > 0) {
            ProtoHelpers.throwIfNotNull(arrayList.get(0));
            throw null;
        }
        if (list.size() > 0) {
            ProtoHelpers.throwIfNotNull(list.get(0));
            arrayList.remove(null);
            throw null;
        }
    }

    public final void onInterrupted() {
        switch (this.mode) {
            case 0:
                requestStop();
                return;
            default:
                requestStopSync();
                return;
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                pollLoop();
                return;
            default:
                try {
                    while (true) {
                        BarcodeReader barcodeReader = (BarcodeReader) this.reader;
                        boolean hasPending;
                        synchronized (barcodeReader) {
                            hasPending = barcodeReader.pending.size() != 0;
                        }
                        if (hasPending) {
                            BarcodeReader.notifyActivities(barcodeReader, BarcodeReader.poll(barcodeReader));
                            continue;
                        }
                        // Nothing queued: wait before checking again.
                        Thread.sleep(300);
                        // The stop flag is checked only after a 300 ms idle wait, so a non-empty
                        // queue is drained fully before stopping.
                        if (shouldStop()) {
                            return;
                        }
                    }
                } catch (InterruptedException e) {
                    // In mode 1 an interruption ends the thread after printing the trace, without
                    // setting the stop flag.
                    e.printStackTrace();
                }
                return;
        }
    }

    public ListenersThread(BarcodeReader barcodeReader) {
        this.mode = 0;
        this.stopRequested = false;
        this.reader = barcodeReader;
        setName("TBarcodeReader.TListenersThread");
        start();
    }
}
