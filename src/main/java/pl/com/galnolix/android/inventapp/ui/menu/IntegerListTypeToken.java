/*
 * Captures the generic type List<Integer> so Gson can read integer lists.
 */
package pl.com.galnolix.android.inventapp.ui.menu;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class IntegerListTypeToken extends TypeToken<List<Integer>> {
   public IntegerListTypeToken() {
   }
}
