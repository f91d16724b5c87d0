/*
 * Plays a voice message when its bubble is tapped, with at most one clip playing at a time across
 * the app. The static playing and current fields, together with BaseChatFragment.TAG holding the
 * playing message id, mark the active clip. A tap first stops any active clip, and returns if it
 * was this same message. Starting playback marks the message with state 6, saves that through
 * VoiceReadTask, and runs a MediaPlayer whose VoiceCompletionListener calls stopPlaying when the
 * clip ends.
 */
package com.selrelio.ui.activitys.chat.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.selrelio.adapter.ChatMessageAdapter;
import com.selrelio.entity.MessageInfo;
import com.selrelio.solmevex.R;
import com.selrelio.message.MessageManager;
import com.selrelio.ui.fragment.BaseChatFragment;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * 语音播放
 *
 */
public final class VoicePlayClickListener implements View.OnClickListener {
    private ImageView hintView;
    MessageInfo message;
    public static boolean playing = false;
    public static VoicePlayClickListener current = null;
    private AnimationDrawable animation = null;
    private BaseAdapter adapter;
    private ImageView voiceIcon;
    MediaPlayer player = null;
    private Context context;

    public VoicePlayClickListener(MessageInfo msg, ImageView v, ImageView iv, BaseAdapter adapter, Context context) {
        message = msg;
        hintView = iv;
        this.adapter = adapter;
        voiceIcon = v;
        this.context = context;

    }

    /**
     * Resets the icon to the still frame for the message's direction, releases the player if it is
     * still held, clears the shared playing markers and refreshes the adapter so the other rows
     * redraw. It uses animation directly, so it expects a prior successful start.
     */
    public final void stopPlaying() {
        animation.stop();
        if (ChatMessageAdapter.isSentMessage(message)) {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing_f3);
        } else {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing_f3);
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        playing = false;
        BaseChatFragment.TAG = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        if (playing) {
            // Tapping a different bubble stops the old clip and goes on to play this one. Tapping
            // the playing bubble again only stops it, so a second tap acts as a toggle.
            if (BaseChatFragment.TAG == null || !BaseChatFragment.TAG.equals(message.getMsg_id())) {
                current.stopPlaying();
            } else {
                current.stopPlaying();
                return;
            }
        }
        // States 8 and 4 show a toast instead of playing. Any other state plays only if the local
        // file exists; otherwise the tap does nothing.
        if (8 == message.getState()) {
            Toast.makeText(context, R.string.is_download_voice_click_later, Toast.LENGTH_SHORT).show();
        } else if (4 == message.getState()) {
            Toast.makeText(context, R.string.chat_file_not_exist, Toast.LENGTH_SHORT).show();
        } else {
            String localPath = message.getLocal_file_address();
            if (new File(localPath).exists()) {
                if (hintView != null) {
                    hintView.setVisibility(View.GONE);
                }
                // Set before the task starts, so VoiceReadTask writes state 6 for this message
                // into the conversation table.
                message.setState(6);
                String userId = MessageManager.getInstance().parseUserId(message.getDst_user_id().toString());
                if (1 == message.getType() && !ChatMessageAdapter.isSentMessage(message)) {
                    userId = MessageManager.getInstance().parseUserId(message.getUser_id());
                }
                AsyncTask<String, Void, Void> playTask = new VoiceReadTask(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    playTask.executeOnExecutor(Executors.newCachedThreadPool(), userId);
                } else {
                    playTask.execute(userId);
                }
                BaseChatFragment.TAG = message.getMsg_id();
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                player = new MediaPlayer();
                // Normal mode with the speakerphone on sends the clip through the loudspeaker on
                // the music stream.
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    player.setDataSource(localPath);
                    player.prepare();
                    player.setOnCompletionListener(new VoiceCompletionListener(this));
                    // playing and current are set only after prepare succeeds. If the data source
                    // or prepare throws, the exception is swallowed and the clip does not play.
                    playing = true;
                    current = VoicePlayClickListener.this;
                    player.start();
                    if (ChatMessageAdapter.isSentMessage(message)) {
                        voiceIcon.setImageResource(R.anim.voice_to_icon);
                    } else {
                        voiceIcon.setImageResource(R.anim.voice_from_icon);
                    }
                    animation = (AnimationDrawable) voiceIcon.getDrawable();
                    animation.start();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

}
