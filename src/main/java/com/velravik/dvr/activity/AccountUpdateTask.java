package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.result.UploadResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

/**
 * Changes the device password if it differs, then uploads the new account and password, and rolls
 * back the local values that the device did not take on failure.
 */
final class AccountUpdateTask extends ProgressAsyncTask
{

    public AccountUpdateTask(SettingAccountActivity settingaccountactivity, Context context)
    {
        super(context, 0x7f0a0023);
        activity = settingaccountactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        UploadResult uploadresult;
        PlayerState playerstate;
        String[] args = (String[])params;
        String name = args[0];
        String password = args[1];
        playerstate = PlayerState.SUCCESS;
        // The device password is changed only when it differs from the stored one, so an unchanged
        // password skips the device call.
        if(!password.equals(activity.device.getPassword()))
        {
            playerstate = activity.device.changePassword(password);
            if(PlayerState.RECONNECTION == playerstate)
            {
                activity.device.destroyConn();
                activity.device.connect(false);
                playerstate = activity.device.changePassword(password);
            }
        }
        passwordState = playerstate;
        // The local fields are updated before the upload because updateDevice sends the device
        // object as it stands.
        if(PlayerState.SUCCESS == playerstate)
        {
            activity.device.setName(name);
            activity.device.setPassword(password);
            uploadresult = activity.accountApi.modifyDevice(activity.device);
        } else
        {
            uploadresult = UploadResult.FAIL;
        }
        return uploadresult;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // On any upload failure, including a failed password change, the values captured in
        // onPreExecute are restored, except a password that the device has already taken.
        if(obj != UploadResult.SUCCESS)
        {
            activity.device.setName(oldName);
            if(passwordState != PlayerState.SUCCESS)
                activity.device.setPassword(oldPassword);
        }
        ToastUtils.showToast(obj.toString());
        super.onPostExecute(obj);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // A snapshot is taken on the UI thread before doInBackground overwrites the account and
        // password.
        oldName = activity.device.getName();
        oldPassword = activity.device.getPassword();
    }

    final SettingAccountActivity activity;
    private String oldName;
    private String oldPassword;
    private PlayerState passwordState;
}
