package unnamed;

import android.os.Bundle;

import java.util.Objects;

/**
 * Niezmienny zestaw: klucz, opcjonalny właściciel (może być null) i pakiet argumentów.
 * Wszystkie pola są ustawiane w konstruktorze.
 */
public final class KeyBundle extends UiHelpers {

  public final ActivityType key;
  public final ActivityType owner;
  public final Bundle bundle;

  public KeyBundle(ActivityType key, ActivityType owner, Bundle bundle) {
    this.key = key;
    this.owner = owner;
    this.bundle = bundle;
  }

  /**
   * Obiekty są równe, jeśli <code>key</code>, <code>owner</code> i <code>bundle</code> są równe.
   *
   * @param o Obiekt porównywany.
   * @return <code>true</code> gdy wszystkie trzy pola są równe.
   */
  @Override
  public boolean equals(Object o) {
    return
        (o instanceof KeyBundle)
            && (this.key.equals(((KeyBundle)o).key))
            && (Objects.equals(this.owner,((KeyBundle)o).owner))
            && (this.bundle.equals(((KeyBundle)o).bundle));
  }

  @Override
  public int hashCode() {
    int result = key.hashCode();
    result = 31 * result + Objects.hashCode(owner);
    result = 31 * result + bundle.hashCode();
    return result;
  }

  // Lista nazw pól jest pusta, więc wypisywana jest tylko nazwa klasy z nawiasami.
  @Override
  public String toString() {
    Object[] values = new Object[] {key, owner, bundle};
    String names = "";
    String[] fieldNames;
    if (names.length() == 0) {
      fieldNames = new String[0];
    } else {
      fieldNames = names.split(";");
    }
    StringBuilder builder = new StringBuilder();
    builder.append(KeyBundle.class.getSimpleName());
    builder.append("[");
    for (int i = 0; i < fieldNames.length; i++) {
      builder.append(fieldNames[i]);
      builder.append("=");
      builder.append(values[i]);
      if (i != fieldNames.length - 1) {
        builder.append(", ");
      }
    }
    return builder.append("]").toString();
  }

}
