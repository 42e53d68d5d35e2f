package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * One class serves several unrelated callback roles. The int type chosen at construction changes
 * only toString; every other override behaves the same for all instances.
 */
public class ProfileInstallManager implements ErrorCallback,
        GastroSettings,
        ByteSlicer,
        ResultListener3,
        ConfigProvider,
        StateListener,
        Transformer {

    /**
     * These three shared instances differ only in type (1, 2, 3). Since type affects only
     * toString, they are interchangeable everywhere else.
     */
    public static final ProfileInstallManager FIRST_CONSUMER = new ProfileInstallManager(1);
    public static final ProfileInstallManager SECOND_CONSUMER = new ProfileInstallManager(2);
    public static final ProfileInstallManager THIRD_CONSUMER = new ProfileInstallManager(3);
    /**
     * bundle and locale are shared static state that only getInstance writes. bundle may stay null
     * when both lookups fail, and getString then returns marker text.
     */
    public static ResourceBundle bundle;
    public static Locale locale;
    public static ProfileInstallManager instance;
    public final int type;

    public ProfileInstallManager(int type) {
        this.type = type;
    }

    /**
     * Type is fixed at 13 whatever quirks holds. The result of the contains call is not stored.
     */
    public ProfileInstallManager(EmptyConsumer quirks) {
        this.type = 13;
        quirks.contains(UseTorchAsFlashQuirk.class);
    }

    /**
     * Returns the shared instance and refreshes the message bundle when the default language
     * changes. The comparison ignores case, country and variant, so a switch from en_US to en_GB
     * keeps the loaded bundle.
     */
    public static ProfileInstallManager getInstance() {
        Locale lm = Locale.getDefault();
        // The null check on bundle comes first, so locale is not dereferenced on the first call
        // while it is still null.
        if (bundle == null || !lm.getLanguage().equalsIgnoreCase(locale.getLanguage())) {
            // locale is updated before loading. If both lookups then fail, the previous bundle
            // stays in use under the new language and is not retried until the language changes
            // again.
            locale = lm;
            try {
                // The underscore-style base name is tried first, then the dotted one. Any
                // Throwable from the first lookup triggers the second, and failure of the second
                // is silently ignored.
                bundle = ResourceBundle.getBundle("pl_com_galnolix_stela_tools_messages",
                        locale);
            } catch (Throwable t) {
                try {
                    bundle = ResourceBundle.getBundle("pl.com.galnolix.stela.tools.messages",
                            locale);
                } catch (Throwable ex) {
                }
            }
        }
        // Created once with type 9 and reused. The bundle check above still runs on every call.
        if (instance == null) {
            instance = new ProfileInstallManager(9);
        }
        return instance;
    }

    /**
     * Never throws MissingResourceException. With no bundle or no such key it returns the key
     * wrapped in "!", e.g. getString("ok") gives "!ok!".
     */
    public static String getString(String key) {
        try {
            if (bundle != null) {
                return bundle.getString(key);
            } else {
                return "!" + key + "!";
            }
        } catch (MissingResourceException ex) {
            return "!" + key + "!";
        }
    }

    @Override
    public String toString() {
        // Only type 7 has a custom name. Every other type, including 9 of the shared instance,
        // uses Object.toString.
        switch (type){
            case 7:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }

    @Override
    public void configure(Camera2ConfigBuilder camera2ConfigBuilder) {

    }

    @Override
    public void accept(Object o) {

    }

    /**
     * Expects a Cursor and reads only columns 1 (name), 2 (priority as int) and 3 (Base64 extras,
     * may be null). An empty cursor gives an empty list. A null name in any row reports it and
     * returns null, and rows already read are dropped.
     */
    @Override
    public Object apply(Object o) {
        Cursor cursor = (Cursor) o;
        EncodingName delta2 = Closeable2.DEFAULT_ENCODING;
        final ArrayList<BackendInfo> backends = new ArrayList<>();
        while (cursor.moveToNext()) {
            final String backendName = cursor.getString(1);
            if (backendName == null) {
                Checks.reportNull("Null backendName");
                return null;
            }
            final EventPriority priority = PriorityMapping.toPriority(cursor.getInt(2));
            final String extrasEncoded = cursor.getString(3);
            // Flag 0 is Base64.DEFAULT. Malformed text makes decode throw
            // IllegalArgumentException, which propagates to the caller.
            byte[] extras = extrasEncoded == null ? null : Base64.decode(extrasEncoded, 0);
            backends.add(new BackendInfo(backendName, extras, priority));
        }
        return backends;
    }

    /**
     * The third argument is a length, not an end index: copyRange(b, 2, 3) returns b[2], b[3],
     * b[4]. An end past b.length is padded with zeros, and a negative length or an int overflow of
     * i + i1 throws IllegalArgumentException.
     */
    @Override
    public byte[] copyRange(byte[] bytes, int i, int i1) {
        return Arrays.copyOfRange(bytes, i, i + i1);
    }

    @Override
    public void onStateChanged(boolean value) {

    }

    @Override
    public void onEnabledChanged(boolean value) {

    }

    /**
     * Pairs each class with its singleton encoder. A class must be listed here for the registry to
     * know how to encode it.
     */
    public void registerTypeAdapters(EncoderRegistry pool) {
        pool.registerEncoder(LogEventRecord.class, LogEventRecordEncoder.INSTANCE);
        pool.registerEncoder(SdkVersionInfo.class, SdkVersionInfoEncoder.INSTANCE);
        pool.registerEncoder(ClientAppInfo.class, ClientAppInfoEncoder.INSTANCE);
        pool.registerEncoder(FlowUtils.class, FlowUtilsEncoder.INSTANCE);
        pool.registerEncoder(LogSessionInfo.class, LogSessionInfoEncoder.INSTANCE);
        pool.registerEncoder(SideSheetEdge.class, SideSheetEdgeEncoder.INSTANCE);
        pool.registerEncoder(Preconditions4.class, Preconditions4Encoder.INSTANCE);
        pool.registerEncoder(ImageInfo.class, ImageInfoEncoder.INSTANCE);
        pool.registerEncoder(ModelInfo.class, ModelInfoEncoder.INSTANCE);
        pool.registerEncoder(OnDeviceDetectorEvent.class, OnDeviceDetectorEventEncoder.INSTANCE);
        pool.registerEncoder(Preconditions3.class, Preconditions3Encoder.INSTANCE);
        pool.registerEncoder(ImageSizeInfo.class, ImageSizeInfoEncoder.INSTANCE);
        pool.registerEncoder(BarcodeDetectorOptions.class, BarcodeDetectorOptionsEncoder.INSTANCE);
        pool.registerEncoder(FaceDetectorOptions.class, FaceDetectorOptionsEncoder.INSTANCE);
        pool.registerEncoder(CacheKey.class, CacheKeyEncoder.INSTANCE);
        pool.registerEncoder(ReflectionFactory.class, ReflectionFactoryEncoder.INSTANCE);
        pool.registerEncoder(ByteEscaper.class, ByteEscaperEncoder.INSTANCE);
        pool.registerEncoder(TextDetectorOptions.class, TextDetectorOptionsEncoder.INSTANCE);
        pool.registerEncoder(TextRecognizerEvent.class, TextRecognizerEventEncoder.INSTANCE);
        pool.registerEncoder(TextRecognizerOptions.class, TextRecognizerOptionsEncoder.INSTANCE);
        pool.registerEncoder(ModelDownloadEvent.class, ModelDownloadEventEncoder.INSTANCE);
        pool.registerEncoder(DownloadStatusInfo.class, DownloadStatusInfoEncoder.INSTANCE);
        pool.registerEncoder(ConfigHolder2.class, ConfigHolder2Encoder.INSTANCE);
        pool.registerEncoder(ImageLabelerEvent.class, ImageLabelerEventEncoder.INSTANCE);
        pool.registerEncoder(ImageLabelerOptions.class, ImageLabelerOptionsEncoder.INSTANCE);
        pool.registerEncoder(Rows.class, RowsEncoder.INSTANCE);
        pool.registerEncoder(StructPrinter.class, StructPrinterEncoder.INSTANCE);
        pool.registerEncoder(ObjectDetectorEvent.class, ObjectDetectorEventEncoder.INSTANCE);
        pool.registerEncoder(ObjectDetectorOptions.class, ObjectDetectorOptionsEncoder.INSTANCE);
        pool.registerEncoder(PoseDetectorEvent.class, PoseDetectorEventEncoder.INSTANCE);
        pool.registerEncoder(DensityUtils.class, DensityUtilsEncoder.INSTANCE);
        pool.registerEncoder(StringInterleaver.class, StringInterleaverEncoder.INSTANCE);
        pool.registerEncoder(PoseDetectorOptions.class, PoseDetectorOptionsEncoder.INSTANCE);
        pool.registerEncoder(ActiveState.class, ActiveStateEncoder.INSTANCE);
        pool.registerEncoder(CoroutineSuspender.class, CoroutineSuspenderEncoder.INSTANCE);
        pool.registerEncoder(PrinterStatusReader.class, PrinterStatusReaderEncoder.INSTANCE);
        pool.registerEncoder(SegmenterEvent.class, SegmenterEventEncoder.INSTANCE);
        pool.registerEncoder(SegmenterOptions.class, SegmenterOptionsEncoder.INSTANCE);
        pool.registerEncoder(ViewDragCallback.class, ViewDragCallbackEncoder.INSTANCE);
        pool.registerEncoder(InferenceLatencyInfo.class, InferenceLatencyInfoEncoder.INSTANCE);
        pool.registerEncoder(ColorHexFormatter.class, ColorHexFormatterEncoder.INSTANCE);
        pool.registerEncoder(LanguageIdEvent.class, LanguageIdEventEncoder.INSTANCE);
        pool.registerEncoder(VersionParser.class, VersionParserEncoder.INSTANCE);
        pool.registerEncoder(TranslatorEvent.class, TranslatorEventEncoder.INSTANCE);
        pool.registerEncoder(TranslatorOptions.class, TranslatorOptionsEncoder.INSTANCE);
        pool.registerEncoder(AutoMlEvent.class, AutoMlEventEncoder.INSTANCE);
        pool.registerEncoder(AutoMlOptions.class, AutoMlOptionsEncoder.INSTANCE);
        pool.registerEncoder(MotionEventUtils.class, MotionEventUtilsEncoder.INSTANCE);
        pool.registerEncoder(CustomModelEvent.class, CustomModelEventEncoder.INSTANCE);
        pool.registerEncoder(Preconditions.class, PreconditionsEncoder.INSTANCE);
        pool.registerEncoder(CustomModelOptions.class, CustomModelOptionsEncoder.INSTANCE);
        pool.registerEncoder(DetectedObjectInfo.class, DetectedObjectInfoEncoder.INSTANCE);
        pool.registerEncoder(SafeInvoker.class, SafeInvokerEncoder.INSTANCE);
        pool.registerEncoder(LifecycleBinder.class, LifecycleBinderEncoder.INSTANCE);
        pool.registerEncoder(SmartReplyEvent.class, SmartReplyEventEncoder.INSTANCE);
        pool.registerEncoder(ParallelDispatcher.class, ParallelDispatcherEncoder.INSTANCE);
        pool.registerEncoder(CameraOrientationUtil.class, CameraOrientationUtilEncoder.INSTANCE);
        pool.registerEncoder(SmartReplyOptions.class, SmartReplyOptionsEncoder.INSTANCE);
        pool.registerEncoder(EntityExtractionEvent.class, EntityExtractionEventEncoder.INSTANCE);
        pool.registerEncoder(CrashReporter.class, CrashReporterEncoder.INSTANCE);
        pool.registerEncoder(ResourceIdResolver.class, ResourceIdResolverEncoder.INSTANCE);
        pool.registerEncoder(Crc16Table.class, Crc16TableEncoder.INSTANCE);
        pool.registerEncoder(AppBarElevationHelper.class, AppBarElevationHelperEncoder.INSTANCE);
        pool.registerEncoder(EntityExtractionOptions.class, EntityExtractionOptionsEncoder.INSTANCE);
        pool.registerEncoder(DigitalInkEvent.class, DigitalInkEventEncoder.INSTANCE);
        pool.registerEncoder(Telemetry.class, TelemetryEncoder.INSTANCE);
        pool.registerEncoder(AnimationController.class, AnimationControllerEncoder.INSTANCE);
        pool.registerEncoder(BaseFragmentState.class, BaseFragmentStateEncoder.INSTANCE);
        pool.registerEncoder(DigitalInkOptions.class, DigitalInkOptionsEncoder.INSTANCE);
        pool.registerEncoder(SelfieSegmenterEvent.class, SelfieSegmenterEventEncoder.INSTANCE);
        pool.registerEncoder(ErrorClassifier.class, ErrorClassifierEncoder.INSTANCE);
        pool.registerEncoder(DrawableLoader.class, DrawableLoaderEncoder.INSTANCE);
        pool.registerEncoder(SubjectSegmenterEvent.class, SubjectSegmenterEventEncoder.INSTANCE);
        pool.registerEncoder(SubjectSegmenterOptions.class, SubjectSegmenterOptionsEncoder.INSTANCE);
        pool.registerEncoder(DocumentScannerEvent.class, DocumentScannerEventEncoder.INSTANCE);
        pool.registerEncoder(DocumentScannerOptions.class, DocumentScannerOptionsEncoder.INSTANCE);
        pool.registerEncoder(FaceMeshEvent.class, FaceMeshEventEncoder.INSTANCE);
        pool.registerEncoder(FaceMeshOptions.class, FaceMeshOptionsEncoder.INSTANCE);
        pool.registerEncoder(ModelLoadEvent.class, ModelLoadEventEncoder.INSTANCE);
        pool.registerEncoder(CoroutineBuilders.class, CoroutineBuildersEncoder.INSTANCE);
        pool.registerEncoder(ModelLoadOptions.class, ModelLoadOptionsEncoder.INSTANCE);
        pool.registerEncoder(RemoteModelInfo.class, RemoteModelInfoEncoder.INSTANCE);
        pool.registerEncoder(LocalModelInfo.class, LocalModelInfoEncoder.INSTANCE);
        pool.registerEncoder(ModelDeleteEvent.class, ModelDeleteEventEncoder.INSTANCE);
        pool.registerEncoder(ModelValidationEvent.class, ModelValidationEventEncoder.INSTANCE);
        pool.registerEncoder(AccelerationInfo.class, AccelerationInfoEncoder.INSTANCE);
        pool.registerEncoder(DelegateInfo.class, DelegateInfoEncoder.INSTANCE);
        pool.registerEncoder(NnapiInfo.class, NnapiInfoEncoder.INSTANCE);
        pool.registerEncoder(GpuInfo.class, GpuInfoEncoder.INSTANCE);
        pool.registerEncoder(PipelineStartEvent.class, PipelineStartEventEncoder.INSTANCE);
        pool.registerEncoder(PipelineStopEvent.class, PipelineStopEventEncoder.INSTANCE);
        pool.registerEncoder(PipelineErrorEvent.class, PipelineErrorEventEncoder.INSTANCE);
        pool.registerEncoder(TemplateFormatter2.class, TemplateFormatter2Encoder.INSTANCE);
        pool.registerEncoder(CameraSourceInfo.class, CameraSourceInfoEncoder.INSTANCE);
        pool.registerEncoder(ParcelWriter.class, ParcelWriterEncoder.INSTANCE);
        pool.registerEncoder(FrameStatsInfo.class, FrameStatsInfoEncoder.INSTANCE);
        pool.registerEncoder(DetectorStatsInfo.class, DetectorStatsInfoEncoder.INSTANCE);
        pool.registerEncoder(PrinterVariables.class, PrinterVariablesEncoder.INSTANCE);
        pool.registerEncoder(ImageConversionInfo.class, ImageConversionInfoEncoder.INSTANCE);
        pool.registerEncoder(BitmapInputInfo.class, BitmapInputInfoEncoder.INSTANCE);
        pool.registerEncoder(ByteBufferInputInfo.class, ByteBufferInputInfoEncoder.INSTANCE);
        pool.registerEncoder(MediaImageInputInfo.class, MediaImageInputInfoEncoder.INSTANCE);
        pool.registerEncoder(PrinterFactory.class, PrinterFactoryEncoder.INSTANCE);
        pool.registerEncoder(ScannerPerfEvent.class, ScannerPerfEventEncoder.INSTANCE);
        pool.registerEncoder(RxSource.class, RxSourceEncoder.INSTANCE);
        pool.registerEncoder(ScannerErrorEvent.class, ScannerErrorEventEncoder.INSTANCE);
        pool.registerEncoder(BarcodeFormatInfo.class, BarcodeFormatInfoEncoder.INSTANCE);
        pool.registerEncoder(BarcodeValueInfo.class, BarcodeValueInfoEncoder.INSTANCE);
        pool.registerEncoder(BarcodeResultInfo.class, BarcodeResultInfoEncoder.INSTANCE);
        pool.registerEncoder(ApiCallInfo.class, ApiCallInfoEncoder.INSTANCE);
        pool.registerEncoder(TaskLatencyInfo.class, TaskLatencyInfoEncoder.INSTANCE);
        pool.registerEncoder(TaskResultInfo.class, TaskResultInfoEncoder.INSTANCE);
        pool.registerEncoder(TaskErrorInfo.class, TaskErrorInfoEncoder.INSTANCE);
        pool.registerEncoder(CaptureFlagFormatter.class, CaptureFlagFormatterEncoder.INSTANCE);
        pool.registerEncoder(ClassifierEvent.class, ClassifierEventEncoder.INSTANCE);
        pool.registerEncoder(ClassifierOptions.class, ClassifierOptionsEncoder.INSTANCE);
        pool.registerEncoder(CasHelper3.class, CasHelper3Encoder.INSTANCE);
        pool.registerEncoder(ArrayRanges.class, ArrayRangesEncoder.INSTANCE);
        pool.registerEncoder(DetectorInitEvent.class, DetectorInitEventEncoder.INSTANCE);
        pool.registerEncoder(DetectorInitOptions.class, DetectorInitOptionsEncoder.INSTANCE);
        pool.registerEncoder(DetectorCloseEvent.class, DetectorCloseEventEncoder.INSTANCE);
        pool.registerEncoder(DetectorRunEvent.class, DetectorRunEventEncoder.INSTANCE);
        pool.registerEncoder(AnimatorSetUtils.class, AnimatorSetUtilsEncoder.INSTANCE);
        pool.registerEncoder(LabelInfo.class, LabelInfoEncoder.INSTANCE);
        pool.registerEncoder(LabelListInfo.class, LabelListInfoEncoder.INSTANCE);
        pool.registerEncoder(LabelScoreInfo.class, LabelScoreInfoEncoder.INSTANCE);
        pool.registerEncoder(ContourInfo.class, ContourInfoEncoder.INSTANCE);
        pool.registerEncoder(LandmarkInfo.class, LandmarkInfoEncoder.INSTANCE);
        pool.registerEncoder(ErrorResults.class, ErrorResultsEncoder.INSTANCE);
        pool.registerEncoder(BoundingBoxInfo.class, BoundingBoxInfoEncoder.INSTANCE);
        pool.registerEncoder(RotationInfo.class, RotationInfoEncoder.INSTANCE);
        pool.registerEncoder(ImageFormatInfo.class, ImageFormatInfoEncoder.INSTANCE);
        pool.registerEncoder(ResultKt.class, ResultKtEncoder.INSTANCE);
        pool.registerEncoder(IndexRanges.class, IndexRangesEncoder.INSTANCE);
        pool.registerEncoder(HashIndexFinder.class, HashIndexFinderEncoder.INSTANCE);
        pool.registerEncoder(ThreadInfo.class, ThreadInfoEncoder.INSTANCE);
        pool.registerEncoder(FontCallback.class, FontCallbackEncoder.INSTANCE);
        pool.registerEncoder(BatteryInfo.class, BatteryInfoEncoder.INSTANCE);
        pool.registerEncoder(MemoryInfo.class, MemoryInfoEncoder.INSTANCE);
        pool.registerEncoder(DeviceStateInfo.class, DeviceStateInfoEncoder.INSTANCE);
        pool.registerEncoder(OnDeviceModelEvent.class, OnDeviceModelEventEncoder.INSTANCE);
        pool.registerEncoder(OnDeviceModelOptions.class, OnDeviceModelOptionsEncoder.INSTANCE);
        pool.registerEncoder(CloudModelEvent.class, CloudModelEventEncoder.INSTANCE);
        pool.registerEncoder(SqlScriptRunner.class, SqlScriptRunnerEncoder.INSTANCE);
        pool.registerEncoder(MathUtil.class, MathUtilEncoder.INSTANCE);
        pool.registerEncoder(FileBrowserListener.class, FileBrowserListenerEncoder.INSTANCE);
        pool.registerEncoder(ByteArrayUtils.class, ByteArrayUtilsEncoder.INSTANCE);
        pool.registerEncoder(TemplateFormatter.class, TemplateFormatterEncoder.INSTANCE);
        pool.registerEncoder(CryptoUtils.class, CryptoUtilsEncoder.INSTANCE);
        pool.registerEncoder(CloudModelOptions.class, CloudModelOptionsEncoder.INSTANCE);
        pool.registerEncoder(ResourceUsageInfo.class, ResourceUsageInfoEncoder.INSTANCE);
        pool.registerEncoder(SharedState.class, SharedStateEncoder.INSTANCE);
        pool.registerEncoder(PathUtils.class, PathUtilsEncoder.INSTANCE);
        pool.registerEncoder(ModelSizeInfo.class, ModelSizeInfoEncoder.INSTANCE);
        pool.registerEncoder(QueryRunner.class, QueryRunnerEncoder.INSTANCE);
        pool.registerEncoder(ColumnValueFactory.class, ColumnValueFactoryEncoder.INSTANCE);
        pool.registerEncoder(ServiceLocator.class, ServiceLocatorEncoder.INSTANCE);
        pool.registerEncoder(SerialPortOpener.class, SerialPortOpenerEncoder.INSTANCE);
        pool.registerEncoder(LanguageInfo.class, LanguageInfoEncoder.INSTANCE);
        pool.registerEncoder(LanguageListInfo.class, LanguageListInfoEncoder.INSTANCE);
        pool.registerEncoder(TranslationEvent.class, TranslationEventEncoder.INSTANCE);
        pool.registerEncoder(TranslationOptions.class, TranslationOptionsEncoder.INSTANCE);
        pool.registerEncoder(DownloadConditionsInfo.class, DownloadConditionsInfoEncoder.INSTANCE);
        pool.registerEncoder(DownloadProgressInfo.class, DownloadProgressInfoEncoder.INSTANCE);
        pool.registerEncoder(InkRecognitionEvent.class, InkRecognitionEventEncoder.INSTANCE);
        pool.registerEncoder(Preconditions2.class, Preconditions2Encoder.INSTANCE);
        pool.registerEncoder(FutureFactory.class, FutureFactoryEncoder.INSTANCE);
        pool.registerEncoder(InkStrokeInfo.class, InkStrokeInfoEncoder.INSTANCE);
        pool.registerEncoder(AbstractTaskHandler.class, AbstractTaskHandlerEncoder.INSTANCE);
        pool.registerEncoder(GenericEventInfo.class, GenericEventInfoEncoder.INSTANCE);
        pool.registerEncoder(GenericOptionsInfo.class, GenericOptionsInfoEncoder.INSTANCE);
        pool.registerEncoder(DataBytesFactory.class, DataBytesFactoryEncoder.INSTANCE);
        pool.registerEncoder(StreamingEvent.class, StreamingEventEncoder.INSTANCE);
        pool.registerEncoder(StreamingOptions.class, StreamingOptionsEncoder.INSTANCE);
        pool.registerEncoder(DiscountCalculator.class, DiscountCalculatorEncoder.INSTANCE);
        pool.registerEncoder(ProductTypeFactory.class, ProductTypeFactoryEncoder.INSTANCE);
        pool.registerEncoder(ContextInfo.class, ContextInfoEncoder.INSTANCE);
        pool.registerEncoder(ExperimentInfo.class, ExperimentInfoEncoder.INSTANCE);
        pool.registerEncoder(OperatorProfileDao.class, OperatorProfileDaoEncoder.INSTANCE);
        pool.registerEncoder(DateConverter.class, DateConverterEncoder.INSTANCE);
        pool.registerEncoder(FeatureFlagInfo.class, FeatureFlagInfoEncoder.INSTANCE);
        pool.registerEncoder(FileNameTruncator.class, FileNameTruncatorEncoder.INSTANCE);
        pool.registerEncoder(CompatibilityInfo.class, CompatibilityInfoEncoder.INSTANCE);
        pool.registerEncoder(HardwareInfo.class, HardwareInfoEncoder.INSTANCE);
        pool.registerEncoder(RequestUtil.class, RequestUtilEncoder.INSTANCE);
        pool.registerEncoder(InstallationInfo.class, InstallationInfoEncoder.INSTANCE);
        pool.registerEncoder(PreloadEvent.class, PreloadEventEncoder.INSTANCE);
        pool.registerEncoder(PreloadOptions.class, PreloadOptionsEncoder.INSTANCE);
        pool.registerEncoder(BasePublisher.class, BasePublisherEncoder.INSTANCE);
        pool.registerEncoder(WarmupEvent.class, WarmupEventEncoder.INSTANCE);
        pool.registerEncoder(ZoomEvent.class, ZoomEventEncoder.INSTANCE);
        pool.registerEncoder(StringFormatter.class, StringFormatterEncoder.INSTANCE);
        pool.registerEncoder(ZoomOptions.class, ZoomOptionsEncoder.INSTANCE);
        pool.registerEncoder(AutoZoomEvent.class, AutoZoomEventEncoder.INSTANCE);
        pool.registerEncoder(AutoZoomOptions.class, AutoZoomOptionsEncoder.INSTANCE);
        pool.registerEncoder(FocusInfo.class, FocusInfoEncoder.INSTANCE);
        pool.registerEncoder(ConfigFactory.class, ConfigFactoryEncoder.INSTANCE);
        pool.registerEncoder(ExposureInfo.class, ExposureInfoEncoder.INSTANCE);
        pool.registerEncoder(StringFormats.class, StringFormatsEncoder.INSTANCE);
        pool.registerEncoder(DrainHelper.class, DrainHelperEncoder.INSTANCE);
    }

    /**
     * Builds a new ComponentHolder on every call around the ViewUtilsApi19Helper taken from the
     * request.
     */
    @Override
    public Object transform(Request request) {
        return new ComponentHolder(request.get(ViewUtilsApi19Helper.class));
    }

    /**
     * Builds a SchedulerConfig with one entry per EventPriority. DEFAULT gets 30000 and 86400000,
     * HIGHEST gets 1000 and 86400000, and VERY_LOW gets 86400000 twice. 86400000 equals 24 * 60 *
     * 60 * 1000.
     */
    @Override
    public Object get() {
        final BitmapPrintFactory clock = new BitmapPrintFactory(13);
        final HashMap<EventPriority, SchedulerConfigValue> configs = new HashMap<>();
        Set flags;
        flags = Collections.EMPTY_SET;
        if (flags == null) {
            Checks.reportNull("Null flags");
            return null;
        }
        configs.put(EventPriority.DEFAULT, new SchedulerConfigValue(30000L, 86400000L, flags));
        if (flags == null) {
            Checks.reportNull("Null flags");
            return null;
        }
        configs.put(EventPriority.HIGHEST, new SchedulerConfigValue(1000L, 86400000L, flags));
        // Only VERY_LOW carries flags, an unmodifiable set of NETWORK_UNMETERED and DEVICE_IDLE.
        // DEFAULT and HIGHEST share the empty set.
        SchedulerFlag[] arr = {SchedulerFlag.NETWORK_UNMETERED, SchedulerFlag.DEVICE_IDLE};
        flags = DesugarCollections.unmodifiableSet(new HashSet(Arrays.asList(arr)));
        if (flags == null) {
            Checks.reportNull("Null flags");
            return null;
        }
        configs.put(EventPriority.VERY_LOW, new SchedulerConfigValue(86400000L, 86400000L, flags));
        // Every EventPriority constant needs an entry above. Adding a priority without a matching
        // put makes this method report illegal state and return null.
        if (configs.keySet().size() < EventPriority.values().length) {
            Checks.reportIllegalState("Not all priorities have been configured");
            return null;
        }
        new HashMap<>();
        return new SchedulerConfig(clock, configs);
    }

    /**
     * Throws NameNotFoundException when the package is not installed. The array is returned as
     * PackageInfo holds it.
     */
    public Signature[] getSignatures(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageInfo info = packageManager.getPackageInfo(packageName,
                PackageManager.GET_SIGNATURES);
        return info.signatures;
    }

    /**
     * Logs this diagnostic at debug level whatever the instance type.
     */
    @Override
    public void onReset() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Maps a result code to its constant name for logging. Unknown codes log an empty message at
     * debug level.
     */
    @Override
    public void onResult(int code, Object result) {
        final String message;
        switch (code) {
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            default:
                message = "";
        }
        // Codes 6, 7 and 8 carry a Throwable as result
        if (code == 6
                || code == 7
                || code == 8) {
            // A result that is neither null nor a Throwable throws ClassCastException here.
            Log.e("ProfileInstaller", message, (Throwable) result);
        } else {
            Log.d("ProfileInstaller", message);
        }
    }
}
