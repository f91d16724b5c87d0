/*
 * Binds a list of UiMessage chat entries to list rows, choosing a sent or received row layout for
 * each message type. getItemViewType and getViewTypeCount tell the list which rows may be recycled
 * for each other. getView inflates a layout only when no recycled row is given, caches its child
 * views in a ChatViewHolder stored as the row's tag, then fills the content, a timestamp, status
 * indicators and click listeners. setMessages replaces the backing list and triggers a redraw;
 * until it is first called, getCount reports zero.
 */
package com.selrelio.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.JHDApplication;
import com.selrelio.entity.MessageInfo;
import com.selrelio.entity.UiMessage;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.message.GiftMoneyClickListener;
import com.selrelio.ui.activitys.chat.message.MessageDownloadClickListener;
import com.selrelio.ui.activitys.chat.message.MessageLongClickListener;
import com.selrelio.ui.activitys.chat.message.VoicePlayClickListener;
import com.selrelio.ui.fragment.BaseChatFragment;
import com.selrelio.ui.view.BubbleImageView;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageAdapter extends BaseAdapter {
    /**
     * Shared by every avatar load in getView and built once in the constructor.
     */
    protected DisplayImageOptions displayOptions;
    Activity activity;
    private List<UiMessage> messages;

    public ChatMessageAdapter(Activity activity) {
        this.activity = activity;
        // The default avatar drawable is shown while loading, on failure and when the URI is null,
        // and loaded images are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Holder fields stay null for views a row's layout does not have (for example voiceIcon on a
     * text row), so visibility changes go through this null check.
     */
    private static void setVisible(View view, int vis) {
        if (view == null) {
            return;
        }
        view.setVisibility(vis);
    }

    /**
     * 是否为发送信息 true or false
     */
    public static boolean isSentMessage(MessageInfo info) {
        if (info == null) {
            return false;
        }
        // Only a msgProto equal to "send" counts as sent; any other value, including null, counts
        // as received.
        return "send".equals(info.getMsgProto()) ? true : false;
    }

    public final void setMessages(List<UiMessage> msgs) {
        // A null list is replaced by an empty one so getCount and getItem keep working. The given
        // list is kept by reference, so later changes to it show up only after another
        // notifyDataSetChanged.
        this.messages = msgs == null ? new ArrayList<>() : msgs;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for an empty list; on a non-empty list an out-of-range position still
        // throws from List.get.
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so notice rows and any msgtype not listed below
        // get views the list will not recycle.
        int result = -1;
        MessageInfo message = messages.get(position).getMessageinfo();

        // 文本信息
        if (1 == message.getMsgtype()) {
            // Each msgtype maps to its own sent/received pair within types 0 to 11, so a recycled
            // row always has the same layout. For example, a received voice message (msgtype 3)
            // gets 7 and only ever reuses another received-voice row.
            result = isSentMessage(message) ? 1 : 0;
            // 图片信息
        } else if (2 == message.getMsgtype()) {
            result = isSentMessage(message) ? 2 : 5;
            // 语音
        } else if (3 == message.getMsgtype()) {
            result = isSentMessage(message) ? 6 : 7;
            // 视频
        } else if (4 == message.getMsgtype()) {
            result = isSentMessage(message) ? 8 : 9;
            // 地址
        } else if (5 == message.getMsgtype()) {
            result = isSentMessage(message) ? 3 : 4;
            // 红包
        } else if (6 == message.getMsgtype()) {
            result = isSentMessage(message) ? 10 : 11;
        }

        return result;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ChatViewHolder viewholder = null;

        // The holder's views must match the row's layout. getItemViewType gives each
        // msgtype-and-direction pair its own type, so a convertView handed back here was inflated
        // for the same pair.
        UiMessage uiMessage = messages.get(position);
        MessageInfo info = uiMessage.getMessageinfo();
        if (convertView == null) {
            viewholder = new ChatViewHolder();

            UiMessage uiMessageView = messages.get(position);
            MessageInfo messageViewInfo = uiMessageView.getMessageinfo();
            int type = messageViewInfo.getMsgtype();
            // Each known msgtype has a sent and a received layout, and -1 has a single notice
            // layout for both directions. Any other msgtype, including 1, falls to the plain
            // message rows.
            if (2 == type) {

                if (isSentMessage(messageViewInfo)) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_sent_picture, null);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_received_picture, null);
                }
            } else if (5 == type) {
                if (isSentMessage(messageViewInfo)) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_sent_location, null);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_received_location, null);
                }

            } else if (3 == type) {
                if (isSentMessage(messageViewInfo)) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_sent_voice, null);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_received_voice, null);
                }

            } else if (4 == type) {
                if (isSentMessage(messageViewInfo)) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_sent_video, null);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_received_video, null);
                }

            } else if (-1 == type) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.row_notice, null);
            } else if (6 == type) {
                if (isSentMessage(messageViewInfo)) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_sent_red, null);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_received_red, null);
                }
            } else {
                if (isSentMessage(messageViewInfo)) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_sent_message, null);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.row_received_message, null);
                }
            }

            // 图片信息
            if (2 == info.getMsgtype()) {
                // If a cast fails, the exception is swallowed, and the field being assigned and
                // every later field in the block stay null.
                try {
                    viewholder.contentImage = (BubbleImageView) convertView.findViewById(R.id.iv_sendPicture);
                    viewholder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    viewholder.contentText = (TextView) convertView.findViewById(R.id.percentage);
                    viewholder.loadingBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    viewholder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                } catch (Exception e) {
                }
                // 文本信息
            } else if (1 == info.getMsgtype()) {
                try {
                    viewholder.loadingBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewholder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    viewholder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    viewholder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } catch (Exception e) {
                }
                // 语音
            } else if (3 == info.getMsgtype()) {

                try {
                    viewholder.leftIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
                    viewholder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    viewholder.contentText = (TextView) convertView.findViewById(R.id.tv_length);
                    viewholder.loadingBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewholder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    viewholder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                    viewholder.layout = (LinearLayout) convertView.findViewById(R.id.container_status_btn);
                } catch (Exception e) {
                }

                // 视频
            } else if (4 == info.getMsgtype()) {
                try {
                    // On video rows leftIcon is bound to chatting_content_iv, timeText to
                    // chatting_size_iv, nameText to chatting_length_iv and avatarCover to
                    // chatting_status_btn.
                    viewholder.leftIcon = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
                    viewholder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    viewholder.contentText = (TextView) convertView.findViewById(R.id.percentage);
                    viewholder.loadingBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    viewholder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    viewholder.timeText = (TextView) convertView.findViewById(R.id.chatting_size_iv);
                    viewholder.nameText = (TextView) convertView.findViewById(R.id.chatting_length_iv);
                    viewholder.avatarCover = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
                    viewholder.layout = (LinearLayout) convertView.findViewById(R.id.container_status_btn);
                } catch (Exception e) {
                }
                // 地址
            } else if (5 == info.getMsgtype()) {
                try {
                    viewholder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                    viewholder.contentText = (TextView) convertView.findViewById(R.id.tv_location);
                    viewholder.loadingBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewholder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                } catch (Exception e) {
                }
                // 通知
            } else if (-1 == info.getMsgtype()) {
                try {
                    viewholder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } catch (Exception e) {
                }
            } else if (6 == info.getMsgtype()) {
                try {
                    viewholder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    viewholder.loadingBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    viewholder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    viewholder.layout = (LinearLayout) convertView.findViewById(R.id.container_status_btn);
                    viewholder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                } catch (Exception e) {
                }
            }

            // Storing the holder as the tag lets a recycled row skip all findViewById lookups.
            convertView.setTag(viewholder);
        } else {
            viewholder = (ChatViewHolder) convertView.getTag();
        }

        if (viewholder.avatar != null) {
            // The default avatar is set as the background first, and the avatar view is sized to
            // that drawable's intrinsic width and height. This gives each row the same avatar
            // frame before any remote image arrives.
            viewholder.avatar.setBackgroundResource(R.drawable.default_avatar);
            ViewGroup.LayoutParams avatarParams = viewholder.avatar.getLayoutParams();
            avatarParams.width = viewholder.avatar.getBackground().getIntrinsicWidth();
            avatarParams.height = viewholder.avatar.getBackground().getIntrinsicHeight();
            viewholder.avatar.setLayoutParams(avatarParams);
            // Sent rows use the signed-in user's first image URL. If the user or the URL array is
            // missing or empty, nothing is loaded.
            if (isSentMessage(uiMessage.getMessageinfo())) {// 自己
                if (JHDDataManager.getInstance().getUser() != null
                        && JHDDataManager.getInstance().getUser().imageUrl != null
                        && JHDDataManager.getInstance().getUser().imageUrl.length > 0) {
                    JHDApplication.getInstance().imageLoader.displayImage(
                            JHDDataManager.getInstance().getUser().imageUrl[0], viewholder.avatar, displayOptions);
                }

            } else {
                // Received rows prefer the contact's first image, then the group member's. With
                // neither, a null URI makes the loader show the default avatar through
                // showImageForEmptyUri.
                if (uiMessage.getToContact() != null && uiMessage.getToContact().getImage_urls() != null
                        && uiMessage.getToContact().getImage_urls().size() > 0) {
                    JHDApplication.getInstance().imageLoader.displayImage(uiMessage.getToContact().getImage_urls().get(0),
                            viewholder.avatar, displayOptions);
                } else if (uiMessage.getGroupMember() != null && uiMessage.getGroupMember().getImage_urls() != null
                        && uiMessage.getGroupMember().getImage_urls().size() > 0) {
                    JHDApplication.getInstance().imageLoader.displayImage(
                            uiMessage.getGroupMember().getImage_urls().get(0), viewholder.avatar, displayOptions);
                } else {
                    JHDApplication.getInstance().imageLoader.displayImage(null, viewholder.avatar, displayOptions);
                }

            }

        }
        // 文本
        if (1 == info.getMsgtype()) {
            // SmileUtils.getSmiledText turns the raw message into a Spannable, which is set with
            // the SPANNABLE buffer type.
            Spannable span = SmileUtils.getSmiledText(activity, uiMessage.getMessageinfo().getMessage());
            // 设置内容
            viewholder.contentText.setText(span, TextView.BufferType.SPANNABLE);
            // The listener and tag are replaced on every bind, so a recycled view never keeps an
            // older row's message.
            viewholder.contentText.setOnLongClickListener(new MessageLongClickListener(activity));
            viewholder.contentText.setTag(uiMessage);
            // 图片
        } else if (2 == info.getMsgtype()) {

            viewholder.loadingBar.setTag(position);

            // The percentage label is hidden on every bind of a picture row.
            viewholder.contentText.setVisibility(View.GONE);
            viewholder.contentImage.setOnLongClickListener(new MessageLongClickListener(activity));
            viewholder.contentImage.setTag(uiMessage);

            // The bubble is sized to its background drawable's intrinsic size before loading, so
            // the frame comes from that drawable rather than from the picture.
            ViewGroup.LayoutParams params = viewholder.contentImage.getLayoutParams();
            params.width = viewholder.contentImage.getBackground().getIntrinsicWidth();
            params.height = viewholder.contentImage.getBackground().getIntrinsicHeight();
            viewholder.contentImage.setLayoutParams(params);

            MessageInfo imgMessage = uiMessage.getMessageinfo();

            String local_file_address = imgMessage.getLocal_file_address();
            int degree = isSentMessage(imgMessage) ? PictureUtil.readPictureDegree(imgMessage
                    .getLocal_file_address()) : 0;
            JHDApplication.getInstance().imageLoader.displayImage(
                    isSentMessage(imgMessage) ? "file:///" + local_file_address : imgMessage.getMessage(),
                    viewholder.contentImage, PictureUtil.buildDisplayOption(degree));
            // The click listener gets both the adapter and this picture's message.
            viewholder.contentImage.setOnClickListener(new ChatImageClickListener(this, imgMessage));

            // 语音
        } else if (3 == info.getMsgtype()) {

            // att is parsed as a JSON array, and the first object's totaltime is shown followed by
            // a double quote; for example, totaltime 12 shows as 12". A parse failure, or an array
            // with no first object, throws JSONException, which is only logged and leaves the
            // label unchanged.
            if (!TextUtils.isEmpty(uiMessage.getMessageinfo().getAtt().toString())) {
                try {
                    JSONArray jsonArray = new JSONArray(uiMessage.getMessageinfo().getAtt().toString());

                    viewholder.contentText.setText(jsonArray.getJSONObject(0).optString("totaltime") + "\"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The whole bubble layout is the touch target, and the play listener gets both icons
            // so it can swap them itself.
            viewholder.layout.setOnClickListener(new VoicePlayClickListener(uiMessage.getMessageinfo(),
                    viewholder.leftIcon,viewholder.voiceIcon, this, activity));
            viewholder.layout.setOnLongClickListener(new MessageLongClickListener(activity));
            viewholder.layout.setTag(uiMessage);

            // 语音正在播放
            if (BaseChatFragment.TAG != null && BaseChatFragment.TAG.equals(uiMessage.getMessageinfo().getMsg_id())
                    && VoicePlayClickListener.playing) {
                // 更换正在播放的图片
                if (isSentMessage(uiMessage.getMessageinfo())) {
                    // The animated icon is shown only when the row's msg_id equals
                    // BaseChatFragment.TAG and VoicePlayClickListener.playing is true, with the
                    // animation chosen by direction. Every other voice row is reset to the static
                    // playing_f3 drawable, so a recycled row does not keep an old animation.
                    viewholder.leftIcon.setImageResource(R.anim.voice_to_icon);
                } else {
                    viewholder.leftIcon.setImageResource(R.anim.voice_from_icon);
                }
                // This cast requires the anim resources set just above to be animation-list
                // drawables.
                AnimationDrawable voiceAnimation = (AnimationDrawable) viewholder.leftIcon.getDrawable();
                voiceAnimation.start();
            } else {

                if (isSentMessage(uiMessage.getMessageinfo())) {
                    viewholder.leftIcon.setImageResource(R.drawable.chatto_voice_playing_f3);
                } else {
                    viewholder.leftIcon.setImageResource(R.drawable.chatfrom_voice_playing_f3);
                }

            }

            // 文本定位
        } else if (5 == info.getMsgtype()) {
            viewholder.contentText.setOnLongClickListener(new MessageLongClickListener(activity));
            viewholder.contentText.setTag(uiMessage);
            // Uses the same att layout as voice rows: the first object's location_address is
            // shown, and the whole object is handed to LocationClickListener. optJSONObject
            // returns null when the array is empty.
            if (!TextUtils.isEmpty(uiMessage.getMessageinfo().getAtt().toString())) {
                try {
                    JSONArray jsonArray = new JSONArray(uiMessage.getMessageinfo().getAtt().toString());
                    JSONObject jsObject = jsonArray.optJSONObject(0);
                    viewholder.contentText.setText(jsObject.optString("location_address"));
                    viewholder.contentText.setOnClickListener(new LocationClickListener(this, jsObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 通知
        } else if (-1 == info.getMsgtype()) {
            // Notice rows show the raw message text and nothing else.
            viewholder.contentText.setText(info.getMessage());
        } else if (6 == info.getMsgtype()) {

            MessageInfo redMessage = uiMessage.getMessageinfo();

            if (!TextUtils.isEmpty(redMessage.getAtt().toString())) {
                try {
                    JSONArray jsonArray = new JSONArray(redMessage.getAtt().toString());
                    // The first att object's red_message becomes the label; parse failures are
                    // only logged.
                    viewholder.contentText.setText(jsonArray.getJSONObject(0).optString("red_message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            viewholder.layout.setOnLongClickListener(new MessageLongClickListener(activity));
            viewholder.layout.setTag(uiMessage);
            // Long and short clicks both go to the bubble layout, which carries this row's message
            // as its tag.
            viewholder.layout.setOnClickListener(new GiftMoneyClickListener(activity));
        }

        // The first row always shows a timestamp, and later rows show one only when at least 30
        // seconds separate them from the previous message. For example, a previous message at
        // 10:00:00 and this one at 10:00:20 gives a 20000 ms gap, so the label is hidden; at
        // 10:00:45 the gap is 45000 ms and MM-dd HH:mm is shown.
        TextView sendtime = ((TextView) convertView.findViewById(R.id.timestamp));
        if (position == 0) {
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM-dd HH:mm");
            // DateFormat.format(Object) accepts the long time because it treats a Number as epoch
            // milliseconds.
            String date = simpleDateformat.format(info.getTime());

            sendtime.setText(date);
            sendtime.setVisibility(View.VISIBLE);

        } else {

            // 当前消息发送的时间 - 上一条消息发送的时间
            long space = info.getTime() - messages.get(position - 1).getMessageinfo().getTime();

            // A message older than the one before it gives a negative gap, which also hides the
            // label.
            if (space < 30 * 1000) {
                sendtime.setVisibility(View.GONE);

            } else {
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM-dd HH:mm");
                String date = simpleDateformat.format(info.getTime());

                sendtime.setText(date);
                sendtime.setVisibility(View.VISIBLE);
            }
        }

        // 按消息状态切换进度条、状态图标和未读标记
        if (4 == info.getState() || -1 == info.getState()) {
            // States 4 and -1 show the status icon instead of the spinner, and states 0 and 8 show
            // the spinner. Any other state hides both, and also hides voiceIcon unless the state
            // is 7.
            setVisible(viewholder.loadingBar, View.GONE);
            setVisible(viewholder.statusIcon, View.VISIBLE);
        } else if (0 == info.getState() || 8 == info.getState()) {
            setVisible(viewholder.loadingBar, View.VISIBLE);
            setVisible(viewholder.statusIcon, View.GONE);
        } else {
            setVisible(viewholder.loadingBar, View.GONE);
            setVisible(viewholder.statusIcon, View.GONE);
            setVisible(viewholder.voiceIcon, View.GONE);
            if (7 == info.getState()) {
                setVisible(viewholder.voiceIcon, View.VISIBLE);
            }
        }
        // Set only when the layout has a status icon; the listener gets this message and its
        // spinner.
        if (viewholder.statusIcon != null)
            viewholder.statusIcon.setOnClickListener(new MessageDownloadClickListener(info, viewholder.loadingBar));

        if (viewholder.avatar != null) {

            // Rebuilt on every bind so a recycled avatar opens the current row's sender.
            viewholder.avatar.setOnClickListener(new ChatAvatarClickListener(this, info, uiMessage));
        }

        return convertView;

    }

    @Override
    public final int getViewTypeCount() {
        // Covers the types 0 to 11 that getItemViewType returns; -1 rows are excluded because the
        // list does not recycle them.
        return 12;
    }
}
