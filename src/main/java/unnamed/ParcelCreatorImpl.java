package unnamed;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ParcelCreatorImpl implements Parcelable.Creator {

    public final int kind; // parcelable-type discriminator

    public ParcelCreatorImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                // The library's parcel constructor reads the five ints in this order: volume
                // type, control type, max volume, current volume, audio stream.
                return new ParcelableVolumeInfo(parcel);
            }

            case 1: {
                return PlaybackStateCompat.CREATOR.createFromParcel(parcel);
            }

            case 2: {
                return new TransitRouteDirectionsResponse(parcel);
            }

            case 3: {
                return new SavedState(parcel);
            }

            case 4: {
                return RatingCompat.CREATOR.createFromParcel(parcel);
            }

            // binder-backed holder: reuses a local interface, otherwise wraps the binder in a proxy
            case 5: {
                BinderParcelable result = new BinderParcelable();
                IBinder iBinder = parcel.readStrongBinder();
                // reads the stub's static field before the interface is resolved
                int stubCode = BinderHolderStub.stubCode;
                IResultReceiver binderHolder = null;
                if (iBinder != null) {
                    IInterface local = iBinder.queryLocalInterface(IResultReceiver.DESCRIPTOR);
                    if (local instanceof IResultReceiver) {
                        binderHolder = (IResultReceiver) local;
                    } else {
                        StatusCallbackProxy proxy = new StatusCallbackProxy();
                        binderHolder = proxy;
                        proxy.remote = iBinder;
                    }
                }
                result.binder = binderHolder;
                return result;
            }

            case 6: {
                return new CounterSavedState(parcel);
            }

            case 7: {
                FullSpanItem result = new FullSpanItem();
                result.position = parcel.readInt();
                result.gapDir = parcel.readInt();
                result.hasUnwantedGapAfter = parcel.readInt() == 1;
                int i = parcel.readInt();
                if (i > 0) {
                    result.gapPerSpan = new int[i];
                    parcel.readIntArray(result.gapPerSpan);
                }
                return result;
            }

            case 8: {
                SearchStateParcel result = new SearchStateParcel();
                result.startIndex  = parcel.readInt();
                result.endIndex    = parcel.readInt();
                result.firstCount     = parcel.readInt();
                if (result.firstCount > 0) {
                    result.firstIds = new int[result.firstCount];
                    parcel.readIntArray(result.firstIds);
                }
                result.secondCount = parcel.readInt();
                if (result.secondCount > 0) {
                    result.secondIds = new int[result.secondCount];
                    parcel.readIntArray(result.secondIds);
                }
                result.flagA = parcel.readInt() == 1;
                result.flagB = parcel.readInt() == 1;
                result.flagC = parcel.readInt() == 1;
                result.entries = parcel.readArrayList(FullSpanItem.class.getClassLoader());
                return result;
            }

            case 9: {
                return new DocumentRecord(parcel);
            }

            case 10: {
                return new ParcelableLabel(parcel);
            }

            case 11: {
                ParcelState result = new ParcelState();
                result.primaryValue = parcel.readInt();
                result.secondaryValue = parcel.readInt();
                result.label = parcel.readString();
                result.flag = parcel.readInt() != 0;
                return result;
            }

            case 12: {
                QuadValue obj = new QuadValue(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt());
                return obj;
            }

            case 13: {
                return new CheckedSavedState(parcel);
            }

            case 14: {
                boolean flag = false;
                int value = 0;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            flag = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        case '\u0002':
                            value = SafeParcelReader.readInt(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ParcelableStatus(flag, value);
            }

            case 15: {
                int version = 0;
                ArrayList items = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            version = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002':
                            items = SafeParcelReader.createTypedList(parcel, marker, ChoiceParcel.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ChoiceParcelBatch(version, items);
            }

            case 16: {
                PendingIntent pendingIntent = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, marker, PendingIntent.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new PendingIntentParcelable(pendingIntent);
            }

            case 17: {
                int first = 0;
                int second = 0;
                Intent intent = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            first = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002':
                            second = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0003':
                            intent = (Intent) SafeParcelReader.createParcelable(parcel, marker, Intent.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntentOptions(first, second, intent);
            }

            case 18: {
                int versionCode = 0;
                String id = null;
                String idToken = null;
                String email = null;
                String displayName = null;
                Uri photoUrl = null;
                String serverAuthCode = null;
                long expirationTime = 0L;
                String obfuscatedIdentifier = null;
                ArrayList grantedScopes = null;
                String givenName = null;
                String familyName = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            versionCode = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002':
                            id = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\u0003':
                            idToken = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\u0004':
                            email = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\u0005':
                            displayName = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\u0006':
                            photoUrl = (Uri) SafeParcelReader.createParcelable(parcel, marker, Uri.CREATOR);
                            break;
                        case '\u0007':
                            serverAuthCode = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\b':
                            expirationTime = SafeParcelReader.readLong(parcel, marker);
                            break;
                        case '\t':
                            obfuscatedIdentifier = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\n':
                            grantedScopes = SafeParcelReader.createTypedList(parcel, marker, Scope.CREATOR);
                            break;
                        case '\u000b':
                            givenName = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\f':
                            familyName = SafeParcelReader.createString(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl,
                        serverAuthCode, expirationTime, obfuscatedIdentifier, grantedScopes, givenName, familyName);
            }

            case 19: {
                ArrayList entries = null;
                boolean flag = false;
                String first = null;
                String second = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            entries = SafeParcelReader.createTypedList(parcel, marker, FeatureVersion.CREATOR);
                            break;
                        case '\u0002':
                            flag = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        case '\u0003':
                            first = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\u0004':
                            second = SafeParcelReader.createString(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FilterSet(entries, flag, first, second);
            }

            case 20: {
                int value = 0;
                boolean flag = false;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            value = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002':
                            flag = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntBooleanParcelable(value, flag);
            }

            case 21: {
                ArrayList<String> values = null;
                String name = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001': {
                            // a zero-sized field stands for a null list
                            int size = SafeParcelReader.readSize(parcel, marker);
                            int position = parcel.dataPosition();
                            if (size == 0) {
                                values = null;
                            } else {
                                values = parcel.createStringArrayList();
                                parcel.setDataPosition(position + size);
                            }
                            break;
                        }
                        case '\u0002':
                            name = SafeParcelReader.createString(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new TestTrainingItem(name, values);
            }

            case 22: {
                int version = 0;
                AccountSignInParams request = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            version = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002':
                            request = (AccountSignInParams) SafeParcelReader.createParcelable(parcel, marker, AccountSignInParams.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntPayloadParcelable(version, request);
            }

            case 23: {
                int version = 0;
                ConnectionStatus status = null;
                AccountInfoParcel response = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            version = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002':
                            status = (ConnectionStatus) SafeParcelReader.createParcelable(parcel, marker, ConnectionStatus.CREATOR);
                            break;
                        case '\u0003':
                            response = (AccountInfoParcel) SafeParcelReader.createParcelable(parcel, marker, AccountInfoParcel.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new TransitResponse(version, status, response);
            }

            case 24: {
                int keyCode = 0;
                int statusCode = 0;
                int sourceId = 0;
                long startTime = 0L;
                long endTime = 0L;
                String primaryText = null;
                String secondaryText = null;
                int duration = 0;
                int extra = -1;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            keyCode = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002':
                            statusCode = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0003':
                            sourceId = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0004':
                            startTime = SafeParcelReader.readLong(parcel, marker);
                            break;
                        case '\u0005':
                            endTime = SafeParcelReader.readLong(parcel, marker);
                            break;
                        case '\u0006':
                            primaryText = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\u0007':
                            secondaryText = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\b':
                            duration = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\t':
                            extra = SafeParcelReader.readInt(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ChoiceParcel(keyCode, statusCode, sourceId, startTime, endTime,
                        primaryText, secondaryText, duration, extra);
            }

            case 25: {
                int version = 0;
                Account account = null;
                int sessionId = 0;
                GoogleSignInAccount signInAccount = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            version = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002':
                            account = (Account) SafeParcelReader.createParcelable(parcel, marker, Account.CREATOR);
                            break;
                        case '\u0003':
                            sessionId = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0004':
                            signInAccount = (GoogleSignInAccount) SafeParcelReader.createParcelable(parcel, marker, GoogleSignInAccount.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AccountSignInParams(version, account, sessionId, signInAccount);
            }

            case 26: {
                int version = 0;
                IBinder accountBinder = null;
                ConnectionStatus status = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            version = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002': {
                            // a zero-sized field stands for a null binder
                            int size = SafeParcelReader.readSize(parcel, marker);
                            int position = parcel.dataPosition();
                            if (size == 0) {
                                accountBinder = null;
                            } else {
                                accountBinder = parcel.readStrongBinder();
                                parcel.setDataPosition(position + size);
                            }
                            break;
                        }
                        case '\u0003':
                            status = (ConnectionStatus) SafeParcelReader.createParcelable(parcel, marker, ConnectionStatus.CREATOR);
                            break;
                        case '\u0004':
                            firstFlag = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        case '\u0005':
                            secondFlag = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AccountInfoParcel(version, accountBinder, status, firstFlag, secondFlag);
            }

            case 27: {
                int version = 0;
                String scopeUri = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0001':
                            version = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0002':
                            scopeUri = SafeParcelReader.createString(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new Scope(version, scopeUri);
            }

            case 28: {
                int code = 0;
                String text = null;
                String detail = null;
                String extra = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0002':
                            code = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case '\u0003':
                            text = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\u0004':
                            detail = SafeParcelReader.createString(parcel, marker);
                            break;
                        case '\u0005':
                            extra = SafeParcelReader.createString(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                CodedTextRecord result = new CodedTextRecord();
                result.code = code;
                result.text = text;
                result.detail = detail;
                result.extra = extra;
                return result;
            }

            default: {
                double latitude = 0.0, longitude = 0.0;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch ((char) marker) {
                        case '\u0002':
                            latitude = SafeParcelReader.readDouble(parcel, marker);
                            break;
                        case '\u0003':
                            longitude = SafeParcelReader.readDouble(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                GeoPoint result = new GeoPoint();
                result.latitude = latitude;
                result.longitude = longitude;
                return result;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new ParcelableVolumeInfo[size];
            case 1:
                return new PlaybackStateCompat[size];
            case 2:
                return new TransitRouteDirectionsResponse[size];
            case 3:
                return new SavedState[size];
            case 4:
                return new RatingCompat[size];
            case 5:
                return new BinderParcelable[size];
            case 6:
                return new CounterSavedState[size];
            case 7:
                return new FullSpanItem[size];
            case 8:
                return new SearchStateParcel[size];
            case 9:
                return new DocumentRecord[size];
            case 10:
                return new ParcelableLabel[size];
            case 11:
                return new ParcelState[size];
            case 12:
                return new QuadValue[size];
            case 13:
                return new CheckedSavedState[size];
            case 14:
                return new ParcelableStatus[size];
            case 15:
                return new ChoiceParcelBatch[size];
            case 16:
                return new PendingIntentParcelable[size];
            case 17:
                return new IntentOptions[size];
            case 18:
                return new GoogleSignInAccount[size];
            case 19:
                return new FilterSet[size];
            case 20:
                return new IntBooleanParcelable[size];
            case 21:
                return new TestTrainingItem[size];
            case 22:
                return new IntPayloadParcelable[size];
            case 23:
                return new TransitResponse[size];
            case 24:
                return new ChoiceParcel[size];
            case 25:
                return new AccountSignInParams[size];
            case 26:
                return new AccountInfoParcel[size];
            case 27:
                return new Scope[size];
            case 28:
                return new CodedTextRecord[size];
            default:
                return new GeoPoint[size];
        }
    }
}
