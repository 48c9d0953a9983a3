package com.garraTo.Top100TikTok.common;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.audio.AudioDao;
import app.database.AppDao;

/**
 * The app's Room database (tables audio, collect and apps); MyDatabase_Impl beside it is the
 * hand-written implementation Room instantiates.
 */
public abstract class MyDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    private static volatile MyDatabase instance;

    public abstract AudioDao audioDao();

    public abstract AppDao appDao();

    /**
     * Builds the database once; getInstance() is null until MainActivity has called this.
     */
    public static synchronized MyDatabase init(Context context) {
        if (instance == null) {
            // The application context keeps the database from holding on to the calling activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), MyDatabase.class, "audio_db").build();
        }
        return instance;
    }

    /**
     * Not synchronized; the volatile field makes a finished init visible to other threads.
     */
    public static MyDatabase getInstance() {
        return instance;
    }

    /**
     * Reads the same field as the static getInstance().
     */
    public static final class Companion {
        public MyDatabase getInstance() {
            return MyDatabase.instance;
        }
    }
}
