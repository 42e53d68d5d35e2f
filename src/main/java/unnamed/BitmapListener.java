package unnamed;

import android.graphics.Bitmap;

/** Parent of DialogImage: supplies the image when none was passed in and takes the accepted one. */
public interface BitmapListener {
    Bitmap getBitmap();

    void onBitmapAccepted(Bitmap bitmap);
}
