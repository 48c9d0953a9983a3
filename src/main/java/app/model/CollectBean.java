package app.model;

/**
 * Entity for the `collect` table with the same fields as AudioBean.
 */
public final class CollectBean extends AudioBean {
   // each set bit in mask replaces the matching argument with its default value
   public CollectBean(String id, String title, int playState, int duration, long size, String path, String type, int order, int mask) {
      // A bit left clear for a string argument passes it through, so a null there throws in the
      // parent's check.
      super((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? 0 : playState, (mask & 8) != 0 ? 0 : duration, (mask & 16) != 0 ? 0L : size, (mask & 32) != 0 ? "" : path, (mask & 64) != 0 ? "" : type, (mask & 128) != 0 ? 0 : order);
   }

   // type and order take their defaults
   public CollectBean(String id, String title, int playState, int duration, long size, String path) {
      super(id, title, playState, duration, size, path, "", 0);
   }

   public CollectBean(){
      this(null, null, 0, 0, 0L, null, null, 0, 0xff);
   }

}
