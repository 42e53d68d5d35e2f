/*
 * Converts JSON values to and from BigInteger. Reading consumes a JSON null as null; otherwise it
 * reads the token as a string, runs the length check and parses it. Writing casts the value and
 * emits it through the writer.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public class BigIntegerTypeAdapter extends JsonAdapterBase {

        @Override
        public final Object read(JsonReader2 reader) {
            // token 9 is a JSON null
            if (reader.peek() == 9) {
                reader.nextNull();
                return null;
            }
            String nextString = reader.nextString();
            try {
                NumberLengthCheck.check(nextString);
                return new BigInteger(nextString);
            } catch (NumberFormatException e) {
                // A parse failure is rethrown with the offending text and the reader's path.
                throw new JsonDataException("Failed parsing '" + nextString + "' as BigInteger; at path " + reader.getPath(true), e, 4);
            }
        }

        @Override
        public final void write(JsonWriter2 writer, Object value) throws IOException {
            // A value that is not a BigInteger fails here with ClassCastException.
            BigInteger integer = (BigInteger) value;
            writer.value(integer);
        }
    }
