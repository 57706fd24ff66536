/*
 * Keeps one projection-history row per conference id in the "projector_history" table, reached
 * through DBOpenHelper. onInsert stamps a start time into the "beginTime" preference and builds a
 * History from the bundle's "m_confId". It then passes that History to onUpdate, which queries
 * rows by that id: if rows exist they are rewritten with a fresh end time, and if none exist the
 * built record is inserted. onQuery returns every row and logs each one. All state is static and
 * shared between calls, and each public method calls init first because the helpers read userPf.
 */
package org.fenratia.remote.project.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.List;

import org.fenratia.remote.project.db.DBOpenHelper;
import org.fenratia.remote.project.entry.History;
import org.fenratia.remote.project.util.QTTLog;
import org.fenratia.remote.project.util.ToolUtil;

public class HistoryRecordUtil {

    private static final QTTLog log = new QTTLog(HistoryRecordUtil.class.getName());
    // 记录精简历史纪录信息
    private static History history = null;
    /**
     * Set by init from the first Context passed in, and also fetched again when the login uid is
     * empty.
     */
    private static DBOpenHelper db;
    private static SharedPreferences.Editor editor;

    private static SharedPreferences userPf = null;

    /**
     * The conference id becomes a decimal string, so 42L gives "42". The start time is read back
     * from preferences, so "beginTime" must be committed before this runs, as onInsert does. The
     * end time stays empty until an update fills it.
     */
    private static History addHistoryData(Bundle bundle, String subject, String screenPwd, String ownNickName) {
        History historyBean = new History();
        historyBean.setPaaSConfID(bundle.getLong("m_confId") + "");
        historyBean.setScreenName(subject);
        historyBean.setScreenPwd(screenPwd);
        historyBean.setStartTime(userPf.getString("beginTime", ""));
        historyBean.setEndTime("");
        historyBean.setOwnNickName(ownNickName);
        return historyBean;
    }

    /**
     * Fills only fields that are still null, so the first Context supplied is kept and repeated
     * calls do almost nothing.
     */
    public static void init(Context context) {
        if (db == null) {
            db = DBOpenHelper.getInstance(context);
        }
        if (userPf == null) {
            userPf = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * 插入新数据到数据库
     *
     */
    public static void onInsert(Context context, Bundle bundle, String subject, String screenPwd, String ownNickName) {
        init(context);

        if (history == null) {
            history = new History();
        }
        // commit writes synchronously, so the addHistoryData call just below reads the new start
        // time rather than an older one.
        editor = userPf.edit();
        editor.putString("beginTime", ToolUtil.getServerDateTime());
        editor.commit();
        history = addHistoryData(bundle, subject, screenPwd, ownNickName);
        // isNewData is true, so a row that already exists for this id takes the new subject,
        // password and nickname instead of keeping its stored ones.
        onUpdate(context, bundle.getLong("m_confId"), history, subject, screenPwd, ownNickName, true);
    }

    /**
     * 查询历史记录数据从数据库
     */
    public static List onQuery(Context context) {
        List list = null;
        init(context);
        // When the application uid is empty, it is reloaded from the "login_uid" preference and
        // the helper is fetched again before querying.
        if (db == null || ToolUtil.isNull(RemoteProjectApplication.UID)) {
            RemoteProjectApplication.UID = userPf.getString("login_uid", "");
            db = DBOpenHelper.getInstance(context);
        }
        // Passing a null selection queries without a filter, so every history row comes back.
        list = db.onQueryHistoryList(null, null);

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                log.I("查询历史纪录-------subject:" + ((History) list.get(i)).getScreenName()
                        + "   confid:" + ((History) list.get(i)).getPaaSConfID()
                        + "  starttime:" + ((History) list.get(i)).getStartTime()
                        + "  endtime:" + ((History) list.get(i)).getEndTime() + "   NickName:" + ((History) list.get(i)).getOwnNickName());
            }
        }
        return list;
    }

    /**
     * 更新数据库中相关数据，没有查询到数据库就插入
     *
     */
    public static void onUpdate(Context context, long confid, History history, String subject, String screenPwd, String ownNickName, boolean isNewData) {
        try {
            init(context);
            List list;
            String[] selectionArgs = null;
            String selection = null;
            // If this check fails, selection and selectionArgs stay null, and both the query and
            // the update below then run without a filter.
            if (!ToolUtil.isNull(String.valueOf(confid))) {
                selectionArgs = new String[]{String.valueOf(confid) + ""};
                selection = "paaSConfID = ?";
            }
            if (db == null) {
                db = DBOpenHelper.getInstance(context);
            }
            if (db == null || ToolUtil.isNull(RemoteProjectApplication.UID)) {
                RemoteProjectApplication.UID = userPf.getString("login_uid", "");
                db = DBOpenHelper.getInstance(context);
            }
            list = db.onQueryHistoryList(selection, selectionArgs);
            // The loop keeps only the record built from the last matching row, and that one set of
            // values is written to every row the selection matches. For example, with two rows for
            // id 42, the second row's rebuilt fields go into both rows.
            if (list != null && list.size() > 0) {
                History h = new History();
                for (int i = 0; i < list.size(); i++) {
                    h = updateHistoryData(list, i, subject, screenPwd, ownNickName, isNewData);
                }
                ContentValues values = db.getHistortyValues(h);

                db.onUpdate("projector_history", values, selection, selectionArgs);
            } else {
                // A newly inserted row carries the record built by addHistoryData, whose end time
                // is still empty.
                if (history != null) {
                    db.onInsert("projector_history", db.getHistortyValues(history));
                } else {
                    log.W("HistoryList is null!!!");
                }
            }

        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the steps above ends the call after the stack
            // trace is printed; callers get no result or signal either way.
            e.printStackTrace();
        }
    }

    /**
     * Keeps the conference id of row i. isNewData chooses between the caller's subject, password
     * and nickname and the values already stored in that row. The start time comes from the
     * "beginTime" preference and the end time is the current server time.
     */
    private static History updateHistoryData(List list, int i, String subject, String screenPwd, String ownNickName, boolean isNewData) {
        History historyBean = null;
        if (list == null)
            return historyBean;
        historyBean = new History();
        historyBean.setPaaSConfID(((History) list.get(i)).getPaaSConfID());
        if (isNewData) {
            historyBean.setScreenName(subject);
            historyBean.setScreenPwd(screenPwd);
            historyBean.setOwnNickName(ownNickName);
        } else {
            historyBean.setScreenPwd(((History) list.get(i)).getScreenPwd());
            historyBean.setScreenName(((History) list.get(i)).getScreenName());
            historyBean.setOwnNickName(((History) list.get(i)).getOwnNickName());
        }
        historyBean.setStartTime(userPf.getString("beginTime", ""));
        String endTime = ToolUtil.getServerDateTime();
        historyBean.setEndTime(endTime);
        return historyBean;
    }

}
