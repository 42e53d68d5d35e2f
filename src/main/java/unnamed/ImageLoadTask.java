/*
 * Runnable whose mode selects one of two steps. Mode 0 calls the dialog's bitmap listener, stores
 * the result in the dialog's bitmap field and posts a mode-1 copy of itself to the activity's UI
 * thread. Any other mode puts that stored bitmap into the image view. The two steps share state
 * only through dialog.bitmap.
 */
package unnamed;

import android.widget.ImageView;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.dialog.DialogImage;

public final class ImageLoadTask implements Runnable {
    public final int mode;
    public final DialogImage dialog;
    public final ImageView imageView;

    public ImageLoadTask(DialogImage dialogImage, ImageView imageView, int n) {
        this.mode = n;
        this.dialog = dialogImage;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        int n = this.mode;
        ImageView imageView = this.imageView;
        DialogImage dialogImage = this.dialog;
        // Mode 1 reads dialogImage.bitmap, so it must run after the mode-0 assignment. Posting it
        // only after that assignment keeps this order.
        switch (n) {
            default: {
                imageView.setImageBitmap(dialogImage.bitmap);
                break;
            }
            case 0: {
                try {
                    dialogImage.bitmap = dialogImage.bitmapListener.getBitmap();
                    // requireActivity throws if the dialog is not attached. That exception is
                    // caught below, so the image is then never set.
                    dialogImage.requireActivity().runOnUiThread(new ImageLoadTask(dialogImage, imageView, 1));
                }
                catch (Exception e) {
                    // Failures are logged at SEVERE and not rethrown, and the view keeps whatever
                    // image it had.
                    InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
    }
}
