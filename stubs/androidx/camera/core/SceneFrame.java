// Part of the CameraX stand-ins (not served): one frame of the stand-in camera, taken of a scene
// (a bitmap) in the camera's analysis format YUV_420_888: the luminance plane comes from the
// scene's pixels, the chroma planes are neutral grey.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public final class SceneFrame implements ImageProxy {
    private final FrameImage image;
    private volatile boolean closed;

    public SceneFrame(Bitmap scene) {
        int width = scene.getWidth();
        int height = scene.getHeight();
        int[] pixels = new int[width * height];
        scene.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            luminance[i] = (byte) ((((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 150 + (p & 0xff) * 29) >> 8);
        }
        byte[] chroma = new byte[((width + 1) / 2) * ((height + 1) / 2)];
        java.util.Arrays.fill(chroma, (byte) 128);
        image = new FrameImage(width, height, new FramePlane(luminance, width),
                new FramePlane(chroma, (width + 1) / 2), new FramePlane(chroma.clone(), (width + 1) / 2));
    }

    /** The app closes each frame once it has been analysed. */
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Closing only sets the flag here; CameraX closing an ImageProxy releases the underlying
        // image back to the camera.
        closed = true;
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public ImageInfo getImageInfo() {
        // The rotation is always 0 here, whereas CameraX reports how many degrees the frame must
        // turn to be upright.
        return () -> 0;
    }

    @Override
    public Image getImage() {
        return image;
    }

    private static final class FrameImage extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        FrameImage(int width, int height, Plane... planes) {
            this.width = width;
            this.height = height;
            this.planes = planes;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            // Always 0 here, whereas Android's Image gives the capture time in nanoseconds.
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }

    private static final class FramePlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        FramePlane(byte[] data, int rowStride) {
            this.buffer = ByteBuffer.wrap(data);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
