package app.model;

import j.o.c.Intrinsics;

public final class AppItem {
   public String id;
   public String packages;
   public String title;
   public String iconpath;

   public final String getId() {
      return this.id;
   }

   /**
    * All four fields are required non-null; the no-argument form passes empty strings to satisfy
    * that.
    */
   public AppItem(String id, String packages, String title, String iconpath) {
      if (id == null) {
         Intrinsics.a("id");
         throw null;
      } else if (packages == null) {
         Intrinsics.a("packages");
         throw null;
      } else if (title == null) {
         Intrinsics.a("title");
         throw null;
      } else if (iconpath == null) {
         Intrinsics.a("iconpath");
         throw null;
      } else {
         this.id = id;
         this.packages = packages;
         this.title = title;
         this.iconpath = iconpath;
      }
   }

   public AppItem() {
      this("", "", "", "");
   }
}
