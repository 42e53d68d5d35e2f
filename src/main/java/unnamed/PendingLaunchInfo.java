package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;

/**
 * A launch a fragment started for a result: the fragment's internal id (who) and its request
 * code. FragmentManager keeps its queue of launches and its fragment store to itself, so they are
 * read here by reflection (fragment 1.3.6 field and method names).
 */
public final class PendingLaunchInfo {
    public final String who;
    public final int requestCode;

    public PendingLaunchInfo(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }

    /** Takes the oldest launch off the manager's queue, or null when none is queued. */
    public static PendingLaunchInfo pollFirst(FragmentManager manager) {
        try {
            Field queueField = FragmentManager.class.getDeclaredField("mLaunchedFragments");
            queueField.setAccessible(true);
            Object info = ((ArrayDeque<?>) queueField.get(manager)).pollFirst();
            if (info == null) {
                return null;
            }
            Field whoField = info.getClass().getDeclaredField("mWho");
            whoField.setAccessible(true);
            Field codeField = info.getClass().getDeclaredField("mRequestCode");
            codeField.setAccessible(true);
            return new PendingLaunchInfo((String) whoField.get(info), codeField.getInt(info));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fragment of the manager whose internal id is who, or null when it is gone. */
    public static Fragment findFragmentByWho(FragmentManager manager, String who) {
        try {
            Field storeField = FragmentManager.class.getDeclaredField("mFragmentStore");
            storeField.setAccessible(true);
            Object store = storeField.get(manager);
            Method find = store.getClass().getDeclaredMethod("findFragmentByWho", String.class);
            find.setAccessible(true);
            return (Fragment) find.invoke(store, who);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
