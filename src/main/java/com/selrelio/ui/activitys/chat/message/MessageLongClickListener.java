/*
 * Shows a copy/delete popup menu above or below a long-pressed chat bubble. The bubble's tag must
 * be a UiMessage. The menu buttons get LongPressCopyListener and LongPressDeleteListener, with
 * this listener as their context source. Each button is tagged with the MessageInfo that the
 * handlers read on click.
 */
package com.selrelio.ui.activitys.chat.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selrelio.entity.MessageInfo;
import com.selrelio.entity.UiMessage;
import com.selrelio.solmevex.R;

/**
 * 长按操作
 *
 */
public final class MessageLongClickListener implements View.OnLongClickListener {

    Context context;

    public MessageLongClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View v) {
        UiMessage message = (UiMessage) v.getTag();
        if (message == null) {
            // Returning false for an untagged message or a state 8 message leaves the long press
            // unconsumed, so other handlers can still receive it.
            return false;
        }
        MessageInfo msgInfo = message.getMessageinfo();
        if (msgInfo == null) {
            return false;
        }
        if (8 == msgInfo.getState()) {
            return false;
        }
        View popView = View.inflate(context, R.layout.fragment_long_click_menu, null);
        PopupWindow window = new PopupWindow(popView);
        window.setWidth(LayoutParams.WRAP_CONTENT);
        window.setHeight(LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
        View contentView = window.getContentView();
        // Copy is offered only for messages whose msgtype is 1. For other types the button is
        // still wired but hidden.
        if (!(1 == msgInfo.getMsgtype())) {
            contentView.findViewById(R.id.long_click_copy).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.long_click_copy).setOnClickListener(new LongPressCopyListener(this, msgInfo, window));
        contentView.findViewById(R.id.long_click_delete).setOnClickListener(new LongPressDeleteListener(this, msgInfo, window));

        contentView.findViewById(R.id.long_click_copy).setTag(msgInfo);
        contentView.findViewById(R.id.long_click_delete).setTag(msgInfo);

        int margin = context.getResources().getDimensionPixelSize(R.dimen.softhead_view_height);
        contentView.measure(0, 0);// 调用这个方法后才能获得高宽， 否则为0
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();

        int location[] = new int[2];

        v.getLocationOnScreen(location);

        // Centres the menu horizontally on the bubble. For example, a bubble at x=100 that is 300
        // wide, with a 120-wide menu, gives xPos = 100 + 90 = 190.
        int xPos = location[0] + (v.getWidth() - width) / 2;

        int yPos = location[1] - height;

        // When the menu does not fit between the top margin and the bubble, it goes just below the
        // bubble instead of just above it. For example, bubble top 150, margin 100 and menu height
        // 60 give -10, which takes this branch.
        if ((location[1] - margin - height) <= 0) {
            context.getResources().getDrawable(R.drawable.chat_long_press_up_bg);
            yPos = location[1] + v.getHeight();
        } else {
            context.getResources().getDrawable(R.drawable.chat_long_press_down_bg);
        }
        window.showAtLocation(v, Gravity.LEFT | Gravity.TOP, xPos, yPos);
        return true;
    }
}
