/*
 * Handles the server reply to a delete-group-member request. Any failure closes the progress
 * dialog and shows an error toast, while a success code starts DeleteGroupMemberTask to remove the
 * member from the local status store in the background.
 */
package com.selrelio.adapter;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.JHDToast;
import com.selrelio.utils.JHDToast.ToastStatus;

import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 删除群成员时的网络请求回调
 */
final class DeleteGroupMemberCallback extends RequestCallBack<String> {
	final GroupMemberAdapter adapter;
	private final String groupId;
	private final String userId;

	DeleteGroupMemberCallback(GroupMemberAdapter adapter,
			final String groupId, final String userId) {
		this.adapter = adapter;
		this.groupId = groupId;
		this.userId = userId;
	}

	/**
	 * 删除群成员失败时的操作
	 * 
	 * @param error
	 *            网络请求错误的封装类
	 */
	@Override
	public final void onFailure(HttpException error, String msg) {
		// The dialog is closed first in both callbacks, whatever the outcome.
		DialogUtil.dismiss();
		JHDToast.showToast(this.adapter.context,
				R.string.delete_groupmember_fail, false, ToastStatus.ERROR);
	}

	/**
	 * 删除群成员请求返回时的操作
	 */
	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		DialogUtil.dismiss();
		// Fails unless the response is non-null, its statusCode equals 200 and its result is non-empty.
		if (response == null || response.statusCode != 200
				|| TextUtils.isEmpty(response.result)) {
			JHDToast.showToast(this.adapter.context,
					R.string.delete_groupmember_fail, false, ToastStatus.ERROR);
			return;
		}

		try {
			// A body without a "result" object makes getJSONObject throw, and the catch turns that
			// into the error toast.
			final JSONObject json = new JSONObject(response.result).getJSONObject(
					"result"); // 解析后的JSON结果封装类
			// optInt returns 0 when result_code is absent, so a missing code counts as success;
			// any other value, such as 1, falls through to the error toast.
			if (json != null && json.optInt("result_code") == 0) {
				final AsyncTask<Void, Void, Void> deleteTask = new DeleteGroupMemberTask(
						this, this.groupId, this.userId);
				// Each success builds a new cached thread pool; before Honeycomb, execute is used
				// instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					deleteTask.executeOnExecutor(Executors.newCachedThreadPool(),
							new Void[0]);
				} else {
					deleteTask.execute(new Void[0]);
				}
				return;
			}

			JHDToast.showToast(this.adapter.context,
					R.string.delete_groupmember_fail, false, ToastStatus.ERROR);
		} catch (Exception e) {
			JHDToast.showToast(this.adapter.context,
					R.string.delete_groupmember_fail, false, ToastStatus.ERROR);
		}
	}
}
