/*
 * Updates the player screen from two observed streams, with `kind` choosing which one. Kind 0
 * receives the song now shown and stores it as the fragment's `currentSong`. It then refreshes the
 * title, resets the seek bar and writes an "index/total" counter from the collect list. It also
 * sets the spinner, seek range, total time and play/pause icon from the song's `playState`. Kind 1
 * receives a song whose state changed. Only when that song is the current one and its `playState`
 * is 0 does it reset the button to play and hide the spinner. `PlayerProgressListener` compares
 * positions against the same `currentSong` field.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import app.model.AudioBean;
import app.model.AudioItem;
import app.player.AudioPlayer;
import app.player.PlayerFragment;
import app.update.ui.CollectViewModel;

import com.garraTo.Top100TikTok.R;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The owner must be a `PlayerFragment` for both kinds, because it is cast on every change.
 */
public final class PlayerStateListener<T> implements Observer {
    // 0: the shown song changed, 1: the playing state of a song changed
    public final int kind;
    public final Object owner;

    public PlayerStateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        String title;
        switch (this.kind) {
            case 0:
                AudioItem song = (AudioItem) obj;
                PlayerFragment playerFragment = (PlayerFragment) this.owner;
                // The song is stored before any view is touched, because every later read in this
                // case goes through `playerFragment.currentSong` rather than `song`.
                playerFragment.currentSong = song;
                AppCompatTextView appCompatTextView = (AppCompatTextView) playerFragment.getCachedView(R.id.play_name);
                AudioItem audioItem = playerFragment.currentSong;
                AudioBean audioBean;
                // A song with no `AudioBean` sets a null title, which leaves the label empty.
                title = audioItem != null && (audioBean = audioItem.audio) != null ? audioBean.title : null;
                appCompatTextView.setText(title);
                AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) playerFragment.getCachedView(R.id.play_seek);
                Intrinsics.checkNotNullExpressionValue(appCompatSeekBar, "play_seek");
                // Progress goes back to 0 on every song change; positions for the new track then
                // arrive through `PlayerProgressListener`.
                appCompatSeekBar.setProgress(0);
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) playerFragment.getCachedView(R.id.play_index);
                Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "play_index");
                StringBuilder sb = new StringBuilder();
                CollectViewModel collectViewModel = playerFragment.mainViewModel;
                List<AudioItem> collectList = collectViewModel == null ? null : collectViewModel.getCollectList();
                Integer index = collectList == null ? null : collectList.indexOf(playerFragment.currentSong);
                // A missing view model or collect list ends here in a NullPointerException. A song
                // absent from the list gives `indexOf` -1 and is shown as 0.
                if (index == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The index is shown one-based: index 2 in a list of 10 items reads "3/10".
                sb.append(String.valueOf(index.intValue() + 1));
                sb.append("/");
                CollectViewModel collectViewModel2 = playerFragment.mainViewModel;
                List<AudioItem> collectList2 = collectViewModel2 == null ? null : collectViewModel2.getCollectList();
                Integer count = collectList2 == null ? null : collectList2.size();
                // A null count appends the text "null".
                sb.append(count);
                appCompatTextView2.setText(sb.toString());
                // The play icon is the default; only the playState 2 branch replaces it with
                // pause.
                int i = R.drawable.player_play;
                AppCompatImageView appCompatImageView;
                AudioItem currentSong = playerFragment.currentSong;
                AudioBean audio;
                // playState 2 is the state where the player already holds the track: range and time
                // come from the MediaPlayer and the button shows pause.
                if (currentSong != null && (audio = currentSong.audio) != null && audio.playState == 2) {
                    ProgressBar progressBar = (ProgressBar) playerFragment.getCachedView(R.id.play_load);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "play_load");
                    progressBar.setVisibility(View.GONE);
                    AppCompatSeekBar appCompatSeekBar2 = (AppCompatSeekBar) playerFragment.getCachedView(R.id.play_seek);
                    Intrinsics.checkNotNullExpressionValue(appCompatSeekBar2, "play_seek");
                    // Without a player or MediaPlayer, the range stays 0.
                    int max = 0;
                    AudioPlayer audioPlayer = playerFragment.playerViewModel;
                    if (audioPlayer != null) {
                        MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;
                        if (mediaPlayer != null) {
                            max = mediaPlayer.getDuration();
                        }
                    }
                    appCompatSeekBar2.setMax(max);
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) playerFragment.getCachedView(R.id.play_time);
                    Intrinsics.checkNotNullExpressionValue(appCompatTextView3, "play_time");
                    SimpleDateFormat simpleDateFormat = playerFragment.timeFormat;
                    Integer duration = null;
                    AudioPlayer audioPlayer2 = playerFragment.playerViewModel;
                    if (audioPlayer2 != null) {
                        MediaPlayer mediaPlayer2 = audioPlayer2.mediaPlayer;
                        if (mediaPlayer2 != null) {
                            duration = mediaPlayer2.getDuration();
                        }
                    }
                    // The total time is read from the MediaPlayer a second time, so it matches the
                    // maximum set just above.
                    appCompatTextView3.setText(simpleDateFormat.format(duration));
                    appCompatImageView = (AppCompatImageView) playerFragment.getCachedView(R.id.play);
                    i = R.drawable.player_pause;
                } else {
                    AudioItem audioItem2 = playerFragment.currentSong;
                    AudioBean audio2;
                    // playState 1 shows the loading spinner; any other value hides it and keeps the
                    // play icon.
                    if (audioItem2 != null && (audio2 = audioItem2.audio) != null && audio2.playState == 1) {
                        ProgressBar progressBar = (ProgressBar) playerFragment.getCachedView(R.id.play_load);
                        Intrinsics.checkNotNullExpressionValue(progressBar, "play_load");
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        ProgressBar progressBar2 = (ProgressBar) playerFragment.getCachedView(R.id.play_load);
                        Intrinsics.checkNotNullExpressionValue(progressBar2, "play_load");
                        progressBar2.setVisibility(View.GONE);
                    }
                    AppCompatSeekBar appCompatSeekBar2 = (AppCompatSeekBar) playerFragment.getCachedView(R.id.play_seek);
                    Intrinsics.checkNotNullExpressionValue(appCompatSeekBar2, "play_seek");
                    AudioItem audioItem3 = playerFragment.currentSong;
                    AudioBean audio3;
                    // Outside playState 2, the range comes from the duration stored on the
                    // `AudioBean`, or 0 when the song has no audio.
                    appCompatSeekBar2.setMax(audioItem3 != null && (audio3 = audioItem3.audio) != null ? audio3.duration : 0);
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) playerFragment.getCachedView(R.id.play_time);
                    Intrinsics.checkNotNullExpressionValue(appCompatTextView3, "play_time");
                    SimpleDateFormat simpleDateFormat = playerFragment.timeFormat;
                    AudioItem audioItem4 = playerFragment.currentSong;
                    AudioBean audio4;
                    // A missing duration formats 0, which is the epoch start under the fragment's
                    // pattern, e.g. 00:00 for mm:ss.
                    appCompatTextView3.setText(simpleDateFormat.format(audioItem4 != null && (audio4 = audioItem4.audio) != null ? audio4.duration : 0));
                    appCompatImageView = (AppCompatImageView) playerFragment.getCachedView(R.id.play);
                }
                // Only playState 2 switches the icon to pause; every other state shows play.
                appCompatImageView.setImageResource(i);
                return;
            case 1:
                AudioItem changedSong = (AudioItem) obj;
                PlayerFragment playerFragment2 = (PlayerFragment) this.owner;
                // `areEqual` is null-safe; state changes for any song other than the one shown are
                // ignored.
                if (Intrinsics.areEqual(changedSong, playerFragment2.currentSong) && changedSong != null) {
                    AudioBean audio5 = changedSong.audio;
                    // playState 0 resets the button to play and hides the spinner; other states are
                    // left to case 0.
                    if (audio5 != null && audio5.playState == 0) {
                        AppCompatImageView playView = (AppCompatImageView) playerFragment2.getCachedView(R.id.play);
                        playView.setImageResource(R.drawable.player_play);
                        ProgressBar progressBar3 = (ProgressBar) playerFragment2.getCachedView(R.id.play_load);
                        Intrinsics.checkNotNullExpressionValue(progressBar3, "play_load");
                        progressBar3.setVisibility(View.GONE);
                    }
                }
                return;
            default:
                // Any `kind` other than 0 or 1 throws a NullPointerException here.
                throw null;
        }
    }
}
