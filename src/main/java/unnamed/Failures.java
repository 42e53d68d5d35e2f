/*
 * Static helpers each throw a chosen exception type with a message built by concatenating their
 * arguments. validateDeviceSerialization checks the structure of a parsed XML tree. An instance of
 * Failures serves several callback interfaces, and its kind chooses the branch: transition events
 * are dispatched for kinds 26 to 28 and pause otherwise, and transform wraps a Callable in a
 * Flowable for kind 8. ANR reports are logged and run does nothing.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

import io.netty.channel.ChannelException;

import java.util.Objects;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import org.xml.sax.helpers.AttributesImpl;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class Failures implements Transformer2, io.reactivex.rxjava3.functions.Action, AnrListener, DispatchCallback
{
    /**
     * Read only by accept and transform; onAppNotResponding and run behave the same for every
     * kind.
     */
    public final int kind;

    public Failures(int kind)
    {
        this.kind = kind;
    }

    public static CameraCharacteristics.Key getStreamUseCasesKey()
    {
        return CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
    }

    public static void throwIllegalArgument()
    {
        throw new IllegalArgumentException();
    }

    /**
     * The message is the prefix followed directly by the float, so prefix "scale=" with 1.5f gives
     * "scale=1.5".
     */
    public static void throwIllegalArgumentWithFloat(float floatValue, String prefix)
    {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(floatValue).toString());
    }

    public static void throwIllegalStateWithCause(Object prefix, Object message, Object extra, Throwable cause)
    {
        // The empty string turns the Object operands into string concatenation, and null parts
        // print as "null". The cause is kept as the exception's cause.
        throw new IllegalStateException(prefix + "" + message + extra , cause);
    }

    public static void throwIllegalArgumentWithValue(Object value, String prefix)
    {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgumentWithLong(String prefix, long longValue, Object extra)
    {
        // No separators are inserted: "size " with 12 and " bytes" gives "size 12 bytes".
        throw new IllegalArgumentException(new StringBuilder(prefix).append(longValue).append(extra).toString());
    }

    public static void throwValidationException(String prefix, Object message, Object extra)
    {
        // The text joins prefix, message and extra in that order; the 2 is passed to NamedKeyBase
        // as given.
        throw new NamedKeyBase(new StringBuilder(prefix).append(message).append(extra).toString(), 2);
    }

    public static void throwRuntimeWithCause(String message, Object extra, Throwable cause)
    {
        throw new RuntimeException(new StringBuilder(message).append(extra).toString(), cause);
    }

    public static void throwRuntimeWrapped(String message, Throwable cause)
    {
        throw new RuntimeException(message, cause);
    }

    /**
     * Appends suffix to the caller's builder before throwing, so the builder stays changed
     * afterwards.
     */
    public static void throwIllegalStateFromBuilder(StringBuilder builder, Object suffix)
    {
        builder.append(suffix);
        throw new IllegalStateException(builder.toString());
    }

    public static void throwChannelException(Throwable cause)
    {
        throw new ChannelException(cause);
    }

    public static void throwIllegalState()
    {
        throw new IllegalStateException();
    }

    public static void throwIllegalStateWithValue(Object value, String prefix)
    {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwErrorWithValue(Object value, String prefix)
    {
        throw new Error(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Reads the tree through ConfigEntry and requires a non-null root whose owner is "android".
     * Each "application" child needs a non-empty name attribute, and each "device" child inside it
     * needs a non-empty deviceId. Other children are skipped, checking stops at the first
     * Assertions.fail, and the helper arrays must be non-null for the loops.
     */
    public static void validateDeviceSerialization(File file)
    {
        MultiStateHolder xmlData = (MultiStateHolder) new ConfigEntry(file,
                RegistrationManager.appName,
                RegistrationManager.logger).target;

        // The null check comes first so owner is never read from a null root; "android".equals
        // also rejects a null owner.
        if (xmlData == null || !"android".equals((String) xmlData.owner))
        {
            Assertions.fail("Niepoprawny plik serializacji XML.");
            return;
        }

        for (MultiStateHolder node : (MultiStateHolder[]) xmlData.helper)
        {
            if ("application".equals((String) node.owner))
            {
                String appName = ((AttributesImpl) node.state).getValue("name");
                // An empty name counts as missing.
                if (appName == null || appName.isEmpty())
                {
                    Assertions.fail("Brak nazwy aplikacji w pliku serializacji XML.");
                    return;
                }

                for (MultiStateHolder innerNode : (MultiStateHolder[]) node.helper)
                {
                    if ("device".equals((String) innerNode.owner))
                    {
                        String deviceId = ((AttributesImpl) innerNode.state).getValue("deviceId");
                        if (deviceId == null || deviceId.isEmpty())
                        {
                            Assertions.fail("Brak identyfikatora urządzenia w pliku serializacji XML.");
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void accept(androidx.transition.Transition.TransitionListener dispatcher, androidx.transition.Transition event, boolean z)
    {
        // Kinds 26 to 28 notify start, end and cancel; any other kind pauses. z is ignored.
        switch (kind)
        {
            case 26:
                dispatcher.onTransitionStart(event);
                return;
            case 27:
                dispatcher.onTransitionEnd(event);
                return;
            case 28:
                dispatcher.onTransitionCancel(event);
                return;
            default:
                dispatcher.onTransitionPause(event);
        }
    }

    @Override
    public Object transform(Object obj)
    {
        switch (kind)
        {
            case 8:
                Callable callable = (Callable) obj;
                // A null callable throws NullPointerException with this message before any
                // Flowable is created.
                Objects.requireNonNull(callable, "callable is null");
                return io.reactivex.rxjava3.core.Flowable.fromCallable(callable);
            default:
                List list = (List) obj;
                return null;
        }
    }

    @Override
    public void onAppNotResponding(ANRError anrError)
    {
        // The error is sent to both the application logger at SEVERE and Android's log under the
        // "TAppInvent" tag, each with the stack trace.
        InventApp.logger.log(Level.SEVERE, "Application Not Responding (ANR)", anrError);
        Log.e("TAppInvent", "Application Not Responding (ANR)", anrError);
    }

    @Override
    public void run()
    {
    }

    /** Nothing can handle the request: throws UnsupportedOperationException with the message. */
    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        // This overload throws UnsupportedOperationException, while the no-argument fail throws
        // IllegalStateException without a message.
        throw new UnsupportedOperationException(message);
    }
}
