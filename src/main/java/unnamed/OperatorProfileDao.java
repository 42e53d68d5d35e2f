/*
 * Reads and writes operator profiles and their ProfileConfig rows through QueryRunner against the
 * shared static database, which must be assigned before any method is called. Each method builds a
 * list of named parameters matching the :Name placeholders in its SQL. Every failure inside a try
 * block is rethrown as DataException2 with the cause attached. Long configuration values are split
 * across several rows, told apart by an increasing Ordinal.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class OperatorProfileDao {
    public static SQLiteDatabase database;

    /**
     * Looks up a profile by its Type column and returns only the first matching row, or null when
     * no row matches; the formats map tells QueryRunner how to type each selected column.
     */
    public static OperatorProfile getOperatorProfile(int role) throws DataException2 {
        QueryResult result = null;
        HashMap formats = new HashMap<>();
        formats.put("ProfileId", FieldType.INTEGER);
        formats.put("Name", FieldType.STRING);
        ArrayList parameters = new ArrayList<>();
        parameters.add(ColumnValueFactory.createIntegerValue(role, "RoleType"));
        try {
            result = QueryRunner.query(database, "SELECT ProfileId, Name FROM OperatorProfile WHERE Type = :RoleType", parameters, formats);
            if (result.next()) {
                ValueMap row = result.readRow();
                OperatorProfile profile = new OperatorProfile(row.getInteger("ProfileId"), row.getString("Name"));
                return profile;
            }
            return null;
        } catch (Exception e) {
            // Any failure, including one while reading the row, is rewrapped with a fixed message,
            // and the finally block still runs.
            throw new DataException2("Błąd podczas odczytu profilu operatora z bazy.", (Throwable) e);
        } finally {
            // result is still null when the query itself throws, so close is skipped in that case.
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * Creation and LastUpdate are set by the database's GETDATE(); the returned int is passed
     * straight through from QueryRunner.execute.
     */
    public static int insertOperatorProfile(AuthorityProfile profile) throws DataException2 {
        try {
            ArrayList parameters = new ArrayList<>();
            parameters.add(ColumnValueFactory.createIntegerValue(profile.type, "Type"));
            parameters.add(ColumnValueFactory.createStringValue("Name", profile.name));
            parameters.add(ColumnValueFactory.createStringValue("ExternalId", profile.externalId));
            return QueryRunner.execute(database, "INSERT INTO OperatorProfile (Type, Name, ExternalId, Creation, LastUpdate) VALUES (:Type, :Name, :ExternalId, GETDATE(), GETDATE())", parameters, "");
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * Rows are matched on Type, so every profile sharing that Type receives the new Name and
     * ExternalId.
     */
    public static void updateOperatorProfile(AuthorityProfile profile) throws DataException2 {
        try {
            ArrayList parameters = new ArrayList<>();
            parameters.add(ColumnValueFactory.createIntegerValue(profile.type, "Type"));
            parameters.add(ColumnValueFactory.createStringValue("Name", profile.name));
            parameters.add(ColumnValueFactory.createStringValue("ExternalId", profile.externalId));
            QueryRunner.execute(database, "UPDATE OperatorProfile SET Name = :Name, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE Type = :Type", parameters, null);
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    // Stores the value in chunks of at most 255 characters, one row per chunk.
    public static void insertProfileAuthorities(Integer profileId, String paramName, String data) throws DataException2 {
        ArrayList parameters;
        // Checked before the try, so this exception reaches the caller as thrown rather than
        // rewrapped.
        if (profileId == null) {
            throw new DataException2("Nie można usunąć konfiguracji profilu. ProfileId = null");
        }
        int ordinal = 0;
        try {
            // Empty data inserts no rows, and null data fails here and is rewrapped below.
            // Example: 600 characters give rows of 255, 255 and 90 characters with Ordinal 0, 1
            // and 2.
            while (data.length() > 0) {
                String partOfValue;
                if (data.length() > 255) {
                    partOfValue = data.substring(0, 255);
                    data = data.substring(255);
                } else {
                    partOfValue = data.substring(0);
                    data = "";
                }
                parameters = new ArrayList<>();
                parameters.add(ColumnValueFactory.createNullableInteger(profileId, "ProfileId"));
                // ParamGroup is always the lower-case "authorities".
                parameters.add(ColumnValueFactory.createStringValue("ParamGroup", "authorities".toLowerCase()));
                parameters.add(ColumnValueFactory.createStringValue("ParamName", paramName));
                parameters.add(ColumnValueFactory.createIntegerValue(ordinal, "Ordinal"));
                parameters.add(ColumnValueFactory.createStringValue("ParamValue", partOfValue));
                QueryRunner.execute(database, "INSERT INTO ProfileConfig(ProfileId, ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate) VALUES(:ProfileId, :ParamGroup, :ParamName, :Ordinal, :ParamValue, GETDATE())", parameters, null);
                // For this parameter name, the chunk is then also written into ParamValue of every
                // ProfileConfig row with that ParamName, whatever its ProfileId.
                if (paramName.equalsIgnoreCase("HideButtonsWithUnavailableAction")) {
                    ArrayList parameters1 = new ArrayList<>();
                    parameters1.add(ColumnValueFactory.createStringValue("paramValue", partOfValue));
                    parameters1.add(ColumnValueFactory.createStringValue("paramName", paramName));
                    QueryRunner.execute(database, "Update ProfileConfig set ParamValue=:paramValue where ParamName = :paramName", parameters1, null);
                }
                ordinal++;
            }
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }

    /**
     * Removes every ProfileConfig row of the profile in all groups; a null id is rejected before
     * any SQL runs.
     */
    public static void deleteProfileConfig(Integer profileId) throws DataException2 {
        if (profileId == null) {
            throw new DataException2("Nie można usunąć konfiguracji profilu. ProfileId = null");
        }
        try {
            // createIntegerList builds the whole parameter list in one call, binding profileId to
            // :ProfileId.
            QueryRunner.execute(database, "DELETE FROM ProfileConfig WHERE ProfileId = :ProfileId", ColumnValueFactory.createIntegerList(profileId, "ProfileId"), null);
        } catch (Exception e) {
            throw new DataException2(e.getMessage(), (Throwable) e);
        }
    }
}
