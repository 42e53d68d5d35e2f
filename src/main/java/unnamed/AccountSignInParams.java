/*
 * Immutable parcelable that carries a version number, an Android account, a flags value and a
 * sign-in account across process boundaries. It is written as one framed object with fields
 * numbered 1 to 4, and reading it back is left to the shared ParcelCreatorImpl instance held in
 * CREATOR. The fields are final, so a value is fixed once it is built.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountSignInParams extends AbstractParcelable {
    public static final Parcelable.Creator<AccountSignInParams> CREATOR = new ParcelCreatorImpl(25);
    public final Account account;
    public final GoogleSignInAccount signInAccount;
    public final int version;
    public final int flags;

    public AccountSignInParams(int version, Account account, int flags, GoogleSignInAccount googleSignInAccount) {
        this.version = version;
        this.account = account;
        this.flags = flags;
        this.signInAccount = googleSignInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be handed to finishObjectHeader at the end, and every
        // field write has to sit between the two calls.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Fields 1 and 3 are written as a header from writeHeader followed by a raw int, so the
        // header and the writeInt after it must stay together and in this order.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        // The caller's parcel flags are passed on unchanged to the nested parcelable.
        ParcelWriter.writeParcelable(parcel, 2, this.account, i);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeParcelable(parcel, 4, this.signInAccount, i);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
