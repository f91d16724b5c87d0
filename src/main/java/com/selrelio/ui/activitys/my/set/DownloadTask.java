package com.selrelio.ui.activitys.my.set;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Runs AppUpdater.download off the UI thread.
 */
final class DownloadTask extends AsyncTask<Object, Object, Object> {
	final AppUpdater updater;
	
	DownloadTask(AppUpdater appUpdater) {
		updater = appUpdater;
	}
    
    /**
     * Only IOException is caught here, and it yields false.
     */
    private Boolean downloadApk() {
        boolean isSuccess = false;
        try {
            isSuccess = updater.download();
        } catch (IOException e) {
            e.printStackTrace();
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
    }

}
