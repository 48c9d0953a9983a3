/*
 * Holds an app entry's id, package, title and icon path; the four-argument constructor throws if
 * any of them is null.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class AppItem {
   public String id;
   public String packages;
   public String title;
   public String iconpath;

   public final String getId() {
      return this.id;
   }

   public AppItem(String id, String packages, String title, String iconpath) {
      if (id == null) {
         Intrinsics.checkNotNullParameter(id, "id");
         throw null;
      } else if (packages == null) {
         Intrinsics.checkNotNullParameter(packages, "packages");
         throw null;
      } else if (title == null) {
         Intrinsics.checkNotNullParameter(title, "title");
         throw null;
      } else if (iconpath == null) {
         Intrinsics.checkNotNullParameter(iconpath, "iconpath");
         throw null;
      } else {
         this.id = id;
         this.packages = packages;
         this.title = title;
         this.iconpath = iconpath;
      }
   }

   public AppItem() {
      // Fills every field with an empty string so the null checks above pass.
      this("", "", "", "");
   }
}
