package app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import j.o.c.Intrinsics;
import j.o.c.e;

/**
 * Wraps an AudioBean with a view type, which list adapters read through getItemType().
 */
public final class AudioItem implements MultiItemEntity {
   public static final AudioItem.Companion companion = new AudioItem.Companion((e)null);
   public int itemType;
   public AudioBean audio;
   /**
    * count is static, shared by every instance, and read only through the Companion.
    */
   public static int count;

   @Override
   public int getItemType() {
      return this.itemType;
   }

   public AudioItem(int itemType, AudioBean audio) {
      if (audio == null) {
         Intrinsics.a("audio");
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

      /**
       * The argument is ignored and only allows a null to be passed when the companion is created.
       */
      public Companion(e marker) {
      }
   }
}
