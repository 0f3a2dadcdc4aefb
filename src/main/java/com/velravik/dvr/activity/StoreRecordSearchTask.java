/*
 * Loads the first page of stored records for the selected channel. It uses the same shared request
 * and response fields as EventRecordSearchTask, with the store record type. It retries once after
 * tearing down and reopening the device connection. On SUCCESS the list becomes
 * activity.storeRecords and the adapter and the list footer are updated. Any other state only
 * shows the storage toast.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import spider.szc.JNI;

final class StoreRecordSearchTask extends ProgressAsyncTask {

    public StoreRecordSearchTask(FileVideoRemoteFileListActivity act,
            Context context) {
        super(context, R.string.file_archive_message_loading);
        this.activity = act;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Every run starts again from page 1 with a page size of 50 and the refresh flag, so
        // earlier pages are not kept.
        activity.request.currentPage = 1;
        activity.request.pageNum = 50;
        activity.request.flag = JNI.RECORD_TYPE_REQUEST_REFRESH;
        activity.request.channel = activity.channel;
        activity.request.recordType = JNI.RECORD_TYPE_STORE;
        activity.request.from = new JNI.DateTime(1970, 1, 1, 0, 0, 0);
        activity.request.to = new JNI.DateTime();

        // A new response for each run keeps old results out of onPostExecute. The reconnect retry
        // writes into the same object.
        activity.response = new JNI.SearchRecordResponse();
        PlayerState state = activity.device.searchRecords(
                activity.request, activity.response);

        // Reconnect once and retry the search
        if (state == PlayerState.RECONNECTION) {
            activity.device.destroyConnAsync();
            activity.device.connect(false);
            state = activity.device
                    .searchRecords(activity.request, activity.response);
        }

        return state;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (result == PlayerState.SUCCESS) {
            activity.storeRecords = activity.response.list;
            activity.adapter.notifyDataSetChanged();

            // The footer shows whether more records remain. For example, 50 loaded of a totalNum
            // of 80 resets it, while 80 of 80 hides it.
            if (activity.storeRecords.size() >= activity.response.totalNum) {
                activity.listView.hideFooter();
            }
            else {
                activity.listView.resetFooter();
            }
        }
        else {
            ToastUtils.showToastResId(R.string.file_archive_message_storage);
        }

        super.onPostExecute(result);
    }

    final FileVideoRemoteFileListActivity activity;
}
