package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.List;

/**
 * Stand-in for the Play services signed-in Google account (not served). Holds the fields that
 * unnamed.ParcelCreatorImpl kind 18 reads and writes them back in the same SafeParcel layout.
 */
public final class GoogleSignInAccount implements Parcelable {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new unnamed.ParcelCreatorImpl(18);

    /**
     * In this stub the account's data is public fields; Play services keeps them private behind
     * getters such as getEmail() and getIdToken().
     */
    public final int versionCode;
    public final String id;
    public final String idToken;
    public final String email;
    public final String displayName;
    public final Uri photoUrl;
    public final String serverAuthCode;
    public final long expirationTime;
    public final String obfuscatedIdentifier;
    public final List grantedScopes;
    public final String givenName;
    public final String familyName;

    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName, Uri photoUrl,
                               String serverAuthCode, long expirationTime, String obfuscatedIdentifier, List grantedScopes,
                               String givenName, String familyName) {
        this.versionCode = versionCode;
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.expirationTime = expirationTime;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.grantedScopes = grantedScopes;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = Scope.SafeParcelOut.begin(parcel);
        Scope.SafeParcelOut.writeInt(parcel, 1, versionCode);
        Scope.SafeParcelOut.writeString(parcel, 2, id);
        Scope.SafeParcelOut.writeString(parcel, 3, idToken);
        Scope.SafeParcelOut.writeString(parcel, 4, email);
        Scope.SafeParcelOut.writeString(parcel, 5, displayName);
        Scope.SafeParcelOut.writeParcelable(parcel, 6, photoUrl, flags);
        Scope.SafeParcelOut.writeString(parcel, 7, serverAuthCode);
        Scope.SafeParcelOut.writeLong(parcel, 8, expirationTime);
        Scope.SafeParcelOut.writeString(parcel, 9, obfuscatedIdentifier);
        Scope.SafeParcelOut.writeTypedList(parcel, 10, grantedScopes);
        Scope.SafeParcelOut.writeString(parcel, 11, givenName);
        Scope.SafeParcelOut.writeString(parcel, 12, familyName);
        Scope.SafeParcelOut.end(parcel, start);
    }
}
