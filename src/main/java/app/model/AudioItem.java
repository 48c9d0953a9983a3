/*
 * Wraps an AudioBean as a row for a multi-type list adapter. getItemType() reports the stored
 * itemType, which the com.chad library adapter uses to choose a row layout.
 */
package app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudioItem implements MultiItemEntity {
   public static final AudioItem.Companion companion = new AudioItem.Companion((DefaultConstructorMarker)null);
   public int itemType;
   public AudioBean audio;
   public static int count;
   // the item type of a song row; every item made from a bean gets it
   public static final int ITEMTYPE_SONG = 1;

   /**
    * Always returns ITEMTYPE_SONG, the same value as the companion's nextItemType().
    */
   public static int nextItemType() {
      return ITEMTYPE_SONG;
   }

   @Override
   public int getItemType() {
      return this.itemType;
   }

   public AudioItem(int itemType, AudioBean audio) {
      // A null bean throws, so each item holds an audio entry.
      if (audio == null) {
         Intrinsics.checkNotNullParameter(audio, "audio");
         throw null;
      } else {
         this.itemType = itemType;
         this.audio = audio;
      }
   }

   public static final class Companion {
      public final int getCount() {
         return AudioItem.count;
      }

      public static int nextItemType() {
         return AudioItem.ITEMTYPE_SONG;
      }

      public Companion(DefaultConstructorMarker marker) {
      }
   }
}
