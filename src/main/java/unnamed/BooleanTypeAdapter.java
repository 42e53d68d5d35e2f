/*
 * Gson type adapter that reads and writes Boolean values, accepting quoted strings when reading
 * and writing JSON null for a null value.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter {
   @Override
   public final Object read(JsonReader reader) throws IOException {
      // A JSON null is read as null, a string is parsed as a boolean.
      JsonToken token = reader.peek();
      if (token == JsonToken.NULL) {
         reader.nextNull();
         return null;
      }
      if (token == JsonToken.STRING) {
         // Boolean.parseBoolean ignores case and gives false for any other text, so "TRUE" reads
         // as true and "yes" or "1" read as false.
         return Boolean.parseBoolean(reader.nextString());
      }
      return reader.nextBoolean();
   }

   @Override
   public final void write(JsonWriter writer, Object value) throws IOException {
      // Any value that is not a Boolean makes this cast throw ClassCastException.
      Boolean flag = (Boolean) value;
      if (flag == null) {
         writer.nullValue();
      } else {
         writer.value(flag.booleanValue());
      }
   }

}
