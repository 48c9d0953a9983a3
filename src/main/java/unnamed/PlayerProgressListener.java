/*
 * Observes two value streams for the player screen, with `kind` choosing which one. Kind 0 gets a
 * playback position and writes it to the current-time label and the seek bar. It does so only when
 * the fragment's shown song is the track the player holds and that track is playing. Kind 1 gets
 * an Integer result code from a ringtone, save or share action. It shows a matching toast while
 * the fragment's `isLoading` flag is set, then hides the wait overlay in every case.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import app.model.AudioBean;
import app.model.AudioItem;
import app.player.AudioPlayer;
import app.player.PlayerFragment;
import app.player.RingtoneSaver;

import com.garraTo.Top100TikTok.R;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * The owner must be a `PlayerFragment` for both kinds. The cast runs on each change, so a wrong
 * owner fails only when the first value arrives.
 */
public final class PlayerProgressListener<T> implements Observer {
    // 0: playback position changed, 1: result of setting or saving a ringtone
    public final int kind;
    public final Object owner;

    public PlayerProgressListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        String fileName = null;
        switch (this.kind) {
            case 0:
                Integer position = (Integer) obj;
                PlayerFragment playerFragment = (PlayerFragment) this.owner;
                AudioPlayer audioPlayer = playerFragment.playerViewModel;
                if (audioPlayer != null) {
                    MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;
                    // `areEqual` is a null-safe equals, so positions from a track other than the
                    // one shown never move this screen. The `isPlaying` check drops positions that
                    // arrive after playback stops.
                    if (mediaPlayer != null && Intrinsics.areEqual(playerFragment.currentSong, audioPlayer.currentItem) && mediaPlayer.isPlaying()) {
                        AppCompatTextView appCompatTextView = (AppCompatTextView) playerFragment.getCachedView(R.id.play_currtime);
                        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "play_currtime");
                        // `SimpleDateFormat.format` accepts a Number and reads it as milliseconds
                        // since the epoch, so the position is printed through the fragment's time
                        // pattern. For example, 65000 prints as 01:05 under an mm:ss pattern.
                        appCompatTextView.setText(playerFragment.timeFormat.format(position));
                        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) playerFragment.getCachedView(R.id.play_seek);
                        Intrinsics.checkNotNullExpressionValue(appCompatSeekBar, "play_seek");
                        Intrinsics.checkNotNullExpressionValue(position, "it");
                        // The seek bar's maximum is set from the track duration by
                        // `PlayerStateListener`, so position and maximum are in the same units.
                        appCompatSeekBar.setProgress(position.intValue());
                    }
                }
                return;
            case 1:
                Integer result = (Integer) obj;
                PlayerFragment playerFragment2 = (PlayerFragment) this.owner;
                // Toasts appear only while `isLoading` is true. The overlay below is hidden
                // whether or not it is.
                if (playerFragment2.isLoading) {
                    // Each result code is compared with its name in RingtoneSaver.
                    if (result != null && result.intValue() == RingtoneSaver.Companion.getRingtoneType()) {
                        // Each ringtone-type branch shows its label string with " OK" appended,
                        // centred on the screen, for a short time.
                        Toast makeText = Toast.makeText(((PlayerFragment) this.owner).getContext(), ((PlayerFragment) this.owner).getString(R.string.home_tab_one) + " OK", Toast.LENGTH_SHORT);
                        makeText.setGravity(Gravity.CENTER, 0, 0);
                        makeText.show();
                    } else {
                        if (result != null && result.intValue() == RingtoneSaver.Companion.getNotificationType()) {
                            Toast makeText3 = Toast.makeText(((PlayerFragment) this.owner).getContext(), ((PlayerFragment) this.owner).getString(R.string.audio_rt_notification) + " OK", Toast.LENGTH_SHORT);
                            makeText3.setGravity(Gravity.CENTER, 0, 0);
                            makeText3.show();
                        } else {
                            // The custom type is the contact ringtone result.
                            if (result != null && result.intValue() == RingtoneSaver.Companion.getCustomType()) {
                                Toast makeText4 = Toast.makeText(((PlayerFragment) this.owner).getContext(), ((PlayerFragment) this.owner).getString(R.string.audio_rt_contacts) + " OK", Toast.LENGTH_SHORT);
                                makeText4.setGravity(Gravity.CENTER, 0, 0);
                                makeText4.show();
                            } else {
                                if (result != null && result.intValue() == RingtoneSaver.Companion.getAlarmType()) {
                                    Toast makeText2 = Toast.makeText(((PlayerFragment) this.owner).getContext(), ((PlayerFragment) this.owner).getString(R.string.audio_rt_alarm) + " OK", Toast.LENGTH_SHORT);
                                    makeText2.setGravity(Gravity.CENTER, 0, 0);
                                    makeText2.show();
                                } else {
                                    // The success code is the save result; the toast shows the music folder
                                    // path plus "/audio/" and the song's file name.
                                    if (result != null && result.intValue() == RingtoneSaver.Companion.getSuccessCode()) {
                                        Context context = ((PlayerFragment) this.owner).getContext();
                                        StringBuilder sb = new StringBuilder();
                                        File externalFilesDir;
                                        // With no context, or no external music directory, the
                                        // literal "null" is appended in place of the folder path.
                                        sb.append(context != null && (externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)) != null ? externalFilesDir.getAbsolutePath() : null);
                                        sb.append("/audio/");
                                        AudioItem audioItem = ((PlayerFragment) this.owner).currentSong;
                                        if (audioItem != null) {
                                            AudioBean audio = audioItem.audio;
                                            if (audio != null) {
                                                String path = audio.path;
                                                if (path != null) {
                                                    // Takes the part of the path after its last "/", so
                                                    // ".../a/b.mp3" gives "b.mp3"; a null path leaves
                                                    // fileName null and "null" is shown.
                                                    fileName = kotlin.text.StringsKt.substringAfterLast(path, "/", path);
                                                }
                                            }
                                        }
                                        sb.append(String.valueOf(fileName));
                                        String savedPath = sb.toString();
                                        // A long toast is used here because the message carries
                                        // the full saved path.
                                        Toast makeText5 = Toast.makeText(context, ((PlayerFragment) this.owner).getString(R.string.photo_save_path) + savedPath, Toast.LENGTH_LONG);
                                        makeText5.setGravity(Gravity.CENTER, 0, 0);
                                        makeText5.show();
                                    } else {
                                        // The share code is the share result and shows nothing;
                                        // any other code, or null, shows "error".
                                        if (result == null || result.intValue() != RingtoneSaver.Companion.getShareCode()) {
                                            // This toast is not centred, unlike the success
                                            // toasts.
                                            Toast.makeText(((PlayerFragment) this.owner).getContext(), "error", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This line runs after every kind-1 value, including null and the share code, so
                // the wait overlay never stays up once a result has arrived.
                RelativeLayout relativeLayout = (RelativeLayout) playerFragment2.getCachedView(R.id.p2_wait);
                Intrinsics.checkNotNullExpressionValue(relativeLayout, "p2_wait");
                relativeLayout.setVisibility(View.GONE);
                return;
            default:
                // Any `kind` other than 0 or 1 throws a NullPointerException here.
                throw null;
        }
    }
}
