/*
 * Frees a VoicePlayClickListener's MediaPlayer when playback ends. The field is nulled first, so
 * the following stopPlaying call skips its own release and only resets the icon and the shared
 * state.
 */
package com.selrelio.ui.activitys.chat.message;

import android.media.MediaPlayer;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoicePlayClickListener holder;

    VoiceCompletionListener(VoicePlayClickListener voicePlayClickListener) {
        holder = voicePlayClickListener;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        holder.player.stop();
        holder.player.release();
        holder.player = null;
        holder.stopPlaying();
    }

}
