package com.download.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivevan.android.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Download records in a small SQLite database, one row per downloader id and url. The finished
 * column holds DownloadInfo.offset, how far the download has come.
 */
public class DownloadDao implements RecordDao {
    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download_info";

    private final DbHelper helper;

    public DownloadDao(Context context) {
        helper = new DbHelper(context.getApplicationContext());
    }

    /**
     * Every record stored for the url, oldest first.
     */
    public synchronized List<DownloadInfo> getDownloadInfos(String url) {
        List<DownloadInfo> infos = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"thread_id", "url", "finished", "length", "end_pos"},
                "url = ?", new String[]{url}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                infos.add(new DownloadInfo(cursor.getInt(0), cursor.getString(1), cursor.getLong(2),
                        cursor.getLong(3), cursor.getLong(4)));
            }
        } finally {
            cursor.close();
        }
        return infos;
    }

    public synchronized boolean isExists(String url, int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"_id"}, "url = ? AND thread_id = ?",
                new String[]{url, String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public synchronized void insertDownloadInfo(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("thread_id", info.getId());
        values.put("url", info.getUrl());
        values.put("finished", info.getOffset());
        values.put("length", info.getLength());
        values.put("end_pos", info.getEnd());
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void deleteDownloadInfo(String url, int id) {
        helper.getWritableDatabase().delete(TABLE, "url = ? AND thread_id = ?",
                new String[]{url, String.valueOf(id)});
    }

    @Override
    public synchronized void updateProgress(String url, int id, int progress) {
        ContentValues values = new ContentValues();
        values.put("finished", progress);
        helper.getWritableDatabase().update(TABLE, values, "url = ? AND thread_id = ?",
                new String[]{url, String.valueOf(id)});
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, "
                    + "url TEXT, finished INTEGER, length INTEGER, end_pos INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
