package app.audio;

import app.model.AudioBean;

import java.util.List;

/**
 * Queries and writes of the `audio` table; MyDatabase.audioDao() hands out the BeanDaoImpl.
 */
public interface AudioDao {
    List<AudioBean> getAll();

    /**
     * Empties only the audio table; the favorites live in the separate collect table.
     */
    void deleteAll();

    void updateAll(List<AudioBean> audios);

    List<AudioBean> search(String key);
}
