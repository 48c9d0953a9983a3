package com.garraTo.Top100TikTok.common;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.audio.AudioDao;
import app.audio.BeanDaoImpl;
import app.database.AppDao;

import java.util.HashMap;
import java.util.Set;

/** Hand-written equivalent of Room's generated MyDatabase_Impl (looked up by Room via reflection). */
public final class MyDatabase_Impl extends MyDatabase {
    /**
     * Room compares this with the identity_hash stored in room_master_table, where createAllTables
     * writes it.
     */
    private static final String HASH = "5d0f3c8e1b7a49c2a6e4f1d3b8c7a9e0";
    private volatile BeanDaoImpl audioDao;
    private volatile AppDao appDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // audio and collect have the same columns, so a row can be copied from one to the
                // other with INSERT ... SELECT *.
                db.execSQL("CREATE TABLE IF NOT EXISTS `audio` (`id` TEXT NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `path` TEXT, `type` TEXT, `myorder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `collect` (`id` TEXT NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `path` TEXT, `type` TEXT, `myorder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`id` TEXT NOT NULL, `packages` TEXT, `title` TEXT, `iconpath` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is the single row Room reads the identity hash from.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops all three tables, the favorites in collect as well.
                db.execSQL("DROP TABLE IF EXISTS `audio`");
                db.execSQL("DROP TABLE IF EXISTS `collect`");
                db.execSQL("DROP TABLE IF EXISTS `apps`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The tracker is started on the opened database so that live queries hear of
                // writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Every schema is reported as valid, so a table that differs from the entities is
                // not noticed on open.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, HASH, HASH);
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Must list the tables created above; observers of a table missing from the list are not
        // told of changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "audio", "collect", "apps");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // The three deletes commit together or not at all.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `audio`");
            db.execSQL("DELETE FROM `collect`");
            db.execSQL("DELETE FROM `apps`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public AudioDao audioDao() {
        // Double-checked creation: the volatile field and the lock give one BeanDaoImpl per
        // database.
        if (audioDao == null) {
            synchronized (this) {
                if (audioDao == null) audioDao = new BeanDaoImpl(this);
            }
        }
        return audioDao;
    }

    @Override
    public AppDao appDao() {
        if (appDao == null) {
            synchronized (this) {
                if (appDao == null) appDao = new AppDao(this);
            }
        }
        return appDao;
    }
}
