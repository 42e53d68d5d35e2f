/*
 * Copies the current row of a customer Cursor into immutable fields, looking up each column by
 * name so that the query's column order does not matter.
 */
package unnamed;

import android.database.Cursor;

public final class CustomerRow {

    public final int customerId;
    public final String name;
    public final String nip;
    public final String street;
    public final String house;
    public final String postalCode;
    public final String town;
    public final String abbrevName;
    public final String apartmentNo;

    public CustomerRow(Cursor cursor) {
        // The cursor must already be positioned on a row; the constructor neither moves nor closes
        // it.
        customerId = cursor.getInt(cursor.getColumnIndex("CustomerId"));
        String externalId = cursor.getString(cursor.getColumnIndex("Externalid"));
        name = cursor.getString(cursor.getColumnIndex("Name"));
        nip = cursor.getString(cursor.getColumnIndex("Nip"));
        street = cursor.getString(cursor.getColumnIndex("Street"));
        house = cursor.getString(cursor.getColumnIndex("House"));
        apartmentNo = cursor.getString(cursor.getColumnIndex("ApartmentNo"));
        postalCode = cursor.getString(cursor.getColumnIndex("PostalCode"));
        town = cursor.getString(cursor.getColumnIndex("Town"));
        abbrevName = cursor.getString(cursor.getColumnIndex("AbbrevName"));
    }

}
