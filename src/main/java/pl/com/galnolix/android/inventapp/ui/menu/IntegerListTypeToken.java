package pl.com.galnolix.android.inventapp.ui.menu;

import java.util.List;

import unnamed.ut2;

/**
 * Subclassing records List<Integer> as the generic superclass. That type survives erasure and can
 * be read back at runtime.
 */
class IntegerListTypeToken extends ut2<List<Integer>> {
   public IntegerListTypeToken() {
   }
}
