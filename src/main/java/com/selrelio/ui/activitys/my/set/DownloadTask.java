/*
 * Runs AppUpdater.download off the main thread. Back on the main thread, it passes any IOException
 * message to the update callback.
 */
package com.selrelio.ui.activitys.my.set;

import android.os.AsyncTask;

import java.io.IOException;

final class DownloadTask extends AsyncTask<Object, Object, Object> {
	final AppUpdater updater;
	
	DownloadTask(AppUpdater appUpdater) {
		updater = appUpdater;
	}
    
    /**
     * Set only from a caught IOException. onPostExecute reports it only when it is non-null, so a
     * successful download adds no callback here.
     */
    private String error;

    /**
     * Only IOException is caught here, and it yields false; its message goes to the callback.
     */
    private Boolean downloadApk() {
        boolean isSuccess = false;
        try {
            isSuccess = updater.download();
        } catch (IOException e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        return isSuccess;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return downloadApk();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Object result) {
        // An IOException whose message is null leaves error null, so nothing is reported for it.
        if (error != null)
            updater.callback.onError(error);
    }

}
