/*
 * Stand-in for the phone's SMS provider (authority sms): Robolectric has none.
 * content://sms and its boxes inbox (type 1), sent (2), draft (3), outbox (4), failed (5), queued (6);
 * a box path filters and sets the type. Columns: _id, thread_id, address, person, date, read, status,
 * type, subject, body, seen.
 */
package standin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class SmsProvider extends ContentProvider {
    public static final String AUTHORITY = "sms";
    static final Uri CONTENT_URI = Uri.parse("content://sms");
    private static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed", "queued");
    private StandInDb helper;

    @Override
    public boolean onCreate() {
        helper = new StandInDb(getContext(), "standin_sms.db",
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
                        + " date INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER DEFAULT 1,"
                        + " subject TEXT, body TEXT, seen INTEGER DEFAULT 0)");
        return true;
    }

    /** The message type of a box path, or 0 for all of content://sms. */
    private static int box(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // An id path such as sms/5 names no box and gives 0, so every row matches. A phone would
        // pick only that row.
        return segments.isEmpty() ? 0 : Math.max(0, BOXES.indexOf(segments.get(0)));
    }

    private static String where(Uri uri, String selection) {
        int box = box(uri);
        String boxWhere = box == 0 ? null : "type = " + box;
        if (boxWhere == null) {
            return selection;
        }
        return selection == null ? boxWhere : boxWhere + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("sms");
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (box(uri) != 0) {
            values.put("type", box(uri));
        }
        long id = helper.getWritableDatabase().insert("sms", "_id", values);
        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(CONTENT_URI, id), null); // the new row, as a phone notifies
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("sms", where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("sms", values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // This is null here; a phone's SMS provider gives MIME types.
        return null;
    }
}
