/*
 * Describes one audio entry used for rows of both tables. The nine-argument constructor takes a
 * bit mask marking which arguments fall back to defaults, and the shorter forms pass through it or
 * through the full constructor. The string setters and the full constructor refuse null, so values
 * given through them are never null.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Row model shared by the `audio` and `collect` tables; playState has no column and is never
 * persisted.
 */
public class AudioBean {
   public String id;
   public String title;
   public int playState;
   public int duration;
   public long size;
   public String path;
   public String type;
   public int order;

   public final void setId(String value) {
      if (value == null) {
         Intrinsics.checkNotNullParameter(value, "<set-?>");
         throw null;
      } else {
         this.id = value;
      }
   }

   public final void setTitle(String value) {
      if (value == null) {
         Intrinsics.checkNotNullParameter(value, "<set-?>");
         throw null;
      } else {
         this.title = value;
      }
   }

   public final void setPath(String value) {
      if (value == null) {
         Intrinsics.checkNotNullParameter(value, "<set-?>");
         throw null;
      } else {
         this.path = value;
      }
   }

   public final void setType(String value) {
      if (value == null) {
         Intrinsics.checkNotNullParameter(value, "<set-?>");
         throw null;
      } else {
         this.type = value;
      }
   }

   /**
    * id, title, path and type are checked in that order, and the first null one throws. playState
    * and the numeric fields accept any value.
    */
   public AudioBean(String id, String title, int playState, int duration, long size, String path, String type, int order) {
      if (id == null) {
         Intrinsics.checkNotNullParameter(id, "id");
         throw null;
      } else if (title == null) {
         Intrinsics.checkNotNullParameter(title, "title");
         throw null;
      } else if (path == null) {
         Intrinsics.checkNotNullParameter(path, "path");
         throw null;
      } else if (type == null) {
         Intrinsics.checkNotNullParameter(type, "type");
         throw null;
      } else {
         this.id = id;
         this.title = title;
         this.playState = playState;
         this.duration = duration;
         this.size = size;
         this.path = path;
         this.type = type;
         this.order = order;
      }
   }

   // type and order take their defaults
   public AudioBean(String id, String title, int playState, int duration, long size, String path) {
      this(id, title, playState, duration, size, path, "", 0);
   }

   public AudioBean() {
      // 0xff sets all eight mask bits, so these nulls never reach the checks: the bean gets empty
      // strings and zeros.
      this(null, null, 0, 0, 0L, null, null, 0, 0xff);
   }

   // each set bit in mask replaces the matching argument with its default value
   public AudioBean(String id, String title, int playState, int duration, long size, String path, String type, int order, int mask) {
      // For example, mask 192 (64 + 128) keeps the first six arguments and sets type to "" and
      // order to 0, the same as the six-argument constructor.
      this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? 0 : playState, (mask & 8) != 0 ? 0 : duration, (mask & 16) != 0 ? 0L : size, (mask & 32) != 0 ? "" : path, (mask & 64) != 0 ? "" : type, (mask & 128) != 0 ? 0 : order);
   }
}
