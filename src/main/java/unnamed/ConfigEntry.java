/*
 * Holds one of several unrelated roles in four loosely typed fields, and the constructor used
 * decides what they contain. As an XML device registry, target holds a MultiStateHolder root with
 * application elements that own device elements: the file constructor parses it,
 * checkAvailability, updateDevice, updateDeviceEntry and mergeFrom edit it, and saveFile writes it
 * back. As an image helper, target is an ImageView; applyAttributes, setImageResource and
 * applyImageTint tint its drawable using TintState objects kept in auxiliary and extra. As a
 * drawing and scaling helper, target and auxiliary hold Decimal factors used by the scale methods
 * and the two barcode painters. Methods cast the fields to the types their role expects, so mixing
 * roles can end in a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.logging.Level;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLReaderFactory;
import pl.com.galnolix.android.inventapp.R;

public final class ConfigEntry {
	/**
	 * Registry root (MultiStateHolder), ImageView, Decimal scale factor or String, depending on
	 * the constructor.
	 */
	public Object target;
	/**
	 * A device count written by checkAvailability and read by getCount, or the value 72 that
	 * switches off scaling in scaleInt and toMoneyDouble.
	 */
	public int kind;
	/**
	 * The application name matched by the registry methods, a request object, or the fallback
	 * TintState read by applyImageTint.
	 */
	public Object extra;
	/**
	 * Logger2 for saveFile errors, the per-call TintState reused by applyImageTint, a Decimal
	 * factor for scaleInt and toMoneyDouble, or a DateValue for getDate.
	 */
	public Object auxiliary;
	/** As a camera surface requirement (PermutationMatcher): the surface's format type and its size class. */
	public Object type;
	public SurfaceSize size;

	/**
	 * A null file gives an empty root element named "android", so the registry methods have a root
	 * to add applications to. If parsing fails, the error is only logged and target stays null, so
	 * later registry calls on this instance will fail when they use the root.
	 */
	public ConfigEntry(File file, String extra, Logger2 auxiliary) {
	    InputStream stream = null;
	    this.target = null;
	    this.kind = 0;
	    this.extra = extra;
	    this.auxiliary = auxiliary;
	    if (file == null) {
	        this.target = new MultiStateHolder("android", "");
	        return;
	    }
	    // Set process-wide before the factory call, so XMLReaderFactory builds the xmlpull SAX
	    // driver rather than a platform default.
	    System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
	    XmlTreeHandler handler = new XmlTreeHandler();
	    try {
	        XMLReader reader = XMLReaderFactory.createXMLReader();
	        reader.setContentHandler(handler);
	        reader.setErrorHandler(handler);
	        stream = new FileInputStream(file);
	        reader.parse(new InputSource(stream));
	        // The handler builds the element tree during parse; its root is stored only after the
	        // whole document parsed without error.
	        this.target = handler.root;
	    } catch (Exception e) {
	        Log.d("TAppSerializationXMLFile", e.toString());
	    } finally {
	        // The finally block closes the input on both success and failure; a close error is
	        // ignored because the tree is already built or the failure already logged.
	        if (stream != null) {
	            try {
	                stream.close();
	            } catch (IOException ignored) {
	            }
	        }
	    }
	}

	/**
	 * Request-style entry: target holds the resolver, extra the request, and kind and auxiliary
	 * are passed through unchanged.
	 */
	public ConfigEntry(int kind, Request2 extra, Object auxiliary, ResultResolver target) {
	    this.target = target;
	    this.kind = kind;
	    this.extra = extra;
	    this.auxiliary = auxiliary;
	}

	/**
	 * Scaling entry: auxiliary's Decimal is the factor used by scaleInt and toMoneyDouble unless
	 * kind is 72, and a Decimal in target feeds scaleDouble and scaleIntMoney.
	 */
	public ConfigEntry(int kind, Object target, Object extra, Decimal auxiliary) {
	    this.kind = kind;
	    this.target = target;
	    this.extra = extra;
	    this.auxiliary = auxiliary;
	}

	public ConfigEntry() {
	}

	/**
	 * Image-helper entry: extra and auxiliary start null, so applyImageTint applies no fallback
	 * tint until a TintState is put in extra.
	 */
	public ConfigEntry(ImageView view) {
        this.kind = 0;
        this.target = view;
	}

	/**
	 * Matches on the enum ordinal, so reordering or inserting ReferenceField constants silently changes
	 * which codes count as special.
	 */
	public static boolean isSpecialCode(ReferenceField code) {
		return switch (code.ordinal()) {
			// Any ordinal not in this list, including every one above the largest listed, gives
			// false.
			case 4, 5, 6, 7, 8, 17, 33, 34, 25, 26, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 66, 77, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 107, 108, 109, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 170, 171, 172, 173, 174, 175, 176, 177, 178, 179, 180, 188, 189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 209, 210, 211, 212, 213, 214, 215, 216, 241, 301 -> true;
			default -> false;
		};
	}

    /**
     * Opening the stream with append false truncates the file, so the whole tree replaces the old
     * content. auxiliary must hold a Logger2, as the file constructor sets it.
     */
    public final void saveFile(File file) throws Exception {
        final MultiStateHolder root = (MultiStateHolder) this.target;
        new XmlTreeHandler();
        try {
            try (final FileOutputStream output = new FileOutputStream(file, false)) {
                XmlTreeHandler.writeTree(root, output);
            }
        } catch (Exception e) {
            ((Logger2) this.auxiliary).logError(Level.SEVERE, e.getMessage(), e);
            // The caller gets a new Exception built from the original's text, after the failure
            // has been logged with its stack trace.
            throw new Exception("Błąd zapisu pliku xml " + e.toString());
        }
    }

    /**
     * Copies application and device entries from other's tree into this one. Applications are
     * matched by their name attribute and devices by deviceId. Missing entries are added, and an
     * existing device only gets a new lastUpdate value. This tree must have a root; if other has
     * none, nothing happens.
     */
    public final void mergeFrom(final ConfigEntry other) {
        final MultiStateHolder targetRoot = (MultiStateHolder) this.target;
        final MultiStateHolder sourceRoot = (MultiStateHolder) other.target;

        if (sourceRoot != null) {
            for (MultiStateHolder sourceApp : (MultiStateHolder[]) sourceRoot.helper) {
                if ("application".equals((String) sourceApp.owner)) {
                    String appName = ((AttributesImpl) sourceApp.state).getValue("name");

                    MultiStateHolder targetApp = null;
                    // Ends at the first application with the same name, so if names repeat only
                    // the first one receives devices.
                    for (MultiStateHolder candidate : (MultiStateHolder[]) targetRoot.helper) {
                        if ("application".equals((String) candidate.owner)
                                && appName.equals(((AttributesImpl) candidate.state).getValue("name"))) {
                            targetApp = candidate;
                            break;
                        }
                    }

                    // If an application exists only in other, a new empty element with that name
                    // is added first so its devices have somewhere to go.
                    if (targetApp == null) {
                        targetApp = new MultiStateHolder("application", "");
                        targetApp.addAttribute("name", appName);
                        targetRoot.appendChild(targetApp);
                    }

                    for (MultiStateHolder sourceDevice : (MultiStateHolder[]) sourceApp.helper) {
                        if ("device".equals((String) sourceDevice.owner)) {
                            String deviceId = ((AttributesImpl) sourceDevice.state).getValue("deviceId");
                            MultiStateHolder[] targetDevices = (MultiStateHolder[]) targetApp.helper;
                            int index = -1;
                            for (int i = 0; i < targetDevices.length; i++) {
                                MultiStateHolder candidate = targetDevices[i];
                                if ("device".equals((String) candidate.owner)
                                        && deviceId.equals(((AttributesImpl) candidate.state).getValue("deviceId"))) {
                                    index = i;
                                    break;
                                }
                            }

                            // A device not yet in this tree is added as a copy carrying the
                            // source's own lastUpdate.
                            if (index == -1) {
                                targetApp.appendChild(copyDevice(sourceDevice, ((AttributesImpl) sourceDevice.state).getValue("lastUpdate")));
                            } else {
                                MultiStateHolder targetDevice = targetDevices[index];
                                String targetLastUpdate = ((AttributesImpl) targetDevice.state).getValue("lastUpdate");
                                String sourceLastUpdate = ((AttributesImpl) sourceDevice.state).getValue("lastUpdate");
                                // only a newer source timestamp replaces the stored one
                                if (sourceLastUpdate != null && !sourceLastUpdate.isEmpty() && (targetLastUpdate == null || targetLastUpdate.isEmpty() || sourceLastUpdate.compareTo(targetLastUpdate) > 0)) {
                                    // copyDevice is given the target element, so the target's
                                    // deviceInfo, deviceNumber and created values are kept and
                                    // only lastUpdate comes from the source. Comparison is by
                                    // character, so for example "9" sorts after "10"; timestamps
                                    // order by time only when they share one fixed-width layout.
                                    targetDevices[index] = copyDevice(targetDevice, sourceLastUpdate);
                                    targetApp.helper = targetDevices;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a new device element under every application whose name equals extra. It does not look
     * for an existing deviceId, so calling it twice with the same id adds two entries.
     */
    public final void updateDevice(String deviceId, String deviceInfo, String deviceNumber, String created, String lastUpdate) {
        final MultiStateHolder root = (MultiStateHolder) this.target;
        MultiStateHolder[] applications = (MultiStateHolder[]) root.helper;

        for (int i = 0; i < applications.length; ++i) {
            // Matches on the name attribute alone without checking that the element is an
            // application, and fails if an element has no name attribute.
            if (((AttributesImpl) applications[i].state).getValue("name").equals((String) this.extra)) {
                final MultiStateHolder device = new MultiStateHolder("device", "");
                device.addAttribute("deviceId", deviceId);
                device.addAttribute("deviceInfo", deviceInfo);
                device.addAttribute("deviceNumber", deviceNumber);
                device.addAttribute("created", created);
                device.addAttribute("lastUpdate", lastUpdate);
                applications[i].appendChild(device);
                root.helper = applications;
            }
        }
    }

	/**
	 * Re-applies tint to the view's current drawable. On API 21 the view's own tint list and mode
	 * are read into the reusable TintState in auxiliary and applied. Otherwise, or when the view
	 * has neither, the TintState in extra is applied if one is set.
	 */
	public final void applyImageTint() {
		ImageView target = (ImageView) this.target;
       final Drawable drawable = target.getDrawable();
      if (drawable != null) {
         TintHelper.prepareDrawable(drawable);
      }

      if (drawable != null) {
         int sdk = Build.VERSION.SDK_INT;
         // The condition is true only when SDK_INT is exactly 21.
         if (sdk <= 21 && sdk == 21) {
            if ((TintState) this.auxiliary == null) {
               this.auxiliary = new TintState();
            }

            final TintState info = (TintState) this.auxiliary;
            // The reused TintState is cleared first so that a tint list or mode read on an earlier
            // call does not carry over.
            info.tintList = null;
            info.hasTintList = false;
            info.tintMode = null;
            info.hasTintMode = false;
            final ColorStateList csl = target.getImageTintList();
            if (csl != null) {
               info.hasTintList = true;
               info.tintList = csl;
            }

            final PorterDuff.Mode mode = target.getImageTintMode();
            if (mode != null) {
               info.hasTintMode = true;
               info.tintMode = mode;
            }

            // Returning here means extra's TintState is not applied on top of the view's own tint.
            if (info.hasTintList || info.hasTintMode) {
              DrawableTinter.apply(drawable, info, target.getDrawableState());
               return;
            }
         }

         final TintState info = (TintState) this.extra;
         if (info != null) {
            DrawableTinter.apply(drawable, info, target.getDrawableState());
         }
      }
	}

    /**
     * Returns 2 when the application entry had to be added, 3 when the device is already
     * registered, 1 when a new device may be added and 4 when the device limit is reached.
     */
    public final int checkAvailability(final int deviceCount, final String serialNumber) {
        String appName = (String) this.extra;
        MultiStateHolder rootApp = (MultiStateHolder) this.target;
        MultiStateHolder[] applications = (MultiStateHolder[]) rootApp.helper;
        MultiStateHolder application = null;

        // The loop does not stop at the first match, so when names repeat the last matching
        // application is the one checked.
        for (MultiStateHolder el : applications) {
            if (((String) el.owner).equals("application") && ((AttributesImpl) el.state).getValue("name").equals(appName)) {
                application = el;
            }
        }

        // A missing application is created and 2 is returned; kind stays unchanged and no device
        // is registered in this call.
        if (application == null) {
            MultiStateHolder newApplication = new MultiStateHolder("application", "");
            newApplication.addAttribute("name", appName);
            rootApp.appendChild(newApplication);
            return 2;
        }

        MultiStateHolder[] devices = (MultiStateHolder[]) application.helper;
        // For a known serial number, kind becomes the current device count; for example 3 devices
        // gives kind 3 and result 3.
        for (MultiStateHolder el : devices) {
            if (((String) el.owner).equals("device") && ((AttributesImpl) el.state).getValue("deviceId").equals(serialNumber)) {
                this.kind = devices.length;
                Log.d("checkAvailability", "device: " + ((AttributesImpl) el.state).getValue("deviceInfo"));
                return 3;
            }
        }

        // A limit of -1 means no limit; kind becomes the number this new device would get, for
        // example 3 existing devices gives kind 4.
        if (deviceCount == -1) {
            this.kind = devices.length + 1;
            Log.d("checkAvailability", "new device");
            return 1;
        }
        // For example, a limit of 2 with 1 device returns 1 and sets kind to 2, while a limit of 2
        // with 2 devices returns 4 and leaves kind unchanged.
        if (devices.length < deviceCount) {
            this.kind = devices.length + 1;
            Log.d("checkAvailability", "new device");
            return 1;
        }
        return 4;
    }

    /**
     * Replaces each device element with the given deviceId, under applications named extra, with a
     * new element that keeps deviceInfo, deviceNumber and created and takes the new lastUpdate.
     * Nothing happens if there is no match.
     */
    public final void updateDeviceEntry(String deviceId, String lastUpdate) {
        MultiStateHolder rootApp = (MultiStateHolder) this.target;
        MultiStateHolder[] applications = (MultiStateHolder[]) rootApp.helper;
        for (int i = 0; i < applications.length; i++) {
            MultiStateHolder appElement = applications[i];
            if (((AttributesImpl) appElement.state).getValue("name").equals((String) this.extra)) {
                MultiStateHolder[] devices = (MultiStateHolder[]) appElement.helper;
                for (int j = 0; j < devices.length; j++) {
                    MultiStateHolder devEl = devices[j];
                    // The loop does not break, so every device with this id is replaced, not just
                    // the first.
                    if (((AttributesImpl) devEl.state).getValue("deviceId").equals(deviceId)) {
                        final MultiStateHolder newDeviceElement = new MultiStateHolder("device", "");
                        newDeviceElement.addAttribute("deviceId", deviceId);
                        newDeviceElement.addAttribute("deviceInfo", ((AttributesImpl) devEl.state).getValue("deviceInfo"));
                        newDeviceElement.addAttribute("deviceNumber", ((AttributesImpl) devEl.state).getValue("deviceNumber"));
                        newDeviceElement.addAttribute("created", ((AttributesImpl) devEl.state).getValue("created"));
                        newDeviceElement.addAttribute("lastUpdate", lastUpdate);
                        // The element is swapped into the same array slot, so the device keeps its
                        // position among its siblings.
                        devices[j] = newDeviceElement;
                        applications[i].helper = devices;
                        rootApp.helper = applications;
                    }
                }
            }
        }
    }

    /**
     * Loads one of three bundled font resources when the family name matches, ignoring case, and
     * otherwise asks the platform for the named family. The style value is always passed to
     * Typeface.create.
     */
    public static Typeface createTypeface(Context context, FontSpec font) {
        int bold = font.bold;
        boolean isItalic = font.italic;
        String familyName = font.name;

        // Typeface styles: 0 normal, 1 bold, 2 italic, 3 bold italic
        int style = 1;
        // As written: bold other than 1 with italic gives 3, bold 1 with italic gives 2, bold 1
        // without italic gives 0, and any other bold without italic keeps 1.
        if (bold != 1 && isItalic) {
            style = 3;
        } else if (bold == 1) {
            if (isItalic) {
                style = 2;
            } else {
                style = 0;
            }
        }

        if ("Courier New".equalsIgnoreCase(familyName)) {
           return Typeface.create(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.courier_new), style);
        }
        if ("Tahoma".equalsIgnoreCase(familyName)) {
            return Typeface.create(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.tahoma), style);
        }
        if ("Arial".equalsIgnoreCase(familyName)) {
            return Typeface.create(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.arial), style);
        }

        // Default fallback
        return Typeface.create(familyName, style);
    }

    /**
     * Reads the AppCompatImageView styled attributes for the wrapped ImageView: it loads a
     * drawable from index 1 if the view has none, then applies a tint list from index 2 and a tint
     * mode from index 3.
     */
    public final void applyAttributes(final AttributeSet set, final int defStyleAttr) {
        ImageView imageView = (ImageView) this.target;
        Context context = imageView.getContext();
        final int[] attrs = androidx.appcompat.R.styleable.AppCompatImageView;
        final androidx.appcompat.widget.TintTypedArray styled = androidx.appcompat.widget.TintTypedArray.obtainStyledAttributes(context, set, attrs, defStyleAttr, 0);
        TypedArray ta = styled.getWrappedTypeArray();

        // Stores the attribute source for the view so layout inspection tools can show where each
        // value came from; it does not change how the view looks.
        androidx.core.view.ViewCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(), attrs, set, styled.getWrappedTypeArray(), defStyleAttr, 0);

        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                // The drawable is loaded from the attribute only when the view has none yet, so an
                // image that is already set is never replaced.
                int resourceId = ta.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = DrawableLoader.getDrawable(imageView.getContext(), resourceId);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }

            if (drawable != null) {
                TintHelper.prepareDrawable(drawable);
            }

            // setImageTintList receives the ColorStateList from index 2 only when the attribute is
            // present, so a view without it keeps any tint it already has.
            if (ta.hasValue(2)) {
                androidx.core.widget.ImageViewCompat.setImageTintList(imageView, styled.getColorStateList(2));
            }

            // The int at index 3 is parsed into a PorterDuff mode; parseTintMode is given null as
            // the default.
            if (ta.hasValue(3)) {
                imageView.setImageTintMode(androidx.appcompat.widget.DrawableUtils.parseTintMode(ta.getInt(3, -1), null));
                // On API 21, once a tint list is present, the drawable's state is set to the
                // view's current state and the drawable is set on the view again.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    Drawable current = imageView.getDrawable();
                    if (current != null && imageView.getImageTintList() != null) {
                        if (current.isStateful()) {
                            current.setState(imageView.getDrawableState());
                        }

                        imageView.setImageDrawable(current);
                    }
                }
            }
        } finally {
            // Recycling in finally returns the typed array even if a read throws; none of the
            // values read from it may be used after this point.
            styled.recycle();
        }
    }

    /**
     * A resource id of 0 clears the image; any other id is loaded, prepared for tinting and set,
     * and may still set null if loading fails.
     */
    public final void setImageResource(int number) {
        ImageView imageView = (ImageView) this.target;

        if (number != 0) {
            Drawable drawable = DrawableLoader.getDrawable(imageView.getContext(), number);
            if (drawable != null) {
              TintHelper.prepareDrawable(drawable);
            }

            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(null);
        }

      // The tint is applied again because the new drawable does not carry the tint of the previous
      // one.
      this.applyImageTint();
    }

    /**
     * Paints one rectangle per module from the encoder's module count, bars in barColor and spaces
     * in bgColor. Each rectangle is moduleWidth thick and barHeight long, stepping from (x, y) in
     * the direction chosen by orientation. Unless textPos is 1, it then paints a background strip
     * and the barcode text centred over the symbol.
     */
    public final void drawBarcode(Context context, Canvas canvas, double x, double y, int barcodeType, String barcode, double barHeight, double moduleWidth, int barColor, int bgColor, int orientation, int textPos) throws Exception {
        BarcodeEncoder encoder = new BarcodeEncoder(barcodeType, barcode);
        DocumentSubmitTask bits = encoder.state;
        // The full symbol length, for example 50 modules at a module width of 2 gives 100.
        double width = bits.docStatus * moduleWidth;
        Paint p = new Paint();
        double offsetX = x;
        double offsetY = y;

        for (int idx = 0; idx < bits.docStatus; ++idx) {
            RectF rect;
            // Orientation 1 steps right from x; 2 steps up from y, with bars extending right; 3
            // steps left, with bars extending up from y.
            if (orientation == 1) {
                rect = new RectF((float) offsetX, (float) y, (float) (offsetX + moduleWidth), (float) (y + barHeight));
                offsetX += moduleWidth;
            } else if (orientation == 2) {
                rect = new RectF((float) offsetX, (float) (offsetY - moduleWidth), (float) (offsetX + barHeight), (float) offsetY);
                offsetY -= moduleWidth;
            } else if (orientation == 3) {
                rect = new RectF((float) (offsetX - moduleWidth), (float) (offsetY - barHeight), (float) offsetX, (float) offsetY);
                offsetX -= moduleWidth;
            } else {
                rect = new RectF((float) (offsetX - barHeight), (float) offsetY, (float) offsetX, (float) (offsetY + moduleWidth));
                offsetY += moduleWidth;
            }
            p.setColor(encoder.getBit(idx) == 1 ? barColor : bgColor);
            canvas.drawRect(rect, p);
        }

        // The text uses scaleInt, so this instance also needs a Decimal in auxiliary unless kind
        // is 72.
        if (textPos != 1) {
            int textSize = scaleInt(10);
            p.setTextSize(textSize);
            p.setTypeface(Typeface.create(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.courier_new), Typeface.BOLD));
            // The strip is inset 4 modules at each end and straddles the bottom edge: it starts
            // half a text height above it and is one text height tall. This geometry assumes
            // orientation 1.
            double textBottom = y + barHeight;
            double e = textBottom - (double) textSize / 2.0;
            p.setColor(bgColor);
            double left = 4.0 * moduleWidth + x;
            canvas.drawRect((float) left, (float) e, (float) (left + width - 8.0 * moduleWidth), (float) (e + textSize), p);
            float textX = (float) (width / 2.0 + x - p.measureText(barcode) / 2.0F);
            // textSize / 4 is integer division, for example 10 gives 2; textPos 3 puts the
            // baseline just below the bars, and other values put it one module above y.
            float textY = (float) (textPos == 3 ? textBottom + textSize / 4 : y - moduleWidth);
            p.setColor(barColor);
            canvas.drawText(barcode, textX, textY, p);
        }
    }

    /**
     * Works like drawBarcode, but the module width comes from a scaled base width adjusted by a
     * ratio step, and any text is left-aligned and always below the bars.
     */
    public final void drawBarcodeScaled(Context context, Canvas canvas, double x, double y, int barcodeType, String barcodeData, double height, int moduleWidth, int foregroundColor, int backgroundColor, int orientation, boolean showText) throws Exception {
        BarcodeEncoder encoder = new BarcodeEncoder(barcodeType, barcodeData);
        // Uses the Decimal in target, while the text size below uses auxiliary; for example, a
        // target factor of 3 gives a base module of 0.99.
        double baseModule = scaleDouble(33) / 100.0;
        double module = baseModule;
        // Continuing the example, step 4 gives 0.99 × 1.2 = 1.188. Step 2 and any step outside 0
        // to 10 keep the base width.
        switch (ConstantUtil.ratioIndex(moduleWidth)) {
            case 0:
                module = baseModule * 0.8;
                break;
            case 1:
                module = baseModule * 0.9;
                break;
            case 2:
            default:
                break;
            case 3:
                module = baseModule * 1.1;
                break;
            case 4:
                module = baseModule * 1.2;
                break;
            case 5:
                module = baseModule * 1.4;
                break;
            case 6:
                module = baseModule * 1.5;
                break;
            case 7:
                module = baseModule * 1.7;
                break;
            case 8:
                module = baseModule * 1.85;
                break;
            case 9:
                module = baseModule * 2.0;
                break;
            case 10:
                module = baseModule * 2.12;
        }

        DocumentSubmitTask bits = encoder.state;
        // Length of the whole symbol, used only to size the text background strip.
        double width = bits.docStatus * module;
        Paint paint = new Paint();
        double offsetX = x;
        double offsetY = y;

        for (int idx = 0; idx < bits.docStatus; ++idx) {
            RectF rect;
            if (orientation == 1) {
                rect = new RectF((float) offsetX, (float) y, (float) (offsetX + module), (float) (y + height));
                offsetX += module;
            } else if (orientation == 2) {
                rect = new RectF((float) offsetX, (float) (offsetY - module), (float) (offsetX + height), (float) offsetY);
                offsetY -= module;
            } else if (orientation == 3) {
                rect = new RectF((float) (offsetX - module), (float) (offsetY - height), (float) offsetX, (float) offsetY);
                offsetX -= module;
            } else {
                rect = new RectF((float) (offsetX - height), (float) offsetY, (float) offsetX, (float) (offsetY + module));
                offsetY += module;
            }

            paint.setColor(encoder.getBit(idx) == 1 ? foregroundColor : backgroundColor);
            canvas.drawRect(rect, paint);
        }

        if (showText) {
            // Barcode type 4 uses a text size of 11 before scaling, and all other types use 10.
            int textSize = this.scaleInt(barcodeType == 4 ? 11 : 10);

            paint.setColor(backgroundColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.create(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.courier_new), Typeface.BOLD));
            double textBottom = y + height;
            double textTop = textBottom - (double) textSize / 2.0;
            // The strip is inset 4 modules at each end, and its left edge is also where the text
            // starts.
            double left = 4.0 * module + x;
            float textX = (float) left;
            canvas.drawRect(textX, (float) textTop, (float) (left + width - 8.0 * module), (float) (textTop + textSize), paint);
            // Types 5 and 4 reformat the digits for display, and all other types print the data
            // unchanged.
            String text = barcodeType == 5 ? SleepUtils.formatSpaced(barcodeData) : barcodeType == 4 ? SleepUtils.formatGrouped(barcodeData) : barcodeData;

            // Integer division again: a text size of 11 puts the baseline 2 units below the bars.
            float textY = (float) (textBottom + textSize / 4);
            paint.setColor(foregroundColor);
            canvas.drawText(text, textX, textY, paint);
        }
    }

    public final double toMoneyDouble(final double value) {
    // 72 means the value is used without scaling
    if (this.kind == 72)
	    return value;
	else {
		// Converts the double through MoneyConstants before multiplying, so the money rounding of
		// that conversion is applied before the auxiliary factor.
		return new Decimal(MoneyConstants.valueOf(value).toBigDecimal().multiply(((Decimal) this.auxiliary).toBigDecimal())).value.doubleValue();
	}
    }

    /**
     * scaleDouble and scaleIntMoney multiply by the Decimal in target, while scaleInt uses auxiliary
     * and honours kind 72.
     */
    public final double scaleDouble(final int value) {
        // Requires a Decimal in target; kind does not matter here, unlike scaleInt.
        return new Decimal(new BigDecimal(value).multiply(((Decimal) this.target).toBigDecimal())).value.doubleValue();
    }

    /**
     * With kind 72 the value is returned as is, and auxiliary may then hold anything.
     */
    public final int scaleInt(final int value) {
       return this.kind==72? value : new Decimal(new BigDecimal(value).multiply(((Decimal)this.auxiliary).toBigDecimal())).value.intValue();
    }

    /**
     * Uses the same target factor as scaleDouble but returns an int.
     */
    public final int scaleIntMoney(final int value) {
        return new Decimal(new BigDecimal(value).multiply(((Decimal) this.target).toBigDecimal())).value.intValue();
    }

    /**
     * Meaningful only when auxiliary was given a DateValue; otherwise the cast fails, or null
     * comes back when auxiliary is null.
     */
    public final DateValue getDate() {
        return (DateValue) this.auxiliary;
    }

    /**
     * After checkAvailability this is the device count or the next device number; on a scaling
     * entry it is the kind flag.
     */
    public final int getCount() {
        return this.kind;
    }

    /**
     * Casts target, so it works only on entries whose target is a String or null.
     */
    public final String getTarget() {
        return (String) this.target;
    }

/**
 * Builds a new device element with only the four identity attributes taken from the source plus
 * the given lastUpdate; any other attributes on the source are not copied. The source element is
 * left as it was.
 */
public static MultiStateHolder copyDevice(MultiStateHolder source, String lastUpdate) {
        MultiStateHolder copy=new MultiStateHolder("device", "");
            copy.addAttribute("deviceId",((AttributesImpl) source.state).getValue("deviceId"));
            copy.addAttribute("deviceInfo",((AttributesImpl) source.state).getValue("deviceInfo"));
            copy.addAttribute("deviceNumber", ((AttributesImpl) source.state).getValue("deviceNumber"));
            copy.addAttribute("created", ((AttributesImpl) source.state).getValue("created"));
            copy.addAttribute("lastUpdate", lastUpdate);

    return copy;
    }
}
