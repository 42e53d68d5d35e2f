package unnamed;

import java.io.IOException;

public class BooleanTypeAdapter extends JsonAdapterBase {
   @Override
   public final Object read(JsonReader2 reader) {
      // Token code 9 is read as null, 6 as a string.
      int token = reader.peek();
      if (token == 9) {
         reader.nextNull();
         return null;
      }
      if (token == 6) {
         return Boolean.parseBoolean(reader.nextString());
      }
      return reader.nextBoolean();
   }

   @Override
   public final void write(JsonWriter2 writer, Object value) throws IOException {
      Boolean flag = (Boolean) value;
      if (flag == null) {
         writer.nullValue();
      } else {
         writer.writeDeferredName();
         writer.beforeValue();
         writer.out.write(flag.booleanValue() ? "true" : "false");
      }
   }

}
