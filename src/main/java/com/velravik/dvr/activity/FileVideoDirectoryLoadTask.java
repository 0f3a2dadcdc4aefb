/*
 * Builds the summary of local video directories away from the UI thread. It lists the directories,
 * then records each one's total size and its number of video files. On success the UI step hands
 * all three lists to a new RemoteFileAdapter on the list view. If the directory listing is null,
 * nothing else is computed and a toast is shown instead.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.RemoteFileAdapter;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

final class FileVideoDirectoryLoadTask extends ProgressAsyncTask {

    public FileVideoDirectoryLoadTask(FileVideoDirectoryActivity act,
            Context context) {
        super(context, R.string.file_backup_message_loading);
        this.activity = act;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        directories = MediaStorage.listVideos();
        if (directories != null) {
            // The size and count lists are created only when the listing succeeds, and
            // onPostExecute reads them only on that path.
            sizes = new ArrayList();
            fileCounts = new ArrayList();
            // The three lists stay index-aligned: entry i of sizes and fileCounts belongs to
            // directory i.
            for (String directory : (List<String>) directories) {
                sizes.add(MediaStorage.getVideoSize(directory));
                // Each directory is listed in full here only to count its files.
                List files = MediaStorage.listVideoFiles(directory);
                fileCounts.add(files.size());
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            activity.directoryAdapter = new RemoteFileAdapter(context,
                    directories, fileCounts, sizes);
            activity.listView.setAdapter(activity.directoryAdapter);
        }
        else {
            ToastUtils.showToastResId(R.string.file_backup_message_snapshots);
        }

        super.onPostExecute(result);
    }

    final FileVideoDirectoryActivity activity;
    private List directories;
    private List sizes;
    private List fileCounts;
}
