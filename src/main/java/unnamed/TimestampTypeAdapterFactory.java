/*
 * Gson factory that serves java.sql.Timestamp by wrapping the Date adapter from Gson in a
 * TimestampTypeAdapter. It returns null for every other type, which lets Gson try its next
 * factory.
 */
package unnamed;

import com.google.gson.Gson;

import com.google.gson.TypeAdapterFactory;

import com.google.gson.TypeAdapter;

import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        TypeAdapter typeAdapter;
        // The raw type must be Timestamp exactly, so subclasses of Timestamp are not matched.
        if (typeToken.getRawType() == Timestamp.class) {
            gson.getClass();
            typeAdapter = gson.getAdapter(Date.class);
            return new TimestampTypeAdapter(typeAdapter);
        }
        return null;
    }
}
