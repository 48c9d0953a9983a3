/*
 * Reads, replaces and clears rows of the apps table through Room, mapping each row to an AppItem
 * with id, packages, title and iconpath. The constructor builds a reusable insert adapter and a
 * shared delete statement. insertAll and deleteAll run these inside a transaction, while loadAll
 * maps a fresh cursor into a new list. The DAO holds no state besides these prepared objects, so
 * its methods can be called in any order.
 */
package app.database;

import android.database.Cursor;

import app.model.AppItem;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AppDao implements AppDataAccess {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public AppDao(RoomDatabase database) {

        this.database = database;
        // Bind positions 1 to 4 follow the column order in createQuery. Each null field is bound
        // as SQL NULL, because bindString cannot take null.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object obj) {
                AppItem value = (AppItem) obj;
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.packages == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.packages);
                }
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.iconpath == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.iconpath);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with a unique or primary key overwrite the
                // existing row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `apps`(`id`,`packages`,`title`,`iconpath`) VALUES (?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM apps";
            }
        };
    }

    @Override
    public List<AppItem> loadAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM apps", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Columns are looked up by name once, outside the loop, so the loop reads by index. A
            // missing column throws before any row is read.
            final int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int indexOfPackages = CursorUtil.getColumnIndexOrThrow(cursor, "packages");
            final int indexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int indexOfIconpath = CursorUtil.getColumnIndexOrThrow(cursor, "iconpath");
            // The list is sized to the row count, so an empty table gives an empty list, not null.
            final List<AppItem> result = new ArrayList<AppItem>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new AppItem(cursor.getString(indexOfId), cursor.getString(indexOfPackages),
                        cursor.getString(indexOfTitle), cursor.getString(indexOfIconpath)));
            }
            return result;
        } finally {
            // The cursor is closed and the query object is handed back to Room's pool even when
            // mapping a row throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The compiled statement is acquired before the transaction and released only after it
        // ends, so later calls reuse it.
        final SupportSQLiteStatement stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // Without this mark endTransaction rolls back, so an exception from the delete skips
            // it and undoes the delete.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(stmt);
        }
    }

    @Override
    public void insertAll(List<AppItem> apps) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is written in one transaction. If any row fails, the mark below is
            // skipped and nothing is committed.
            insertAdapter.insert(apps);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
