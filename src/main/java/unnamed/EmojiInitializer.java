/*
 * Builds a ResourceHolder object graph from a Context and runs metadata loading on a short-lived
 * single background thread. buildComponent needs context assigned first. load hands the callback
 * and its own executor to DispatchRunnable4.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements MetadataLoader {
   public Context context;

   /**
    * Throws IllegalStateException when context is null. Otherwise it wires cached providers in
    * dependency order: app.cache first, then pendingFirst and pendingThird built on it, then
    * cacheManager, and last pendingSecond, which takes all of them.
    */
   public ResourceHolder buildComponent() {
      if (this.context == null) {
         throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      } else {
         ResourceHolder app = new ResourceHolder();
         app.primary = CachingProviders.cached(Initializers.coroutineScope);
         app.cache = new DispatchHandler(15, this.context);
         app.pendingFirst = CachingProviders.cached(new ImportLogger(15, app.cache, new ViewStateHolder(19, app.cache)));
         app.pendingThird = CachingProviders.cached(new TaskDispatcher(26, new TaskDispatcher(27, app.cache)));
         CacheManager cacheManager = new CacheManager(26, app.cache, app.pendingThird, new ProfileInstallManager(11));
         app.pendingSecond = CachingProviders.cached(new UdrPacketHandler(10, new MultiStateHolder(app.primary, app.pendingFirst, cacheManager, app.pendingThird, app.pendingThird), new SessionRegistry(app.cache, app.pendingFirst, app.pendingThird, cacheManager, app.primary, app.pendingThird), new WorkInitializer(app.primary, app.pendingThird, cacheManager, app.pendingThird)));
         return app;
      }
   }

   @Override
   public void load(LoaderCallback callback) {
      NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
      // Core size 0, maximum size 1 and an unbounded deque give a single worker that takes queued
      // tasks in order. That worker ends after 15 idle seconds.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
      executor.allowCoreThreadTimeOut(true);
      executor.execute(new DispatchRunnable4(27, this, callback, executor));
   }
}
