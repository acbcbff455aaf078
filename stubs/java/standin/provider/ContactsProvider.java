/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts): Robolectric has none.
 * One raw contact is one contact. Serves the URIs and columns the app uses: Contacts (_id, display_name,
 * version, has_phone_number), RawContacts and Data inserts (also through applyBatch), Phone rows
 * (contact_id, display_name, data1 = number, data2 = type, version) and deleting a contact by id.
 */
package standin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {
    public static final String AUTHORITY = ContactsContract.AUTHORITY;
    private static final String NAME = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '"
            + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "' LIMIT 1)";
    private static final String PHONE = "'" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
    private StandInDb helper;

    @Override
    public boolean onCreate() {
        helper = new StandInDb(getContext(), "standin_contacts.db",
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT,"
                        + " aggregation_mode INTEGER, version INTEGER DEFAULT 1)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                        + " data1 TEXT, data2 INTEGER)",
                "CREATE VIEW contacts AS SELECT r._id AS _id, " + NAME + " AS display_name, r.version AS version,"
                        + " EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = " + PHONE
                        + ") AS has_phone_number FROM raw_contacts r",
                "CREATE VIEW phones AS SELECT d._id AS _id, r._id AS contact_id, r._id AS raw_contact_id, " + NAME
                        + " AS display_name, d.mimetype AS mimetype, d.data1 AS data1, d.data2 AS data2, r.version AS version"
                        + " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE d.mimetype = " + PHONE);
        return true;
    }

    /** The table or view behind a path: contacts, raw_contacts, data or data/phones. */
    private static String table(Uri uri) {
        String path = uri.getPath();
        if (path.startsWith("/data/phones")) {
            return "phones";
        }
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        if (uri.getPathSegments().size() == 2 && "contacts".equals(table(uri))) {
            builder.appendWhere("_id = " + ContentUris.parseId(uri));
        }
        if (sortOrder != null) {
            sortOrder = sortOrder.replace(" COLLATE LOCALIZED", "");
        }
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.Contacts.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        long id = db.insert(table, "_id", values);
        if ("data".equals(table)) {
            db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE _id = ?",
                    new Object[] { values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) });
        }
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String id = uri.getLastPathSegment();
        // The selection and its arguments are ignored; only the id in the last path segment is
        // deleted. A phone's provider applies the selection.
        int count = db.delete("raw_contacts", "_id = ?", new String[] { id });
        db.delete("data", "raw_contact_id = ?", new String[] { id });
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // This is null here; the phone's provider gives MIME types.
        return null;
    }
}
