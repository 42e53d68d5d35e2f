/*
 * Collects unrelated helpers behind several interfaces: list-preference summaries, camcorder
 * profile lookups, GeneratedMessageBase message info, ZPL label image encoding, tab indicator
 * geometry and View tweaks. The View tweaks keep static flags. Each tries a newer API or a
 * reflected member once; after a NoSuchMethodError or a failed lookup it falls back to plain alpha
 * or to doing nothing for the rest of the process. encodeRaster chooses between a ~DG graphic and
 * a Base64 PNG ~DY download based on the configured file extension.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.CamcorderProfile;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

public class ViewUtilsApi19Helper implements SummaryTextProvider, CamcorderProfiles, ImageEncoder, MessageInfoSource, Transformer {
    public static final ViewUtilsApi19Helper defaultInstance = new ViewUtilsApi19Helper();
    public static final ViewUtilsApi19Helper fallbackInstance = new ViewUtilsApi19Helper();
    public static ViewUtilsApi19Helper sInstance;
    /**
     * Starts true and is cleared the first time the newer API throws NoSuchMethodError, so later
     * calls go straight to the fallback.
     */
    public static boolean sTransitionAlphaApi = true;
    /**
     * Set once the reflective lookup has been tried, whether or not it succeeded; the cached
     * Method stays null when it failed.
     */
    public static boolean sSetFrameChecked;
    public static Method sSetFrameMethod;
    public static boolean sViewFlagsChecked;
    public static Field sViewFlagsField;
    public static boolean sTransformMatrixApi = true;
    public static boolean sTransformGroupApi = true;

    @Override
    public boolean hasCamcorderProfile(int i, int i2) {
        return CamcorderProfile.hasProfile(i, i2);
    }

    /**
     * Returns the entry text for the preference's current value. The error_summary string is
     * returned instead when the value matches no entry, the entries are null or the entry text is
     * empty.
     */
    @Override
    public CharSequence getSummaryText(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        CharSequence[] charSequence = listPreference.getEntries();
        int index = listPreference.findIndexOfValue(listPreference.getValue());
        if (TextUtils.isEmpty((index < 0 || charSequence == null) ? null : charSequence[index])) {
            Context context = listPreference.getContext();
            return context.getString(R.string.error_summary);
        }
        int index2 = listPreference.findIndexOfValue(listPreference.getValue());
        if (index2 < 0 || charSequence == null) {
            return null;
        }
        return charSequence[index2];
    }

    @Override
    public CamcorderProfile getCamcorderProfile(int i, int i2) {
        return CamcorderProfile.get(i, i2);
    }

    /**
     * For GeneratedMessageBase subclasses, calls the default instance's dynamicMethod with
     * argument 3 to get the MessageInfoBuilder. Exceptions are passed to
     * Failures.throwRuntimeWrapped with the class name, and any other class goes to Checks.fail.
     */
    @Override
    public MessageInfoBuilder getMessageInfo(Class cls) {
        if (GeneratedMessageBase.class.isAssignableFrom(cls)) {
            try {
                return (MessageInfoBuilder) GeneratedMessageBase.getDefaultInstance(cls.asSubclass(GeneratedMessageBase.class)).dynamicMethod(3, null);
            } catch (Exception e) {
                Failures.throwRuntimeWrapped("Unable to get message info for ".concat(cls.getName()), e);
                return null;
            }
        }
        Checks.fail("Unsupported message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public boolean isMessageType(Class cls) {
        return GeneratedMessageBase.class.isAssignableFrom(cls);
    }

    /**
     * Compares the last six characters with ".class", ignoring case, and negates the result:
     * "A.CLASS" gives false and "a.txt" gives true. A name shorter than ".class" gives a negative
     * offset, so regionMatches returns false and the result is true.
     */
    public static final boolean isNotClassFile(NamedEntry entry) {
        NamedEntry defaultEntry = EntryDefaults.root;
        String name = entry.name();
        return !name.regionMatches(true, name.length() - ".class".length(), ".class", 0, ".class".length());
    }

    public ViewUtilsApi19Helper() {
    }

    /**
     * Uses ViewActionApi30 on API 30 and later, and ViewActionLegacy below that.
     */
    public ViewUtilsApi19Helper(View view) {
        // the helper is only created; nothing is kept
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new ViewActionApi30(11, view);
            return;
        }
        new ViewActionLegacy(11, view);
    }

    /**
     * Writes the bitmap in one of two ZPL forms chosen by the configured extension. ".PNG" in any
     * case produces a ~DY download of a Base64 PNG followed by a colon and a CRC-16 as four hex
     * digits. Any other extension, including null, is replaced by ".GRF" and produces a ~DG header
     * followed by bitmap data written through CodeOutputStream.
     */
    @Override
    public void encodeRaster(BitmapSource bitmapSource, ByteArrayOutputStream byteArrayOutputStream) throws IOException, AppException3 {
        int i = 0;
        // Bytes per row, with the pixel width rounded up to whole bytes: a width of 100 gives
        // (100+7)/8 = 13. Multiplied by the height, this is the total byte count placed in the ~DG
        // header.
        int width = (((Bitmap) bitmapSource.value).getWidth() + 7) / 8;
        int height = ((Bitmap) bitmapSource.value).getHeight() * width;
        PrinterFilePath prefixedName = PrinterSettingsProvider.current();
        String str = prefixedName.extension;
        StringBuilder sb = new StringBuilder();
        String str2 = prefixedName.drive;
        String str3 = prefixedName.fileName;
        if (str == null || !str.equalsIgnoreCase(".PNG")) {
            str = ".GRF";
        }
        // A missing or empty drive defaults to E, and a drive of more than one character throws
        // AppException3.
        if (str2 == null || str2.length() == 0) {
            str2 = "E";
        } else if (str2.length() > 1) {
            throw new AppException3("Invalid drive specified : ".concat(str2));
        }
        // The object name has the form drive:name.extension, for example E:LOGO.GRF.
        String str4 = str2 + ":" + str3 + str;
        if (str == null || !str.equalsIgnoreCase(".PNG")) {
            // Commas, carets and tildes in the header are swapped for the ZplReplacements markers
            // before the header is written as bytes.
            byteArrayOutputStream.write(sb.append("~DG").append(str4).append(",").append(height).append(",").append(width).append(",").toString().replaceAll(",", ZplReplacements.suffixMarker).replace("^", ZplReplacements.prefixMarker).replace("~", ZplReplacements.fieldMarker).getBytes());
            CodeOutputStream codeOutputStream = null;
            try {
                CodeOutputStream codeOutputStream2 = new CodeOutputStream();
                // flush is called on success, and also on failure before the Throwable is
                // rethrown; an IOException from flush is ignored in both cases.
                codeOutputStream2.lastByte = 0;
                codeOutputStream2.runLength = 0;
                codeOutputStream2.output = byteArrayOutputStream;
                codeOutputStream2.buffer = new ByteArrayOutputStream();
                codeOutputStream = codeOutputStream2;
                BitmapWriter.write(bitmapSource, codeOutputStream2);
                try {
                    codeOutputStream2.flush();
                    return;
                } catch (IOException unused) {
                    return;
                }
            } catch (Throwable th) {
                CodeOutputStream codeOutputStream3 = codeOutputStream;
                if (codeOutputStream3 != null) {
                    try {
                        codeOutputStream3.flush();
                    } catch (IOException unused2) {
                    }
                }
                throw th;
            }
        }
        // PNG path: the bitmap is first written as packed bit rows, then unpacked pixel by pixel
        // into an RGB_565 bitmap, which is compressed to PNG.
        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream();
        BitmapWriter.write(bitmapSource, byteArrayOutputStream3);
        // The same rounded-up row width written another way: 100 pixels gives 12 + 1 = 13 bytes.
        int width2 = (((Bitmap) bitmapSource.value).getWidth() / 8) + (((Bitmap) bitmapSource.value).getWidth() % 8 == 0 ? 0 : 1);
        Bitmap createBitmap = Bitmap.createBitmap(((Bitmap) bitmapSource.value).getWidth(), ((Bitmap) bitmapSource.value).getHeight(), Bitmap.Config.RGB_565);
        int width3 = ((Bitmap) bitmapSource.value).getWidth();
        int height2 = ((Bitmap) bitmapSource.value).getHeight();
        byte[] byteArray = byteArrayOutputStream3.toByteArray();
        // Pixel (x, y) reads bit 7 - x%8 of byte y*rowBytes + x/8, so the leftmost pixel of each
        // byte is its most significant bit. For example, x = 9 on row 0 reads bit 6 of byte 1.
        for (int i2 = 0; i2 < height2; i2++) {
            for (int i3 = 0; i3 < width3; i3++) {
                // a cleared bit is drawn black, a set bit white
                boolean z = (byteArray[i3 / 8 + (i2 * width2)] & (1 << (7 - (i3 % 8)))) != 0;
                createBitmap.setPixel(i3, i2, z ? -1 : -16777216);
            }
        }
        createBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream2);
        byte[] byteArray2 = byteArrayOutputStream2.toByteArray();
        byte[] bArr = Base64Encoder.alphabet;
        int length = byteArray2.length;
        // Base64 output buffer: 10 input bytes give 10*4/3 = 13, plus 4 for the leftover byte,
        // which is 17. Only 16 of those are written, and i5 counts the used length.
        byte[] bArr2 = new byte[(length * 4) / 3 + (length % 3 > 0 ? 4 : 0)];
        int i4 = length - 2;
        int i5 = 0;
        // Full 3-byte groups are encoded while at least three bytes remain (i < length - 2). A
        // final group of one or two bytes is encoded after the loop and still advances the output
        // by four.
        while (i < i4) {
            int i6 = i + 3;
            Base64Encoder.encodeBlock(byteArray2, i, 3, bArr2, i5);
            i5 += 4;
            i = i6;
        }
        if (i < length) {
            Base64Encoder.encodeBlock(byteArray2, i, length - i, bArr2, i5);
            i5 += 4;
        }
        // If UTF-8 is reported unsupported, the platform default charset is used instead.
        String str5 = null;
        try {
            str5 = new String(bArr2, 0, i5, "UTF-8");
        } catch (UnsupportedEncodingException unused3) {
        }
        if (str5 == null) {
            str5 = new String(bArr2, 0, i5);
        }
        byte[] bytes = str5.getBytes();
        // The ~DY header uses the object name cut at its first dot, the p,p fields, the Base64
        // byte length and the B64 marker text. The Base64 data and a colon follow it.
        byteArrayOutputStream.write(EnumCodeMappers.appendNumberAndText(sb.append("~DY").append(str4.substring(0, str4.indexOf(46))).append(",p,p,"), bytes.length, ",,:B64:").replaceAll(",", ZplReplacements.suffixMarker).replace("^", ZplReplacements.prefixMarker).replace("~", ZplReplacements.fieldMarker).getBytes());
        byteArrayOutputStream.write(bytes);
        byteArrayOutputStream.write(new byte[]{58});
        String str6 = new String(bytes);
        // Table-driven CRC-16 over the Base64 text. The table index is the high byte of c XORed
        // with the character, which stays within 0..255 because Base64 characters are below 128.
        // The result is masked to 16 bits and written as four lowercase hex digits.
        char c = 0;
        for (int i7 = 0; i7 < str6.length(); i7++) {
            char charAt = str6.charAt(i7);
            c = (char) ((Crc16Table.values[(((char) (c >> '\b')) ^ charAt)] ^ (c << '\b')) & 65535);
        }
        byteArrayOutputStream.write(String.format("%04x", Integer.valueOf(c)).getBytes());
    }

    /**
     * Returns an empty rect for a null view. Full-width indicators, and views that are not a
     * TabIndicatorView, use the view's own bounds; otherwise a rect of the tab's content size is
     * centered on the view.
     */
    public static RectF getTabIndicatorBounds(TabLayout tabLayout, View view) {
        RectF rectF = new RectF();
        if (view == null) {
            return rectF;
        }
        if (tabLayout.isTabIndicatorFullWidth() || !(view instanceof TabIndicatorView)) {
            rectF.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        } else {
            TabIndicatorView tabIndicatorView = (TabIndicatorView) view;
            int contentWidth = tabIndicatorView.getContentWidth();
            int contentHeight = tabIndicatorView.getContentHeight();
            // the indicator is at least 24dp wide
            int minWidth = (int) DimensionUtils.dpToPx(tabIndicatorView.getContext(), 24);
            if (contentWidth < minWidth) {
                contentWidth = minWidth;
            }
            int left = tabIndicatorView.getLeft();
            // right and bottom hold the horizontal and vertical centers here. For example, left
            // 100 and right 300 give a center of 200, and a content width of 80 then spans 160 to
            // 240.
            int right = (tabIndicatorView.getRight() + left) / 2;
            int bottom = (tabIndicatorView.getBottom() + tabIndicatorView.getTop()) / 2;
            int i = contentWidth / 2;
            rectF.set(right - i, bottom - (contentHeight / 2), right + i, bottom + (contentHeight / 2));
        }
        return rectF;
    }

    public float getTransitionAlpha(View view) {
        if (sTransitionAlphaApi) {
            try {
                return ViewAlphaApi.getTransitionAlpha(view);
            } catch (NoSuchMethodError unused) {
                sTransitionAlphaApi = false;
            }
        }
        return view.getAlpha();
    }

    /**
     * Looks up View's declared setFrame(int, int, int, int) once by reflection; if it is missing,
     * later calls do nothing. IllegalAccessException is ignored, while an exception thrown inside
     * setFrame is passed to MultiFunctionAdapter.rethrowRuntime.
     */
    public void setFrameCompat(View view, int i, int i2, int i3, int i4) {
        if (!sSetFrameChecked) {
            try {
                Class cls = Integer.TYPE;
                Method declaredMethod = View.class.getDeclaredMethod("setFrame", cls, cls, cls, cls);
                sSetFrameMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsApi19", "Failed to retrieve setFrame method", e);
            }
            sSetFrameChecked = true;
        }
        Method method = sSetFrameMethod;
        if (method != null) {
            try {
                method.invoke(view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4));
            } catch (IllegalAccessException unused) {
            } catch (InvocationTargetException e2) {
                MultiFunctionAdapter.rethrowRuntime(e2.getCause());
            }
        }
    }

    public void setTransitionAlpha(View view, float f) {
        if (sTransitionAlphaApi) {
            try {
                ViewAlphaApi.setTransitionAlpha(view, f);
                return;
            } catch (NoSuchMethodError unused) {
                sTransitionAlphaApi = false;
            }
        }
        view.setAlpha(f);
    }

    /**
     * Replaces bits 2 and 3 of View.mViewFlags (the & -13 clears mask 12) with i: flags 0b1101
     * with i = 0b1000 give 0b1001. Any bits of i outside that mask are ORed in too, and nothing
     * happens once the field lookup has failed.
     */
    public void setViewFlags(View view, int i) {
        if (!sViewFlagsChecked) {
            try {
                Field declaredField = View.class.getDeclaredField("mViewFlags");
                sViewFlagsField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException unused) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            sViewFlagsChecked = true;
        }
        Field field = sViewFlagsField;
        if (field != null) {
            try {
                int i2 = field.getInt(view);
                sViewFlagsField.setInt(view, (i2 & (-13)) | i);
            } catch (IllegalAccessException unused2) {
            }
        }
    }

    public void transformMatrix(View view, Matrix matrix) {
        if (sTransformMatrixApi) {
            try {
                ViewMatrixApi.applyMatrix(view, matrix);
            } catch (NoSuchMethodError unused) {
                sTransformMatrixApi = false;
            }
        }
    }

    /**
     * Uses its own flag, separate from transformMatrix, so a missing group API does not disable
     * the single-view call.
     */
    public void transformGroupMatrix(ViewGroup viewGroup, Matrix matrix) {
        if (sTransformGroupApi) {
            try {
                ViewMatrixApi.applyGroupMatrix(viewGroup, matrix);
            } catch (NoSuchMethodError unused) {
                sTransformGroupApi = false;
            }
        }
    }

    /**
     * Moves the indicator's left and right edges between the two tabs' bounds by fraction f and
     * keeps the drawable's current top and bottom. For example, left edges 0 and 200 at f = 0.5
     * give 100.
     */
    public void drawIndicator(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        RectF tabIndicatorBounds = getTabIndicatorBounds(tabLayout, view);
        RectF tabIndicatorBounds2 = getTabIndicatorBounds(tabLayout, view2);
        drawable.setBounds(InterpolatorUtils.lerpInt((int) tabIndicatorBounds.left, f, (int) tabIndicatorBounds2.left), drawable.getBounds().top, InterpolatorUtils.lerpInt((int) tabIndicatorBounds.right, f, (int) tabIndicatorBounds2.right), drawable.getBounds().bottom);
    }

    /**
     * Wraps the request's ThreadPool provider in a SourceHolder.
     */
    @Override
    public Object transform(Request request) {
        return new SourceHolder(request.getProvider(ThreadPool.class));
    }

    /**
     * Returns true when the quantity is at most j; otherwise shows the quantity_limit alert over
     * the dialog's activity and returns false. BigDecimal.compareTo ignores scale, so 5.0 passes
     * with j = 5 while 5.5 fails.
     */
    public static boolean checkQuantityLimit(BaseDocumentItemDialog baseDocumentItemDialog, Decimal decimal, long j) {
        if (decimal.value.compareTo(java.math.BigDecimal.valueOf(j)) <= 0) {
            return true;
        }
        TAppInvent.notifier.showAlert(baseDocumentItemDialog.requireActivity(), InventApp.app.getApplicationContext().getString(R.string.quantity_limit), InventApp.app.getApplicationContext().getString(R.string.decimal_point));
        return false;
    }

    /**
     * Merges the second map into the first. An empty second map returns the first unchanged. A
     * first map not marked mutable is replaced by a fresh empty map, or by a copy flagged mutable,
     * so putAll writes to that replacement instead of the original. A first map already marked
     * mutable is changed in place and returned.
     */
    public static final ImmutableLinkedMap mergeMaps(Object obj, Object obj2) {
        ImmutableLinkedMap immutableLinkedMap = (ImmutableLinkedMap) obj;
        ImmutableLinkedMap immutableLinkedMap2 = (ImmutableLinkedMap) obj2;
        if (immutableLinkedMap2.isEmpty()) {
            return immutableLinkedMap;
        }
        if (!immutableLinkedMap.mutable) {
            if (immutableLinkedMap.isEmpty()) {
                immutableLinkedMap = new ImmutableLinkedMap();
            } else {
                immutableLinkedMap = new ImmutableLinkedMap(immutableLinkedMap);
                immutableLinkedMap.mutable = true;
            }
        }
        immutableLinkedMap.checkMutable();
        if (!immutableLinkedMap2.isEmpty()) {
            immutableLinkedMap.putAll(immutableLinkedMap2);
        }
        return immutableLinkedMap;
    }
}
