/*
 * Receives AppUpdater's outcomes: no update, download start, percent progress, finish, or error
 * text.
 */
package com.selrelio.ui.activitys.my.set;

public interface UpdateCallback {

	void onNoUpdate();

	void onDownloadFinish();

	void onDownloadStart();

	void onError(String resultMessage);

	void onProgress(int downloadProgress);

}
