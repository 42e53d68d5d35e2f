/*
 * Removes the saved routes and their JSON arguments from the private last_known_state preferences;
 * commit writes the change before it returns.
 */
package unnamed;

import android.content.Context;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public abstract class LastKnownStateStore {
   public static void clearLastKnownState() {
      ((TAppInvent) InventApp.app).getSharedPreferences("last_known_state", Context.MODE_PRIVATE).edit().remove("dest_route")
            .remove("from_route").remove("args_json").commit();
   }
}
