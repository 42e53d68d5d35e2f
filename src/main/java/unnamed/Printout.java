/*
 * Holds a list of PrintJob pages plus in-memory rendering state. When Gson honours @Expose, only
 * pages is read and written, since every other field is excluded both ways. addPage and getPage
 * lock on the instance.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public final class Printout {
    @Expose(deserialize=false, serialize=false)
    public Bitmap[] bitmaps = null;
    @Expose(deserialize=false, serialize=false)
    public float scale = 0.0f;
    @Expose(deserialize=false, serialize=false)
    public int pageIndex = 0;
    @Expose(deserialize=false, serialize=false)
    public int rotation = 0;
    @Expose(deserialize=false, serialize=false)
    public boolean loaded = false;
    @Expose(deserialize=true, serialize=true)
    public List<PrintJob> pages = new ArrayList<PrintJob>();

    public Printout() {
    }

    public final synchronized void addPage(PrintJob printJob) {
        this.pages.add(printJob);
    }

    public final synchronized PrintJob getPage(int n) {
        // Throws IndexOutOfBoundsException when n is outside 0 to size minus one.
        return this.pages.get(n);
    }
}
