/*
 * Builds an immutable option map describing a camera use case from its type and a mode. It stores
 * a session UseCaseConfig and a default CaptureConfig, each with a template number chosen from the
 * type's ordinal and the mode. Both carry empty surfaces, options and callbacks plus a snapshot of
 * the TagRegistry tags. It then adds the target option holder, a preview size for previews, the
 * current display rotation and a flag for video or stream-sharing types.
 */
package unnamed;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Size;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CaptureConfigFactory implements CaptureConfigProvider {
   public final DisplayInfoSource displayInfo;

   public CaptureConfigFactory(Context context) {
      this.displayInfo = DisplayInfoSource.create(context);
   }

   @Override
   public final OptionSource createCaptureConfig(UseCaseType type, int mode) {
      OptionMap options = OptionMap.create();
      LinkedHashSet surfaces = new LinkedHashSet<>();
      HashSet captureSurfaces = new HashSet<>();
      OptionMap captureOptions = OptionMap.create();
      ArrayList captureCallbacks = new ArrayList<>();
      ArrayMap tags = TagRegistry.getInstance().tags;
      ArrayList deviceCallbacks = new ArrayList<>();
      ArrayList sessionCallbacks = new ArrayList<>();
      ArrayList errorListeners = new ArrayList<>();
      int ordinal = type.ordinal();
      int sessionTemplate;
      // Session template choice: ordinal 0 with mode 2 gives 5, ordinal 0 with any other mode
      // gives 1, ordinal 3 gives 3, and every other ordinal gives 1.
      if (ordinal != 0) {
         if (ordinal == 3) {
            sessionTemplate = 3;
         } else {
            sessionTemplate = 1;
         }
      } else if (mode == 2) {
         sessionTemplate = 5;
      } else {
         sessionTemplate = 1;
      }

      OptionKey sessionKey = DataReader.CONFIG_KEY_A;
      Object defaultConfig = UseCaseConfig.DEFAULT;
      ArrayList surfaceList = new ArrayList<>(surfaces);
      ArrayList deviceCallbackList = new ArrayList<>(deviceCallbacks);
      ArrayList sessionCallbackList = new ArrayList<>(sessionCallbacks);
      ArrayList errorListenerList = new ArrayList<>(errorListeners);
      Object defaultOptions = CaptureConfig.DEFAULT_OPTIONS;
      ArrayList captureSurfaceList = new ArrayList<>(captureSurfaces);
      ImmutableMap captureOptionSnapshot = ImmutableMap.from(captureOptions);
      ArrayList captureCallbackList = new ArrayList<>(captureCallbacks);
      TagBundle emptyTags = TagBundle.EMPTY;
      ArrayMap tagCopy = new ArrayMap<>();
      // Copies the registry's entries into a new ArrayMap, so later additions to the registry do
      // not show up in this TagBundle.
      for (String key : (Set<String>) tags.keySet()) {
         tagCopy.put(key, tags.get(key));
      }

      TagBundle tagBundle = new TagBundle(tagCopy);
      CaptureConfig sessionCaptureConfig = new CaptureConfig(captureSurfaceList, captureOptionSnapshot, sessionTemplate, captureCallbackList, false, tagBundle, null);
      options.putOptional(sessionKey, new UseCaseConfig(surfaceList, deviceCallbackList, sessionCallbackList, errorListenerList, sessionCaptureConfig, null, null, null));
      // Every config gets the same shared result callback instance.
      options.putOptional(DataReader.CALLBACK_KEY, CaptureResultCallback.INSTANCE);

      HashSet defaultSurfaces = new HashSet<>();
      OptionMap defaultCaptureOptions = OptionMap.create();
      ArrayList defaultCallbacks = new ArrayList<>();
      ArrayMap defaultTags = TagRegistry.getInstance().tags;
      int captureOrdinal = type.ordinal();
      // This differs from the session template only for ordinal 0 without mode 2, which gets 2
      // here instead of 1. For example, ordinal 0 with mode 1 gives session 1 and capture 2.
      int captureTemplate = captureOrdinal != 0 ? captureOrdinal != 3 ? 1 : 3 : mode == 2 ? 5 : 2;
      OptionKey captureKey = DataReader.CONFIG_KEY_B;
      ArrayList defaultSurfaceList = new ArrayList<>(defaultSurfaces);
      ImmutableMap defaultOptionSnapshot = ImmutableMap.from(defaultCaptureOptions);
      ArrayList defaultCallbackList = new ArrayList<>(defaultCallbacks);
      TagBundle emptyDefaultTags = TagBundle.EMPTY;
      ArrayMap defaultTagCopy = new ArrayMap<>();
      for (String key : (Set<String>) defaultTags.keySet()) {
         defaultTagCopy.put(key, defaultTags.get(key));
      }

      TagBundle defaultTagBundle = new TagBundle(defaultTagCopy);
      options.putOptional(captureKey, new CaptureConfig(defaultSurfaceList, defaultOptionSnapshot, captureTemplate, defaultCallbackList, false, defaultTagBundle, null));
      // Only IMAGE_CAPTURE gets ImageOptionHolder. Every other type gets VideoOptionHolder.
      options.putOptional(DataReader.TARGET_KEY, type == UseCaseType.IMAGE_CAPTURE ? ImageOptionHolder.INSTANCE : VideoOptionHolder.INSTANCE);
      DisplayInfoSource displayInfo = this.displayInfo;
      if (type == UseCaseType.PREVIEW) {
         Size previewSize = displayInfo.getPreviewSize();
         options.putOptional(CaptureKeys.TARGET_SIZE, previewSize);
      }

      // Rotation is read for every type, not just previews.
      int rotation = displayInfo.getDisplayInfo(true).getRotation();
      options.putOptional(CaptureKeys.TARGET_ROTATION, rotation);
      if (type == UseCaseType.VIDEO_CAPTURE || type == UseCaseType.STREAM_SHARING) {
         options.putOptional(DataReader.FLAG_KEY, Boolean.TRUE);
      }

      // Returns an immutable copy, so callers cannot change the options built here.
      return ImmutableMap.from(options);
   }
}
