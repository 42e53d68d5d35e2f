package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

/**
 * Prints labels of one template through a printer driver. Each label is rendered at 8 dots per
 * millimetre (203 dpi) and queued; a row of job.labelCount labels (the label columns of the
 * media) goes to the printer as one bitmap. A null entry in the queue leaves its column empty.
 */
public final class LabelRenderer {
    public static final float DOTS_PER_MM = 8f;

    public final PrinterDriver driver;
    public final LabelJob job;
    public final Activity activity;
    public final LabelTemplate template;
    public final ArrayList<Bitmap> queue = new ArrayList<>();

    public LabelRenderer(PrinterDriver driver, LabelJob job, Activity activity, FileHandle templateFile) throws Exception {
        this.driver = driver;
        this.job = job;
        this.activity = activity;
        try {
            this.template = PathUtils.parse(templateFile);
        } finally {
            templateFile.close();
        }
    }

    /** Queues quantity copies of the label with the resolver's values, printing each full row. */
    public void print(ProductLabelResolver resolver, int quantity) throws Exception {
        float widthMm = this.job.width > 0 ? (float) this.job.width : this.template.width;
        Bitmap label = BitmapRenderer.render(this.template, Math.max(1, Math.round(widthMm * DOTS_PER_MM)), null, resolver);
        for (int i = 0; i < quantity; i++) {
            this.queue.add(label);
            if (this.queue.size() >= this.job.labelCount) {
                flush();
            }
        }
    }

    /** Prints the queued labels side by side and empties the queue. */
    public void flush() throws Exception {
        if (this.queue.isEmpty()) {
            return;
        }
        int width = 0;
        int height = 0;
        for (Bitmap label : this.queue) {
            if (label != null) {
                width = Math.max(width, label.getWidth());
                height = Math.max(height, label.getHeight());
            }
        }
        if (width == 0) {
            this.queue.clear();
            return;
        }
        Bitmap row = Bitmap.createBitmap(width * this.queue.size(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(row);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < this.queue.size(); i++) {
            Bitmap label = this.queue.get(i);
            if (label != null) {
                canvas.drawBitmap(label, (float) (i * width), 0f, null);
            }
        }
        this.queue.clear();
        if (!this.driver.printBitmap(row)) {
            throw new Exception("Drukarka nie przyjęła etykiety.");
        }
    }
}
