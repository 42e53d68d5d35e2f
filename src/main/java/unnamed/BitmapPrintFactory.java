/*
 * Renders a range of print pages into an ALPHA_8 bitmap, maps item-validation error codes to
 * message dialogs, and acts as a multi-purpose factory whose behaviour depends on mode.
 * renderBitmap makes two passes over the pages: the first sums heights to size the bitmap, and the
 * second draws image rows at a running y offset. The factory methods branch on mode: mode 8
 * creates screen models, mode 2 builds a ComponentSet and mode 11 changes toString, while other
 * modes take fallbacks or throw. MODE_ONE, MODE_TWO and the lazily created instance are shared
 * static objects.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import java.util.Set;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;
import pl.com.galnolix.android.inventapp.R;

public final class BitmapPrintFactory
        implements Transformer, ModelFactory, Clock, SourceFactory, BodyConverter {

    /**
     * Selects the branch taken by create, createWithExtras, transform and toString; it is fixed
     * per instance.
     */
    public final int mode;

    public static final BitmapPrintFactory MODE_ONE = new BitmapPrintFactory(1);
    public static final BitmapPrintFactory MODE_TWO = new BitmapPrintFactory(2);
    public static BitmapPrintFactory instance;

    /**
     * The no-argument form fixes mode at 9, which none of the switches names, so every switch
     * takes its default branch.
     */
    public BitmapPrintFactory() {
        this.mode = 9;
        new DisplayMetrics();
    }

    public BitmapPrintFactory(int mode) {
    	this.mode = mode;
    }

    public static Bitmap renderBitmap(Printout document, int from, int to) {
        // Bitmap width comes from document.rotation and is clamped to at least 1, because
        // createBitmap rejects a zero or negative width.
        int width = document.rotation;
        if (width <= 0) width = 1;

        int height;
        int row;
        PrintJob page;
        // The first pass only sums page heights, plus image padding, to size the bitmap.
        for (height = 0, row = from; row < to; row++) {
            page = document.getPage(row);
            if (page != null) {
                height += page.size.second;
                // Image pages also reserve their padding height below the image; other non-null
                // pages count only their own height here.
                if (page.command == PrinterCommand.PRN_IMG) height += page.padding.second;
            }
        }
        // An empty or all-null range yields null instead of a bitmap, and callers must skip it.
        if (height <= 0) return null;
        // ALPHA_8 stores only coverage, so each point drawn in opaque black sets that pixel fully
        // opaque, and untouched pixels stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        Canvas canvas = new Canvas(bitmap);

        // From here on, height is the y offset of the current page.
        height = 0;
        while (from < to) {
            page = document.getPage(from);
            if (page != null) {
                PrinterCommand command = page.command;
                if (command == PrinterCommand.PRN_IMG) {
                    if (page.data != null) {
                        // One bit per pixel, most significant bit first.
                        int dataIndex = 0;
                        for (row = 0; row < page.size.second; row++) {
                            int y = height + row;
                            // Each row consumes one byte per 8 columns. A page 20 pixels wide
                            // reads bytes for x = 0, 8 and 16, which is 3 bytes per row, and
                            // dataIndex keeps advancing across rows.
                            for (int x = 0; x < page.size.first; x += 8) {
                                byte bits = page.data[dataIndex];
                                // Mask 0x80 maps to the leftmost pixel of the group, so a byte
                                // 0xA0 at x = 0 draws pixels 0 and 2.
                                if ((bits & 0x80) >= 1) canvas.drawPoint(x, y, paint);
                                if ((bits & 0x40) >= 1) canvas.drawPoint(x + 1, y, paint);
                                if ((bits & 0x20) >= 1) canvas.drawPoint(x + 2, y, paint);
                                if ((bits & 0x10) >= 1) canvas.drawPoint(x + 3, y, paint);
                                if ((bits & 0x8) >= 1) canvas.drawPoint(x + 4, y, paint);
                                if ((bits & 0x4) >= 1) canvas.drawPoint(x + 5, y, paint);
                                if ((bits & 0x2) >= 1) canvas.drawPoint(x + 6, y, paint);
                                if ((bits & 0x1) >= 1) canvas.drawPoint(x + 7, y, paint);
                                dataIndex++;
                            }
                        }
                    }
                    // Image pages advance the offset by height plus padding, matching what the
                    // first pass reserved.
                    height += page.size.second + page.padding.second;
                } else if (command == PrinterCommand.PRN_CUT || command == PrinterCommand.PRN_FEED) {
                    height += page.size.second;
                }
                // Raises the shared PrintState.maxWidth to this bitmap's width; it never lowers
                // it.
                if (PrintState.maxWidth < width) PrintState.maxWidth = width;
            }
            from++;
        }
        return bitmap;
    }

    public static boolean showPrintError(BaseDocumentItemDialog dialog, int code) {
        // Returns true only when errorKind gives 1, 2 or 3 and a message was shown. Kinds 1 and 2
        // share the blocked-item text under different titles, and kind 3 joins two texts with a
        // space.
        switch (StringUtil.errorKind(code)) {
            case 1: {
                TAppInvent.notifier.showMessageText(dialog.requireActivity(),
                        InventApp.app.getApplicationContext().getString(R.string.title_zero_quantity),
                        InventApp.app.getApplicationContext().getString(R.string.error_zero_value_item_blocked));
                return true;
            }
            case 2: {
                TAppInvent.notifier.showMessageText(dialog.requireActivity(),
                        InventApp.app.getApplicationContext().getString(R.string.title_zero_price),
                        InventApp.app.getApplicationContext().getString(R.string.error_zero_value_item_blocked));
                return true;
            }
            case 3: {
                TAppInvent.notifier.showMessageText(dialog.requireActivity(),
                        InventApp.app.getApplicationContext().getString(R.string.title_error_dialog),
                        InventApp.app.getApplicationContext().getString(R.string.error_cannot_add_item) + " " +
                        InventApp.app.getApplicationContext().getString(R.string.hint_correct_value_and_retry));
                return true;
            }
            default: return false;
        }
    }

    /**
     * Returns 1 unless first or second is zero. With a zero operand, kinds 2 and 4 return 2 when
     * first is zero and 3 when only second is, and kind 3 returns 5. For example, first 0, second
     * 5, kind 4 gives 2, and first 5, second 0, kind 4 gives 3. Other kinds still return 1.
     */
    public static int resolveCode(Decimal first, Decimal second, int kind) {
        if (first.isZero() || second.isZero()) {
            if (kind == 2 || kind == 4) return first.isZero() ? 2 : 3;
            if ((first.isZero() || second.isZero()) && kind == 3) return 5;
        }
        return 1;
    }

    /**
     * Synchronized, so concurrent first calls create only one mode-0 instance.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) instance = new BitmapPrintFactory(0);
    }

    @Override
    public ScreenModel create(JavaClassReference modelClass, CopyOrderedMap extras) {
        // Mode 8 routes through createWithExtras to create(Class); other modes return a
        // FallbackScreenModel without using modelClass or extras.
        switch (mode) {
            case 8: {
                Class javaClass = modelClass.jClass;
                return createWithExtras(javaClass, extras);
            }
            default:
                return new FallbackScreenModel();
        }
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public ScreenModel createWithExtras(Class modelClass, CopyOrderedMap extras) {
        switch (mode) {
            case 8:
                return create(modelClass);
            default:
                // For modes other than 8, create(Class) throws UnsupportedOperationException, so
                // the line after it is not reached.
                create(modelClass);
                throw null;
        }
    }

    @Override
    public ResultResolver create(RingBuffer buffer) {
        // The ring buffer is ignored; each call returns a new RasterEncoder(6).
        return new RasterEncoder(6);
    }

    @Override
    public ScreenModel create(Class modelClass) {
        switch (mode) {
            case 8:
                return new SimpleScreenModel();
            default:
                throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
        }
    }

    @Override
    public Object apply(Object value) {
        // The cast requires the value to be a byte array and fails with ClassCastException
        // otherwise; the same array is returned.
        return (byte[]) value;
    }

    @Override
    public Object transform(Request request) {
        switch (mode) {
            case 2: {
                // Wraps the set of ComponentEntry values the request provides in a ComponentSet.
                Set set = request.setOf(ComponentEntry.class);
                return new ComponentSet(set);
            }
            default: {
                // Other modes look up the three services one by one and bundle them into a
                // ServiceBinding.
                ServiceProvider provider = (ServiceProvider) request.get(ServiceProvider.class);
                SourceHolder holder = (SourceHolder) request.get(SourceHolder.class);
                ServiceConsumer consumer = (ServiceConsumer) request.get(ServiceConsumer.class);
                return new ServiceBinding(provider, holder, consumer);
            }
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 11:
                return "SharingStarted.Eagerly";
            default:
                return super.toString();
        }
    }
}
