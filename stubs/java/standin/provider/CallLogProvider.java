/*
 * Stand-in for the phone's call log provider (authority call_log): Robolectric has none.
 * content://call_log/calls with the columns the app uses: number, name (CACHED_NAME), type, date, duration.
 * The selection goes into the WHERE clause in parentheses, as on the phone.
 */
package standin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CallLog;

public class CallLogProvider extends ContentProvider {
    public static final String AUTHORITY = CallLog.AUTHORITY;
    private StandInDb helper;

    @Override
    public boolean onCreate() {
        helper = new StandInDb(getContext(), "standin_calllog.db",
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, type INTEGER,"
                        + " date INTEGER, duration INTEGER DEFAULT 0, new INTEGER DEFAULT 1)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("calls");
        // The URI is ignored: calls/<id> reads every row here, unlike on a phone.
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert("calls", "_id", values);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("calls", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("calls", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This is null here; the phone's provider gives a MIME type.
        return null;
    }
}
