/*
 * Submits a new account to the account API in the background and, when registration is accepted,
 * returns the username to the login screen. The account is saved from the parameters in
 * doInBackground so that onPostExecute can read its username.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.content.Intent;

import com.velravik.dvr.account.Account;
import com.velravik.dvr.result.ExistsResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class RegistSubmitTask extends ProgressAsyncTask
{

    public RegistSubmitTask(RegistActivity registactivity, Context context)
    {
        super(context, 0x7f0a0032);
        activity = registactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        account = ((Account[])params)[0];
        return activity.accountApi.register(account);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        ToastUtils.showToast(obj.toString());
        // Only ExistsResult.SUCCESS finishes the screen, with result code 0xb01 and the username
        // extra. Every other result just shows its text in the toast.
        if(obj == ExistsResult.SUCCESS)
        {
            Intent intent = new Intent(super.context, LoginActivity.class);
            intent.putExtra("username", account.getUsername());
            activity.setResult(0xb01, intent);
            activity.finish();
        }
        super.onPostExecute(obj);
    }

    final RegistActivity activity;
    private Account account;
}
