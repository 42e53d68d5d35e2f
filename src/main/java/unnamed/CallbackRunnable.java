package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.concurrent.Future;
import java.util.logging.Level;

import pl.aldelin.noviprinter.NoviPrinterService;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;
import pl.com.galnolix.receiptexport.NielsenInfoActivity;

/**
 * One Runnable for several small jobs; kind picks the job and what target holds:
 * 2 = ConfirmDialog (shows its wait dialog after the delay), 3 = AutoScroller (one scroll step),
 * 10 = FastScrollerDecoration (hides the scrollbar), 14 = Future (cancels it), 17 =
 * CombinedListFuture (drops its inputs once done), 19 = MainActivity (waits for the start-up and
 * then shows the main screen), 20 = NielsenInfoTask (ends the progress display), 21 =
 * NoviPrinterService (reports the connection), 27 = TaskRunnable with a WaitDialog (shows it), 28 =
 * RemoteConnection (receives the incoming packets).
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    /** The object the job works on; for kind 19 the MainActivity (read as activity too). */
    public final Object target;
    public final Object activity;

    public CallbackRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.activity = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                ConfirmDialog dialog = (ConfirmDialog) target;
                ThreadUtil.sleep(dialog.delayMs);
                WaitDialog progress = dialog.progressDialog;
                if (progress != null && !progress.dismissed) {
                    Activity owner = dialog.activityRef.get();
                    if (owner != null)
                        owner.runOnUiThread(progress::show);
                }
                return;
            }
            case 3: {
                AutoScroller scroller = (AutoScroller) target;
                if (!scroller.isScrolling)
                    return;
                if (!scroller.canScroll()) {
                    scroller.isScrolling = false;
                    return;
                }
                scroller.listView.scrollListBy((int) Math.signum(scroller.scroller.endAlpha) * 8);
                ViewCompat.postOnAnimation(scroller.target, this);
                return;
            }
            case 10: {
                // Fades the scrollbar out (500 ms) when it is shown or fading in.
                FastScrollerDecoration decoration = (FastScrollerDecoration) target;
                int state = decoration.animationState;
                if (state == 1)
                    decoration.showHideAnimator.cancel();
                if (state == 1 || state == 2) {
                    decoration.animationState = 3;
                    decoration.showHideAnimator.setFloatValues((Float) decoration.showHideAnimator.getAnimatedValue(), 0f);
                    decoration.showHideAnimator.setDuration(500);
                    decoration.showHideAnimator.start();
                }
                return;
            }
            case 14:
                ((Future) target).cancel(true);
                return;
            case 17: {
                CombinedListFuture future = (CombinedListFuture) target;
                future.results = null;
                future.futures = null;
                return;
            }
            case 19:
                waitForInitialization();
                return;
            case 20: {
                NielsenInfoActivity nielsen = ((NielsenInfoTask) target).activity;
                nielsen.progressBar.setVisibility(View.GONE);
                nielsen.statusMessageView.setVisibility(View.GONE);
                return;
            }
            case 21:
                ((NoviPrinterService) target).sendMessageToActivity(Boolean.TRUE);
                return;
            case 27: {
                TaskRunnable task = (TaskRunnable) target;
                ((WaitDialog) task.target).showNow();
                return;
            }
            default:
                receivePackets((RemoteConnection) target);
        }
    }

    /**
     * Waits until TAppInvent.initialize has ended. Only a successful start-up shows the main
     * screen (and from there the way to the menu); after a failure (e.g. an expired licence) the
     * error stays on screen and the app goes no further.
     */
    private void waitForInitialization() {
        TAppInvent app = (TAppInvent) InventApp.app;
        while (!app.initFinished)
            ThreadUtil.sleep(100);
        if (!app.initialized)
            return;
        MainActivity mainActivity = (MainActivity) target;
        mainActivity.runOnUiThread(new MainScreenRunnable(this, 0));
    }

    /**
     * Reads the packets of the connection until it is stopped: a keep-alive (type 3) is answered
     * (type 4), an iterator request (type 13) gets its reply (type 14), and any other packet goes
     * to the callers waiting in receiveStruct.
     */
    private static void receivePackets(RemoteConnection connection) {
        try {
            while (true) {
                synchronized (connection) {
                    if (connection.stopped)
                        return;
                }
                TaggedValue packet = connection.channel.readPacket();
                RemoteConnection.checkConnection(connection);
                if (packet == null)
                    continue;
                if (ResourceHelper.typeName(3).equals(packet.label))
                    RemoteConnection.replyWithOrgId(connection, packet.key);
                else if (ResourceHelper.typeName(13).equals(packet.label))
                    RemoteConnection.replyIteratorError(connection, packet);
                else
                    RemoteConnection.processIncoming(connection, packet);
            }
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, "[PacketWaiting] " + e.getMessage(), e);
            connection.setLastError(new RemoteConnectionException(String.valueOf(e.getMessage())));
            connection.setConnectionLost(true);
        } finally {
            connection.setWaiterStarted(false);
        }
    }
}
