/*
 * One object stands in for several single-method interfaces. In apply_2, and so in transform, kind
 * picks the behaviour; the other callbacks ignore it. Kind 17 zips an incoming Flowable with the
 * numbers 1 and 2 and flat-maps each result through a kind-18 adapter. That adapter expects a pair
 * of a Throwable and an Integer and turns it into a delay or an error. The class also holds static
 * cast helpers and helpers that throw exceptions with concatenated messages.
 */
package unnamed;

import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.util.Pair;
import android.widget.EditText;

import androidx.preference.Preference;

import java.util.Objects;

import java.net.ProtocolFamily;
import java.net.SocketOption;
import java.net.StandardSocketOptions;
import java.nio.channels.MembershipKey;
import java.nio.channels.NetworkChannel;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.settings.PCMarketSyncPreferenceFragment;

public final class MultiFunctionAdapter implements ValueCallback, EditTextBinder, androidx.preference.Preference.OnPreferenceChangeListener, Transformer2, RecordFilter, StreamFunction {
    public final int kind;

    public MultiFunctionAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * The as* helpers are bare casts: a wrong type throws ClassCastException, and null passes
     * through unchanged.
     */
    public static ProtocolFamily asProtocolFamily(Object object) {
        return (ProtocolFamily) object;
    }

    public static SocketOption ipTypeOfService() {
        return StandardSocketOptions.IP_TOS;
    }

    public static SocketOption asSocketOption(Object object) {
        return (SocketOption) object;
    }

    public static MembershipKey asMembershipKey(Object object) {
        return (MembershipKey) object;
    }

    public static NetworkChannel asNetworkChannel(Object object) {
        return (NetworkChannel) object;
    }

    public static void throwIllegalArgumentFormat(int length, int bufPos, Object buffer, Object message) {
        // Parts are joined only with ": " and ")", e.g. buffer "buf", length 4, message " over ",
        // bufPos 2 give "buf: 4 over 2)".
        throw new IllegalArgumentException(buffer + ": " + length + message + bufPos + ")");
    }

    public static void throwIllegalArgument(int bufPos, Object message, Object iae, Object buffer) {
        // The leading empty string forces string concatenation, so the int is appended as text
        // instead of taking part in arithmetic.
        throw new IllegalArgumentException("" + message + iae + bufPos + buffer);
    }

    public static void throwIllegalArgumentLong(Object message, Object iae, long bufPos, Object buffer) {
        throw new IllegalArgumentException("" + message + iae + bufPos + buffer);
    }

    public static void throwIllegalState(Object message, String illegalState) {
        // The prefix comes first, then the message: message "x" with illegalState "Bad: " gives
        // "Bad: x".
        String s = new StringBuilder(illegalState).append(message).toString();
        throw new IllegalStateException(s);
    }

    public static void throwIllegalStateIndexed(String illegalState, int bufPos, Object startPos, int length) {
        // Parts are joined with no separator: "at ", 3, "/", 10 give "at 3/10".
        String s = new StringBuilder(illegalState).append(bufPos).append(startPos).append(length).toString();
        throw new IllegalStateException(s);
    }

    public static void rethrowRuntime(Throwable cause) {
        throw new RuntimeException(cause);
    }

    @Override
    public void accept2(Object result) {
        // A null result is ignored; a non-null Throwable is logged at SEVERE with its own message.
        Throwable value = (Throwable) result;
        if (value != null)
            InventApp.logger.logError(Level.SEVERE, value.getMessage(), value);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        return PCMarketSyncPreferenceFragment.onSyncTimerChanged(preference, o);
    }

    @Override
    public Object apply_2(Object o) {
        switch (kind) {
            case 16:
                return ((Pair) o).second;
            case 17:
                // zipWith stops at the shorter source, so at most two items reach the kind-18
                // flatMap, which uses default buffer sizes and does not delay errors.
                return ((Flowable) o).zipWith(Flowable.range(1, 2), new IntObserver(3)).flatMap(new MultiFunctionAdapter(18), false, Flowable.bufferSize(), Flowable.bufferSize());
            case 18:
                Pair source = (Pair) o;
                // Index 1 gives a 100 ms timer on the computation scheduler; index 2 or above
                // re-emits the pair's Throwable as an error. A null Throwable throws
                // NullPointerException.
                if (((Integer) source.second).intValue() < 2) {
                    int bufPos = Flowable.bufferSize();
                    Scheduler scheduler = Schedulers.computation();
                    Objects.requireNonNull(TimeUnit.MILLISECONDS, "unit is null");
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    return Flowable.timer(Math.max(0L, 100L), TimeUnit.MILLISECONDS, scheduler);
                }
                Throwable error = (Throwable) source.first;
                Objects.requireNonNull(error, "throwable is null");
                return Flowable.error(error);
            case 19:
                return (Integer) ((Pair) o).first;
            case 20:
                DataArray listS = (DataArray) o;
                // Emits indexes 0 to size-1 of the list and maps each through IndexMapper; an
                // empty list gives an empty Flowable.
                Flowable range = Flowable.range(0, listS.items.size());
                IndexMapper i = new IndexMapper(listS, 2);
                return range.map(i::transform);
            default:
                // Every kind not listed above wraps a ValueMap in a TowRecord.
                return new TowRecord((ValueMap) o);
        }
    }

    /** Transformer2: the same mapping as apply_2. */
    @Override
    public Object transform(Object o) {
        return apply_2(o);
    }

    @Override
    public void bind(EditText editText) {
        PCMarketSyncPreferenceFragment.setNumericInputType(editText);
    }

    @Override
    public boolean test(Object object) {
        TowRecord record = (TowRecord) object;
        // Passes any non-null TowRecord; an object of another type makes the cast throw.
        return Objects.nonNull(record);
    }
}
