package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.EventAdapter;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

/**
 * Loads the local video files for the activity's serial number and shows them in the list. The
 * background step stores the listing in activity.files and reports only whether it is non-null. On
 * true the UI step wraps that same list in a new EventAdapter; on false it shows a toast.
 */
final class FileListLoadTask extends ProgressAsyncTask {

    public FileListLoadTask(FileVideoFileListActivity act, Context context) {
        super(context, R.string.file_backup_message_loading);
        this.activity = act;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        activity.files = MediaStorage.listVideoFiles(activity.serialNumber);
        // Only null counts as failure, so an empty listing still builds an adapter and shows an
        // empty list.
        if (activity.files != null) {
            return true;
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            activity.fileAdapter = new EventAdapter(context,
                    activity.files);
            activity.listView.setAdapter(activity.fileAdapter);
        }
        else {
            ToastUtils.showToastResId(R.string.file_backup_message_snapshots);
        }

        super.onPostExecute(result);
    }

    final FileVideoFileListActivity activity;
}
