/*
 * Base for AsyncTasks that show a modal spinner ProgressDialog while they run: onPreExecute
 * configures and shows the dialog with the stored message, and onPostExecute dismisses it.
 * startTask hands the task to ThreadPoolManager's shared executor, so ThreadPoolManager.init must
 * have created it first. setCancelable must be called before startTask, because the flag reaches
 * the dialog only in onPreExecute. When the task is cancelable, backing out of the dialog calls
 * onCancel.
 */
package com.velravik.dvr.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;

public abstract class ProgressAsyncTask extends AsyncTask implements DialogInterface.OnCancelListener {

    protected Context context;
    /**
     * Name of the runtime subclass, used as the log tag.
     */
    public final String tag = this.getClass().getSimpleName();
    private String message;
    private ProgressDialog progressDialog;
    private boolean cancelable = false;

    public ProgressAsyncTask(Context context, int messageId) {
        this.context = context;
        this.message = context.getString(messageId);
        progressDialog = new ProgressDialog(context);
    }

    public ProgressAsyncTask(Context context, String message) {
        this.context = context;
        this.message = message;
        progressDialog = new ProgressDialog(context);
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        Logger.debug(tag, "Cancelable:" + cancelable);
    }

    public final void startTask(Object... params) {
        ExecutorService executor = ThreadPoolManager.getExecutor();
        // Before HONEYCOMB, execute uses AsyncTask's own executor and the shared pool is bypassed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.executeOnExecutor(executor, params);
        } else {
            this.execute(params);
        }
        Logger.debug(tag, "exec:" + params);
    }

    @Override
    protected Object doInBackground(Object... params) {
        Logger.debug(tag, "doInBackground:" + params);
        return null;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Interrupts the worker; AsyncTask then calls onCancelled instead of onPostExecute, and
        // the cancelled dialog has already closed.
        this.cancel(true);
        Logger.debug(tag, "onCancel");
    }

    @Override
    protected void onPostExecute(Object result) {
        this.progressDialog.dismiss();
        Logger.debug(tag, "onPostExecute:" + result);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Touching outside never closes the dialog; the back key does so only when cancelable was
        // set.
        progressDialog.setCancelable(this.cancelable);
        progressDialog.setOnCancelListener(this);
        progressDialog.setMessage(this.message);
        progressDialog.show();
        Logger.debug(tag, "onPreExecute");
        super.onPreExecute();
    }
}
