// Stand-in for androidx.camera.core.ImageAnalysis (CameraX core, not served): keeps the analyzer
// and the target settings; the stand-in camera (SceneCamera) hands its frames to the analyzer.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final Size targetResolution;
    private Executor executor;
    private Analyzer analyzer;

    ImageAnalysis(Size targetResolution, int targetRotation) {
        this.targetResolution = targetResolution;
        setTargetRotationInternal(targetRotation);
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** The stand-in camera's hand-over: the analyzer gets the frame on its executor; false without one. */
    synchronized boolean deliver(ImageProxy frame) {
        Executor executor = this.executor;
        Analyzer analyzer = this.analyzer;
        if (executor == null || analyzer == null) {
            return false;
        }
        // Every frame is handed over as soon as it is seen, whereas CameraX holds back the next
        // image until the analyzer has closed the previous one.
        executor.execute(() -> analyzer.analyze(frame));
        return true;
    }

    public synchronized void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    public void setTargetRotation(int rotation) {
        setTargetRotationInternal(rotation);
    }

    public Size getTargetResolution() {
        return targetResolution;
    }

    public static final class Builder {
        private Size targetResolution;
        private int targetRotation = -1;

        public Builder setTargetResolution(Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        /**
         * The strategy argument is ignored in this stub; CameraX keeps it and decides by it which
         * images to drop.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetResolution, targetRotation);
        }
    }
}
