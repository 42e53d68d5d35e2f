/*
 * Lazily creates one shared AppContextHelper under a lock on INSTANCE and returns that same helper
 * on every later call, whatever context is passed.
 */
package unnamed;

import android.content.Context;

/**
 * Singleton,który zwraca instancję obiektu klasy AppContextHelper.
 */
public final class HelperSingleton{


    public static final HelperSingleton INSTANCE = new HelperSingleton();

    public AppContextHelper helper = null;

    public HelperSingleton(){
        helper = null;
    }

    public static AppContextHelper getHelper(final Context context){

        synchronized (HelperSingleton.INSTANCE){
            if ((HelperSingleton.INSTANCE.helper == null)){

                // Wskazanie bazowego kontekstu
                Context baseContext = (context.getApplicationContext() != null ? context.getApplicationContext() : context);
                HelperSingleton.INSTANCE.helper = new AppContextHelper(baseContext);
            }
            return HelperSingleton.INSTANCE.helper;
        }
    }
}
