/*
 * Kotlin zero-argument lambda whose kind, fixed at construction, chooses one of four computations
 * on the stored source object. Kind 0 finds a pending refresh update, kind 1 emits Unit to a sink,
 * kind 2 opens a preferences file after checking its extension, and any other kind packs a version
 * into one BigInteger.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.io.File;
import java.math.BigInteger;

public final class LazyValueSupplier extends Lambda<Object> implements Supplier2 {
    public final int kind;
    public final Object source;

    public LazyValueSupplier(int i, Object obj) {
        super(0);
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0: {
                // Returns the picked update only when it is a ModeUpdate in REFRESH mode;
                // otherwise null.
                PageUpdate update = (PageUpdate) CollectionUtils.elementOrNull(((UpdateStore) ((ObjectHolder) ((RefreshTracker) obj).source.holder).value).buildUpdates());
                if (update != null && update instanceof ModeUpdate) {
                    ModeUpdate modeUpdate = (ModeUpdate) update;
                    if (modeUpdate.mode == MergeMode.REFRESH) {
                        return modeUpdate;
                    }
                }
                return null;
            }
            case 1: {
                ValueSink sink = ((ScopeHolder) obj).sink;
                Unit coroutineUtils2 = Unit.INSTANCE;
                // The same Unit instance emitted to the sink is also returned.
                sink.emit(coroutineUtils2);
                return coroutineUtils2;
            }
            case 2: {
                File file = (File) ((DataStoreFileProvider) obj).invoke();
                String name = file.getName();
                name.getClass();
                // 46 is '.', so the extension follows the last dot: "user.preferences_pb" passes,
                // while "user" yields an empty extension and throws.
                int lastIndexOf = name.lastIndexOf(46, name.length() - 1);
                String extension;
                if (lastIndexOf == -1) {
                    extension = "";
                } else {
                    lastIndexOf++;
                    extension = name.substring(lastIndexOf, name.length());
                }
                if (!extension.equals("preferences_pb")) {
                    String message = "File extension for file: " + file
                            + " does not match required extension for Preferences file: preferences_pb";
                    throw new IllegalStateException(message.toString());
                }
                String separator = PathSupport.separator;
                File absoluteFile = file.getAbsoluteFile();
                absoluteFile.getClass();
                return PreferencesFiles.openDatabaseFile(absoluteFile);
            }
            default: {
                ApiVersion apiVersion = (ApiVersion) obj;
                // Major ends up shifted 64 bits and minor 32, then patch is OR-ed in: version
                // 1.2.3 gives 2^64 + 2*2^32 + 3.
                return BigInteger.valueOf(apiVersion.major).shiftLeft(32).or(BigInteger.valueOf(apiVersion.minor)).shiftLeft(32).or(BigInteger.valueOf(apiVersion.patch));
            }
        }
    }
}
