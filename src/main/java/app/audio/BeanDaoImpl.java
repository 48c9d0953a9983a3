package app.audio;

import app.model.AudioBean;
import app.model.CollectBean;

import i.r.m;

/**
 * Data access for the `audio` and `collect` tables; each adapter below supplies its SQL from c()
 * and binds one entity's fields to the numbered placeholders in a().
 */
public final class BeanDaoImpl implements AudioDao {
    public final i.r.i_2 __db;
    public final i.r.c __replacementAdapterOfAudioBean;
    public final i.r.c __insertionAdapterOfCollectBean;
    public final m __preparedStmtOfAudioDeleteAll;
    public final m __preparedStmtOfCollectDelete;
    public BeanDaoImpl(i.r.i_2 database) {
        this.__db = database;
        // This INSERT OR ABORT adapter for `audio` is built but kept in no field, so nothing in
        // this class can reach it.
        new i.r.c(database) {
            @Override
            public String c() {
                return "INSERT OR ABORT INTO `audio`(`id`,`title`,`duration`,`size`,`path`,`type`,`myorder`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void a(i.t.a.f stmt, Object item) {
                AudioBean value = (AudioBean) item;
                // Nullable strings are bound through the one-argument call so the column gets SQL
                // NULL; duration, size and order are primitives and are always bound directly.
                if (value.id == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.id);
                }
                if (value.title == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.title);
                }
                stmt.a(3, value.duration);
                stmt.a(4, value.size);
                if (value.path == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.path);
                }
                if (value.type == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.type);
                }
                // Placeholder 7 fills `myorder`, the column that holds the bean's order field.
                stmt.a(7, value.order);
            }
        };
        // INSERT OR REPLACE means a row with a clashing key is deleted and rewritten, not
        // rejected.
        this.__replacementAdapterOfAudioBean = new i.r.c(database) {
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `audio`(`id`,`title`,`duration`,`size`,`path`,`type`,`myorder`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void a(i.t.a.f stmt, Object item) {
                AudioBean value = (AudioBean) item;
                if (value.id == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.id);
                }
                if (value.title == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.title);
                }
                stmt.a(3, value.duration);
                stmt.a(4, value.size);
                if (value.path == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.path);
                }
                if (value.type == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.type);
                }
                stmt.a(7, value.order);
            }
        };
        // Same columns as `audio` but targets `collect`; with ABORT a duplicate key fails the
        // statement instead of replacing the row.
        this.__insertionAdapterOfCollectBean = new i.r.c(database) {
            @Override
            public String c() {
                return "INSERT OR ABORT INTO `collect`(`id`,`title`,`duration`,`size`,`path`,`type`,`myorder`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void a(i.t.a.f stmt, Object item) {
                // CollectBean extends AudioBean, so the same field bindings apply.
                AudioBean value = (CollectBean) item;
                if (value.id == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.id);
                }
                if (value.title == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.title);
                }
                stmt.a(3, value.duration);
                stmt.a(4, value.size);
                if (value.path == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.path);
                }
                if (value.type == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.type);
                }
                stmt.a(7, value.order);
            }
        };
        // This delete-by-id adapter is created but never stored.
        new i.r.b_2<AudioBean>(database) {
            @Override
            public String c() {
                return "DELETE FROM `audio` WHERE `id` = ?";
            }
        };
        // Clears every row of `audio`; the WHERE-less delete is intended by the field's name.
        this.__preparedStmtOfAudioDeleteAll = new m(database) {
            @Override
            public String c() {
                final String _query = "DELETE FROM audio";
                return _query;
            }
        };
        this.__preparedStmtOfCollectDelete = new m(database) {
            @Override
            public String c() {
                // The single placeholder takes the id of the `collect` row to remove.
                final String _query = "DELETE FROM collect WHERE id= ?";
                return _query;
            }
        };
    }
}
