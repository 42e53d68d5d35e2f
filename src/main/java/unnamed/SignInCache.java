/*
 * Reads strings from a private SharedPreferences file and holds a per-instance lock around each
 * read; a static lock and a static instance field sit beside it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInCache {

    public static final ReentrantLock instanceLock;

    public static SignInCache instance;

    public final ReentrantLock lock;

    public final SharedPreferences preferences;

    static {

        instanceLock = new ReentrantLock();
    }

    public SignInCache(final Context context) {
        super();
        this.lock = new ReentrantLock();
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public final String getStoredString(final String key) {

        this.lock.lock();

        try {

            // Returns null when the key is absent, and the finally block releases the lock even if
            // the read throws.
            return this.preferences.getString(key, (String)null);

        } finally {

            this.lock.unlock();

        }

    }

}
