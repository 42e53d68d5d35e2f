/*
 * Bundles many unrelated roles in one class: field-typed packet exchange in XML or JSON, a
 * registration XML tree, SharedPreferences settings under a key prefix, a broadcast-driven scanner
 * listener, future and task completion callbacks, a buffer of converged camera frames, styled
 * attribute lookup, and factories for a delivery runtime and an uploader. Each constructor sets
 * kind and fills the untyped slots holder, source and extra with what its role needs. Every method
 * casts those slots back to the types it expects, so a method meant for another role throws
 * ClassCastException on a non-null slot of another type. Only packet reading and writing branch on
 * kind: 4 selects XML and any other value selects JSON. The JSON codec recurses, with structToJson
 * and tableToJsonArray going through encodeField, and toStruct and toTable going through
 * decodeField.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Size;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;

import java.util.concurrent.ConcurrentHashMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLReaderFactory;

// Multi-role helper: what holder, source and extra hold depends on kind.
public final class UdrPacketHandler implements HeaderCallback, ResultCallback, Callback, ServiceProvider, InstanceProvider, LazyValue {

    public static UdrPacketHandler instance;

    // Selects which role this instance plays.
    public final int kind;

    /**
     * Role-specific slot, for example the SharedPreferences.Editor for settings, the OutputStream
     * for JSON writes, the handler for XML writes, the TypedArray for styled attributes, the frame
     * deque for the image buffer, or the parsed list tree for device matching.
     */
    public Object holder;

    /**
     * Role-specific slot, for example the InputStream packets are read from, the Context, the
     * SharedPreferences, the registration root, or the lock object guarding the frame deque.
     */
    public Object source;

    /**
     * Role-specific slot, for example the RasterEncoder that converts identifiers, the device id
     * or key prefix, the scanner's message sink, the BufferPolicy, or the cached TypedValue for
     * fonts.
     */
    public Object extra;

    /**
     * Registration role of kind 3: holder starts as an empty list tree that loadXml replaces,
     * source as an empty registration root that initRegistration replaces, and extra keeps the
     * device id used for new device records and for isDeviceMatch.
     */
    public UdrPacketHandler(String deviceId) {
        this.kind = 3;
        this.holder = new MultiStateHolder("list", "");
        this.source = new MultiStateHolder("registration", "");
        this.extra = deviceId;
    }

    /**
     * Maps a one-letter type code to its FieldType, ignoring case, and is the inverse of
     * fieldTypeCode; for example t gives DATE and a gives TABLE. Any code other than the nine
     * letters checked throws DataException3 with the code appended to the message.
     */
    public static FieldType parseFieldType(String code) throws DataException3 {
        if (code.equalsIgnoreCase("D")) {
            return FieldType.BIGDECIMAL;
        }
        if (code.equalsIgnoreCase("B")) {
            return FieldType.BOOLEAN;
        }
        if (code.equalsIgnoreCase("T")) {
            return FieldType.DATE;
        }
        if (code.equalsIgnoreCase("I")) {
            return FieldType.INTEGER;
        }
        if (code.equalsIgnoreCase("X")) {
            return FieldType.STRING;
        }
        if (code.equalsIgnoreCase("A")) {
            return FieldType.TABLE;
        }
        if (code.equalsIgnoreCase("S")) {
            return FieldType.STRUCT;
        }
        if (code.equalsIgnoreCase("E")) {
            return FieldType.IDENTIFIER;
        }
        if (!code.equalsIgnoreCase("Y")) {
            throw new DataException3("Nieprawidlowy kod typu pola: ".concat(code));
        }
        return FieldType.BYTEA;
    }

    /**
     * Inverse of parseFieldType, used by encodeField to build the type prefix of each JSON key; a
     * value outside the nine cases falls to the default branch.
     */
    public static String fieldTypeCode(FieldType type) {
        switch (type) {
            case IDENTIFIER:
                return "E";
            case DATE:
                return "T";
            case BIGDECIMAL:
                return "D";
            case BOOLEAN:
                return "B";
            case INTEGER:
                return "I";
            case STRING:
                return "X";
            case STRUCT:
                return "S";
            case TABLE:
                return "A";
            case BYTEA:
                return "Y";
            default:
                return "";
        }
    }

    /**
     * Wraps the resolved TypedArray in a kind 8 instance; the three-argument constructor takes
     * source before holder, so the context lands in source and the array in holder. The caller is
     * expected to call recycle once all lookups are done.
     */
    public static UdrPacketHandler obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new UdrPacketHandler(8, context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    // === ServiceProvider ===
    @Override
    public ServiceProvider bind(Class slot, AdapterContract adapter) {
        ((HashMap) this.holder).put(slot, adapter);
        ((HashMap) this.source).remove(slot);
        // The put and remove above keep a class registered through bind in the holder map and out
        // of the source map; returning this lets bindings be chained.
        return this;
    }

    // === packet handling ===
    public void writePacket(ValueMap val, String packetDesc, String packetId) throws PacketException {
        // Kind 4 writes XML through the handler in holder; every other kind writes JSON bytes to
        // the OutputStream in holder.
        if (this.kind == 4) {
            writePacketXml(val, packetDesc, packetId);
            return;
        }
        writePacketJson(val, packetDesc, packetId);
    }

    /**
     * Both formats read from the InputStream in source and rely on the RasterEncoder in extra to
     * turn identifier strings back into Identifier objects.
     */
    public TaggedValue readPacket() throws PacketException {
        if (this.kind == 4) {
            return readPacketXml();
        }
        return readPacketJson();
    }

    // === scanner ===
    @Override
    public void setListener(MessageSink messageSink) {
        // The sink is stored and the receiver registered on the Context in source before the start
        // broadcast is sent, so codes sent right after scanning starts reach the receiver; stop
        // undoes both steps.
        this.extra = messageSink;
        IntentFilter intentFilter = new IntentFilter("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        ScanBroadcastReceiver receiver = new ScanBroadcastReceiver(7, this);
        this.holder = receiver;
        Context context = (Context) this.source;
        context.registerReceiver(receiver, intentFilter);
        context.sendBroadcast(new Intent("com.sunmi.scanner.ACTION_START_SCAN"));
    }

    @Override
    public void stop() {
        Context context = (Context) this.source;
        ScanBroadcastReceiver receiver = (ScanBroadcastReceiver) this.holder;
        // A null receiver means setListener never ran, in which case only the stop broadcast is
        // sent.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        context.sendBroadcast(new Intent("com.sunmi.scanner.ACTION_STOP_SCAN"));
    }

    @Override
    public void setDelegate(MultiTask options) {
        // Overwrites whatever extra held, including a sink stored by setListener.
        this.extra = options;
    }

    /**
     * Parses the stream in source with a SAX handler that uses the encoder in extra, then builds a
     * TaggedValue from the struct, description and packet id the handler collected.
     */
    private TaggedValue readPacketXml() throws PacketException {
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        RasterEncoder encoder = (RasterEncoder) this.extra;
        PacketXmlHandler packetXmlHandler = new PacketXmlHandler(encoder);

        try {
            try {
                SAXParser saxParser = saxParserFactory.newSAXParser();
                InputStream stream = (InputStream) this.source;
                SourceInputStream inputStream = new SourceInputStream();
                inputStream.delegate = stream;
                saxParser.parse(inputStream, packetXmlHandler);
            } catch (SAXException ex) {
                // ignored
            }

            // A SAXException is swallowed above, so the outcome is judged here from the handler's
            // state: a packet that started but did not finish and a stream with no packet at all
            // get different messages.
            if (!packetXmlHandler.isComplete()) {
                if (packetXmlHandler.packetStarted) {
                    throw new PacketException("Odebrany pakiet nie jest kompletny");
                }
                throw new PacketException("Brak odebranych danych");
            }

            ValueMap valueMap = Rows.copyOf(packetXmlHandler.getStruct());
            String desc = packetXmlHandler.getDescription();
            String packetId = packetXmlHandler.getPacketId();
            return new TaggedValue(valueMap, desc, packetId);
        } catch (ParserConfigurationException | IOException | ImportException ex) {
            if (packetXmlHandler.packetStarted) {
                throw new PacketException("B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", ex);
            }
            throw new PacketException("B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", ex);
        } catch (DataException3 ex) {
            throw new PacketException("B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", ex);
        }
    }

    /**
     * Reads one JSON object from source as UTF-8 and requires the keys PacketDesc, PacketId and
     * Data, with Data itself an object whose prefixed keys toStruct decodes one by one.
     */
    private TaggedValue readPacketJson() throws PacketException {
        try {
            InputStream inputStream = (InputStream) this.source;
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            JsonTokenizer tokenizer = new JsonTokenizer();
            tokenizer.reader = !reader.markSupported() ? new BufferedReader(reader) : reader;
            tokenizer.eof = false;
            tokenizer.usePrevious = false;
            tokenizer.previous = '\0';
            tokenizer.index = 0L;
            tokenizer.line = 1L;
            tokenizer.character = 1L;
            JsonObject packet = new JsonObject(tokenizer);
            HashMap mapDelegate = packet.map;
            // Missing any of the three keys is reported as an incomplete packet; the catch below
            // then wraps that PacketException like every other failure.
            if (!mapDelegate.containsKey("PacketDesc") || !mapDelegate.containsKey("PacketId") || !mapDelegate.containsKey("Data")) {
                throw new PacketException("Odebrany pakiet nie jest kompletny");
            }
            String desc = packet.getString("PacketDesc");
            String packetId = packet.getString("PacketId");
            Object dataObj = packet.get("Data");
            if (!(dataObj instanceof JsonObject)) {
                String string_repr = "JSONObject[" + JsonObject.quote("Data") + "] is not a JSONObject.";
                throw new JsonFormatException(string_repr);
            }
            ValueMap valueMap = toStruct((JsonObject) dataObj);
            return new TaggedValue(valueMap, desc, packetId);
        } catch (Throwable ex) {
            if (ex instanceof JSONException && ex.getMessage().toLowerCase().contains("must begin")) {
                throw new PacketException("Blad podczas odczytywania obiektu UdrStruct z kanalu komunikacji JSON", ex);
            }
            throw new PacketException("Blad podczas odczytywania obiektu UdrStruct z kanalu komunikacji JSON", ex);
        }
    }

    /**
     * Emits a packet element carrying the description and id as attributes, writes the struct as
     * its body through the handler in holder, then closes the element and the document in that
     * order.
     */
    private void writePacketXml(ValueMap val, String packetDesc, String packetId) throws PacketException {
        PacketXmlHandler packetXmlHandler = new PacketXmlHandler((RasterEncoder) this.extra);
        AppBridge handler = (AppBridge) this.holder;
        String packet = packetXmlHandler.PACKET;

        try {
            AttributesImpl attributes = new AttributesImpl();
            attributes.clear();
            attributes.addAttribute("", "", packetXmlHandler.DESCRIPTION, "CDATA", packetDesc);
            attributes.addAttribute("", "", packetXmlHandler.ID, "CDATA", packetId);
            handler.startElement(packet, attributes);
            // The whole value map is passed to writeValue as a single STRUCT field with an empty
            // name.
            packetXmlHandler.writeValue(handler, "", FieldType.STRUCT, val);
            handler.endElement(packet);
            handler.endDocument();
        } catch (SAXException | StructConversionException ex) {
            throw new PacketException("B\u0142\u0105d podczas konwersji UdrStruct na XML", ex);
        } catch (DataException3 ex) {
            throw new PacketException("B\u0142\u0105d podczas konwersji UdrStruct na XML", ex);
        } catch (RuntimeException ex) {
            throw new PacketException("B\u0142\u0105d podczas konwersji UdrStruct na XML", ex);
        }
    }

    /**
     * Builds an object with PacketDesc, PacketId and Data, the same three keys readPacketJson
     * requires, and writes it as UTF-8 bytes to the stream in holder, flushing so the whole packet
     * leaves the buffer. JsonObject.put here takes the value first and the key second.
     */
    private void writePacketJson(ValueMap val, String packetDesc, String packetId) throws PacketException {
        OutputStream outputStream = (OutputStream) this.holder;
        try {
            JsonObject data = this.structToJson(val);
            JsonObject packet = new JsonObject();
            packet.put(packetDesc, "PacketDesc");
            packet.put(packetId, "PacketId");
            packet.put(data, "Data");
            byte[] bytes = packet.toString().getBytes("UTF-8");
            outputStream.write(bytes);
            outputStream.flush();
        } catch (Throwable ex) {
            // Any throwable, including a runtime one, becomes PacketException reusing the cause's
            // own message.
            throw new PacketException(ex.getMessage(), ex);
        }
    }

    /**
     * Decodes each string key through decodeField, which strips the type prefix and returns label,
     * type and value, then stores the value with the ValueMap setter for that type. Example: key
     * I_count with value 5 becomes an INTEGER field named count holding 5. Keys that are not
     * strings are skipped.
     */
    public ValueMap toStruct(JsonObject json) throws DataException3 {
        ValueMap result = new ValueMap();

        for (Object key : json.map.keySet()) {
            if (key instanceof String) {
                String keyStr = (String) key;
                TaggedValue3 field = this.decodeField(json.get(keyStr), keyStr);
                Object value = field.complaintData3;
                String label = field.label;
                switch (field.descriptor) {
                    case IDENTIFIER:
                        result.putIdentifier(label, (Identifier) value);
                        break;
                    case DATE:
                        result.putDate(label, (Date) value);
                        break;
                    case BIGDECIMAL:
                        result.putDecimal(label, (BigDecimal) value);
                        break;
                    case BOOLEAN:
                        result.putBoolean(label, (Boolean) value);
                        break;
                    case INTEGER:
                        // The integer, struct and table setters take the value before the label,
                        // unlike the other setters.
                        result.putInteger((Integer) value, label);
                        break;
                    case STRING:
                        result.putString(label, (String) value);
                        break;
                    case STRUCT:
                        result.putStruct((ValueMap) value, label);
                        break;
                    case TABLE:
                        result.putTable((DataArray) value, label);
                        break;
                    case BYTEA:
                        // BYTEA has no setter call here, so its FieldEntry is built by hand and
                        // stored in the fields map under the upper-cased label, while the entry
                        // keeps the label as given.
                        byte[] bytes = (byte[]) value;
                        FieldEntry entry = new FieldEntry();
                        entry.type = FieldType.BYTEA;
                        entry.value = bytes;
                        entry.name = new String(label);
                        result.fields.put(label.toUpperCase(), entry);
                        break;
                    default:
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Each element must be a one-key object such as I_ mapped to 5, the form tableToJsonArray
     * writes with an empty label; the single key is decoded and only its value is appended to a
     * table of the given element type. An element with several keys adds nothing.
     */
    public DataArray toTable(JsonList array, FieldType descriptor) throws DataException3 {
        DataArray table = new DataArray(descriptor);

        for (int i = 0; i < array.values.size(); ++i) {
            try {
                JsonObject jsonObject = (JsonObject) array.get(i);
                JsonList list = new JsonList();
                ArrayList listThing = list.values;
                for (Object key : jsonObject.map.keySet()) {
                    listThing.add(key);
                }
                if (listThing.size() == 0) {
                    list = null;
                }
                if (list.values.size() == 1) {
                    String field = list.firstKey();
                    table.add(this.decodeField(jsonObject.get(list.firstKey()), field).complaintData3);
                }
            } catch (DataException3 e) {
                // A decoding failure of any element aborts the whole table and is rewrapped with
                // the original as cause.
                throw new DataException3("Blad podczas konwersji UdrTable na JSONArray", e);
            }
        }

        return table;
    }

    /**
     * Writes one field under the key code_label, where code is the type letter, prefixed with N
     * for a null value and, for a non-null table, followed by the element type letter. Example: an
     * integer table named rows gives key AI_rows holding an array, and a null date named d gives
     * key NT_d. Structs and tables recurse into nested objects and arrays; everything else is
     * written as a string.
     */
    public void encodeField(JsonObject jsonObject, String label, FieldType descriptor, Object payload) throws DataException3 {
        String descriptorStr = fieldTypeCode(descriptor);
        boolean isNull = payload == null;

        try {
            Object value;
            switch (descriptor) {
                case IDENTIFIER:
                    // Identifiers are serialized by the RasterEncoder in extra, the same encoder
                    // decodeField uses to parse them back.
                    value = payload != null ? ((RasterEncoder) this.extra).serializeIdentifier((Identifier) payload) : payload;
                    break;
                case DATE:
                    value = payload != null ? DateConverter.fromMillis(((Date) payload).getTime()).format() : payload;
                    break;
                case BOOLEAN:
                    value = payload != null ? ((Boolean) payload ? "true" : "false") : payload;
                    break;
                case STRUCT:
                    value = payload != null ? this.structToJson((ValueMap) payload) : payload;
                    break;
                case TABLE:
                    if (payload != null) {
                        value = this.tableToJsonArray((DataArray) payload);
                        // Only a non-null table carries its element type in the key; a null table
                        // is written as NA_label, which decodeField accepts because it skips the
                        // element type when the N flag is set.
                        descriptorStr = descriptorStr.concat(fieldTypeCode(((DataArray) payload).type));
                    } else {
                        value = payload;
                    }
                    break;
                case BYTEA:
                    // Flag 2 is Base64.NO_WRAP, so the encoded bytes form one line with no line
                    // breaks.
                    value = payload != null ? Base64.encodeToString((byte[]) payload, 2) : payload;
                    break;
                // INTEGER, BIGDECIMAL and STRING fall here and are written with toString, which
                // decodeField parses back with Integer.parseInt and the BigDecimal string
                // constructor.
                default:
                    value = payload != null ? payload.toString() : payload;
            }
            // For a null payload the key still appears in the object; the N flag alone marks the
            // value as null, and decodeField ignores whatever value is stored with it.
            if (isNull) {
                descriptorStr = "N".concat(descriptorStr);
                value = "";
            }

            String key = descriptorStr.concat("_") + label;
            jsonObject.put(value, key);
        } catch (Throwable ex) {
            String string_repr = "Blad podczas przetwarzania na JSON, nazwa: " + label + ", wartosc: " + payload;
            throw new DataException3(string_repr, ex);
        }
    }

    /**
     * Copies each FieldEntry into a TaggedValue3 and hands its label, type and value to
     * encodeField, which adds one prefixed key per field to the result. The label comes from the
     * entry's stored name, not from the map key.
     */
    public JsonObject structToJson(ValueMap val) throws DataException3 {
        JsonObject result = new JsonObject();
        ConcurrentHashMap fieldMap = val.fields;
        for (String fieldName : (Set<String>) fieldMap.keySet()) {
            FieldEntry entry = (FieldEntry) fieldMap.get(fieldName);
            TaggedValue3 field = new TaggedValue3(1);
            field.complaintData3 = entry.value;
            field.descriptor = entry.type;
            field.label = entry.name;

            try {
                this.encodeField(result, field.getLabel(), field.getDescriptor(), field.getValue());
            } catch (DataException3 ex) {
                throw new DataException3("Blad podczas konwersji UdrStruct na JSONObject", ex);
            }
        }
        return result;
    }

    /**
     * Wraps each table item in its own one-key object encoded with an empty label, such as I_
     * mapped to 5 for an integer item, which is the form toTable expects when reading back.
     */
    public JsonList tableToJsonArray(DataArray table) throws DataException3 {
        JsonList result = new JsonList();

        for (int i = 0; i < table.items.size(); ++i) {
            JsonObject jsonObject = new JsonObject();

            try {
                this.encodeField(jsonObject, "", table.type, table.get(i));
            } catch (DataException3 ex) {
                throw new DataException3("Blad podczas konwersji UdrTable na JSONArray", ex);
            }

            JsonObject.checkValid(jsonObject);
            if (i < 0) {
                String string_repr = "JSONArray[" + i + "] not found.";
                throw new JsonFormatException(string_repr);
            }

            // Places the object at index i, replacing an existing slot or padding with
            // JsonObject.NULL up to i before appending; since items are added in order, the list
            // grows by one on each pass.
            ArrayList values = result.values;
            if (i < values.size()) {
                values.set(i, jsonObject);
            } else {
                while (i != values.size()) {
                    values.add(JsonObject.NULL);
                }
                values.add(jsonObject);
            }
        }

        return result;
    }

    /**
     * Splits the key at its first underscore into a type part and the field name, drops a leading
     * N as the null flag, and parses the first type letter; for a table the letters after it give
     * the element type. Example: NT_d gives a null DATE named d, and AI_rows gives a TABLE of
     * INTEGER named rows.
     */
    public TaggedValue3 decodeField(Object payload, String label) throws DataException3 {
        try {
            // A key without an underscore gives index -1, so the substring for the type part
            // throws and the catch below turns that into DataException3.
            int underscoreIndex = label.indexOf("_");
            String varName = label.substring(underscoreIndex + 1);
            String dbType = label.substring(0, underscoreIndex);
            boolean isNull = label.startsWith("N");
            if (isNull) {
                dbType = dbType.substring(1);
            }

            FieldType descriptor = parseFieldType(dbType.substring(0, 1));
            Object value;

            // Each case accepts a value that already has the target type as is, so decoding works
            // on objects built in memory as well as on strings read from JSON; only otherwise is
            // the string form parsed.
            switch (descriptor) {
                case IDENTIFIER:
                    value = isNull ? null : (payload instanceof Identifier ? (Identifier) payload : ((RasterEncoder) this.extra).parseIdentifier((String) payload));
                    break;
                case TABLE:
                    FieldType tableType = isNull ? null : parseFieldType(dbType.substring(1));
                    value = isNull ? null : (payload instanceof DataArray ? (DataArray) payload : this.toTable((JsonList) payload, tableType));
                    break;
                case DATE:
                    value = isNull ? null : (payload instanceof Date ? (Date) payload : DateConverter.parse((String) payload).calendar.getTime());
                    break;
                case BOOLEAN:
                    if (!isNull) {
                        if (payload instanceof Boolean) {
                            value = (Boolean) payload;
                        } else if (((String) payload).equalsIgnoreCase("true")) {
                            value = Boolean.TRUE;
                        } else {
                            value = Boolean.FALSE;
                        }
                    } else {
                        value = null;
                    }
                    break;
                case STRUCT:
                    value = isNull ? null : (payload instanceof ValueMap ? (ValueMap) payload : this.toStruct((JsonObject) payload));
                    break;
                case BIGDECIMAL:
                    value = isNull ? null : (payload instanceof BigDecimal ? (BigDecimal) payload : new BigDecimal((String) payload));
                    break;
                case STRING:
                    value = isNull ? null : (String) payload;
                    break;
                case BYTEA:
                    if (!isNull) {
                        if (payload instanceof byte[]) {
                            value = payload;
                        } else {
                            // Flag 0 is Base64.DEFAULT, which also reads the unwrapped output that
                            // encodeField produces.
                            value = Base64.decode((String) payload, 0);
                        }
                    } else {
                        value = null;
                    }
                    break;
                case INTEGER:
                    value = isNull ? null : (payload instanceof Integer ? (Integer) payload : Integer.parseInt((String) payload));
                    break;
                default:
                    value = null;
            }

            return Rows.makeField(varName, descriptor, value);
        } catch (Throwable ex) {
            throw new DataException3(ex.getMessage(), ex);
        }
    }

    // === XML registration files ===
    public void initRegistration(File registrationFile, String deviceInfo) {
        // Loads the registration tree from the file into source when it exists; otherwise builds a
        // new root with one device element holding the device id from extra, the given info, and
        // created and lastUpdate stamped with the current minute. A parse failure is ignored and
        // leaves source as it was.
        if (registrationFile.exists()) {
            // Sets the SAX driver property process-wide, since XMLReaderFactory.createXMLReader
            // reads org.xml.sax.driver to choose the parser implementation.
            System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
            XmlTreeHandler handler = new XmlTreeHandler();
            InputStream inputStream = null;

            try {
                XMLReader reader = XMLReaderFactory.createXMLReader();
                reader.setContentHandler(handler);
                reader.setErrorHandler(handler);
                inputStream = new FileInputStream(registrationFile);
                reader.parse(new InputSource(inputStream));
                // source is replaced only after a complete parse, so a failed parse never leaves a
                // partial tree in it.
                this.source = handler.root;
            } catch (Exception ex) {
                // ignored
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        // ignored
                    }
                }
            }
            return;
        }
        this.source = new MultiStateHolder("registration", "");
        MultiStateHolder deviceEl = new MultiStateHolder("device", "");
        deviceEl.addAttribute("deviceId", (String) this.extra);
        deviceEl.addAttribute("deviceInfo", deviceInfo);
        // created and lastUpdate each come from a fresh calendar formatted as yyyy-MM-dd HH:mm, so
        // both hold the time of this call to the minute.
        GregorianCalendar created = new GregorianCalendar();
        created.setFirstDayOfWeek(Calendar.MONDAY);
        String formatted = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(created.getTime());
        deviceEl.addAttribute("created", formatted);
        created = new GregorianCalendar();
        created.setFirstDayOfWeek(Calendar.MONDAY);
        formatted = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(created.getTime());
        deviceEl.addAttribute("lastUpdate", formatted);
        ((MultiStateHolder) this.source).appendChild(deviceEl);
    }

    /**
     * Parses the file into holder, the tree isDeviceMatch searches; any failure is ignored and
     * holder keeps its previous value, and the stream is closed in either case.
     */
    public void loadXml(File file) {
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        XmlTreeHandler handler = new XmlTreeHandler();
        InputStream inputStream = null;

        try {
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            inputStream = new FileInputStream(file);
            reader.parse(new InputSource(inputStream));
            this.holder = handler.root;
        } catch (Exception ex) {
            // ignored
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    // ignored
                }
            }
        }
    }

    /**
     * Serializes the registration tree in source, overwriting the file since append is false; the
     * stream is closed even when writing fails, and any failure is rethrown as a plain Exception
     * whose message includes the cause's text.
     */
    public void writeXml(File outputFile) throws Exception {
        MultiStateHolder rootElement = (MultiStateHolder) this.source;
        new XmlTreeHandler();

        try {
            FileOutputStream outputStream = new FileOutputStream(outputFile, false);
            try {
                XmlTreeHandler.writeTree(rootElement, outputStream);
            } finally {
                outputStream.close();
            }
        } catch (Exception ex) {
            throw new Exception("B\u0142\u0105d zapisu pliku xml " + ex.toString());
        }
    }

    /**
     * Replaces the first device child of the registration root with a new element that keeps the
     * old deviceId and created values, takes the new info and stamps lastUpdate with the current
     * minute. With no device child, a fresh record built from the device id in extra is appended
     * instead.
     */
    public void updateDeviceRecord(String deviceInfo) {
        MultiStateHolder[] children = (MultiStateHolder[]) ((MultiStateHolder) this.source).helper;

        for (int i = 0; i < children.length; ++i) {
            MultiStateHolder child = children[i];
            if (((String) child.owner).equals("device")) {
                MultiStateHolder newDevice = new MultiStateHolder("device", "");
                newDevice.addAttribute("deviceId", ((AttributesImpl) child.state).getValue("deviceId"));
                newDevice.addAttribute("deviceInfo", deviceInfo);
                newDevice.addAttribute("created", ((AttributesImpl) child.state).getValue("created"));
                GregorianCalendar dateParts = new GregorianCalendar();
                dateParts.setFirstDayOfWeek(Calendar.MONDAY);
                String lastUpdate = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(dateParts.getTime());
                newDevice.addAttribute("lastUpdate", lastUpdate);
                // The swap happens in the children array itself, which is then stored back into
                // the root so the tree reflects the new element.
                children[i] = newDevice;
                ((MultiStateHolder) this.source).helper = children;
                return;
            }
        }

        MultiStateHolder deviceElement = new MultiStateHolder("device", "");
        deviceElement.addAttribute("deviceId", (String) this.extra);
        deviceElement.addAttribute("deviceInfo", deviceInfo);
        GregorianCalendar createdDate = new GregorianCalendar();
        createdDate.setFirstDayOfWeek(Calendar.MONDAY);
        String formattedDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(createdDate.getTime());
        deviceElement.addAttribute("created", formattedDate);
        GregorianCalendar updateDate = new GregorianCalendar();
        updateDate.setFirstDayOfWeek(Calendar.MONDAY);
        String updateStr = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(updateDate.getTime());
        deviceElement.addAttribute("lastUpdate", updateStr);
        ((MultiStateHolder) this.source).appendChild(deviceElement);
    }

    /**
     * True when the tree loaded by loadXml has a dev child whose serno attribute equals the device
     * id in extra, compared after upper-casing both; a null holder gives false.
     */
    public boolean isDeviceMatch() {
        MultiStateHolder root = (MultiStateHolder) this.holder;
        if (root != null) {
            for (MultiStateHolder child : (MultiStateHolder[]) root.helper) {
                if (((String) child.owner).equals("dev")
                        && ((AttributesImpl) child.state).getValue("serno").toUpperCase().equals(((String) this.extra).toUpperCase())) {
                    return true;
                }
            }
        }

        return false;
    }

    // === SharedPreferences settings ===
    public String prefixKey(String key) {
        // Every stored key is namespaced as prefix/key with the prefix from extra, so instances
        // with different prefixes can share one preferences file without clashing; for example
        // prefix scan and key mode give scan/mode.
        return (String) this.extra + "/" + key;
    }

    public String[] getStringArrayPref(String key) throws SettingsException {
        // Reads a list written by putStringArrayPref: the stored string is split on commas, then
        // each [SEP] marker is turned back into a comma. A missing key throws SettingsException
        // instead of returning a default.
        String finalKey = this.prefixKey(key);
        SharedPreferences sharedPreferences = (SharedPreferences) this.source;
        if (!sharedPreferences.contains(finalKey)) {
            String string_repr = "B\u0142\u0105d odczytu parametru " + this.prefixKey(key);
            throw new SettingsException(string_repr);
        }
        String[] result = ThreadUtil.split(sharedPreferences.getString(finalKey, ""), ",");
        for (int i = 0; i < result.length; ++i) {
            String replaced = result[i].replace(new String("[SEP]"), new String(","));
            if (!replaced.equals(result[i])) {
                result[i] = replaced;
            }
        }
        return result;
    }

    public void putStringArrayPref(String[] values, String key) {
        // Escapes commas inside each element as [SEP], joins the elements with commas and drops
        // the trailing one, so the elements a,b and c are stored as a[SEP]b,c. The value is only
        // put into the editor held in holder; it reaches storage when that editor is applied or
        // committed.
        StringBuilder joinedBuilder = new StringBuilder();

        for (String element : values) {
            joinedBuilder.append(element.replace(new String(","), new String("[SEP]")));
            joinedBuilder.append(',');
        }

        if (joinedBuilder.length() > 0 && joinedBuilder.charAt(joinedBuilder.length() - 1) == ',') {
            joinedBuilder.deleteCharAt(joinedBuilder.length() - 1);
        }
        String multiField = joinedBuilder.toString();

        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.holder;
        editor.putString(this.prefixKey(key), multiField);
    }

    public String getStringPref(String key, String defaultValue) {
        // A missing key has its default stored and applied, so later reads find it. An existing
        // key returns its string; if the stored value has another type, getString throws
        // ClassCastException and the value is read as a boolean rendered as true or false, and if
        // that also fails the default is returned.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.holder;
        String finalKey = this.prefixKey(key);
        SharedPreferences pref = (SharedPreferences) this.source;
        if (!pref.contains(finalKey)) {
            editor.putString(this.prefixKey(key), defaultValue);
            editor.apply();
            return defaultValue;
        }
        try {
            return pref.getString(finalKey, "");
        } catch (Exception ex) {
            // stored value is not a string, try a boolean
        }

        try {
            boolean value = pref.getBoolean(finalKey, false);
            return value ? "true" : "false";
        } catch (Exception ex) {
            // ignored
        }

        return defaultValue;
    }

    public byte[] getOrStoreBytesPref(byte[] defaultValue, String key) {
        // A missing key has its default stored as upper-case hex, two characters per byte, and
        // applied; for example the bytes 10 and -1 are stored as 0AFF. An existing key is decoded
        // by getBytesPref, and the default is returned if that throws SettingsException.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.holder;
        String finalKey = this.prefixKey(key);
        SharedPreferences pref = (SharedPreferences) this.source;
        if (!pref.contains(finalKey)) {
            char[] hexChars = ThreadUtil.hexChars;
            StringBuilder sb = new StringBuilder();
            int length = defaultValue.length;

            for (int i = 0; i < length; ++i) {
                // The formatter treats a Byte as an unsigned 8-bit value, so a negative byte still
                // gives two digits, for example -1 becomes FF.
                sb.append(String.format("%02X", Byte.valueOf(defaultValue[i])));
            }

            String hexString = sb.toString();
            editor.putString(this.prefixKey(key), hexString);
            editor.apply();
            return defaultValue;
        }

        try {
            defaultValue = this.getBytesPref(key);
        } catch (SettingsException ex) {
            // ignored
        }
        return defaultValue;
    }

    public byte[] getBytesPref(String key) throws SettingsException {
        // Decodes the stored hex string two characters at a time. A missing key throws
        // SettingsException, and an odd length throws NumberFormatException with a message looked
        // up through ProfileInstallManager.
        String finalKey = this.prefixKey(key);
        SharedPreferences pref = (SharedPreferences) this.source;
        if (!pref.contains(finalKey)) {
            String string_repr = "B\u0142\u0105d odczytu parametru ".concat(finalKey);
            throw new SettingsException(string_repr);
        }
        String hexString = pref.getString(finalKey, "");
        char[] hexChars = ThreadUtil.hexChars;
        if (hexString.length() % 2 != 0) {
            ProfileInstallManager.getInstance();
            String string_repr = ProfileInstallManager.getString("TTools.Ilosc_znakow_do_konwersji_musi_byc_parzysta");
            throw new NumberFormatException(string_repr);
        }
        byte[] result = new byte[hexString.length() / 2];
        int idx = 0;
        while (idx < hexString.length()) {
            int byteIndex = idx / 2;
            int nextIdx = idx + 2;
            // Each pair is parsed in base 16 and masked to its low 8 bits before the byte cast, so
            // FF parses to 255 and is stored as -1.
            result[byteIndex] = (byte) (Integer.valueOf(hexString.substring(idx, nextIdx), 16).intValue() & 0xFF);
            idx = nextIdx;
        }
        return result;
    }

    public boolean getBooleanPref(String key, boolean defaultValue) {
        // Follows the same store-on-miss rule as getStringPref. A stored value of another type
        // makes getBoolean throw ClassCastException, which reaches the caller.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.holder;
        String finalKey = this.prefixKey(key);
        SharedPreferences pref = (SharedPreferences) this.source;
        if (!pref.contains(finalKey)) {
            editor.putBoolean(this.prefixKey(key), defaultValue);
            editor.apply();
            return defaultValue;
        }
        return pref.getBoolean(finalKey, defaultValue);
    }

    // === future callbacks ===
    @Override
    public void onSuccess(Object result) {
        Surface surface = (Surface) result;
        // On success, the future in holder is passed to Futures.addCallback along with the
        // completer in source and the executor from DirectExecutors.directExecutor.
        Futures.addCallback(true, (com.google.common.util.concurrent.ListenableFuture) this.holder, (SettableFutureHandle) this.source, DirectExecutors.directExecutor());
    }

    @Override
    public void onFailure(Throwable err) {
        // A CancellationException fails the completer in source with a CancelledException whose
        // message is the label in extra followed by cancelled.; for example a label preview gives
        // preview cancelled. The boolean that setException returns is passed to checkArgument.
        boolean cancelled = err instanceof CancellationException;
        SettableFutureHandle completer = (SettableFutureHandle) this.source;
        if (cancelled) {
            Preconditions4.checkArgument((String) null,
                    completer.setException(new CancelledException(((String) this.extra).concat(" cancelled."), err)));
            return;
        }
        completer.set(null);
    }

    /**
     * The null token removes every pending callback and message before the outcome is applied. A
     * cancelled outcome clears the task of the other completion (extra), not the completer.
     */
    @Override
    public void onResult(OptionalValue outcome) {
        ((WorkerHandler) this.holder).removeCallbacksAndMessages(null);
        // Pending callbacks and messages are cleared before either completion is touched, and a
        // successful outcome hands its result to the completion in source.
        TaskCompletion completerHolder = (TaskCompletion) this.source;
        if (outcome.isSuccessful()) {
            Object payload = outcome.getResult();
            completerHolder.setResult(payload);
            return;
        }
        if (outcome.canceled) {
            ((TaskCompletion) this.extra).task.set(null);
            return;
        }
        // An outcome that neither succeeded nor was canceled fails the completion in source with
        // its exception.
        Exception error = outcome.getException();
        completerHolder.setException(error);
    }

    // Keeps the last three frames whose focus, exposure and white balance have converged.
    public void onImage(ImageProxy frame) {
        Metrics metadata = frame.getImageInfo();
        boolean wrapped = metadata instanceof WrappedSource;
        Object evicted = null;
        CameraCaptureState captureState;
        // Only metadata wrapped in WrappedSource carries a capture state; any other metadata
        // counts as not converged.
        if (wrapped) {
            captureState = ((WrappedSource) metadata).captureState;
        } else {
            captureState = null;
        }

        // A frame is kept only when the control state is LOCKED_FOCUSED or PASSIVE_FOCUSED, the
        // lens state equals AutoFocusState.CONVERGED and the flash state equals
        // FlashState.CONVERGED; every rejected frame is closed at once to release its image.
        if (captureState == null
                || captureState.getControlState() != ControlMode.LOCKED_FOCUSED && captureState.getControlState() != ControlMode.PASSIVE_FOCUSED
                || (captureState.getLensState() != AutoFocusState.CONVERGED || captureState.getFlashState() != FlashState.CONVERGED)) {
            frame.close();
            return;
        }

        // The lock object in source guards the deque. At three or more frames, the last and oldest
        // frame is removed before the new one goes to the front, so the deque stays at three
        // frames, newest first.
        synchronized (this.source) {
            if (((ArrayDeque) this.holder).size() >= 3) {
                evicted = this.pollLast();
            }
            ((ArrayDeque) this.holder).addFirst(frame);
        }

        // The evicted frame is closed outside the lock, and only when a BufferPolicy was supplied
        // in extra.
        if ((BufferPolicy) this.extra != null && evicted != null) {
            ((ImageProxy) evicted).close();
        }
    }

    public Object pollLast() {
        // Removes the oldest frame under the same lock as onImage; on an empty deque
        // ArrayDeque.removeLast throws NoSuchElementException.
        synchronized (this.source) {
            return ((ArrayDeque) this.holder).removeLast();
        }
    }

    @Override
    public void handleKeyEvent(KeyEvent event) {
    }

    // === constructors ===
    public UdrPacketHandler(int kind, Object source, Object holder) {
        // This form takes source before holder, the reverse of the four-argument constructor's
        // order.
        this.kind = kind;
        this.source = source;
        this.holder = holder;
    }

    /**
     * Sets all three slots directly in the order holder, source, extra.
     */
    public UdrPacketHandler(int kind, Object holder, Object source, Object extra) {
        this.kind = kind;
        this.holder = holder;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Registry role of kind 13 used by bind: holder maps classes to adapters, source is a second
     * map from which bind removes the same class, and extra is UnsupportedObjectEncoder.INSTANCE.
     */
    public UdrPacketHandler() {
        this(13);
        this.holder = new HashMap<>();
        this.source = new HashMap<>();
        this.extra = UnsupportedObjectEncoder.INSTANCE;
    }

    /**
     * Scanner role of kind 0: only the Context is set here, and setListener fills holder and
     * extra.
     */
    public UdrPacketHandler(Context context) {
        this(0);
        this.source = context;
    }

    /**
     * Settings role of kind 7: source is the preferences, holder a single editor reused by every
     * write method, and extra the prefix that prefixKey puts in front of each key.
     */
    public UdrPacketHandler(SharedPreferences pref, String key) {
        this(7);
        this.source = pref;
        this.holder = pref.edit();
        this.extra = key;
    }

    /**
     * Sets only kind; the slots stay null until a delegating constructor or the caller fills them.
     */
    public UdrPacketHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Frame-buffer role of kind 12 for onImage: source is a private lock object, holder a deque
     * sized for three frames, and extra the policy that enables closing evicted frames.
     */
    public UdrPacketHandler(BufferPolicy policy) {
        this(12);
        this.source = new Object();
        this.holder = new ArrayDeque<>(3);
        this.extra = policy;
    }

    /**
     * Location role of kind 11: extra starts as a fresh LocationState, source holds the context
     * and holder the LocationManager.
     */
    public UdrPacketHandler(Context context, LocationManager locationManager) {
        this(11);
        this.extra = new LocationState();
        this.source = context;
        this.holder = locationManager;
    }

    // === styled attributes ===
    public void recycle() {
        ((TypedArray) this.holder).recycle();
    }

    /**
     * A resource id is loaded through AppCompatResources. Without one, such as an inline value, the
     * TypedArray resolves it.
     */
    public Drawable getDrawable(int attrIndex) {
        TypedArray table = (TypedArray) this.holder;
        if (table.hasValue(attrIndex)) {
            int resId = table.getResourceId(attrIndex, 0);
            if (resId != 0) {
                return androidx.appcompat.content.res.AppCompatResources.getDrawable((Context) this.source, resId);
            }
        }
        // This is also reached when the attribute has no value, in which case
        // TypedArray.getDrawable returns null.
        return table.getDrawable(attrIndex);
    }

    /**
     * Unlike getDrawable, there is no TypedArray fallback: only a resource id is resolved, through
     * the shared AppCompatDrawableManager under its lock, and anything else yields null.
     */
    public Drawable getCachedDrawable(int index) {
        if (((TypedArray) this.holder).hasValue(index)) {
            int resId = ((TypedArray) this.holder).getResourceId(index, 0);
            if (resId != 0) {
                androidx.appcompat.widget.AppCompatDrawableManager cache = androidx.appcompat.widget.AppCompatDrawableManager.get();
                Context context = (Context) this.source;
                Drawable drawable;
                synchronized (cache) {
                    drawable = cache.getDrawable(context, resId);
                }
                return drawable;
            }
        }
        return null;
    }

    public Typeface getTypeface(int index, int style, androidx.core.content.res.ResourcesCompat.FontCallback fontCallback) {
        // Loads a font resource through ResourcesCompat, reusing one TypedValue kept in extra and
        // created on first use; a missing resource id or a restricted context gives null.
        int resId = ((TypedArray) this.holder).getResourceId(index, 0);
        if (resId != 0) {
            if ((TypedValue) this.extra == null) {
                this.extra = new TypedValue();
            }
            Context context = (Context) this.source;
            TypedValue value = (TypedValue) this.extra;
            if (!context.isRestricted()) {
                return androidx.core.content.res.ResourcesCompat.getFont(context, resId, value, style, fontCallback);
            }
        }
        return null;
    }

    public ColorStateList getColorStateList(int index) {
        // Tries ContextCompat with the resource id first, so theme-aware color lists resolve, and
        // falls back to the TypedArray when there is no id or ContextCompat returns null.
        TypedArray table = (TypedArray) this.holder;
        if (table.hasValue(index)) {
            int resId = table.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList colorStateList = ContextCompat.getColorStateList((Context) this.source, resId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return table.getColorStateList(index);
    }

    // === runtime factory ===
    @Override
    public Object get() {
        // Wall and uptime clocks, the scheduler's executor (holder provides the scheduler), the
        // uploader (source) and the work initializer (extra).
        Clock wallClock = System::currentTimeMillis;
        Clock uptimeClock = android.os.SystemClock::elapsedRealtime;
        // holder must be a MultiStateHolder whose get returns an ExecutorHolder; that executor
        // backs the scheduler handed to the runtime.
        ThreadPoolRunner scheduler = new ThreadPoolRunner(((ExecutorHolder) ((MultiStateHolder) this.holder).get()).executor);
        return new DeliveryRuntime(wallClock, uptimeClock, scheduler, this.source, this.extra);
    }

    public CloudUploader createEncoder(EncodingName encoding, BodyConverter payloadCodec) {
        // Returns an uploader only for an encoding in the supported set held in holder, built with
        // the backend info in source and the runtime in extra. Otherwise Assertions.fail gets the
        // encoding and the supported set, and null is returned if that call does not throw.
        Set supportedFormats = (Set) this.holder;
        if (supportedFormats.contains(encoding)) {
            return new CloudUploader((BackendInfo) this.source, encoding, payloadCodec, (DeliveryRuntime) this.extra);
        }
        Assertions.fail("%s is not supported byt this factory. Supported encodings are: %s.", new Object[]{encoding, supportedFormats});
        return null;
    }

    // === surface output linking ===
    public void linkConsumer(SurfaceEdge output, Map.Entry entry) {
        // Builds the result transform for one output from the stream size and the key's crop
        // rectangle, rotation and mirroring, passing the camera session from source only when the
        // output has a camera transform.
        SurfaceEdge outputConfig = (SurfaceEdge) entry.getValue();
        Size size = output.streamSpec.size;
        Rect cropRect = ((OutputKey) entry.getKey()).cropRect;
        CameraSession captureCallback = output.hasCameraTransform ? (CameraSession) this.source : null;
        int rotation = ((OutputKey) entry.getKey()).rotation;
        boolean mirroring = ((OutputKey) entry.getKey()).mirrored;
        ResultFactory resultFactory = new ResultFactory(size, cropRect, captureCallback, rotation, mirroring);
        int index = ((OutputKey) entry.getKey()).index;
        // Linking must run on the main thread and needs an open output that was not linked before;
        // a second link fails the precondition, and the consumed flag is set before any future
        // work starts.
        ThreadUtil.checkMainThread();
        outputConfig.checkNotClosed();
        Preconditions4.checkArgument("Consumer can only be linked once.", !outputConfig.consumed);
        outputConfig.consumed = true;
        CameraRequest cameraRequest = outputConfig.request;
        com.google.common.util.concurrent.ListenableFuture future = cameraRequest.getFuture();
        SurfaceRequestFunction function = new SurfaceRequestFunction(outputConfig, cameraRequest, index, resultFactory, null);
        Executor executor = DirectExecutors.backgroundExecutor();
        // The output's surface request future is transformed on a background executor, and its
        // completion is delivered through a TaskRunnable to a MultiRoleHandler of kind 12 built
        // from this instance and the output.
        AbstractFutureBase schedule = Futures.transform(future, function, executor);
        MultiRoleHandler callback = new MultiRoleHandler(this, outputConfig, 12, false);
        executor = DirectExecutors.backgroundExecutor();
        schedule.addListener(new TaskRunnable(0, schedule, callback), executor);
    }

}
