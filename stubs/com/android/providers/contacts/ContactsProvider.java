// Stand-in for the system contacts provider (tests register it with Robolectric.setupContentProvider):
// keeps rows inserted into Phone.CONTENT_URI in memory and answers queries on it, sorted by the
// sortOrder's column (display_name when a row lacks it); selection is ignored. Other URIs get nothing.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ContactsProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!Phone.CONTENT_URI.equals(uri)) return null;
        ContentValues row = new ContentValues(values);
        long id = rows.size() + 1;
        if (!row.containsKey(Phone._ID)) row.put(Phone._ID, id);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (!Phone.CONTENT_URI.equals(uri)) return null;
        if (projection == null) {
            Set<String> all = new LinkedHashSet<>();
            for (ContentValues row : rows) all.addAll(row.keySet());
            projection = all.toArray(new String[0]);
        }
        List<ContentValues> sorted = new ArrayList<>(rows);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            final String[] words = sortOrder.trim().split("\\s+");
            final int sign = words[words.length - 1].equalsIgnoreCase("DESC") ? -1 : 1;
            sorted.sort((a, b) -> sign * key(a, words[0]).compareToIgnoreCase(key(b, words[0])));
        }
        MatrixCursor cursor = new MatrixCursor(projection, sorted.size());
        for (ContentValues row : sorted) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private static String key(ContentValues row, String column) {
        String k = row.getAsString(column);
        if (k == null) k = row.getAsString(Phone.DISPLAY_NAME);
        return k == null ? "" : k;
    }

    /**
     * Changes nothing and returns 0 in this stub, unlike Android's contacts provider, which
     * applies the update; delete below likewise removes nothing.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
