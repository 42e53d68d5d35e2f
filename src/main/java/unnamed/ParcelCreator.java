/*
 * Turns parcels back into objects for a fixed set of classes, choosing the class by the kind given
 * at construction. Each branch of createFromParcel takes the same steps: validateObjectHeader
 * reads the header and gives the end position, and a loop reads one marker int per field and
 * dispatches on its id. Unknown ids are skipped by their size, and ensureAtEnd checks that the
 * loop stopped exactly at the end. Fields absent from the parcel keep their defaults, and newArray
 * pairs each kind with an array of the same class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creator of the parcelables written with ParcelWriter: reads the object header, then each field
 * by its id, skipping unknown ones. {@code kind} names the class, as the CREATOR fields pass it.
 */
public final class ParcelCreator implements Parcelable.Creator {

    /**
     * Selects both the class read and the array type made; createFromParcel knows kinds 1, 2, 5,
     * 8, 14, 15, 18, 21, 22, 24, 25 and 27 and throws IllegalStateException for any other.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /**
     * readSize is called first so that a length stored after the marker, rather than inside it, is
     * consumed before the float itself is read.
     */
    private static float readFloat(Parcel parcel, int marker) {
        SafeParcelReader.readSize(parcel, marker);
        return parcel.readFloat();
    }

