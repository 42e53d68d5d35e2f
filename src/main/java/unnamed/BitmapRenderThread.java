/*
 * A background thread that turns a print document into a series of bitmaps and hands them to a
 * consumer through outputQueue. Pages are grouped into chunks by accumulated height, each chunk is
 * rendered by BitmapPrintFactory.renderBitmap, and null results are skipped. Whatever happens,
 * including interruption or a rendering exception, the thread finally queues PoisonPill.INSTANCE
 * so the consumer knows no more bitmaps follow.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

public final class BitmapRenderThread extends Thread {
    public final Printout document;
    public final LinkedBlockingQueue outputQueue;
    public final int pageCount;

    public BitmapRenderThread(int pageCount, Printout document, BitmapPrintFactory factory, LinkedBlockingQueue outputQueue) {
        super();
        this.pageCount = pageCount;
        this.document = document;
        this.outputQueue = outputQueue;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        LinkedBlockingQueue queue = this.outputQueue;
        boolean interrupted = false;
        try {
            // Pages are rendered in chunks of at most 1024 pixel rows.
            int i = 0;
            int startIdx = 0;
            int accHeight = 0;
            while (i < this.pageCount) {
                Printout doc = this.document;
                PrintJob p = doc.getPage(i);
                int h = p == null ? 0 : p.size.second;
                // A chunk is closed only if it already holds rows, so a single page taller than
                // 1024 still gets its own chunk. With heights 600, 500 and 300, page 1 would bring
                // the total to 1100, so pages [0,1) render first and pages [1,3) follow after the
                // loop with 800 rows.
                if (accHeight > 0) {
                    int totalH = accHeight + h;
                    if (totalH > 1024) {
                        Bitmap b = BitmapPrintFactory.renderBitmap(doc, startIdx, i);
                        if (b != null) {
                            queue.put(b);
                        }
                        startIdx = i;
                        accHeight = 0;
                    }
                }
                accHeight += h;
                i++;
            }
            // Renders the last open chunk; startIdx is below pageCount whenever pageCount is
            // positive.
            if (startIdx < this.pageCount && (bitmap = BitmapPrintFactory.renderBitmap(this.document, startIdx, this.pageCount)) != null) {
                queue.put(bitmap);
            }
        } catch (InterruptedException ex) {
            // The interrupt flag is restored after the end marker is queued, so the caller can still see the interruption.
            interrupted = true;
        } catch (Exception ex) {
            // Other failures are logged under the ContinuesPrinting tag and end rendering early;
            // the end marker is still sent.
            Log.d("ContinuesPrinting", "render: " + ex.getMessage());
        } finally {
            // The end marker must always reach the consumer.
            while (true) {
                try {
                    queue.put(PoisonPill.INSTANCE);
                    break;
                } catch (InterruptedException ignored) {
                    // If put is interrupted, pending bitmaps are dropped and the put is retried,
                    // so the marker is delivered as the last element.
                    queue.clear();
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
