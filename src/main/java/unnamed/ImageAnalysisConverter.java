/*
 * Serves two separate uses, chosen by the constructor. With a PageFragmentAdapter, it tracks the
 * primary page of a ViewPager2 in timestamp, and updatePrimaryFragment resumes that page's
 * fragment while capping the other added fragments at STARTED. With a detector, time, config, two
 * list builders and an ImageInput, build assembles nested MultiStateHolder records and a cache key
 * for the image format and byte size, and wraps them in an ObjectHolder. The fields are shared
 * between the two uses, so each method expects the constructor that matches its use.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.Image;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImageAnalysisConverter implements ObjectBuilder {
   public Object proxy;
   /**
    * In build this is the image time; in the page use it is the id of the current primary item, -1
    * until one is chosen.
    */
   public long timestamp;
   /**
    * ObjectListBuilder for build, or the ViewPager2 that updatePrimaryFragment reads; it must be
    * set before that call, because the page constructor leaves it null.
    */
   public Object sizeSource;
   public Object planeSource;
   public Object format;
   public final Object owner;

   /**
    * Returns the RecyclerView's direct parent when it is a ViewPager2; otherwise it reports the
    * unexpected type and returns null.
    */
   public static ViewPager2 findViewPager(RecyclerView view) {
      ViewParent parent = view.getParent();
      if (parent instanceof ViewPager2) {
         return (ViewPager2) parent;
      }
      TypeChecks.reportUnexpectedType(parent, "Expected ViewPager2 instance. Got: ");
      return null;
   }

   public void updatePrimaryFragment(boolean reverseOp) {
      PageFragmentAdapter adapter = (PageFragmentAdapter) owner;
      DispatchHandler handler = adapter.dispatchHandler;
      androidx.collection.LongSparseArray fragments = adapter.fragments;
      androidx.fragment.app.FragmentManager fragmentManager = adapter.fragmentManager;
      // Nothing changes once the FragmentManager has saved its state, or while the pager is not
      // idle (scroll state 0 is idle).
      if (!fragmentManager.isStateSaved() && ((ViewPager2) sizeSource).getScrollState() == 0) {
         if (fragments.size() == 0) {
            return;
         }

         if (adapter.getItemCount() != 0) {
            int currentItem = ((ViewPager2) sizeSource).getCurrentItem();
            if (currentItem < adapter.getItemCount()) {
               // Item ids equal positions here, so position 3 looks up the fragment stored under
               // key 3.
               long itemId = currentItem;
               // Skips the update when the primary item has not changed, unless reverseOp forces a
               // refresh.
               if (itemId != timestamp || reverseOp) {
                  androidx.fragment.app.Fragment current = (androidx.fragment.app.Fragment) fragments.get(itemId);
                  // Only an added fragment becomes primary; otherwise timestamp keeps its old id,
                  // so a later call tries again.
                  if (current != null && current.isAdded()) {
                     timestamp = itemId;
                     androidx.fragment.app.FragmentTransaction tx = fragmentManager.beginTransaction();
                     ArrayList fragmentStateList = new ArrayList<>();
                     int i = 0;
                     androidx.fragment.app.Fragment currentPrimaryFragment = null;
                     for (int index = 0; index < fragments.size(); index++) {
                        long key = fragments.keyAt(index);
                        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) fragments.valueAt(index);
                        if (fragment.isAdded()) {
                           if (key != timestamp) {
                              // Each added fragment that is not primary is capped at STARTED, and
                              // its menu is hidden below.
                              tx.setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.STARTED);
                              ArrayList dispatchState = new ArrayList<>();
                              // The handler's target list is expected to be empty; any element
                              // ends the update with the exception that unexpectedElement builds.
                              Iterator iterator = ((CopyOnWriteArrayList) handler.target).iterator();
                              if (iterator.hasNext()) {
                                 throw SharedHelpers.unexpectedElement(iterator);
                              }
                              fragmentStateList.add(dispatchState);
                           } else {
                              currentPrimaryFragment = fragment;
                           }
                           fragment.setMenuVisibility(key == timestamp);
                        }
                     }

                     if (currentPrimaryFragment != null) {
                        // The primary fragment is raised to RESUMED only after the loop has capped
                        // all the others.
                        tx.setMaxLifecycle(currentPrimaryFragment, androidx.lifecycle.Lifecycle.State.RESUMED);
                        ArrayList dispatchState = new ArrayList<>();
                        Iterator iterator = ((CopyOnWriteArrayList) handler.target).iterator();
                        if (iterator.hasNext()) {
                           throw SharedHelpers.unexpectedElement(iterator);
                        }
                        fragmentStateList.add(dispatchState);
                     }

                     // commitNow applies the lifecycle changes synchronously, and an empty
                     // transaction is skipped along with the list checks.
                     if (!tx.isEmpty()) {
                        tx.commitNow();
                        // The collected lists are walked newest first, and each one is passed to
                        // requireEmpty.
                        Collections.reverse(fragmentStateList);
                        int size = fragmentStateList.size();
                        while (i < size) {
                           Object entry = fragmentStateList.get(i);
                           i++;
                           List states = (List) entry;
                           DispatchHandler.requireEmpty(states);
                        }
                     }
                  }
               }
            }
         }
      }

   }

   @Override
   public ObjectHolder build() {
      OnDeviceBarcodeDetector proxyRef = (OnDeviceBarcodeDetector) proxy;
      long timetampMillis = timestamp;
      ConfigValue configValue = (ConfigValue) format;
      ObjectListBuilder _planes = (ObjectListBuilder) planeSource;
      ObjectListBuilder _sizes = (ObjectListBuilder) sizeSource;
      ImageInput io = (ImageInput) owner;
      MultiStateHolder _secondary = new MultiStateHolder(13);

      MultiStateHolder keyProvider = new MultiStateHolder(12);
      // Masking clears the sign bit, so a time of -1 becomes Long.MAX_VALUE and the value is never
      // negative.
      keyProvider.owner = timetampMillis & 0x7fffffffffffffffL;
      keyProvider.label = configValue;
      keyProvider.state = OnDeviceBarcodeDetector.firstDetection;
      keyProvider.helper = keyProvider.extra = Boolean.TRUE;
      _secondary.owner = new MultiStateWrapper(keyProvider);
      _secondary.label = BarcodeUtils.createOptions(proxyRef.options);
      _secondary.state = _planes.build();
      _secondary.extra = _sizes.build();

      int imageFormat = io.format;
      int byteCount;
      // Format -1 marks a Bitmap input, and its allocation size is used as the byte count.
      if (imageFormat == -1) {
         Bitmap bitmap = io.bitmap;
         Preconditions3.checkNotNull(bitmap);
         byteCount = bitmap.getAllocationByteCount();
      } else {
         if (imageFormat == 17 || imageFormat == 842094169) {
            Preconditions3.checkNotNull(null);
            throw null;
         }
         if (imageFormat != 35) {
            byteCount = 0;
         } else {
            Image.Plane[] planes = io.getPlanes2();
            Preconditions3.checkNotNull(planes);
            // For format 35 the size is the first plane's limit times 3/2; for example, a
            // 307200-byte plane gives 460800. Formats not handled here count 0 bytes.
            byteCount = planes[0].getBuffer().limit() * 3 / 2;
         }
      }

      CacheKeyBuilder rawValue = new CacheKeyBuilder();
      // Maps the format code to a cache type: -1 BITMAP, 35 YUV_420_888, 842094169 YV12, 16 NV16,
      // 17 NV21, and anything else UNKNOWN_FORMAT.
      rawValue.type = imageFormat != -1
            ? imageFormat != 35 ? imageFormat != 842094169 ? imageFormat != 16 ? imageFormat != 17
            ? CacheType.UNKNOWN_FORMAT : CacheType.NV21 : CacheType.NV16 : CacheType.YV12
            : CacheType.YUV_420_888 : CacheType.BITMAP;
      // The mask keeps the recorded byte count non-negative.
      rawValue.version = 0x7fffffff & byteCount;
      _secondary.helper = new CacheKey(rawValue);

      RegistryBuilder registryBuilder = new RegistryBuilder();
      registryBuilder.thickness = proxyRef.isEnabled ? ThicknessType.TYPE_THICK : ThicknessType.TYPE_THIN;
      registryBuilder.metadata = new MetadataWrapper(_secondary);
      return new ObjectHolder(registryBuilder, 0);
   }

   /**
    * Setup for build: builder1 is stored in planeSource and builder2 in sizeSource.
    */
   public ImageAnalysisConverter(OnDeviceBarcodeDetector proxy, long timestamp, ConfigValue value, ObjectListBuilder builder1, ObjectListBuilder builder2, ImageInput owner) {
      this.proxy = proxy;
      this.timestamp = timestamp;
      this.format = value;
      this.planeSource = builder1;
      this.sizeSource = builder2;
      this.owner = owner;
   }

   /**
    * Setup for page tracking: a timestamp of -1 never equals a real position, so the first update
    * always runs.
    */
   public ImageAnalysisConverter(PageFragmentAdapter owner) {
      this.owner = owner;
      this.timestamp = -1L;
   }
}
