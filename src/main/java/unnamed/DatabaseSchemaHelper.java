/*
 * Builds the schema: four tables from MultiRoleHandler.createTableSql, plus a StructureVersion
 * table with a single row of 5. onUpgrade trusts the version stored in that table over the one the
 * helper passes, then creates each table whose step lies between the old and new versions. Because
 * executeSafely skips only already-exists errors, a step can run again on a database that already
 * has the table. Downgrades change nothing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseSchemaHelper extends SQLiteOpenHelper {
    // Runs the statement, ignoring only the error of a table that already exists
    public static void executeSafely(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            String msg = e.getLocalizedMessage();
            // The match is on message text. Any other failure, including other SQL errors, is
            // rethrown to the caller.
            if (!msg.contains("already exists (code 1): , while compiling: CREATE TABLE")) {
                throw e;
            }
        }
    }

    public DatabaseSchemaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        executeSafely(db, MultiRoleHandler.createTableSql(1));

        executeSafely(db, MultiRoleHandler.createTableSql(2));

        executeSafely(db, MultiRoleHandler.createTableSql(3));

        executeSafely(db, MultiRoleHandler.createTableSql(4));

        // Current structure version
        executeSafely(db,
                "CREATE TABLE StructureVersion (Version text(40) not null, constraint PK_STRUCTUREVERSION primary key (Version));");
        executeSafely(db, "INSERT INTO StructureVersion VALUES(5);");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any error here is swallowed, for example when the StructureVersion table does not exist
        // yet. oldVersion then stays as passed in.
        try {
            // Current structure version
            Cursor cursor = db.rawQuery("Select Version from StructureVersion", null);
            if (cursor.getCount() > 0) {
                // For example, a stored "5" gives version 5. The database version is set to 5 and
                // oldVersion becomes 5, so every step below is skipped. Text that cannot be parsed
                // leaves version at 0, and the stored value is ignored.
                cursor.moveToNext();
                int columnIndex = cursor.getColumnIndex("Version");
                int version = 0;
                if (columnIndex >= 0) {
                    String temp = cursor.getString(columnIndex);
                    try {
                        version = Integer.parseInt(temp);
                    } catch (RuntimeException e) {
                    }
                }
                if (version > 0) {
                    db.setVersion(version);
                    oldVersion = version;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }

        // This step runs only from exactly version 1. For example, old 2 and new 5 run the steps
        // for tables 3 and 4 and StructureVersion.
        if (oldVersion == 1 && newVersion > 1) {
            executeSafely(db, MultiRoleHandler.createTableSql(2));
        }

        if (oldVersion < 3 && newVersion >= 3) {
            executeSafely(db, MultiRoleHandler.createTableSql(3));
        }

        if (oldVersion < 4 && newVersion >= 4) {
            executeSafely(db, MultiRoleHandler.createTableSql(4));
        }

        // Current structure version
        if (oldVersion < 5 && newVersion >= 5) {
            executeSafely(db,
                    "CREATE TABLE StructureVersion (Version text(40) not null, constraint PK_STRUCTUREVERSION primary key (Version));");
            executeSafely(db, "INSERT INTO StructureVersion VALUES(5);");
            executeSafely(db, "UPDATE StructureVersion SET Version = 5;");
        }
    }


}
