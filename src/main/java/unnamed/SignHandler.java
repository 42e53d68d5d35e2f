package unnamed;

import android.os.IInterface;

/** Binder interface of the terminal's signature service ("com.vanstone.appsdk.api.sign.SignHandler"). */
public interface SignHandler extends IInterface {
}
