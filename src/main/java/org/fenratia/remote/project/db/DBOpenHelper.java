/*
 * Keeps a local SQLite store of projection history, one database file per user, with a single
 * projector_history table. getInstance builds the shared helper. The write and query methods call
 * openDatabase, which bumps a shared open counter and opens the writable database on the first
 * open. Once they have a connection they call closeDatabase in finally, which closes it when the
 * counter returns to zero. getHistortyValues turns a History into column values for onInsert, and
 * getCursorHistory maps rows back when onQueryHistoryList reads them newest first.
 */
package org.fenratia.remote.project.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.fenratia.remote.project.entry.History;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.util.ToolUtil;
import org.fenratia.srpaas.util.UtilLog;

/**
 * @TyName DBOpenHelper
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final UtilLog log = new UtilLog(DBOpenHelper.class.getName());
    /**
     * Shared helper that getInstance creates or replaces; it stays null until a UID is available.
     */
    private static DBOpenHelper databaseHelper = null;
    public static boolean isReLogin = false;

    /**
     * Counts outstanding openDatabase calls so the connection is closed only when the last user
     * releases it.
     */
    private static AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Raising this number makes SQLite call onUpgrade, which drops and recreates the history
     * table.
     */
    private static int version = 3;

    /**
     * When true, the next getInstance builds a fresh helper even if one exists, then clears the
     * flag, so the helper picks up the current UID's file name.
     */
    public static boolean isOpenDb = false;
    /**
     * Single connection shared by every method and every helper instance; openDatabase and the
     * operation methods reassign it.
     */
    private static SQLiteDatabase sqlite;

    public static final String PROJECTOR_HISTORY = "projector_history";
    public static final String CREATE_PROJECTOR_HISTORY = "create table IF NOT EXISTS " + PROJECTOR_HISTORY
            + " (id integer primary key autoincrement, paaSConfID varchar(50), screenName varchar(50),screenPwd varchar(25), beginTime varchar(25), endTime varchar(25), ownNickName varchar(50))";

    public DBOpenHelper(Context context) {
        // The file name is derived from the user id, so a UID of "42" opens "42_db.db".
        super(context, RemoteProjectApplication.UID + "_db.db", null, version);
        log.I("DBOpenHelper----"+RemoteProjectApplication.UID+"_db.db");
    }

    /**
     * Keys must match the column names in CREATE_PROJECTOR_HISTORY. startTime is stored under
     * beginTime. A null History gives null, which onInsert treats as a no-op.
     */
    public ContentValues getHistortyValues(History data) {
        if (data == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("paaSConfID", data.getPaaSConfID());
        values.put("screenName", data.getScreenName());
        values.put("screenPwd", data.getScreenPwd());
        values.put("beginTime", data.getStartTime());
        values.put("endTime", data.getEndTime());
        values.put("ownNickName", data.getOwnNickName());
        log.I("增加会议历史纪录信息--------paaSConfID:"+data.getPaaSConfID()+"  screenName:"+data.getScreenName()
        +" startTime:"+data.getStartTime()+"  endTime："+data.getEndTime()+"  ownNickName:"+data.getOwnNickName());
        return values;
    }

    public static synchronized DBOpenHelper getInstance(Context context){
        try {
            // A null context falls back to the application instance.
            if(context==null){
                context = RemoteProjectApplication.getInstance();
             }
             // This evaluates as (no helper yet and a UID present) or isOpenDb. With no UID and no
             // forced reopen, null is returned, so callers must check for it.
             if (databaseHelper == null&&!ToolUtil.isNull(RemoteProjectApplication.UID)||isOpenDb) {
                 databaseHelper = new DBOpenHelper(context);
                 isOpenDb = false;
             }
        } catch (Exception e) {
            // Errors are swallowed, and whichever helper existed before, possibly null, is
            // returned.
            e.printStackTrace();
        }
        return databaseHelper;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        openDatabaseInit();
        return sqlite;
    }

    public static synchronized SQLiteDatabase openDatabaseInit() {
        try {
            // The first opener (count 1) creates the connection, and later callers reuse sqlite.
            // If no helper exists, sqlite keeps its previous value.
            int openCount = mOpenCounter.incrementAndGet();
            if (openCount == 1) {
                if (databaseHelper != null) {
                    sqlite = databaseHelper.getWritableDatabase();
                }
            } else if (openCount == 0) {
                if (databaseHelper != null) {
                    sqlite = databaseHelper.getWritableDatabase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sqlite;
    }

    public synchronized void closeDatabase() {
        // For example, with two nested opens the count goes 1, 2 and then 1, 0, and only the
        // second release closes the connection.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (sqlite != null) {
                sqlite.close();
            }
        }
    }

    /**
     * 增加一条数据
     *
     * @param table
     * @param values
     */
    public synchronized void onInsert(String table, ContentValues values) {
        // A null value returns before openDatabase, so the open counter is left untouched.
        if (values == null) {
            return;
        }
        sqlite = openDatabase();
        if (sqlite == null) {
            log.W("onInsert----openDatabase():--sqlite is null!!");
            return;
        }
        try {
            // The row id returned by insert, or -1 on failure, is discarded.
            sqlite.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Balances the openDatabase call above, even when insert throws.
            closeDatabase();
        }
    }

    /**
     * 修改表中全部数据
     *
     * @param table
     * @param values
     */
    public synchronized void onUpdate(String table, ContentValues values) {
        if (values == null) {
            return;
        }
        sqlite = openDatabase();
        if (sqlite == null) {
            log.W("onUpdate----openDatabase():--sqlite is null!!");
            return;
        }
        try {
            // A null where clause applies the values to every row in the table.
            sqlite.update(table, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 修改一条数据：通过表明
     *
     * @param table       表名
     * @param values
     * @param whereClause sql条件字符串
     * @param whereArgs   条件
     */
    public synchronized void onUpdate(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (values == null) {
            log.W("onUpdate(table values)--:values is null");
            return;
        }
        sqlite = openDatabase();
        if (sqlite == null) {
            return;
        }
        try {
            // Each entry of whereArgs binds, in order, to a ? placeholder in whereClause.
            sqlite.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建一个history
        db.execSQL(CREATE_PROJECTOR_HISTORY);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing history is discarded rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS "+PROJECTOR_HISTORY);
        onCreate(db);
    }



    /**
     * 获取历史记录的信息
     * @param cursor
     * @return
     */
    private History getCursorHistory(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        History history = new History();

        String paaSConfID = cursor.getString(cursor
                .getColumnIndex("paaSConfID"));
        String screenName = cursor.getString(cursor
                .getColumnIndex("screenName"));
        String screenPwd = cursor.getString(cursor
                .getColumnIndex("screenPwd"));
        String startTime = cursor.getString(cursor
                .getColumnIndex("beginTime"));
        String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
        String ownNickName = cursor.getString(cursor.getColumnIndex("ownNickName"));

        history.setPaaSConfID(paaSConfID);
        history.setScreenName(screenName);
        history.setScreenPwd(screenPwd);
        history.setStartTime(startTime);
        history.setEndTime(endTime);
        history.setOwnNickName(ownNickName);

        return history;
    }

    /**
     * 查询历史记录列表
     *
     * @param columns 查询条件
     */
    public synchronized List onQueryHistoryList(String columns, String[] args) {
        // Stays null, not empty, when there are no rows or the query fails; callers must handle
        // null.
        List list = null;
        Cursor cursor = null;
        sqlite = openDatabase();
        if (sqlite == null) {
            log.W("onQueryHistoryList--openDatabase():--sqlite is null !");
            return list;
        }
        try {
            // select * where columns
            cursor = sqlite.query(PROJECTOR_HISTORY, null, columns, args, null, null, "beginTime desc");
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList();
                while (cursor.moveToNext()) {
                    History history = getCursorHistory(cursor);
                    if (history != null) {
                        list.add(history);
                    }
                }
            } else {
                // Also reached when the query matched zero rows, not only for a null cursor.
                log.W("onQueryHistoryList cursor is null!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed before the connection is released.
                cursor.close();
            }
            closeDatabase();
        }

        return list;
    }
}
