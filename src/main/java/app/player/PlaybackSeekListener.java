/*
 * Seeks the fragment's MediaPlayer to the seek bar position whenever the user drags the bar.
 * Nothing happens when the player view model or its MediaPlayer is absent.
 */
package app.player;

import android.media.MediaPlayer;
import android.widget.SeekBar;

public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerFragment player;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress changes set by code have fromUser false, so updating the bar from playback
        // never seeks back into the track.
        if (fromUser) {
            AudioPlayer playerViewModel = this.player.playerViewModel;
            if (playerViewModel != null) {
                MediaPlayer mediaPlayer = playerViewModel.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public PlaybackSeekListener(PlayerFragment fragment) {
        this.player = fragment;
    }
}
