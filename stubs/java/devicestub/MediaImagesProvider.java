// Stand-in for the device's MediaStore images provider (authority "media"), which Robolectric lacks:
// every folder under <external storage>/Pictures is a bucket and every image file in it a row,
// computed from the files on each query. Registered by the host (the start and the tests).
package devicestub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaImagesProvider extends ContentProvider {

    static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        File[] folders = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles();
        folders = folders == null ? new File[0] : folders;
        Arrays.sort(folders);
        for (File folder : folders) {
            File[] files = folder.listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            String bucketId = String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode());
            // Only a bucket-id match on the first argument is honoured, unlike MediaStore, which
            // evaluates the whole where clause.
            if (selection != null && selection.startsWith(MediaStore.Images.Media.BUCKET_ID) && !bucketId.equals(selectionArgs[0])) {
                continue;
            }
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                    rows.add(new Object[]{file.getAbsolutePath(), bucketId, folder.getName(), file.lastModified() / 1000});
                }
            }
        }
        // Only a DATE_ADDED order is applied, so any other order keeps folder and file-name order;
        // MediaStore sorts by any column.
        if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_ADDED)) {
            Comparator<Object[]> byDate = Comparator.comparingLong(row -> (Long) row[3]);
            Collections.sort(rows, sortOrder.endsWith("DESC") ? byDate.reversed() : byDate);
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts store nothing and return null here, unlike MediaStore.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
