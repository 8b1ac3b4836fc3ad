/*
 * Stand-in for SQLCipher for Android's DatabaseUtils (see database/SQLiteDatabase.java): its InsertHelper
 * hands on to Android's own DatabaseUtils.InsertHelper on the wrapped database.
 */
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {
    public static class InsertHelper {
        private final android.database.DatabaseUtils.InsertHelper helper;

        public InsertHelper(SQLiteDatabase db, String tableName) {
            helper = new android.database.DatabaseUtils.InsertHelper(db.database, tableName);
        }

        public long replace(ContentValues values) {
            return helper.replace(values);
        }

        public void close() {
            helper.close();
        }
    }
}
