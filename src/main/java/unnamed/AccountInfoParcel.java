/*
 * Holds an account binder, a ConnectionStatus and two flags as a parcelable value, and writes them
 * into a Parcel as numbered fields inside one object header. Equality first compares the status
 * objects. It then turns each side's binder into an interface: the local object when
 * queryLocalInterface returns a RemoteService2, otherwise a RemoteBinderProxy wrapper. The two
 * results are compared with ObjectUtils.equal. The version code and both flags take no part in
 * equality.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountInfoParcel extends AbstractParcelable {

    /**
     * Reading back is handled by the shared ParcelCreatorImpl, constructed with 26.
     */
    public static final Parcelable.Creator<AccountInfoParcel> CREATOR =
        new ParcelCreatorImpl(26);

    public final int versionCode;
    public final IBinder accountBinder;
    public final ConnectionStatus account;
    public final boolean forceFlag;
    public final boolean resolveFlag;

    public AccountInfoParcel(int versionCode, IBinder accountBinder, ConnectionStatus account, boolean forceFlag, boolean resolveFlag) {
        this.versionCode = versionCode;
        this.accountBinder = accountBinder;
        this.account = account;
        this.forceFlag = forceFlag;
        this.resolveFlag = resolveFlag;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null argument falls through to the final return false.
        if (obj != null) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AccountInfoParcel)) {
                return false;
            }
            AccountInfoParcel accountInfoParcel = (AccountInfoParcel) obj;
            // account is dereferenced without a null check, so this object's account must be
            // non-null for equals to work.
            if (!this.account.equals(accountInfoParcel.account)) {
                return false;
            }
            RemoteService2 remoteService2 = null;
            RemoteService2 remoteService22;
            // A null binder maps to a null interface, so on this part two parcels that both have
            // null binders are compared as two nulls.
            if (this.accountBinder == null) {
                remoteService22 = null;
            } else {
                int code = BinderStub.code;
                IInterface local = this.accountBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                remoteService22 = local instanceof RemoteService2 ? (RemoteService2) local
                        : new RemoteBinderProxy(this.accountBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            }
            if (accountInfoParcel.accountBinder != null) {
                int code = BinderStub.code;
                IInterface local = accountInfoParcel.accountBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                remoteService2 = local instanceof RemoteService2 ? (RemoteService2) local
                        : new RemoteBinderProxy(accountInfoParcel.accountBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            }
            if (!ObjectUtils.equal(remoteService22, remoteService2)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The start position returned here is kept so finishObjectHeader can close the header once
        // every field has been written.
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeFieldHeader(dest, 1, 4);
        dest.writeInt(this.versionCode);
        // Field 2 is written only when a binder is present, so a null binder leaves that field out
        // of the parcel entirely.
        if (this.accountBinder != null) {
            int idx = ParcelWriter.beginObjectHeader(dest, 2);
            dest.writeStrongBinder(this.accountBinder);
            ParcelWriter.finishObjectHeader(dest, idx);
        }
        ParcelWriter.writeParcelable(dest, 3, this.account, flags);
        ParcelWriter.writeFieldHeader(dest, 4, 4);
        // Both flags are stored as ints, 1 for true and 0 for false, each behind its own field
        // header.
        dest.writeInt(this.forceFlag ? 1 : 0);
        ParcelWriter.writeFieldHeader(dest, 5, 4);
        dest.writeInt(this.resolveFlag ? 1 : 0);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
