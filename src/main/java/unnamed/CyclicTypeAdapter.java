/*
 * A Gson type adapter placeholder handed out before the real adapter exists, so adapters whose
 * types refer to each other can be built. Once delegate is assigned, read, write and unwrap all
 * forward to it.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import com.google.gson.JsonParseException;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Type adapter used to break cyclic dependency between type adapters of object graph.
 */
public class CyclicTypeAdapter extends ValueWrapper
{
    /**
     * Must be set before the first read, write or unwrap; until then each of them goes through
     * Checks.failState.
     */
    public TypeAdapter delegate = null;

    @Override
    public final Object read(JsonReader in) throws IOException, MalformedURLException, UnknownHostException, JsonParseException
    {
        if (delegate == null)
        {
            Checks.failState("Adapter for type with cyclic dependency has been used before dependency has been resolved");
            // This return runs only if Checks.failState returns instead of throwing.
            return null;
        }
        return delegate.read(in);
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException
    {
        if (delegate == null)
        {
            Checks.failState("Adapter for type with cyclic dependency has been used before dependency has been resolved");
            return;
        }

        delegate.write(out, value);
    }

    @Override
    public final TypeAdapter unwrap()
    {
        if (delegate == null)
        {
            Checks.failState("Adapter for type with cyclic dependency has been used before dependency has been resolved");
        }

        // Returns delegate as it stands, which is still null if Checks.failState returned
        // normally.
        return delegate;
    }
}
