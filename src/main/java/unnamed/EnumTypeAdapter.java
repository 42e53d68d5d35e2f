/*
 * Converts enum constants to and from JSON strings, using each constant's name or the value of its
 * LocalizedName annotation. The constructor reflects over the enum class once and fills three
 * lookup tables. read and write then only consult those tables, so no reflection happens per
 * value.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

public final class EnumTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory factory = TypeAdapters.ENUM_FACTORY;
    /**
     * Maps the serialized name, plus any LocalizedName alternates, to the constant; read checks
     * this table first.
     */
    public final HashMap nameToConstant = new HashMap();
    /**
     * Maps each constant's toString result to the constant; read falls back to it when no
     * serialized name matches.
     */
    public final HashMap stringToConstant = new HashMap();
    public final HashMap constantToName = new HashMap();

    public EnumTypeAdapter(Class cls) {
        try {
            Field[] declaredFields = cls.getDeclaredFields();
            int length = declaredFields.length;
            int inherited = 0;
            for (int i = 0; i < length; i++) {
                Field field = declaredFields[i];
                if (field.isEnumConstant()) {
                    // Compacts enum-constant fields to the front of the reused array; inherited
                    // ends as their count, so copyOf trims the rest.
                    declaredFields[inherited] = field;
                    inherited++;
                }
            }
            Field[] fieldArr = (Field[]) Arrays.copyOf(declaredFields, inherited);
            // Lets get(null) read the constants even when the enum class itself is not public.
            AccessibleObject.setAccessible(fieldArr, true);
            for (Field field2 : fieldArr) {
                Enum constant = (Enum) field2.get(null);
                String name = constant.name();
                String enum1 = constant.toString();
                LocalizedName localizedNameInfo = (LocalizedName) field2.getAnnotation(LocalizedName.class);
                if (localizedNameInfo != null) {
                    name = localizedNameInfo.value();
                    // Alternates are accepted only when reading; write always emits the primary
                    // name.
                    for (String str : localizedNameInfo.alternate()) {
                        this.nameToConstant.put(str, constant);
                    }
                }
                this.nameToConstant.put(name, constant);
                this.stringToConstant.put(enum1, constant);
                this.constantToName.put(constant, name);
            }
        } catch (IllegalAccessException e) {
            // The fields were just made accessible, so an access failure is treated as impossible.
            throw new AssertionError(e);
        }
    }

    @Override
    public final Object read(JsonReader jsonReader2) throws IOException {
        // a JSON null is read as null
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        String value = jsonReader2.nextString();
        Enum constant = (Enum) this.nameToConstant.get(value);
        // A string matching neither table reads as null rather than throwing.
        return constant == null ? (Enum) this.stringToConstant.get(value) : constant;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Enum constant = (Enum) obj;
        // A null constant is written as a JSON null.
        jsonWriter.value(constant == null ? null : (String) this.constantToName.get(constant));
    }
}
