/*
 * Case-insensitive store of typed fields for one record. Each field is a FieldEntry holding its
 * FieldType, its value and the name as first given, keyed by the upper-cased name. Typed put
 * methods write entries and typed getters read them back through getValue. A failed cast is
 * rewrapped as a DataException3 naming the field, and checked exceptions are thrown on through
 * sneakyThrow without being declared.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.util.Date;

public final class ValueMap
{
    /**
     * Keys are always upper case, so "Name" and "NAME" refer to the same entry. The
     * ConcurrentHashMap never holds a null entry, but an entry's value may be null.
     */
    public final ConcurrentHashMap<String, FieldEntry> fields;

    public ValueMap()
    {
        this.fields = new ConcurrentHashMap<>();
    }

    public void putDecimal(final String fieldName, final BigDecimal value)
    {
        final FieldEntry fieldEntry = new FieldEntry();

        fieldEntry.type = FieldType.BIGDECIMAL;
        fieldEntry.value = value;
        // The name is copied with its original casing, while the key is upper-cased; putting the
        // same name again replaces the earlier entry.
        fieldEntry.name = new String(fieldName);

        this.fields.put(fieldName.toUpperCase(), fieldEntry);
    }

    public void putBoolean(final String fieldName, final Boolean value)
    {
        final FieldEntry fieldEntry = new FieldEntry();

        fieldEntry.type = FieldType.BOOLEAN;
        fieldEntry.value = value;
        fieldEntry.name = new String(fieldName);

        this.fields.put(fieldName.toUpperCase(), fieldEntry);
    }

    public void putDate(final String fieldName, final Date value)
    {
        final FieldEntry fieldEntry = new FieldEntry();

        fieldEntry.type = FieldType.DATE;
        fieldEntry.value = value;
        fieldEntry.name = new String(fieldName);

        this.fields.put(fieldName.toUpperCase(), fieldEntry);
    }

    public void putIdentifier(final String fieldName, final Identifier value)
    {
        final FieldEntry fieldEntry = new FieldEntry();

        fieldEntry.type = FieldType.IDENTIFIER;
        fieldEntry.value = value;
        fieldEntry.name = new String(fieldName);

        this.fields.put(fieldName.toUpperCase(), fieldEntry);
    }

    /**
     * Value comes before the name here, unlike the other put methods apart from putStruct and
     * putTable.
     */
    public void putInteger(final Integer value, String fieldName)
    {
        final FieldEntry fieldEntry = new FieldEntry();

        fieldEntry.type = FieldType.INTEGER;
        fieldEntry.value = value;
        fieldEntry.name = new String(fieldName);

        this.fields.put(fieldName.toUpperCase(), fieldEntry);
    }

    public void putString(final String fieldName, final String value)
    {
        final FieldEntry fieldEntry = new FieldEntry();

        fieldEntry.type = FieldType.STRING;
        fieldEntry.value = value;
        fieldEntry.name = new String(fieldName);

        this.fields.put(fieldName.toUpperCase(), fieldEntry);
    }

    /**
     * Stores a nested ValueMap as a STRUCT field, which getStruct reads back.
     */
    public void putStruct(final ValueMap value, final String fieldName)
    {
        final FieldEntry fieldEntry = new FieldEntry();

        fieldEntry.type = FieldType.STRUCT;
        fieldEntry.value = value;
        fieldEntry.name = new String(fieldName);

        this.fields.put(fieldName.toUpperCase(), fieldEntry);
    }

    public void putTable(final DataArray value, final String fieldName)
    {
        final FieldEntry fieldEntry = new FieldEntry();

        fieldEntry.type = FieldType.TABLE;
        fieldEntry.value = value;
        fieldEntry.name = new String(fieldName);

        this.fields.put(fieldName.toUpperCase(), fieldEntry);
    }

    /**
     * A stored null returns null, and a value of another class makes the cast throw
     * ClassCastException, rewrapped as DataException3. The outer catch rethrows anything else
     * unchanged without a throws clause.
     */
    public BigDecimal getDecimal(final String name)
    {
        try
        {
            try
            {
                return (BigDecimal) this.getValue(name);
            }
            catch (final RuntimeException runtimeException)
            {
                throw new DataException3("Błąd odczytu pola: " + name + ", nieprawidłowy typ", runtimeException);
            }
        }
        catch (final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public Boolean getBoolean(final String name)
    {
        try
        {
            try
            {
                return (Boolean) this.getValue(name);
            }
            catch (final RuntimeException runtimeException)
            {
                throw new DataException3("Błąd odczytu pola: " + name + ", nieprawidłowy typ", runtimeException);
            }
        }
        catch (final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public Date getDate(final String name)
    {
        try
        {
            try
            {
                return (Date) this.getValue(name);
            }
            catch (final RuntimeException runtimeException)
            {
                throw new DataException3("Błąd odczytu pola: " + name + ", nieprawidłowy typ", runtimeException);
            }
        }
        catch (final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the other getters, this one declares DataException3 instead of passing it through
     * sneakyThrow.
     */
    public Identifier getIdentifier(String name) throws DataException3
    {
        try
        {
            return (Identifier) this.getValue(name);
        }
        catch (final RuntimeException runtimeException)
        {
            throw new DataException3("Błąd odczytu pola: " + name + ", nieprawidłowy typ", runtimeException);
        }
    }

    /**
     * A null value gives null and a BigDecimal is truncated with intValue, so 12.9 becomes 12. Any
     * other non-Integer, such as a Long, fails the cast and is rewrapped.
     */
    public Integer getInteger(final String name)
    {
        try
        {
            try
            {
                Object value = this.getValue(name);
                if (value == null)
                {
                    return null;
                }
                else if (value instanceof BigDecimal)
                {
                    return ((BigDecimal) value).intValue();
                }
                else
                {
                    return (Integer) value;
                }
            }
            catch (final RuntimeException runtimeException)
            {
                throw new DataException3("Błąd odczytu pola: " + name + ", nieprawidłowy typ", runtimeException);
            }
        }
        catch (final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A key that is present with a null value returns null; a key that is absent throws
     * DataException3 with the missing name.
     */
    public Object getValue(final String name)
    {
        try
        {
            final FieldEntry fieldEntry = this.fields.get(name.toUpperCase());

            if (fieldEntry == null)
            {
                throw new DataException3("Brak pola: " + name);
            }
            else
            {
                return fieldEntry.value;
            }
        }
        catch (final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public String getString(final String name)
    {
        try
        {
            try
            {
                return (String) this.getValue(name);
            }
            catch (final RuntimeException runtimeException)
            {
                throw new DataException3("Błąd odczytu pola: " + name + ", nieprawidłowy typ", runtimeException);
            }
        }
        catch (final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public ValueMap getStruct(final String name)
    {
        try
        {
            try
            {
                return (ValueMap) this.getValue(name);
            }
            catch (final RuntimeException runtimeException)
            {
                throw new DataException3("Błąd odczytu pola: " + name + ", nieprawidłowy typ", runtimeException);
            }
        }
        catch (final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public DataArray getTable(final String name)
    {
        try
        {
            try
            {
                return (DataArray) this.getValue(name);
            }
            catch (final RuntimeException runtimeException)
            {
                throw new DataException3("Błąd odczytu pola: " + name + ", nieprawidłowy typ", runtimeException);
            }
        }
        catch (final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public boolean hasKey(String key)
    {
        return this.fields.containsKey(key.toUpperCase());
    }

    /**
     * True only when the key exists and its stored value is not null.
     */
    public boolean hasNonNullValue(final String key)
    {
        final String upperCase = key.toUpperCase();
        return this.fields.containsKey(upperCase) && this.fields.get(key.toUpperCase()).value != null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // At each call site T is inferred as a RuntimeException, so the compiler needs no throws
        // clause. The declared return value is never produced; it only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }

    /** getInteger as an int; a missing or null field gives 0. */
    public int getInt(final String name)
    {
        final Integer value = getInteger(name);
        // Only a stored null reaches this fallback, because an absent field has already thrown in
        // getValue.
        return value == null ? 0 : value;
    }

    public BigDecimal getBigDecimal(final String name)
    {
        // Same as getDecimal, under the name some callers use.
        return getDecimal(name);
    }

    // The names some callers use for the accessors above.

    public DataArray getArray(final String name)
    {
        return getTable(name);
    }

    public DataArray getRows(final String name)
    {
        return getTable(name);
    }

    public ValueMap getNested(final String name)
    {
        return getStruct(name);
    }

    public void putInt(final Integer value, final String fieldName)
    {
        // Delegates to putInteger, keeping its value-first argument order.
        putInteger(value, fieldName);
    }
}
