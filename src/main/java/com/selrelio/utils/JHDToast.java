/*
 * Shows one custom, centered toast at a time with a status icon. The last toast is kept in a
 * static field so that each new one cancels the previous one. Both showToast overloads end in the
 * String version, which inflates jhd_toast, sets the text and the icon, and shows the toast.
 */
package com.selrelio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.solmevex.R;

public class JHDToast {
    /**
     * Last toast shown. cancelToast and every new showToast use it, and it stays set after the
     * toast has disappeared.
     */
    private static Toast mToast;

    /**
     * 定义显示Toast的状态枚举类
     */
    public enum ToastStatus {
        OK, ERROR
    }

    /**
     * 取消正在显示的Toast
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 弹出带确定/错误信息的Toast
     *
     * @param context 应用程序上下文
     * @param resId   要显示的内容的字符串资源
     * @param long_d  是否显示较长的时间
     * @param status  显示的状态信息 确定/错误
     */
    public static void showToast(Context context, int resId, boolean long_d, ToastStatus status) {
        // The string is resolved through the given context's resources. An unknown id makes
        // getString throw.
        String message = context.getResources().getString(resId);
        showToast(context, message, long_d, status);
    }

    /**
     * 弹出带确定/错误信息的Toast
     *
     * @param context 应用程序上下文
     * @param message 要显示的内容
     * @param long_d  是否显示较长的时间
     * @param status  显示的状态信息 确定/错误
     */
    public static void showToast(Context context, String message, boolean long_d, ToastStatus status) {
        // A null or empty message shows nothing and leaves any current toast on screen.
        if (!TextUtils.isEmpty(message)) {
            cancelToast();
            // 找到布局文件
            View mytoast = LayoutInflater.from(context).inflate(R.layout.jhd_toast, null);
            ImageView iv = (ImageView) mytoast.findViewById(R.id.error);
            TextView tv = (TextView) mytoast.findViewById(R.id.hint);
            tv.setText(message);

            mToast = new Toast(context);
            mToast.setView(mytoast);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            if (long_d) {
                mToast.setDuration(Toast.LENGTH_LONG);
            } else {
                mToast.setDuration(Toast.LENGTH_SHORT);
            }

            // OK hides the icon entirely, taking it out of the layout. ERROR shows it with the
            // error background.
            switch (status) {
                case OK:
                    iv.setVisibility(View.GONE);
                    break;
                case ERROR:
                    iv.setVisibility(View.VISIBLE);
                    iv.setBackgroundResource(R.drawable.toast_error_bg);
                    break;
                default:
                    break;
            }
            mToast.show();
        }
    }
}
