/*
 * Runs the back camera for barcode scanning through one shared controller, created by init, that
 * is also its own lifecycle owner. Because of that, CameraX runs the camera only while the
 * controller's state asks for it. Screens call bindPreview and unbindPreview, which record the
 * view and listener, set state (1 idle, 2 preview, 3 preview with analysis) and post an update
 * task to the main thread through scheduleUpdate. updateCamera binds the two use cases once,
 * attaches or detaches the preview surface and the analyzer, and moves the lifecycle to match
 * state. Frames arrive on a single-thread executor in analyze, which gives them to the barcode
 * scanner one at a time. deliverResult then maps the found boxes into view coordinates on the main
 * thread and passes the code nearest the scan area to the listener.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.util.Size;

import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

public final class BarcodeScannerController implements LifecycleOwner {
    /**
     * Single shared controller; stays null if construction inside init throws.
     */
    public static BarcodeScannerController instance = null;

    /**
     * Builds the controller from the application context, not the caller's. A failure is logged
     * and leaves instance null, so a later call tries again.
     */
    public static void init(Context context) {
        if(instance == null)
            try {
                instance = new BarcodeScannerController(context.getApplicationContext());
            }
            catch(Throwable e) {
                InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            }
    }

    public final Context context;
    /**
     * Single worker thread on which the image analyzer receives every frame.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final BarcodeScanner scanner;
    /**
     * Null until assigned outside this class; while it is null, bindPreview and updateCamera do
     * nothing.
     */
    public ProcessCameraProvider cameraProvider;
    public Camera camera;
    public PreviewView previewView;
    public AttachStateListener attachListener;
    public BarcodeScanListener analyzer;
    public Preview previewUseCase;
    public ImageAnalysis imageAnalysis;

    /**
     * Lifecycle handed to CameraX when binding; updateCamera moves it between CREATED, STARTED and
     * RESUMED to stop and start the camera.
     */
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    /**
     * Ensures only one frame is in detection at a time. Cleared when detection completes or when a
     * JPEG frame is rejected.
     */
    public final AtomicBoolean analyzing = new AtomicBoolean(false);
    /**
     * Set while an update task is queued, so repeated scheduleUpdate calls post only one task.
     */
    public final AtomicBoolean updateScheduled = new AtomicBoolean(false);

    /**
     * Number of screens currently bound. It is never allowed below zero, and reaching zero returns
     * the state to idle.
     */
    public int bindCount = 0;
    /**
     * View size and scale type captured in bindPreview and read by deliverResult on the main
     * thread to map boxes.
     */
    public volatile int viewWidth = 0;
    public volatile int viewHeight = 0;
    public volatile PreviewView.ScaleType scaleType = PreviewView.ScaleType.FIT_CENTER;
    /**
     * Target area in view coordinates; when null, the view centre is the target.
     */
    public volatile RectF scanRect;

    /**
     * Diagnostics: the last failure message, and the rotation and image format of the last
     * analysed frame.
     */
    public String lastError = null;
    public int lastRotation = 0;
    public int lastFormat = 0;

    public volatile boolean paused = false;
    // 1: idle, 2: preview only, 3: preview with analysis
    public volatile int state = 1;

    /**
     * Main-thread bookkeeping so updateCamera binds only once and attaches or detaches the surface
     * and analyzer only when that changes.
     */
    public boolean useCasesBound = false;
    public boolean previewAttached = false;
    public boolean analysisAttached = false;

    /**
     * The provider arrives asynchronously, so cameraProvider is still null when the constructor
     * returns.
     */
    public BarcodeScannerController(Context context) {
        this.context = context;

        // Format 0 asks for every supported format.
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build();
        scanner = BarcodeScanning.getClient(options);

        // Warm-up detection on a blank bitmap
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        scanner.process(InputImage.fromBitmap(bitmap, 0));

        // The camera provider is shared by the process; the listener runs on the main thread.
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);
        future.addListener(new DeferredActionTask(12, this, future), ContextCompat.getMainExecutor(context));
    }

    /**
     * Squared distance from a point to a rectangle. It is zero inside or on the edge; otherwise
     * each axis measures from the nearest edge. Example: point (0,0) and a box with left 3, top 4,
     * right 10, bottom 10 give dx 3, dy 4 and a result of 25. Squared values keep the ordering
     * without a square root.
     */
    public static float distanceSquared(float px, float py, Rect box) {
        float dx = 0f;
        float dy = 0f;

        if (px < box.left) {
            dx = box.left - px;
        }
        else if (px > box.right) {
            dx = px - box.right;
        }

        if (py < box.top) {
            dy = box.top - py;
        }
        else if (py > box.bottom) {
            dy = py - box.bottom;
        }

        return dx * dx + dy * dy;
    }

    /**
     * Scans one frame at a time. The frame is closed once the detection has finished, so the
     * camera delivers the next one only then.
     */
    public final void analyze(ImageProxy frame, BarcodeScanListener analyzer) {
        final int width = frame.getWidth();
        final int height = frame.getHeight();

        // A frame with no image, or one arriving while a detection is still running, is closed at
        // once so the camera can reuse its buffer; compareAndSet claims the single slot
        // atomically.
        if(frame.getImage() == null || !analyzing.compareAndSet(false, true)) {
            frame.close();
            return;
        }

        int rotationDegrees = frame.getImageInfo().getRotationDegrees();
        // At 90 or 270 degrees, width and height are swapped. At 0 or 180 degrees they are kept.
        // For example, 1280x960 at 90 degrees gives 960 wide and 1280 high.
        final int finalWidth = rotationDegrees % 180 == 0 ? width : height;
        final int finalHeight = rotationDegrees % 180 == 0 ? height : width;

        Image image = frame.getImage();
        // Recorded for diagnostics before the format branch, so rejected frames are recorded too.
        lastRotation = rotationDegrees;
        lastFormat = image.getFormat();
        InputImage inputImage;
        // JPEG frames are decoded and rotated upright here, so the scanner gets rotation 0. Other
        // formats go straight to the scanner along with the frame's rotation.
        if(image.getFormat() == ImageFormat.JPEG) {
            Image.Plane[] jpegPlanes = image.getPlanes();
            if(jpegPlanes == null || jpegPlanes.length != 1) {
                lastError = "Unexpected image format, JPEG should have exactly 1 image plane";
                // The flag must be reset and the frame closed on this early exit, or no later
                // frame would ever be analysed.
                analyzing.set(false);
                frame.close();
                return;
            }

            // The buffer is rewound so the copy covers it from the start even if it was read
            // before.
            ByteBuffer buffer = jpegPlanes[0].getBuffer();
            ((Buffer) buffer).rewind();
            int remaining = buffer.remaining();
            byte[] bytes = new byte[remaining];
            buffer.get(bytes);
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining);
            int bitmapWidth = decoded.getWidth();
            int bitmapHeight = decoded.getHeight();
            Bitmap rotated;
            if(rotationDegrees == 0) {
                rotated = Bitmap.createBitmap(decoded, 0, 0, bitmapWidth, bitmapHeight);
            }
            else {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);
                // Filtering smooths the rotated pixels; at 90 or 270 degrees the result has width
                // and height swapped.
                rotated = Bitmap.createBitmap(decoded, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            }
            inputImage = InputImage.fromBitmap(rotated, 0);
        }
        else {
            // Each plane's buffer is rewound so the scanner reads it from the start.
            for(Image.Plane plane : image.getPlanes()) {
                if(plane.getBuffer() != null)
                    ((Buffer) plane.getBuffer()).rewind();
            }
            inputImage = InputImage.fromMediaImage(image, rotationDegrees);
        }

        Executor mainExecutor = ContextCompat.getMainExecutor(context);
        // Both listeners run on the main thread. The success listener passes the upright size
        // computed above. The complete listener runs on success and on failure, so the frame is
        // always closed and the flag released for the next frame.
        scanner.process(inputImage)
                .addOnSuccessListener(mainExecutor, barcodes -> deliverResult(barcodes, finalWidth, finalHeight, analyzer))
                .addOnCompleteListener(mainExecutor, task -> {
                    frame.close();
                    analyzing.set(false);
                });
    }

    /**
     * Hands the analyzer the code nearest to the scan area. Boxes are mapped from the image to
     * the preview the way the preview scales the image: the FILL types crop, the FIT types
     * letterbox, both centred. Without a scan area the centre of the preview is used.
     */
    public final void deliverResult(List<Barcode> barcodes, int imageWidth, int imageHeight, BarcodeScanListener analyzer) {
        // Nothing is reported for an empty result, so the listener is only ever called with a
        // code.
        if(analyzer == null || barcodes == null || barcodes.isEmpty()) {
            return;
        }
        float scale = 1f;
        float offsetX = 0f;
        float offsetY = 0f;
        // Without a known view and image size, scale 1 and offsets 0 leave the boxes in image
        // coordinates. Example: a 960x1280 image in a 1080x1920 view gives scaleX 1.125 and scaleY
        // 1.5. A FILL type picks 1.5, so offsetX = (1080 - 1440) / 2 = -180 and offsetY = 0,
        // cropping 180 on each side.
        if(viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            float scaleX = viewWidth / (float) imageWidth;
            float scaleY = viewHeight / (float) imageHeight;
            boolean fill = scaleType == PreviewView.ScaleType.FILL_START || scaleType == PreviewView.ScaleType.FILL_CENTER || scaleType == PreviewView.ScaleType.FILL_END;
            scale = fill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            offsetX = (viewWidth - imageWidth * scale) / 2f;
            offsetY = (viewHeight - imageHeight * scale) / 2f;
        }
        RectF area = scanRect;
        float px = area != null ? area.centerX() : viewWidth / 2f;
        float py = area != null ? area.centerY() : viewHeight / 2f;

        Barcode best = null;
        float bestDistance = Float.MAX_VALUE;
        for(Barcode barcode : barcodes) {
            Rect box = barcode.getBoundingBox();
            // A code without a box counts as distance 0, so it wins unless an earlier code also
            // scored 0; ties keep the earlier code.
            float distance = 0f;
            if(box != null) {
                // Casting to int truncates each mapped edge toward zero.
                Rect mapped = new Rect((int) (box.left * scale + offsetX), (int) (box.top * scale + offsetY),
                        (int) (box.right * scale + offsetX), (int) (box.bottom * scale + offsetY));
                distance = distanceSquared(px, py, mapped);
            }
            if(best == null || distance < bestDistance) {
                best = barcode;
                bestDistance = distance;
            }
        }
        analyzer.onBarcodeScanned(best);
    }

    /**
     * Brings the camera in line with the current state. A failed bind leaves useCasesBound false,
     * so the next call keeps the built use cases and retries only the bind.
     */
    public final void updateCamera() {
        if(cameraProvider != null) {
            if(!useCasesBound) {
                initUseCases();

                try {
                    // Binding to this controller's own lifecycle means the state mapping below,
                    // not any screen's lifecycle, decides when the camera runs.
                    camera = cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, previewUseCase, imageAnalysis);
                    useCasesBound = true;
                }
                catch(Exception e) {
                    lastError = e.getMessage();
                    InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                    return;
                }
            }

            // Any non-idle state shows the preview; the surface is detached when idle or when no
            // view is bound.
            boolean previewWanted = state != 1;
            if(previewWanted && previewView != null) {
                if(!previewAttached) {
                    previewUseCase.setSurfaceProvider(previewView.getSurfaceProvider());
                    previewAttached = true;
                }
            }
            else if(previewAttached) {
                previewUseCase.setSurfaceProvider(null);
                previewAttached = false;
            }

            // Analysis needs state 3 and a listener. The lambda reads this.analyzer on each frame,
            // so a listener replaced by bindPreview takes effect without resetting the analyzer.
            boolean analysisWanted = state == 3 && analyzer != null;
            if(imageAnalysis != null) {
                if(analysisWanted && !analysisAttached) {
                    imageAnalysis.clearAnalyzer();
                    imageAnalysis.setAnalyzer(executor, frame -> analyze(frame, this.analyzer));
                    analysisAttached = true;
                }
                else if(!analysisWanted && analysisAttached) {
                    imageAnalysis.clearAnalyzer();
                    analysisAttached = false;
                }
            }

            // State 3 maps to RESUMED, state 2 to STARTED and idle to CREATED. The stage
            // is moved only on a change; updates run on the main thread.
            Lifecycle.State lifecycleState = state == 3 ? Lifecycle.State.RESUMED : state == 2 ? Lifecycle.State.STARTED : Lifecycle.State.CREATED;
            if(registry.getCurrentState() != lifecycleState) {
                registry.setCurrentState(lifecycleState);
            }
        }
    }

    /**
     * Called by a screen to show the preview in its view and receive scans; each call counts as
     * one binding until unbindPreview. A different view resets previewAttached, so the next update
     * gives the new surface to the preview.
     */
    public final void bindPreview(PreviewView previewView, BarcodeScanListener analyzer) {
        if(cameraProvider != null) {
            bindCount++;
            if(this.previewView != previewView) {
                previewAttached = false;
                if(attachListener != null) {
                    this.previewView.removeOnAttachStateChangeListener(attachListener);
                    previewView.addOnAttachStateChangeListener(attachListener);
                }
            }
            this.previewView = previewView;
            this.analyzer = analyzer;
            // Size is read now; a view not yet laid out gives 0, which makes deliverResult skip
            // the mapping.
            viewWidth = previewView.getWidth();
            viewHeight = previewView.getHeight();
            scaleType = previewView.getScaleType();

            // Without a display the rotation falls back to 0.
            int rotation = previewView.getDisplay() != null
                            ? previewView.getDisplay().getRotation()
                            : 0;
            // A changed rotation is passed on to the analysis, which then also turns its target
            // resolution.
            if(imageAnalysis != null && imageAnalysis.getTargetRotation() != rotation) {
                imageAnalysis.setTargetRotation(rotation);
            }

            // The attach listener is created once and moved along with the bound view.
            if(attachListener == null)
                previewView.addOnAttachStateChangeListener(attachListener = new AttachStateListener(0, this));

            // Paused keeps the preview but stops analysis.
            state = paused ? 2 : 3;
            scheduleUpdate();
        }
    }

    /**
     * Builds both use cases once, keyed on previewUseCase alone. The same AF and AE modes are
     * forced on both.
     */
    public final void initUseCases() {
        Integer aeMode = 1;
        Integer afMode = 4;

        if(previewUseCase == null) {
            Preview.Builder previewBuilder = new Preview.Builder();
            new Camera2Interop.Extender<Preview>(previewBuilder)
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, afMode)
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, aeMode);
            previewUseCase = previewBuilder.build();

            // This is the resolution that turns with the rotation set by bindPreview.
            ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder()
                    .setTargetResolution(new Size(1280, 960))
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
            new Camera2Interop.Extender<ImageAnalysis>(analysisBuilder)
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, afMode)
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, aeMode);
            imageAnalysis = analysisBuilder.build();
        }
    }

    /**
     * Undoes one bindPreview; extra calls are absorbed by the clamp at zero.
     */
    public final void unbindPreview(PreviewView view) {
        bindCount--;
        if(bindCount < 0)
            bindCount = 0;

        // Only the screen whose view is bound drops it; a view bound since by another screen
        // stays. Only the last unbind returns the state to idle.
        if(previewView == view) {
            // Clearing the listener lets the next bindPreview register a fresh one on its own
            // view.
            if(previewView != null && attachListener != null) {
                previewView.removeOnAttachStateChangeListener(attachListener);
                attachListener = null;
            }
            previewView = null;
        }
        if(bindCount == 0) {
            state = 1;
            scheduleUpdate();
        }
    }

    /**
     * CameraX observes this registry to open and close the camera.
     */
    @Override
    public final Lifecycle getLifecycle() {
        return registry;
    }

    /**
     * Only the caller that flips the flag from false posts a task; later calls post nothing until
     * the flag is cleared again.
     */
    public final void scheduleUpdate() {
        if(updateScheduled.compareAndSet(false, true))
            ContextCompat.getMainExecutor(context).execute(new CameraUpdateTask(this, 1));
    }
}
