/*
 * Shows centered toasts with a custom layout, keeping the latest one in a static field so that
 * each new toast cancels the previous one instead of queueing behind it.
 */
package com.selrelio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.solmevex.R;

/**
 * Toast Utils
 */
public class ToastUtils
{
	/**
	 * Holds only the most recent toast; the field is not cleared after cancel.
	 */
	private static Toast	mToast;

	/**
	 * 取消toast对象
	 */
	public static void cancelToast()
	{
		if (mToast != null)
		{
			mToast.cancel();
		}
	}

	/**
	 * 显示toast
	 * 
	 * @param context
	 * @param resId
	 * @param isLongDuration
	 */
	public static void showToast(Context context, int resId,
			boolean isLongDuration)
	{
		showToast(context, context.getResources().getString(resId),
				isLongDuration);
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param toastContent
	 *            显示内容
	 * @param isLongDuration
	 *            显示时长
	 */
	public static void showToast(Context context, String toastContent,
			boolean isLongDuration)
	{
		// Null or empty text shows nothing and leaves any current toast on screen.
		if (!TextUtils.isEmpty(toastContent))
		{
			cancelToast();
			// The layout must contain a TextView with id hint, which receives the message.
			View view = LayoutInflater.from(context).inflate(
					R.layout.audio_toast, null);
			TextView textView = (TextView) view.findViewById(R.id.hint);
			textView.setText(toastContent);
			mToast = new Toast(context);
			mToast.setView(view);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			if (isLongDuration)
			{
				mToast.setDuration(Toast.LENGTH_LONG);
			} else
			{
				mToast.setDuration(Toast.LENGTH_SHORT);
			}
			mToast.show();
		}
	}
}
