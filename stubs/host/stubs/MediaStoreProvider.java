/*
 * No column values are stored: insert drops them and update only reports whether the row exists,
 * unlike the device's media store, which keeps them.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the device's media store (authority "media"), registered by runs and tests with
 * Robolectric.setupContentProvider: Robolectric's own one refuses deletes that a device allows.
 * Rows are image files in the cache folder, keyed by _id.
 */
public class MediaStoreProvider extends ContentProvider {

    private final Map<Long, File> rows = new TreeMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        rows.put(id, new File(getContext().getCacheDir(), "media-" + id + ".jpg"));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = rows.get(ContentUris.parseId(uri));
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return rows.containsKey(ContentUris.parseId(uri)) ? 1 : 0;
    }

    /** Every row's _id and file path. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored here, whereas the platform provider
        // applies them.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (Map.Entry<Long, File> row : rows.entrySet()) {
            cursor.addRow(new Object[] {row.getKey(), row.getValue().getPath()});
        }
        return cursor;
    }

    /** Deletes the row named by the uri's id, or by "_id=?" with its argument. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = "_id=?".equals(selection) ? Long.parseLong(selectionArgs[0]) : ContentUris.parseId(uri);
        File file = rows.remove(id);
        if (file == null) {
            return 0;
        }
        file.delete();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
