/*
 * SmsInbox: a plain stand-in for the device's SMS store, the content://sms provider (authority
 * "sms"), for local runs and tests. It is not part of the app and the app's code never names it.
 *
 * Messages are kept in memory (an SQLite table with the columns the app reads: _id, address, body,
 * read, type); content://sms/inbox is the received ones (type 1). Every insert or update is
 * announced on its URI, so observers of content://sms/ see it. Nothing arrives by itself: a test,
 * acting as the carrier, inserts into content://sms/inbox the text that the server stand-in kept
 * (StubServer.lastSms). Registered with Robolectric.setupContentProvider(SmsInbox.class, "sms").
 */
package stubserver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsInbox extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT,"
                + " read INTEGER DEFAULT 0, type INTEGER DEFAULT 1, date INTEGER)");
        return true;
    }

    private static boolean inbox(Uri uri) {
        return uri.getPathSegments().contains("inbox");
    }

    private static String where(Uri uri, String selection) {
        if (!inbox(uri)) {
            return selection;
        }
        return selection == null ? "type=1" : "type=1 AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("sms", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (inbox(uri)) {
            row.put("type", 1);
        }
        if (!row.containsKey("date")) {
            row.put("date", System.currentTimeMillis());
        }
        Uri added = ContentUris.withAppendedId(uri, db.insert("sms", null, row));
        getContext().getContentResolver().notifyChange(added, null);
        return added;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.update("sms", values, where(uri, selection), selectionArgs);
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = db.delete("sms", where(uri, selection), selectionArgs);
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
