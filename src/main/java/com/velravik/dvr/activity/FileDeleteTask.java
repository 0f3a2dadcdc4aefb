/*
 * Deletes one local recording behind a progress dialog. The list index arrives as the first
 * element of an Integer[], and the background step deletes that file's path through MediaStorage.
 * If the returned Boolean is true, the UI step removes the entry, refreshes the adapter, sets
 * result code 2817 and shows a toast. Otherwise a failure toast is shown.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.account.RecordFile;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class FileDeleteTask extends ProgressAsyncTask {

    public FileDeleteTask(FileVideoFileListActivity act, Context context) {
        super(context, R.string.file_backup_message_delete);
        this.activity = act;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Integer[] ints = (Integer[]) params;
        // The index is stored in a field because onPostExecute removes the same index from
        // activity.files after the background step ends.
        position = ints[0];
        RecordFile file = (RecordFile) activity.files.get(position);

        return MediaStorage.deletePath(file.getPath());
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            activity.files.remove(position);
            activity.fileAdapter.notifyDataSetChanged();
            activity.setResult(2817);
            ToastUtils.showToastResId(R.string.file_backup_message_deleted);
        }
        else {
            ToastUtils.showToastResId(R.string.file_backup_message_failed);
        }

        super.onPostExecute(result);
    }

    final FileVideoFileListActivity activity;
    private int position;
}
