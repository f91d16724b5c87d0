/*
 * Base fragment that gives subclasses a context, the current user, the shared image loader and
 * toast helpers. Subclasses add their AsyncTasks to pendingTasks so that onDestroy can cancel and
 * then clear them. It answers the Gate check with false.
 */
package com.selrelio.base;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.JHDApplication;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Fragment基类
 *
 */
public class BaseFragment extends Fragment implements Gate {

	public ImageLoader imageLoader = JHDApplication.getInstance().imageLoader;
	/** 当前子线程任务*/
	protected List<AsyncTask<Void, Void, Boolean>> pendingTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
	/** 本地实例*/
	public Context context;
	public User user;
	/**
	 * The no-argument form takes its context and user from JHDDataManager; Android recreates
	 * fragments through this constructor.
	 */
	public BaseFragment() {
		context = JHDDataManager.getInstance().getContext();
		user = JHDDataManager.getInstance().getUser();
	}
	
	/**
	 * Only the context comes from the caller; the user still comes from JHDDataManager.
	 */
	public BaseFragment(Context context) {
		this.context = context;
		user = JHDDataManager.getInstance().getUser();
	}
	
	public final void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 提示网络异常
	 */
	public final void showNetError() {
		Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		for (AsyncTask<Void, Void, Boolean> asyncTask : pendingTasks) {
			// Null entries are skipped, and cancel(true) lets a running task's thread be
			// interrupted.
			if (asyncTask!= null) {
				if (!asyncTask.isCancelled()) {
					asyncTask.cancel(true);
				}
			}
		}
		pendingTasks.clear();
	}

	@Override
	public boolean isAllowed() {
		return false;
	}
}
