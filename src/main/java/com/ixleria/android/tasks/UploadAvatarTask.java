/*
 * Uploads one avatar file in the background and reports start, failure or success to an optional
 * UploadListener as UPLOAD_AVATAR_EVENT values. The file is fixed at construction, and the first
 * execute argument is passed with it to AvatarUploader.upload. A listener must be set before
 * execute to receive the start event, since onPreExecute runs as soon as execute is called.
 */
package com.ixleria.android.tasks;

import android.os.AsyncTask;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.net.AvatarUploader;
import com.ixleria.android.utils.LogUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAvatarTask extends AsyncTask<String, Integer, JSONObject> {

    private File avatarFile;

    private AvatarUploader uploader;

    public static enum UPLOAD_AVATAR_EVENT {
        ONPREEXECUTE, ONPOSTEXECUTEFAILD, ONPOSTEXECUTESUCCESS
    }

    private UploadListener listener;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public UploadAvatarTask(File file) {
        avatarFile = file;
        uploader = new AvatarUploader();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null)
            listener.onEvent(UPLOAD_AVATAR_EVENT.ONPREEXECUTE);
    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // After the upload attempt, the temporary upload_tmp.jpg in the app's file directory is
        // deleted whether or not the upload worked, and the delete result is logged.
        JSONObject jobject = null;
        try {
            // Needs at least one execute argument; any exception, including one from a missing
            // argument, leaves the result null, which onPostExecute reports as a failure.
            jobject = uploader.upload(avatarFile, params[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //删除用户头像选取后保存的临时文件
        LogUtils.log("delete temp avatar>>>>"
                + IxleriaApp.getInstance().getFileStreamPath("upload_tmp.jpg")
                .delete());
        return jobject;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 处理返回的结果
     */
    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // Without a listener the result is dropped and nothing is reported.
        if (listener != null)
            if (result == null) {
                LogUtils.log(">>>上传头像失败:返回数据为空");
                listener.onEvent(UPLOAD_AVATAR_EVENT.ONPOSTEXECUTEFAILD);
            } else if (result.has("code")) {
                // Starts at 0, so the log in the catch shows 0 when getInt throws.
                int code = 0;
                try {
                    code = result.getInt("code");
                    if (code != 0) {
                        LogUtils.log(">>>上传头像失败:" + code);
                        listener.onEvent(UPLOAD_AVATAR_EVENT.ONPOSTEXECUTEFAILD);
                    } else {
                        listener.onEvent(UPLOAD_AVATAR_EVENT.ONPOSTEXECUTESUCCESS);
                    }
                } catch (JSONException e) {
                    listener.onEvent(UPLOAD_AVATAR_EVENT.ONPOSTEXECUTEFAILD);
                    LogUtils.log(">>>上传头像失败:" + code);
                    e.printStackTrace();
                }
            } else {
                LogUtils.log(">>>上传头像失败");
                listener.onEvent(UPLOAD_AVATAR_EVENT.ONPOSTEXECUTEFAILD);
            }

    }
}
