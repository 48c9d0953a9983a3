package app.database;

import app.model.AppItem;

import i.r.EntityInsertionAdapter;
import i.r.RoomDatabase;
import i.r.SharedSQLiteStatement;
import i.t.a.SupportSQLiteStatement;

/**
 * Writes rows of the apps table; every write goes through the shared database handle.
 */
public final class AppDao implements AppDataAccess {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public AppDao(RoomDatabase database) {

        this.database = database;
        // Binds the four columns in the order of the insert statement below; a null field binds
        // SQL NULL rather than failing.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void a(SupportSQLiteStatement stmt, Object obj) {
                AppItem value = (AppItem) obj;
                if (value.getId() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getId());
                }
                if (value.packages == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.packages);
                }
                if (value.title == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.title);
                }
                if (value.iconpath == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.iconpath);
                }
            }

            @Override
            public String c() {
                // OR REPLACE means an item with an existing id overwrites the stored row instead
                // of raising a conflict.
                return "INSERT OR REPLACE INTO `apps`(`id`,`packages`,`title`,`iconpath`) VALUES (?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String c() {
                // Removes every row; no filter is applied.
                return "DELETE FROM apps";
            }
        };
    }
}
