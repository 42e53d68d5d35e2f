/*
 * Gathers unrelated callbacks and helpers under one class: path normalization, decimal ratios,
 * identifier text encoding, turning a bitmap into a printer file, database import, and small
 * coroutine and model hooks. serializeIdentifier writes a class tag and payload split by "|", and
 * parseIdentifier reads that form back. encodeRaster packs bitmap rows into run-length records
 * behind a binary header and wraps them with a CRC, name, size and checksum. Of all the methods,
 * only transform reads kind.
 */
package unnamed;

import kotlinx.coroutines.flow.SharingCommand;

import androidx.appcompat.view.menu.MenuBuilder;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public class RasterEncoder implements ErrorListener, ResultHandler, ResultResolver, ImageEncoder, Transformer, MessageFactory {
    public static volatile RasterEncoder instance;
    public final int kind;

    /**
     * Shared instances of kinds 1 and 2; transform handles both in its default branch.
     */
    public static final RasterEncoder firstInstance = new RasterEncoder(1);
    public static final RasterEncoder secondInstance = new RasterEncoder(2);

    @Override
    public void onEvent(MenuBuilder event, boolean value) {
    }

    // No code builds kind 4 (CameraX's camera control).

    public RasterEncoder(int i) {
        kind = i;
    }

    public RasterEncoder(int i, Object obj) {
        kind = i;
    }

    /**
     * str.getClass() throws NullPointerException for null before anything is written; the text
     * goes into a Buffer2 that PathSupport normalizes, with the flag passed through.
     */
    public static FilePath openDatabase(String str, boolean normalize) {
        str.getClass();
        ByteString separator = PathSupport.SLASH;
        Buffer2 buffer2 = new Buffer2();
        buffer2.writeString(str);
        return PathSupport.normalize(buffer2, normalize);
    }

    public static FilePath openDatabaseFile(File file) {
        String separator = FilePath.DIRECTORY_SEPARATOR;
        String oSFile = file.toString();
        oSFile.getClass();
        FilePath keyFilePath2 = openDatabase(oSFile, false);
        return keyFilePath2;
    }

    /**
     * Accepts only ColonSeparatedInts and returns its values field directly; any other identifier
     * class raises DataException3 naming that class.
     */
    public static int[] toIntArray(Identifier identifier) throws DataException3 {
        if (!(identifier instanceof ColonSeparatedInts)) {
            throw new DataException3("Nieprawid\u0142owa klasa identyfikatora: " + String.valueOf(identifier.getClass()) + ""
                    + String.valueOf(RasterEncoder.class));
        }
        return ((ColonSeparatedInts) identifier).values;
    }

    /**
     * A zero divisor returns a copy of the dividend instead of dividing. Otherwise Decimal.divide
     * runs, with arguments 3 and 5, only when forceDefault is false and both operands pass
     * isValid; in all other cases the result is 1.
     */
    public static Decimal safeDivide(Decimal dividend, Decimal divisor, boolean forceDefault) {
        if (divisor.compareTo(MoneyConstants.ZERO) == 0) {
            return new Decimal(dividend);
        }
        if (!forceDefault && dividend.isValid() && divisor.isValid()) {
            return new Decimal(dividend).divide(divisor, 3, 5);
        }
        return new Decimal(1);
    }

    /**
     * Cases are tried in order: useAlternate without useOverride gives a copy of pair.amount for a
     * zero value and 1 for anything else; useOverride with a non-null override gives a copy of it;
     * otherwise pair.quantity is divided by value. So useAlternate with useOverride set but
     * override null falls through to the division.
     */
    public static Decimal resolveValue(DocumentContext pair, Decimal value, boolean forceDefault, boolean useAlternate,
                                       boolean useOverride, Decimal override) {
        if (useAlternate && !useOverride) {
            Decimal alternate = pair.amount;
            if (value.compareTo(MoneyConstants.ZERO) == 0) {
                return new Decimal(alternate);
            }
            return new Decimal(1);
        }
        if (useOverride && override != null) {
            Decimal defaultValue = MoneyConstants.ZERO;
            return new Decimal(override);
        }
        return safeDivide(pair.quantity, value, forceDefault);
    }

    /**
     * String data becomes text, an int becomes decimal digits, an int array becomes each number
     * followed by a colon, and an empty identifier keeps the payload "<null>". The instanceof
     * checks run before isEmpty, so an empty identifier of one of those classes still encodes by
     * its class.
     */
    public String serializeIdentifier(Identifier identifier) throws DataException3 {
        String str = "<null>";
        String str2 = "";
        if ((identifier instanceof StringIdentifier)) {
            StringIdentifier stringIdentifier = (StringIdentifier)identifier;
            str = new String(stringIdentifier.data);
            str2 = "pl.com.galnolix.udridfactory.TUdrIdForString";
        } else if ((identifier instanceof IntWrapper)) {
            str = new Integer(((IntWrapper)identifier).integerValue).toString();
            str2 = "pl.com.galnolix.udridfactory.TUdrIdForInt";
        } else if ((identifier instanceof ColonSeparatedInts)) {
            int[] intArray = toIntArray(identifier);
            str = "";
            // Values 3 and 7 give the payload "3:7:", ending in a colon.
            for (int i : intArray) {
                StringBuilder stringBuilder = new StringBuilder(str);
                stringBuilder.append(i);
                str = stringBuilder.toString().concat(":");
            }
            str2 = "pl.com.galnolix.udridfactory.TUdrIdForIntTab";
        } else if (identifier.isEmpty()) {
            str2 = "pl.com.galnolix.udr.TNullIdentifier";
        } else {
            throw new DataException3("Nieprawid\u0142owa klasa identyfikatora: " + identifier.getClass());
        }
        return new String(EnumCodeMappers.concatThree(str2, "|", str));
    }

    /**
     * Exactly two parts are needed after splitting on "|". String.split drops trailing empty
     * strings, so an empty payload leaves one part and is rejected. Tags compare
     * case-insensitively, and a bad number throws NumberFormatException rather than
     * DataException3.
     */
    public Identifier parseIdentifier(String str) throws DataException3 {
        String[] split = str.split("\\|");
        if (split.length == 2) {
            String str2 = split[0];
            String str3 = split[1];

            Identifier udrIdToIdentifier;

            if (str2.compareToIgnoreCase("pl.com.galnolix.udridfactory.TUdrIdForInt") == 0) {
                int num = new Integer(str3);
                udrIdToIdentifier = new IntWrapper(num);
            } else if (str2.compareToIgnoreCase("pl.com.galnolix.udridfactory.TUdrIdForIntTab") == 0) {
                // The trailing colon leaves no empty last element, so "3:7:" parses back to 3 and
                // 7.
                String[] split2 = str3.split(":");
                int[] intArray = new int[split2.length];
                for (int i2 = 0; i2 < split2.length; i2++) {
                    Integer num2 = new Integer(split2[i2]);
                    intArray[i2] = num2;
                }
                udrIdToIdentifier = new ColonSeparatedInts(intArray);
            } else if (str2.compareToIgnoreCase("pl.com.galnolix.udridfactory.TUdrIdForString") == 0) {
                udrIdToIdentifier = new StringIdentifier(str3);
            } else if (str2.compareToIgnoreCase("pl.com.galnolix.udr.TNullIdentifier") == 0) {
                udrIdToIdentifier = new NullState();
            } else {
                throw new DataException3("Nieprawid\u0142owa nazwa klasy: ".concat(str2));
            }
            return udrIdToIdentifier;
        }
        throw new DataException3("Nieprawid\u0142owa format identyfikatora: ".concat(str));
    }

    @Override
    public void encodeRaster(BitmapSource bitmap, ByteArrayOutputStream out) throws IOException, AppException3 {
        int width = ((Bitmap) bitmap.value).getWidth();
        int height = ((Bitmap) bitmap.value).getHeight();

        ByteArrayOutputStream pcl_bo = new ByteArrayOutputStream();
        BitmapWriter.write(bitmap, pcl_bo);
        byte[] bmp = pcl_bo.toByteArray();

        // One bit per pixel, rounded up to whole bytes: a width of 100 gives 13 bytes per row,
        // which is odd, so each record gets one zero pad byte to make 14.
        int bwBytesPerRow = (width + 7) / 8;
        ErrorStringLoader loader = new ErrorStringLoader();
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        loader.target = temp;
        int oddPadding = bwBytesPerRow % 2;
        boolean oddBwLong = oddPadding != 0;

        // every row becomes one record, padded to an even number of bytes
        for (int i = 0; i < bmp.length; i += bwBytesPerRow) {
            // The last slice is shorter than a row when the byte count is not a multiple of it,
            // and p is then the remaining count.
            int p = bmp.length - i;
            if (p >= bwBytesPerRow) {
                p = bwBytesPerRow;
            }
            byte[] packed;
            if (oddBwLong) {
                packed = new byte[p + 1];
                for (int r = 0; r < p; r++) {
                    packed[r] = bmp[i + r];
                }
                packed[p] = 0;
            } else {
                packed = new byte[p];
                System.arraycopy(bmp, i, packed, 0, p);
            }

            // Each record is wrapped in an AlertDialogBuilder of kind 7 with code 0, and the
            // loader writes it run-length encoded into temp.
            AlertDialogBuilder data = new AlertDialogBuilder(7);
            data.code = 0;
            data.target = packed;
            loader.writeRle(data);
        }

        byte[] raster = temp.toByteArray();
        temp.close();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(new byte[]{});
        header.write(new byte[]{});
        // Width and height are stored minus one as little-endian 16-bit values: a width of 100 is
        // stored as 99, written 0x63 then 0x00.
        int xInter = width - 1;
        header.write(new byte[]{(byte) xInter, (byte) ((xInter >>> 8) & 255)});
        int yInter = height - 1;
        header.write(new byte[]{(byte) yInter, (byte) ((yInter >>> 8) & 255)});
        header.write(new byte[]{});

        // Because of <=, this writes 49 zero bytes before the 1.
        for (int i = 0; i <= 48; i++) {
            header.write(0);
        }
        header.write(1);
        // The stored row length includes the pad byte: 14 for a width of 100.
        char h = (char) (bwBytesPerRow + (char) oddPadding);
        header.write(new byte[]{(byte) h, (byte) ((h >>> 8) & 255)});
        header.write(new byte[]{});

        for (int i = 0; i < 58; i++) {
            header.write(0);
        }
        byte[] headerBytes = header.toByteArray();

        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        joined.write(headerBytes);
        joined.write(raster);
        byte[] image = joined.toByteArray();
        pcl_bo.close();

        // CRC-16 over header and raster
        char crc = '\0';
        for (int i = 0; i < image.length; i++) {
            // Table-driven 16-bit CRC: the high byte of the running value picks a table entry,
            // which is XORed with the value shifted left by 8 and with the next byte taken as
            // unsigned 0 to 255.
            char shifted = (char) (crc << 8 ^ Crc16Table.values[(char) (crc >> 8)]);
            int r = image[i];
            if (r < 0) {
                r += 256;
            }
            crc = (char) (shifted ^ (char) r);
        }
        String crcStr = Integer.toHexString(crc);
        // The hex is left-padded to four digits, so 0x3A becomes "003A" after upper-casing.
        if (crcStr.length() < 4) {
            StringBuilder crcStrBuilder = new StringBuilder();
            for (int i = 0; i < 4 - crcStr.length(); i++) {
                crcStrBuilder.append('0');
            }
            crcStr = crcStrBuilder.append(crcStr).toString();
        }
        String text = crcStr.toUpperCase();
        // The name comes from the current printer settings and goes through truncateName with a
        // limit of 8.
        String copies = FileNameTruncator.truncateName(8, PrinterSettingsProvider.current().fileName + "");
        String sizeStr = Integer.toHexString(image.length).toUpperCase();
        // The image length becomes eight hex digits, so 1234 bytes gives "000004D2".
        if (sizeStr.length() < 8) {
            String padding = "";
            for (int i = 0; i < 8 - sizeStr.length(); i++) {
                padding = padding.concat("0");
            }
            sizeStr = padding.concat(sizeStr);
        }

        char sum = '\0';
        for (int i = 0; i < image.length; i++) {
            int r = image[i];
            if (r < 0) {
                r += 256;
            }
            sum += (char) r;
        }
        // Two's complement of the 16-bit byte sum: a sum of 0x0102 gives 0xFEFD plus 1, "FEFE".
        // The +1 comes after the cast, so a sum of 0 gives the five digits "10000".
        String text_width = Integer.toHexString((char) (0xffff ^ sum) + 1).toUpperCase();

        byte[] str3_bytes = "".getBytes();
        ByteArrayOutputStream crStream = new ByteArrayOutputStream();
        crStream.write("".getBytes(), 0, 12);
        crStream.write(str3_bytes, 0, str3_bytes.length);
        // Fields go out in a fixed order: CRC, name, size, checksum, then the image.
        crStream.write(text.getBytes(), 0, text.length());
        crStream.write(str3_bytes, 0, str3_bytes.length);
        crStream.write(copies.getBytes(), 0, copies.length());
        crStream.write(str3_bytes, 0, str3_bytes.length);
        crStream.write(sizeStr.getBytes(), 0, sizeStr.length());
        crStream.write(str3_bytes, 0, str3_bytes.length);
        crStream.write(text_width.getBytes(), 0, text_width.length());
        crStream.write(str3_bytes, 0, str3_bytes.length);
        crStream.write(image, 0, image.length);
        crStream.write(str3_bytes, 0, str3_bytes.length);
        out.write(crStream.toByteArray());
        crStream.close();
    }

    /**
     * Runs one exchange session that syncs documents, marks the database type as Imported, turns
     * off demo mode and stores the read parameter when it is not null. Failures are logged and
     * rethrown, and finally disconnects any session that was opened.
     */
    public ImportLogger importDatabase(boolean synchronize) throws DataAccessException, DataException2, ReceiptSyncException {
        TAppInvent appInvent = (TAppInvent) InventApp.app;
        appInvent.getClass();
        SyncController lrThis = null;

        try {
            lrThis = appInvent.openExchangeSession(null, InventApp.logger);
            lrThis.syncDocuments();
            appInvent.database.putValue("SQLite", "DatabaseType", "Imported");
            appInvent.demoMode = false;

            String str = lrThis.readParam2("", "");
            if (str != null) {
                appInvent.database.putValue("", "", str);
            }
        }
        catch (DataException2 de) {
            InventApp.logger.log(Level.SEVERE, appInvent.getString(R.string.error_read_server_data_prefix) + de.getMessage(), de);
            throw de;
        }
        catch (Exception ex) {
            TAppInvent.checkAppState(ex, appInvent.getString(2131953216), InventApp.logger);
            throw ex;
        }
        finally {
            if (lrThis != null) {
                lrThis.disconnect();
            }
        }

        // Without synchronize, the result carries no customers or stores. With it, customers are
        // loaded, and a failure to load the store list is only logged, leaving that part null.
        if (!synchronize)
        {
            return new ImportLogger(20, null, null);
        }
        else
        {
            CustomerTracker ldsClients = ((TAppInvent)InventApp.app).database.getCustomers(false, false);
            Object ldsWarehouse = null;

            try
            {
                ldsWarehouse = ((TAppInvent)InventApp.app).database.getStoreList();
            }
            catch (Exception ex)
            {
                InventApp.logger.log(Level.WARNING, ex.getMessage(), ex);
            }

            return new ImportLogger(20, ldsClients, ldsWarehouse);
        }
    }

    @Override
    public Object resolve(Coroutine coroutine, Continuation continuation) {
        // Sharing started eagerly: the command flow emits START once.
        Object lcsUncompletedCoroutine = coroutine.emit(SharingCommand.START, continuation);
        // A suspended emit passes the COROUTINE_SUSPENDED marker up so the caller suspends too;
        // otherwise emit has finished and Unit is returned.
        if (lcsUncompletedCoroutine == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return lcsUncompletedCoroutine;
        }
        else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public MessageInfoBuilder create(Class clsType) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public Object transform(Request request) {
        // Kind 14 builds a ModelConfig from the request's ModelSettings service; every other kind
        // builds an MlKitInstanceIdProvider from its Context.
        switch (kind) {
            case 14:
                return new ModelConfig((ModelSettings) request.getService(ModelSettings.class));
            default:
                return new MlKitInstanceIdProvider((Context) request.getService(Context.class));
        }
    }

    @Override
    public boolean isDisabled(Class cls) {
        return false;
    }

    @Override
    public boolean shouldSkip(MenuBuilder event) {
        return false;
    }

    @Override
    public void onError(Exception ex) {
        BluetoothConnector bluetoothConnector = ModelLoader.LOG_INFO;
        // Logs only when the tag held in ModelLoader.LOG_INFO allows error level, with the message
        // passed through prefixTag.
        if (Log.isLoggable(bluetoothConnector.address, Log.ERROR)) {
            Log.e("MobileVisionBase", bluetoothConnector.prefixTag("Error preloading model resource"), ex);
        }
    }
}
