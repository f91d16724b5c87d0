/*
 * Switches FirstActivity between its two pages when a radio tab is checked. It shows the page,
 * records it as currentPage along with its index 0 or 1, and posts message 9526 so the handler
 * refreshes it.
 */
package com.selrelio.ui.maintabs;

import android.os.Message;
import android.widget.RadioGroup;

import com.selrelio.solmevex.R;

final class FirstActivityTabListener implements android.widget.RadioGroup.OnCheckedChangeListener{
    final FirstActivity activity;

    FirstActivityTabListener(FirstActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onCheckedChanged(RadioGroup radiogroup, int checkedId){
        if(checkedId == R.id.id_radio_title1){
            activity.showPage(activity.firstPage);
            activity.currentPage = activity.firstPage;
            // The refresh is queued through the handler, which reads currentPage when it runs, so
            // currentPage has to be assigned before the message is sent.
            Message message = Message.obtain();
            message.what = 9526;
            activity.handler.sendMessage(message);
            activity.currentPageIndex = 0;
            return;
        }
        if(checkedId == R.id.id_radio_title2){
            activity.showPage(activity.secondPage);
            activity.currentPage = activity.secondPage;
            Message message = Message.obtain();
            message.what = 9526;
            activity.handler.sendMessage(message);
            activity.currentPageIndex = 1;
        }
    }
}
