/*
 * Keeps per-use-case state for a group of camera use cases that share one camera: a merged
 * configuration, an active flag, a ChildCamera and, once restoreSessions has run, a StreamEdge.
 * The constructor merges each use case's default configuration with the primary camera's session
 * info and builds one SizeResolver over those configurations for each camera supplied. The
 * lifecycle callbacks run on the main thread. For active use cases they either submit the use
 * case's single capture listener to its edge's request or cancel that request. createCaptureInfo
 * turns an edge's crop and transform into an OutputSpec, and restoreSessions installs edges and
 * pushes their geometry back into the use cases.
 */
package unnamed;

import java.util.Collections;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;
import android.util.Rational;
import android.util.Size;

import java.util.Objects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CameraSessionManager implements UseCaseStateCallback {
    public final CameraSession cameraInfo;
    public final CameraSession secondaryCameraInfo;
    public final ConfigFactory config;
    public final SizeResolver sizeResolver;
    /**
     * Left null when the constructor gets no secondary camera.
     */
    public SizeResolver secondarySizeResolver;
    /**
     * The caller's set is stored as given; its use cases are the keys of every per-use-case map.
     */
    public final HashSet useCases;
    public final HashMap useCaseConfigs;
    public final HashSet configSet;
    /**
     * Filled only by restoreSessions; getSession throws for a use case that has no entry here.
     */
    public final HashMap sessions = new HashMap();
    public final HashMap sessionStates = new HashMap();
    /**
     * Every use case starts at FALSE. onUseCaseResumed sets it TRUE and onUseCaseStopped sets it
     * FALSE, and the started and updated callbacks act only while it is TRUE.
     */
    public final HashMap useCaseActive = new HashMap();
    public final SessionCallback helper = new SessionCallback(1, this);

    public CameraSessionManager(CameraSession cameraInfo, CameraSession secondaryCameraInfo, HashSet useCases, ConfigFactory config, Failures errors) {
        this.cameraInfo = cameraInfo;
        this.secondaryCameraInfo = secondaryCameraInfo;
        this.config = config;
        this.useCases = useCases;
        HashMap hashMap = new HashMap();
        Iterator it = useCases.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            CameraUseCase useCase = (CameraUseCase) it.next();
            // The primary camera's session info is used for every use case, even when a secondary
            // camera is given; the secondary camera only gets its own resolver over the same
            // configurations.
            hashMap.put(useCase, useCase.mergeConfigs(cameraInfo.getSessionInfo(), null, useCase.getDefaultConfig(true, config)));
        }
        this.useCaseConfigs = hashMap;
        this.configSet = new HashSet(hashMap.values());
        this.sizeResolver = new SizeResolver(cameraInfo, this.configSet);
        if (secondaryCameraInfo != null) {
            this.secondarySizeResolver = new SizeResolver(this.secondaryCameraInfo, this.configSet);
        }
        // Each use case starts inactive, so nothing is sent for it before onUseCaseResumed, and it
        // gets its own ChildCamera bound to the primary camera.
        Iterator it2 = useCases.iterator();
        while (it2.hasNext()) {
            CameraUseCase useCase2 = (CameraUseCase) it2.next();
            this.useCaseActive.put(useCase2, Boolean.FALSE);
            this.sessionStates.put(useCase2, new ChildCamera(this.cameraInfo, this, errors));
        }
    }

    /**
     * Prepares the edge outside the try, so a failure there propagates. It then submits the
     * listener on the main thread to the edge's request, with a RequestTask over that same
     * request. A CameraException raised inside the try is not rethrown: the settings are passed to
     * their error listener when one is set, and otherwise the exception is dropped.
     */
    public static void sendCaptureRequest(StreamEdge edge, CaptureListener callback, SessionSettings sessionSettings) {
        edge.prepare();
        try {
            Threads.checkMainThread();
            edge.checkNotClosed();
            CameraRequest cameraRequest = edge.request;
            Objects.requireNonNull(cameraRequest);
            cameraRequest.submit(callback, new RequestTask(cameraRequest, 0));
        } catch (CameraException e) {
            ResultListener resultListener = sessionSettings.errorListener;
            if (resultListener != null) {
                resultListener.onResult(sessionSettings);
            }
        }
    }

    /**
     * Image-capture use cases take their capture callbacks, and all others take their repeating
     * configuration's callbacks through a read-only view. At most one is allowed: an empty list
     * gives null, one entry is returned, and two or more fail the Checks.require call.
     */
    public static CaptureListener getFirstRequest(CameraUseCase useCase) {
        List list;
        if (useCase instanceof ImageCaptureUseCase) {
            list = useCase.sessionSettings.getCaptureCallbacks();
        } else {
            list = Collections.unmodifiableList(useCase.sessionSettings.repeatingConfig.callbacks);
        }
        Checks.require(null, list.size() <= 1);
        if (list.size() == 1) {
            return (CaptureListener) list.get(0);
        }
        return null;
    }

    @Override
    public final void onUseCaseStarted(CameraUseCase useCase) {
        Threads.checkMainThread();
        // The edge is looked up before the active check, so a use case with no installed edge
        // throws even while inactive.
        StreamEdge edge = this.getSession(useCase);
        if (this.isActive(useCase)) {
            CaptureListener firstRequest = getFirstRequest(useCase);
            if (firstRequest != null) {
                sendCaptureRequest(edge, firstRequest, useCase.sessionSettings);
            }
        }
    }

    @Override
    public final void onUseCaseResumed(CameraUseCase useCase) {
        Threads.checkMainThread();
        // A repeated resume of an active use case does nothing, so the listener is not submitted
        // twice; the flag is set before the request goes out.
        if (!this.isActive(useCase)) {
            this.useCaseActive.put(useCase, Boolean.TRUE);
            CaptureListener firstRequest = getFirstRequest(useCase);
            if (firstRequest != null) {
                sendCaptureRequest(this.getSession(useCase), firstRequest, useCase.sessionSettings);
            }
        }
    }

    @Override
    public final void onUseCaseUpdated(CameraUseCase useCase) {
        Threads.checkMainThread();
        // An inactive use case is ignored. An active one resubmits its listener when it has one,
        // and otherwise its edge's request is cancelled.
        if (this.isActive(useCase)) {
            StreamEdge edge = this.getSession(useCase);
            CaptureListener firstRequest = getFirstRequest(useCase);
            if (firstRequest != null) {
                sendCaptureRequest(edge, firstRequest, useCase.sessionSettings);
                return;
            }
            Threads.checkMainThread();
            edge.checkNotClosed();
            CameraRequest cameraRequest = edge.request;
            cameraRequest.cancel();
        }
    }

    @Override
    public final void onUseCaseStopped(CameraUseCase useCase) {
        Threads.checkMainThread();
        // Only the first stop after a resume reaches the cancel, because the flag is cleared
        // first.
        if (this.isActive(useCase)) {
            this.useCaseActive.put(useCase, Boolean.FALSE);
            StreamEdge edge = this.getSession(useCase);
            Threads.checkMainThread();
            edge.checkNotClosed();
            CameraRequest cameraRequest = edge.request;
            cameraRequest.cancel();
        }
    }

    /**
     * Builds the OutputSpec for one use case on one camera. i is the rotation value passed to that
     * camera's getRotationDegrees, and z picks one of two searches over the resolver's supported
     * sizes. The crop is matched to a supported size in the transform's upright orientation and
     * then turned back.
     */
    public final OutputSpec createCaptureInfo(CameraUseCase useCase, SizeResolver resolver, CameraSession cameraSession, StreamEdge edge, int i, boolean z) {
        int sensorRotation = cameraSession.getSessionConfig().getRotationDegrees(i);
        Matrix matrix = edge.transform;
        RectF unitRect = GeometryUtils.UNIT_RECT;
        float[] fArr = {0.0F, 1.0F, 1.0F, 0.0F};
        matrix.mapVectors(fArr);
        float ax = fArr[0];
        float ay = fArr[1];
        float bx = fArr[2];
        float by = fArr[3];
        // mapVectors ignores translation, so (ax,ay) and (bx,by) are the images of (0,1) and
        // (1,0). Dividing by the product of their lengths turns cross and dot product into sine
        // and cosine. For the identity, cross is 0*0-1*1=-1, giving -90; a horizontal flip gives
        // b=(-1,0), cross +1, giving +90.
        double lengths = Math.sqrt(ay * ay + ax * ax) * Math.sqrt(by * by + bx * bx);
        // A positive angle between the mapped unit vectors means the transform mirrors the image.
        boolean mirrored = (float) Math.toDegrees(Math.atan2((ax * by - ay * bx) / lengths, (ay * by + ax * bx) / lengths)) > 0.0F;
        DataReader outputConfig = (DataReader) this.useCaseConfigs.get(useCase);
        Objects.requireNonNull(outputConfig);
        Rect cropRect = edge.cropRect;
        Matrix matrix3 = edge.transform;
        float[] fArr2 = new float[9];
        matrix3.getValues(fArr2);
        float scaleX = fArr2[0];
        // values[0] and values[3] of a rotation matrix are the cosine and sine of its angle, and
        // the constant is 180/π. A 90-degree rotation with values 0 and 1 gives atan2(1,0)=π/2,
        // which becomes 90.
        int f = GeometryUtils.normalizeDegrees((int) Math.round(Math.atan2(fArr2[3], scaleX) * 57.29577951308232));
        boolean swapped;
        // For a sideways rotation the crop's axes are swapped so the size search runs upright:
        // Rect(0,0,640,480) becomes Rect(0,0,480,640).
        if (GeometryUtils.isSideways(f)) {
            cropRect = new Rect(cropRect.top, cropRect.left, cropRect.bottom, cropRect.right);
            swapped = true;
        } else {
            swapped = false;
        }
        Size max;
        found: {
            // With z set, each supported size is cut to the crop's ratio, and the first result
            // that isSmaller does not report as smaller than the crop is used; the crop rect
            // itself is kept. If none qualifies, max stays at the crop's own size.
            if (z) {
                max = GeometryUtils.sizeOf(cropRect);
                Iterator it = resolver.getSupportedSizes(outputConfig).iterator();
                Size candidate;
                do {
                    if (!it.hasNext()) {
                        break found;
                    }
                    candidate = GeometryUtils.sizeOf(SizeResolver.cropToRatio((Size) it.next(), max));
                } while (SizeResolver.isSmaller(candidate, max));
                max = candidate;
            } else {
                // Without z, the first pass wants a size that matches the target ratio and is not
                // smaller than the crop. A second pass drops the ratio test, and if both passes
                // fail the crop size is used. Every path then reaches the cropToRatio call below.
                Size d = GeometryUtils.sizeOf(cropRect);
                List list2 = resolver.getSupportedSizes(outputConfig);
                Iterator it2 = list2.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        Iterator it3 = list2.iterator();
                        do {
                            if (!it3.hasNext()) {
                                max = d;
                                break;
                            }
                            max = (Size) it3.next();
                        } while (SizeResolver.isSmaller(max, d));
                    } else {
                        max = (Size) it2.next();
                        // The target ratio is DEFAULT_RATIO if the crop matches it, else
                        // FALLBACK_RATIO if that matches, else the crop's exact ratio.
                        Rational rational = AspectRatios.DEFAULT_RATIO;
                        if (!AspectRatios.matches(rational, d)) {
                            rational = AspectRatios.FALLBACK_RATIO;
                            if (!AspectRatios.matches(rational, d)) {
                                rational = SizeResolver.ratioOf(d);
                            }
                        }
                        if (!resolver.matchesRatio(rational, max) || SizeResolver.isSmaller(max, d)) {
                            continue;
                        }
                    }
                    cropRect = SizeResolver.cropToRatio(d, max);
                    break;
                }
            }
        }
        Pair pair = new Pair(cropRect, max);
        Rect rect3 = (Rect) pair.first;
        Size size = (Size) pair.second;
        // Undoes the earlier axis swap on both crop and size.
        if (swapped) {
            size = new Size(size.getHeight(), size.getWidth());
            rect3 = new Rect(rect3.top, rect3.left, rect3.bottom, rect3.right);
        }
        Pair pair2 = new Pair(rect3, size);
        Rect rect4 = (Rect) pair2.first;
        Size size2 = (Size) pair2.second;
        // The use case's rotation (0 if unset) is always converted by the primary camera, even
        // when cameraSession is another one, and is stored on the use case's ChildCamera.
        int intValue = ((OutputConfig) useCase.currentConfig).getRotation(0);
        int parentRotation = this.cameraInfo.getSessionConfig().getRotationDegrees(intValue);
        ChildCamera childCamera = (ChildCamera) this.sessionStates.get(useCase);
        Objects.requireNonNull(childCamera);
        childCamera.imageSource.sensorRotation = parentRotation;
        // The result is edge rotation plus primary rotation minus cameraSession's rotation,
        // normalized: 90+0-90 gives 0, and 90+90-0 gives 180.
        int f2 = GeometryUtils.normalizeDegrees(edge.rotationDegrees + parentRotation - sensorRotation);
        int i2 = 2;
        if (useCase instanceof PreviewUseCase) {
            i2 = 1;
        } else if (useCase instanceof ImageCaptureUseCase) {
            i2 = 4;
        }
        int i3 = 34;
        if (useCase instanceof ImageCaptureUseCase) {
            i3 = 256;
        }
        Size outputSize = GeometryUtils.rotateSize(size2, f2);
        // The two mirror flags combine by exclusive or, so when both mirror they cancel out.
        boolean mirror = useCase.isMirrored(cameraSession) ^ mirrored;
        return new OutputSpec(UUID.randomUUID(), i2, i3, rect4, outputSize, f2, mirror);
    }

    public final StreamEdge getSession(CameraUseCase useCase) {
        StreamEdge edge = (StreamEdge) this.sessions.get(useCase);
        Objects.requireNonNull(edge);
        return edge;
    }

    public final boolean isActive(CameraUseCase useCase) {
        Boolean bool = (Boolean) this.useCaseActive.get(useCase);
        Objects.requireNonNull(bool);
        return bool.booleanValue();
    }

    public final void restoreSessions(HashMap hashMap) {
        // The map is replaced, not merged, and putAll copies the entries, so later changes to the
        // argument are not seen here.
        this.sessions.clear();
        this.sessions.putAll(hashMap);
        for (Map.Entry entry : (Set<Map.Entry>) this.sessions.entrySet()) {
            CameraUseCase useCase = (CameraUseCase) entry.getKey();
            StreamEdge edge = (StreamEdge) entry.getValue();
            useCase.setCropRect(edge.cropRect);
            useCase.setTransform(edge.transform);
            useCase.streamSpec = useCase.updateStreamSpec(edge.streamSpec, null);
            // Crop, transform and stream spec are all set before notifyUpdated runs.
            useCase.notifyUpdated();
        }
    }
}
