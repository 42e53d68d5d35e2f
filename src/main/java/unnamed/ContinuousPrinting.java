package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Receipts waiting for continuous printing. The worker, a PriorityThread of kind 0 started once the
 * terminal reports ready (TaskDispatcher.onCanvasReady), takes them from queue (the queue of
 * finished printer buffers in PoisonPill, which EscPosView.cutPaper fills) while running is set
 * and prints each through print().
 */
public final class ContinuousPrinting {
    public static volatile boolean running = false;
    public static volatile PriorityThread worker;
    public static final LinkedBlockingQueue queue = PoisonPill.queue;

    /**
     * Renders the receipt's pages on a BitmapRenderThread and keeps the bitmaps on the receipt,
     * in page order, once the render thread's end marker arrives.
     */
    public static void print(BitmapPrintFactory factory, Printout receipt) throws InterruptedException {
        LinkedBlockingQueue rendered = new LinkedBlockingQueue();
        new BitmapRenderThread(receipt.pages.size(), receipt, factory, rendered).start();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        while (true) {
            Object item = rendered.take();
            if (item == PoisonPill.INSTANCE) {
                break;
            }
            bitmaps.add((Bitmap) item);
        }
        synchronized (receipt) {
            receipt.bitmaps = bitmaps.toArray(new Bitmap[0]);
            receipt.loaded = true;
        }
    }
}
