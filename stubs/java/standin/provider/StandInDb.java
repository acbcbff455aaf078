/*
 * Stand-in for the phone's own providers (contacts, call log, SMS): Robolectric has none.
 * A small SQLite helper shared by the three stand-in providers of this package.
 */
package standin.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class StandInDb extends SQLiteOpenHelper {
    private final String[] schema;

    StandInDb(Context context, String name, String... schema) {
        super(context, name, null, 1);
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : schema) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