    /**
     * Reads a byte array field and leaves the parcel just past it; a field of size zero gives null
     * rather than an empty array.
     */
    private static byte[] createByteArray(Parcel parcel, int marker) {
        int size = SafeParcelReader.readSize(parcel, marker);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] value = parcel.createByteArray();
        // The position is set from start plus the size taken from the marker, so the next field
        // begins where the marker says, whatever createByteArray consumed: a field of size 12
        // starting at position 40 leaves the parcel at 52.
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * Same steps as createByteArray, for float arrays: null for size zero, otherwise the array
     * followed by a jump to start plus size.
     */
    private static float[] createFloatArray(Parcel parcel, int marker) {
        int size = SafeParcelReader.readSize(parcel, marker);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        float[] value = parcel.createFloatArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    /** Reads every field as a string into values[id], for the classes made of strings only. */
    private static String[] readStrings(Parcel parcel, int count) {
        // One slot more than count, so values[id] is indexed by field id directly; slot 0 stays
        // null, as does any id that never appears. With count 3 the slots are 0 to 3.
        String[] values = new String[count + 1];
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int marker = parcel.readInt();
            int id = SafeParcelReader.getFieldId(marker);
            // Ids outside 1..count are skipped by their size instead of failing, so a parcel
            // carrying extra fields still reads.
            if (id >= 1 && id <= count) {
                values[id] = SafeParcelReader.createString(parcel, marker);
            } else {
                SafeParcelReader.skipUnknownField(parcel, marker);
            }
        }
        // Throws when the position is not exactly at the end, as after a field whose size ran past
        // it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return values;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            // StatusResult: field 2 is the status code and field 3 the message, each set on the
            // object as it arrives.
            case 1: {
                StatusResult result = new StatusResult();
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch (SafeParcelReader.getFieldId(marker)) {
                        case 2:
                            result.statusCode = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case 3:
                            result.statusMessage = SafeParcelReader.createString(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return result;
            }
            // Field 1 is read into values[1] like the others, but only fields 2 and 3 go into the
            // pair, as first and second.
            case 2: {
                String[] values = readStrings(parcel, 3);
                StringPairParcel pair = new StringPairParcel();
                pair.first = values[2];
                pair.second = values[3];
                return pair;
            }
            // IntBoolParcelable: field 2 is count and field 3 is enabled.
            case 5: {
                IntBoolParcelable result = new IntBoolParcelable();
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch (SafeParcelReader.getFieldId(marker)) {
                        case 2:
                            result.count = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case 3:
                            result.enabled = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return result;
            }
            // Fields go into locals first because ItemDescriptor takes all five in its
            // constructor; a field missing from the parcel passes 0.
            case 8: {
                int state = 0, code = 0, subCode = 0, extra = 0;
                long time = 0L;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch (SafeParcelReader.getFieldId(marker)) {
                        case 2:
                            state = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case 3:
                            code = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case 4:
                            subCode = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case 5:
                            time = SafeParcelReader.readLong(parcel, marker);
                            break;
                        case 6:
                            extra = SafeParcelReader.readInt(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The argument order follows field ids 2 to 6, so time, field 5, comes fourth.
                return new ItemDescriptor(state, code, subCode, time, extra);
            }
            // A wrapper around one nested ConfigParcel in field 1, read through
            // ConfigParcel.CREATOR; without field 1 the wrapper holds null.
            case 14: {
                ConfigParcel config = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    if (SafeParcelReader.getFieldId(marker) == 1) {
                        config = SafeParcelReader.createParcelable(parcel, marker, ConfigParcel.CREATOR);
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, marker);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ObjectParcelable(config);
            }
            // ParcelData: six int fields with ids 1 to 6, then a boolean with id 7 and a string
            // with id 8.
            case 15: {
                // Seven slots, so that ints[id] works for ids 1 to 6; slot 0 is never filled or
                // passed on.
                int[] ints = new int[7];
                String label = null;
                boolean enabled = false;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    int id = SafeParcelReader.getFieldId(marker);
                    if (id >= 1 && id <= 6) {
                        ints[id] = SafeParcelReader.readInt(parcel, marker);
                    } else if (id == 7) {
                        enabled = SafeParcelReader.readBoolean(parcel, marker);
                    } else if (id == 8) {
                        label = SafeParcelReader.createString(parcel, marker);
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, marker);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The constructor takes the label before enabled, the reverse of their field ids 8
                // and 7.
                return new ParcelData(ints[1], ints[2], ints[3], ints[4], ints[5], ints[6], label, enabled);
            }
            // Fourteen string fields, ids 1 to 14, passed in id order.
            case 18: {
                String[] v = readStrings(parcel, 14);
                return new NamedCodeParcelable(v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14]);
            }
            // ConfigParcel: boolean 1, byte array 2, boolean 3, float 4, boolean 5; an absent or
            // empty payload stays null, and an absent scale stays 0.
            case 21: {
                boolean enabled = false, visible = false, locked = false;
                byte[] payload = null;
                float scale = 0f;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch (SafeParcelReader.getFieldId(marker)) {
                        case 1:
                            enabled = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        case 2:
                            payload = createByteArray(parcel, marker);
                            break;
                        case 3:
                            visible = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        case 4:
                            scale = readFloat(parcel, marker);
                            break;
                        case 5:
                            locked = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ConfigParcel(enabled, payload, visible, scale, locked);
            }
            // FloatArrayParcel: float array 1, which is null when absent or of size zero, then int
            // 2 and boolean 3.
            case 22: {
                float[] values = null;
                int index = 0;
                boolean enabled = false;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch (SafeParcelReader.getFieldId(marker)) {
                        case 1:
                            values = createFloatArray(parcel, marker);
                            break;
                        case 2:
                            index = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case 3:
                            enabled = SafeParcelReader.readBoolean(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FloatArrayParcel(values, index, enabled);
            }
            // Seven string fields, ids 1 to 7, passed in id order.
            case 24: {
                String[] v = readStrings(parcel, 7);
                return new SevenStringParcelable(v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
            }
            // IntStringParcelable: int field 1 and string field 2.
            case 25: {
                int version = 0;
                String name = null;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch (SafeParcelReader.getFieldId(marker)) {
                        case 1:
                            version = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case 2:
                            name = SafeParcelReader.createString(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IntStringParcelable(version, name);
            }
            // FeatureVersion: string 1, int 2 and long 3.
            case 27: {
                String name = null;
                int fallbackVersion = 0;
                // Starts at -1, not 0, so a parcel without field 3 gives -1 for version, while
                // fallbackVersion is still read from field 2.
                long version = -1L;
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int marker = parcel.readInt();
                    switch (SafeParcelReader.getFieldId(marker)) {
                        case 1:
                            name = SafeParcelReader.createString(parcel, marker);
                            break;
                        case 2:
                            fallbackVersion = SafeParcelReader.readInt(parcel, marker);
                            break;
                        case 3:
                            version = SafeParcelReader.readLong(parcel, marker);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, marker);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FeatureVersion(name, fallbackVersion, version);
            }
            default:
                // 13 (ParcelableRequest) would read a request with its RequestTarget; no reader here knows that target.
                throw new IllegalStateException("No reader for parcel kind " + kind);
        }
    }

    /**
     * Arrays for the same kinds that createFromParcel reads.
     */
    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new StatusResult[size];
            case 2:
                return new StringPairParcel[size];
            case 5:
                return new IntBoolParcelable[size];
            case 8:
                return new ItemDescriptor[size];
            case 14:
                return new ObjectParcelable[size];
            case 15:
                return new ParcelData[size];
            case 18:
                return new NamedCodeParcelable[size];
            case 21:
                return new ConfigParcel[size];
            case 22:
                return new FloatArrayParcel[size];
            case 24:
                return new SevenStringParcelable[size];
            case 25:
                return new IntStringParcelable[size];
            // Every kind without its own case, 27 included, gets a FeatureVersion array, even
            // kinds that createFromParcel rejects.
            default:
                return new FeatureVersion[size];
        }
    }
}
