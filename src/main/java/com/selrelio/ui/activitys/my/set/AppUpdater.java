/*
 * Checks the server for a newer version and, if the user agrees, downloads and installs it. The
 * constructor sends a VersionRequest with this object as its callback. requestResultSuccess parses
 * the reply into versionUpdate and shows a GenericDialog whose confirm button starts a
 * DownloadTask, which calls download on a background thread. Results are reported to the
 * UpdateCallback, and download depends on versionUpdate having been set by a successful reply.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.dialog.GenericDialog;
import com.selrelio.entity.Result;
import com.selrelio.entity.VersionUpdate;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.VersionRequest;
import com.selrelio.utils.Logger;
import com.selrelio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public final class AppUpdater implements RequestCallback{

	Context context;
	GenericDialog updateDialog;
	/**
	 * Null until a successful reply arrives; download reads versionCode and appUrl from it.
	 */
	VersionUpdate versionUpdate;
	UpdateCallback callback;
	private File apkFile;
	private int contentLength;
	private int downloadedBytes;

	public AppUpdater(Context context, String appVersionName, long userId, final UpdateCallback callback) {
		this.context = context;
		this.callback = callback;
		// Example: "1.2.3" is sent as "123".
		String version = appVersionName.replace(".", "");
		VersionRequest versionRequest = new VersionRequest(this, version, userId);
		versionRequest.execute(versionRequest.requestParams);
	}

	@Override
	public void requestLoading(long curLen, long total, boolean isUploading) {
	}

	@Override
	public void requestResultFailure(HttpException error, String msg) {
	    callback.onError(msg);
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		try {
			Result result = new Result();
            JSONObject rootJson = new JSONObject(response.result);
            result.parseJson(rootJson);
            // Only result code 0 goes on to the version data; any other code is passed to
            // callback.onError with result.desc.
            if (result.resultCode == 0) {
                rootJson = new JSONObject(response.result);
                result = new Result();
                result.parseJson(rootJson);
                if (result.resultCode == 0) {
                    this.versionUpdate = new VersionUpdate();
                    // The version fields sit in a nested object keyed by
                    // VersionUpdate.getShortName. A missing key throws and ends in the catch
                    // below.
                    rootJson = rootJson.getJSONObject(this.versionUpdate.getShortName());
                    this.versionUpdate.parseJson(rootJson);
                    // The dialog appears when flag or forceUpdate is 1. Example: flag 0 with
                    // forceUpdate 1 still shows it, while both at 0 gives onNoUpdate.
                    if ((this.versionUpdate != null && this.versionUpdate.flag == 1) || this.versionUpdate.forceUpdate == 1) {
                        String title = this.context.getResources().getString(R.string.set_au_vesion_update);
                        this.updateDialog = GenericDialog.createDialog(this.context, title, this.versionUpdate.desc, this.context.getResources().getString(R.string.set_au_vu_immediately_update), new UpdateConfirmListener(this), this.context.getString(R.string.set_au_vu_later_date), new UpdateCancelListener(this));
                        this.updateDialog.show();
                    } else {
                        this.callback.onNoUpdate();
                    }
                }
            } else {
                this.callback.onError("获取信息失败!" + result.desc);
            }
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while parsing, such as a missing field, is reported as the generic
			// server_failure_text message.
			callback.onError(context.getString(R.string.server_failure_text));
		}
	}

	@Override
	public void requestStart() {
	}
	
	/**
	 * Runs on DownloadTask's background thread. Connection, size and stream problems throw
	 * IOException, which DownloadTask reports through onError. Returns true once the copy
	 * finishes, whether or not the file was installed.
	 */
	public boolean download() throws IOException {
        Logger.d("update --------");  
        String sdcardRoot = Environment.getExternalStorageDirectory().getPath();  
        apkFile = new File(sdcardRoot + "/jhduo/" + context.getPackageName());
        if (!apkFile.exists()) {
            apkFile.mkdirs();
        }
        // Example: versionCode 12 gives solmevex_v12.apk in that directory. A file of that name
        // left by an earlier run is deleted first.
        apkFile = new File(apkFile, "/solmevex_v" + versionUpdate.versionCode + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        URL url = new URL(versionUpdate.appUrl);
        URLConnection ucon = url.openConnection();
        ucon.connect();
        InputStream stream = ucon.getInputStream();
        // getContentLength gives -1 when the size is unknown. That value is rejected because the
        // progress step below divides by this length.
        contentLength = ucon.getContentLength();
        if (contentLength <= 0) {
            throw new IOException("无法获知文件大小 ");
        }
        if (stream == null) {
            throw new IOException("stream is null");
        }
        FileOutputStream outst = new FileOutputStream(apkFile);
        byte[] buff = new byte[1024];  
        downloadedBytes = 0;  
        int hasread; 
        callback.onDownloadStart();
        while ((hasread=stream.read(buff)) != -1) {  
            outst.write(buff, 0, hasread);  
            downloadedBytes += hasread;
            // Whole percent, computed in long to avoid int overflow. Example: 512000 of 2048000
            // bytes reports 25.
            callback.onProgress((int) (downloadedBytes * 100L / contentLength));
        }
        callback.onDownloadFinish();
        outst.close();  
        if (apkFile.toString().endsWith(".apk")) {
            if (apkFile.exists()) {
                // The file is installed only when isSignedLikeInstalledApp accepts the archive;
                // otherwise it is deleted.
                if (isSignedLikeInstalledApp(apkFile)) {
                    Utils.installPackage(context, apkFile);
                } else {
                    apkFile.delete();
                }
            }
        }
        try {
            stream.close();  
        } catch (Exception e) {  
            Logger.d("error: " + e.getMessage());  
        }
        return true;
    }  

    /**
     * Compares signatures as sets, so their order does not matter. Returns false if the archive
     * can't be read, has no signatures or names a different package, or if the installed app's
     * info lacks signatures.
     */
    private boolean isSignedLikeInstalledApp(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
