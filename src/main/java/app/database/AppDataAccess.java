package app.database;

import app.model.AppItem;

import java.util.List;

/**
 * Queries and writes of the `apps` table; implemented by AppDao.
 */
public interface AppDataAccess {
    List<AppItem> loadAll();

    /**
     * Empties only the apps table; the audio and collect rows stay.
     */
    void deleteAll();

    void insertAll(List<AppItem> apps);
}
