/*
 * Map entry held by a SmallSortedMap and ordered by key. Its value changes only after the owner's
 * checkMutable call returns.
 */
package unnamed;

import java.util.Map;

public final class MutableMapEntry
    implements Map.Entry, Comparable {

  public final SmallSortedMap owner;
  public final Comparable key;
  public Object value;

  public MutableMapEntry(SmallSortedMap owner,
      Comparable key, Object value) {
    this.owner = owner;
    this.key = key;
    this.value = value;
  }

  @Override
  public final Object getKey() {
    return key;
  }

  @Override
  public final Object getValue() {
    return value;
  }

  @Override
  public final int compareTo(Object o) {
    MutableMapEntry other = (MutableMapEntry) o;
    // The cast means comparing with anything other than a MutableMapEntry throws
    // ClassCastException.
    return key.compareTo(other.key);
  }

  @Override
  public final Object setValue(Object newValue) {
    // Checked before the write, so if checkMutable throws, the old value stays.
    owner.checkMutable();
    Object oldValue = value;
    value = newValue;
    return oldValue;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal to any Map.Entry with an equal key and value, not only to this class, as the Map.Entry
    // contract requires.
    if (!(o instanceof Map.Entry)) {
      return false;
    }
    Map.Entry other = (Map.Entry) o;
    Object otherKey = other.getKey();
    if (key == null ? otherKey != null : !key.equals(otherKey)) {
      return false;
    }
    Object otherValue = other.getValue();
    return value == null ? otherValue == null : value.equals(otherValue);
  }

  @Override
  public final int hashCode() {
    // Key hash XOR value hash, with null counting as 0, so equal entries hash alike.
    return ((key == null) ? 0 : key.hashCode())
        ^ ((value == null) ? 0 : value.hashCode());
  }

  @Override
  public final String toString() {
    return EnumCodeMappers.concatThree(String.valueOf(key), "=",
        String.valueOf(value));
  }
}
