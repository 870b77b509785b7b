package standin;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Stand-in for Android's download service under Robolectric (Host does the fetching): its
 * queries answer every column a device answers, each readable as a number, where Robolectric's
 * own answers bytes only as longs and status only as an int.
 */
@Implements(DownloadManager.class)
public class DownloadService extends ShadowDownloadManager {
    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI});
        long[] ids = ((ShadowQuery) Shadow.extract(query)).getIds();
        for (long id : ids == null ? new long[0] : ids) {
            DownloadManager.Request request = getRequest(id);
            if (request != null) {
                ShadowRequest progress = Shadow.extract(request);
                cursor.addRow(new Object[]{id, progress.getStatus(), progress.getBytesSoFar(), progress.getTotalSize(),
                        String.valueOf(progress.getUri()), String.valueOf(progress.getDestination())});
            }
        }
        return cursor;
    }
}
