/*
 * Restarts playback for a SearchFragment when a permission request reports back. It loads the
 * fragment's items into the player as the playlist, then plays the item at the chosen position.
 */
package app.permission;

import app.model.AudioItem;
import app.player.AudioPlayer;
import app.update.ui.PermissionHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;

public final class PermissionCallback
   implements PermissionHelper.PermissionListener {
   public final SearchFragment owner;
   /**
    * A shared mutable int that is read only when the result arrives, so the position in effect at
    * that moment is the one played.
    */
   public final Ref.IntRef position;

   @Override
   public void onPermissionResult(String[] permissions, int requestCode) {
      if (permissions == null) {
         Intrinsics.checkNotNullParameter(permissions, "permissions");
         throw null;
      } else {
         AudioPlayer player = this.owner.playerViewModel;
         if (player != null) {
            player.setPlaylist(this.owner.items);
         }

         List<AudioItem> items = this.owner.items;
         if (items != null) {
            // position.element must index into items, or get() throws. The playlist is set first,
            // so the played item is part of it.
            AudioItem item = items.get(this.position.element);
            if (item != null) {
               AudioPlayer currentPlayer = this.owner.playerViewModel;
               if (currentPlayer != null) {
                  currentPlayer.play(item);
               }
            }
         }

      }
   }

   public PermissionCallback(SearchFragment fragment, Ref.IntRef position) {
      super();
      this.owner = fragment;
      this.position = position;
   }
}
