package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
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
 * Observer for the player screen; kind picks the branch and owner is always the PlayerFragment.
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
                    // Positions for another item, or while paused, are dropped so the bar never
                    // jumps for a song not shown.
                    if (mediaPlayer != null && Intrinsics.areEqual(playerFragment.currentSong, audioPlayer.currentItem) && mediaPlayer.isPlaying()) {
                        AppCompatTextView appCompatTextView = (AppCompatTextView) playerFragment.getCachedView(R.id.play_currtime);
                        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "play_currtime");
                        appCompatTextView.setText(playerFragment.timeFormat.format(position));
                        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) playerFragment.getCachedView(R.id.play_seek);
                        Intrinsics.checkNotNullExpressionValue(appCompatSeekBar, "play_seek");
                        Intrinsics.checkNotNullExpressionValue(position, "it");
                        // Seek progress shares the unit of the max set from the duration.
                        appCompatSeekBar.setProgress(position.intValue());
                    }
                }
                return;
            case 1:
                Integer result = (Integer) obj;
                PlayerFragment playerFragment2 = (PlayerFragment) this.owner;
                // Messages show only while a set or save is in progress; the wait overlay is
                // hidden in every case.
                if (playerFragment2.isLoading) {
                    // Each result code is read from RingtoneSaver before it is compared
                    RingtoneSaver.Companion.getRingtoneType();
                    // 1 is the ringtone result; it is compared as a plain number.
                    if (result != null && result.intValue() == 1) {
                        Toast makeText = Toast.makeText(((PlayerFragment) this.owner).getContext(), ((PlayerFragment) this.owner).getString(R.string.home_tab_one) + " OK", 0);
                        makeText.setGravity(17, 0, 0);
                        makeText.show();
                    } else {
                        RingtoneSaver.Companion.getNotificationType();
                        if (result != null && result.intValue() == 2) {
                            Toast makeText3 = Toast.makeText(((PlayerFragment) this.owner).getContext(), ((PlayerFragment) this.owner).getString(R.string.audio_rt_notification) + " OK", 0);
                            makeText3.setGravity(17, 0, 0);
                            makeText3.show();
                        } else {
                            RingtoneSaver.Companion.getCustomType();
                            // 22 is the contact ringtone result.
                            if (result != null && result.intValue() == 22) {
                                Toast makeText4 = Toast.makeText(((PlayerFragment) this.owner).getContext(), ((PlayerFragment) this.owner).getString(R.string.audio_rt_contacts) + " OK", 0);
                                makeText4.setGravity(17, 0, 0);
                                makeText4.show();
                            } else {
                                RingtoneSaver.Companion.getAlarmType();
                                if (result != null && result.intValue() == 4) {
                                    Toast makeText2 = Toast.makeText(((PlayerFragment) this.owner).getContext(), ((PlayerFragment) this.owner).getString(R.string.audio_rt_alarm) + " OK", 0);
                                    makeText2.setGravity(17, 0, 0);
                                    makeText2.show();
                                } else {
                                    RingtoneSaver.Companion.getSuccessCode();
                                    // 1111 is the save result; the toast shows the music folder
                                    // path plus "/audio/" and the song's file name.
                                    if (result != null && result.intValue() == 1111) {
                                        Context context = ((PlayerFragment) this.owner).getContext();
                                        StringBuilder sb = new StringBuilder();
                                        File externalFilesDir;
                                        // With no context or no external folder the text "null" is
                                        // written into the path.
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
                                        Toast makeText5 = Toast.makeText(context, ((PlayerFragment) this.owner).getString(R.string.photo_save_path) + savedPath, 1);
                                        makeText5.setGravity(17, 0, 0);
                                        makeText5.show();
                                    } else {
                                        RingtoneSaver.Companion.getShareCode();
                                        // 3333 is the share result and shows nothing; any other
                                        // code, or null, shows "error".
                                        if (result == null || result.intValue() != 3333) {
                                            Toast.makeText(((PlayerFragment) this.owner).getContext(), "error", 0).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                RelativeLayout relativeLayout = (RelativeLayout) playerFragment2.getCachedView(R.id.p2_wait);
                Intrinsics.checkNotNullExpressionValue(relativeLayout, "p2_wait");
                // Hidden after every result so the overlay never stays up.
                relativeLayout.setVisibility(8);
                return;
            default:
                throw null;
        }
    }
}
