package unnamed;

import com.google.gson.TypeAdapterFactory;

import com.google.gson.TypeAdapter;

import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Handles only the Timestamp raw type and builds it on the Date adapter. Any other type gets null.
 */
public class TimestampTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(JsonContext gson, TypeToken typeToken) {
        TypeAdapter typeAdapter;
        if (typeToken.rawType == Timestamp.class) {
            gson.getClass();
            typeAdapter = gson.getAdapter(new TypeToken(Date.class));
            return new TimestampTypeAdapter(typeAdapter);
        }
        return null;
    }
}
