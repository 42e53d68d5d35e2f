/*
 * A Gson factory that hands out one fixed adapter for a single family of types and declines every
 * other type. typeTag 0 serves the exact class Number, and any other tag serves Calendar and
 * GregorianCalendar. The adapter passed in must be of the class that matches the tag, since create
 * casts it. toString describes the Calendar form and falls back to Object.toString for other tags.
 */
package unnamed;

import com.google.gson.Gson;

import com.google.gson.TypeAdapterFactory;

import com.google.gson.TypeAdapter;

import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class TypedAdapterFactory implements TypeAdapterFactory {

    /**
     * 0 selects the Number check in create; any other value selects the Calendar check.
     */
    public final int typeTag;
    public final TypeAdapter adapter;

    public TypedAdapterFactory(TypeAdapter adapter, int typeTag) {
        this.typeTag = typeTag;
        this.adapter = adapter;
    }

    /**
     * Gson asks each registered factory in turn and moves on when one returns null, so null here
     * means this factory declines the type.
     */
    @Override
    public final TypeAdapter create(Gson gson, TypeToken type) {
        int saveStepValue = typeTag;
        TypeAdapter r1 = adapter;

        TypeAdapter temp;

        switch(saveStepValue){
            case 0:
                temp = null;
                // Only the exact raw class Number matches, not subclasses such as Integer. The
                // stored adapter must be a NumberTypeAdapter, or the cast throws
                // ClassCastException.
                if (type.rawType == Number.class){
                    temp = (NumberTypeAdapter) r1;
                }
                break;
            default:
                temp = null;
                Class<?> rawType = type.rawType;
                // Matches Calendar and GregorianCalendar by exact class, so other Calendar
                // subclasses are declined.
                if (rawType == Calendar.class || rawType == GregorianCalendar.class){
                    temp = (CalendarTypeAdapter) r1;
                }
                break;
        }

        return temp;
    }

    /**
     * Tag 1 gives "Factory[type=java.util.Calendar+java.util.GregorianCalendar,adapter=" followed
     * by the adapter's own toString and "]". Any other tag, including the Number tag 0, uses
     * Object.toString.
     */
    @Override
    public String toString() {
        String kind_number = "+";


        switch(typeTag){

            case 1:
                StringBuilder pos = new StringBuilder();

                pos.append("Factory[type=");

                Class<GregorianCalendar> gregorianCalendarClass = GregorianCalendar.class;

                pos.append(Calendar.class.getName());
                pos.append(kind_number);

                pos.append(gregorianCalendarClass.getName());

                pos.append(",adapter=");

                CalendarTypeAdapter adapter_A = (CalendarTypeAdapter)adapter;
                pos.append(adapter_A);
                pos.append("]");

                String followingChar = pos.toString();

                return followingChar;
        }
        return super.toString();
    }
}
