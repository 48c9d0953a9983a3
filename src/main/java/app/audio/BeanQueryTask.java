/*
 * Runs a prepared Room query and maps each cursor row into a CollectBean, whichever table it
 * reads, since `audio` and `collect` share the same columns. BeanDaoImpl calls it directly for its
 * reads. FavoriteViewModel hands it to Room's LiveData, so it runs again whenever the `collect`
 * table changes.
 */
package app.audio;

import android.database.Cursor;

import app.model.CollectBean;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BeanQueryTask implements Callable<List<CollectBean>> {

    public final RoomSQLiteQuery statement;
    public final BeanDaoImpl dao;
    public BeanQueryTask(BeanDaoImpl daoImpl,RoomSQLiteQuery _statement){
        dao=daoImpl;
        statement=_statement;
    }

    @Override
    public List<CollectBean> call() {
        // The cursor is closed in finally, so it is released even when a column lookup below
        // throws.
        final Cursor _cursor = DBUtil.query(dao.__db, statement, false);
        try {
            // Column positions are looked up once by name before the loop. A missing column throws
            // instead of reading the wrong index.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "myorder");
            // getCount() only sizes the list ahead of time; an empty result gives an empty list.
            final List<CollectBean> _result = new ArrayList<CollectBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CollectBean _item;
                // Mask 0xff sets every default, so each bean starts with empty strings and zeros
                // before its columns are copied in. playState stays 0 because no column holds it.
                _item = new CollectBean(null,null, 0,0, 0L,null,null,0,0xff);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                _item.duration = _tmpDuration;
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.size = _tmpSize;
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.setPath(_tmpPath);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.order = _tmpOrder;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }

    }

    @Override
    public void finalize() {
        statement.release();
    }
}
