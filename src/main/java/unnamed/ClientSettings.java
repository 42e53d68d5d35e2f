package unnamed;

import java.util.ArrayList;

/**
 * Several roles under one name, told apart by the constructor:
 * <ul>
 * <li>{@code ClientSettings()}: the parameters of a document service call
 * ({@link DataExchangeClient#callService}); the callers fill the parts and {@link #build()}
 * joins them into the Params structure of the call.</li>
 * <li>{@code ClientSettings(0)}: the product defaults read from the server parameters
 * ("Wykazy"/"Centrala" groups), handed on through CustomerImportBuffer.tempList.</li>
 * <li>the client settings handed to the Play services clients and the transport runtime, where it
 * is only passed on.</li>
 * </ul>
 */
public class ClientSettings {
    public int kind;
    /** The upload scheduler (a CacheManager) handed to the transport runtime. */
    public Object cache;

    // service call parts
    /** Header of the call: document id and its options. */
    public ValueMap root;
    /** Same part as root, under the name the sync controller sets. */
    public ValueMap params;
    /** Extra flags of the call. */
    public ValueMap extras;
    /** Same part as extras, under the name the sync controller sets. */
    public ValueMap extra;
    public ValueMap overrideInfo;
    public ValueMap complementInfo;
    public ArrayList<ValueMap> detailRows;
    public ArrayList<ValueMap> textRows;

    // product defaults from the server parameters
    public String defaultVatRate;
    public String defaultUnit;
    public String defaultItemGroup;
    public String storesMayAddEanCodes;
    public String storesMayAddWeighedCodes;
    public String storesMayAddOtherCodes;
    public String codesStartingWithZero;

    public ClientSettings() {
        this.kind = 0;
    }

    public ClientSettings(int kind) {
        this.kind = kind;
    }

    /**
     * The Params structure of the call: the header under "Header", the extra flags (extras,
     * override and completer info) joined under "Options", and the row lists as STRUCT tables
     * "Items" and "Texts". Parts left null are not sent.
     */
    public final ValueMap build() {
        ValueMap result = new ValueMap();
        ValueMap header = this.root != null ? this.root : this.params;
        if (header != null) {
            result.putStruct(header, "Header");
        }
        ValueMap options = new ValueMap();
        for (ValueMap part : new ValueMap[]{this.extras, this.extra, this.overrideInfo, this.complementInfo}) {
            if (part != null) {
                options.fields.putAll(part.fields);
            }
        }
        if (!options.fields.isEmpty()) {
            result.putStruct(options, "Options");
        }
        if (this.detailRows != null) {
            result.putTable(toTable(this.detailRows), "Items");
        }
        if (this.textRows != null) {
            result.putTable(toTable(this.textRows), "Texts");
        }
        return result;
    }

    private static DataArray toTable(ArrayList<ValueMap> rows) {
        DataArray table = new DataArray(FieldType.STRUCT);
        try {
            for (ValueMap row : rows) {
                table.add(row);
            }
        } catch (DataException3 e) {
            // a ValueMap always fits a STRUCT table
            throw new IllegalStateException(e);
        }
        return table;
    }
}
