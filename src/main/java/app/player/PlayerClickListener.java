package app.player;

import android.app.Activity;
import android.view.View;

import app.update.ui.CollectViewModel;

/**
 * Click handler for the player screen's buttons; kind picks the branch and owner is always the
 * PlayerFragment.
 */
public final class PlayerClickListener implements View.OnClickListener {
    // 0-3: set as ringtone, notification, contact ringtone, alarm; 4: previous; 5: next;
    // 6: play/pause; 7: back
    public final int kind;
    public final PlayerFragment owner;

    /**
     * kind must be 0-7; the player and the view model are read from the fragment at click time,
     * not here.
     */
    public PlayerClickListener(int kind, PlayerFragment fragment) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlayerFragment playerFragment = this.owner;
        AudioPlayer audioPlayer = playerFragment.playerViewModel;
        CollectViewModel collectViewModel = playerFragment.mainViewModel;
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                // The flag lets PlayerProgressListener show the result of the save.
                playerFragment.isLoading = true;
                // Indexed by kind, so the order must stay ringtone, notification, contact
                // ringtone, alarm to match cases 0-3.
                int[] types = {RingtoneSaver.Companion.getRingtoneType(), RingtoneSaver.Companion.getNotificationType(),
                        RingtoneSaver.Companion.getCustomType(), RingtoneSaver.Companion.getAlarmType()};
                playerFragment.handlePermissionRequest(types[this.kind]);
                return;
            case 4:
            case 5:
            case 6:
                // Without a player, previous, next and play/pause do nothing.
                if (audioPlayer == null) {
                    return;
                }
                // The player steps through the list the screen counts in ("index/count").
                audioPlayer.setPlaylist(collectViewModel != null ? collectViewModel.getCollectList() : null);
                if (this.kind == 4) {
                    audioPlayer.playPrevious();
                } else if (this.kind == 5) {
                    // true moves on to the first clip after the last one instead of stopping.
                    audioPlayer.playNext(true);
                } else if (playerFragment.currentSong != null) {
                    // The same song toggles between pause and resume; another one starts.
                    audioPlayer.play(playerFragment.currentSong);
                }
                return;
            case 7:
                // The same as the back key on the player page: the page is removed.
                Activity activity = playerFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            default:
                // Throwing null raises a NullPointerException for any kind outside 0-7.
                throw null;
        }
    }
}
