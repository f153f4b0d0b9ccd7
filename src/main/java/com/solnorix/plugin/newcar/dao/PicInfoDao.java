/*
 * Stores picture records in one SQLite table, filtered by order number and order status, through
 * static methods that all share a single helper built when the class loads. The static block picks
 * the database directory by whether external storage is mounted. The constructor wraps the context
 * so the database file is opened at that directory plus NAME. Each static method gets a database,
 * runs one statement, logs any Throwable through CameraHelper.e and closes the database in
 * finally. No exception reaches the caller: add and delete fail without notice, and a failed query
 * returns the rows read before the failure.
 */
package com.solnorix.plugin.newcar.dao;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.solnorix.plugin.newcar.app.NewCarApplication;
import com.solnorix.plugin.newcar.bean.PicInfo;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.LegacyCameraApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PicInfoDao extends SQLiteOpenHelper {

    private static final String TAG = "PicInfoDao";

    /**
     * The table has no primary key or unique constraint, so adding the same picture twice stores
     * two rows.
     */
    private static final String SQL_CREATE_USER_TABLE =
            "CREATE TABLE image (imageid VARCHAR(20), type integer, name text, imageurl text, orderno text, orderstatus text )";

    /**
     * Values bind by column position: imageid, type, name, imageurl, orderno, orderstatus, so
     * addPicInfo must supply them in that order.
     */
    private static final String SQL_INSERT_IMAGE = "INSERT INTO image VALUES(?, ?, ?, ?, ?, ?)";
    /**
     * orderstatus is a text column, so the status is bound as its string form; for example 2
     * becomes "2", the same form addPicInfo writes.
     */
    private static final String SQL_SELECT_ALL_IMAGE = "SELECT * FROM image WHERE orderno = ? and orderstatus = ?";
    /**
     * Matches on type, URL and order number only, so every row sharing those three values is
     * removed, whatever its imageid or status.
     */
    private static final String SQL_DELETE_IMAGE = "DELETE FROM image WHERE type =  ? and imageurl = ? and orderno = ?";
    private static final String NAME = "PicInfoDao.db";
    private static final int DB_VERSION = 1;
    /**
     * Shared by every static method and assigned exactly once, in the static block below.
     */
    private static PicInfoDao S_INSTANCE = null;

    /**
     * Both directories are computed at class load; the backup one calls
     * NewCarApplication.getContext(), so the application context must already be available then.
     */
    private static final String PRIMARY_DATABASE_DIR = Environment.getExternalStorageDirectory() + "/sampleapp/client/database";
    private static final String BACKUP_DATABASE_DIR = "/data/data/" + NewCarApplication.getContext().getPackageName() + "/database";

    static {
        // Use external storage when available, otherwise fall back to the app's data directory
        if(LegacyCameraApi.isExternalStorageMounted()) {
            S_INSTANCE = new PicInfoDao(NewCarApplication.getContext(), PRIMARY_DATABASE_DIR, null, DB_VERSION);

        } else {
            S_INSTANCE = new PicInfoDao(NewCarApplication.getContext(), BACKUP_DATABASE_DIR, null, DB_VERSION);
        }
    }

    /**
     * The name given to super is the full file path, and the wrapper below ignores the name it is
     * asked for, so SQLiteOpenHelper always opens path/NAME.
     */
    private PicInfoDao(Context context, final String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(new ContextWrapper(context) {
            @Override
            public SQLiteDatabase openOrCreateDatabase(String name,
                                                       int mode, SQLiteDatabase.CursorFactory factory) {
                // The directory is created lazily when the helper first opens the database; if
                // mkdirs fails, the SQLiteException is caught and logged by the calling static
                // method.
                File dir = new File(path);
                if (!dir.exists()) {
                    if (!dir.mkdirs())
                        throw new SQLiteException("file could not be opened.");
                }

                // The cursor factory argument is not used here; null is passed instead.
                return SQLiteDatabase.openDatabase(path + "/" + NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
            }
        }, path.concat("/").concat(NAME), factory, version);

        // The parent directory is also created eagerly at construction, but a failure here is only
        // logged; the wrapper above tries again when the database is opened.
        String absolutePath = path.concat("/").concat(NAME);
        File dbFile = new File(absolutePath);
        if (!dbFile.exists()) {
            if (!dbFile.getParentFile().exists()) {
                if (!dbFile.getParentFile().mkdirs()) {
                    CameraHelper.e(TAG, "mkdirs error");
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is new, so the table is created
        // once per file.
        db.execSQL(SQL_CREATE_USER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * 添加图片
     */
    public static void addPicInfo(PicInfo picInfo) {
        // Inserts one row from the picture's id, type, name, URL, order number and status. A null
        // picInfo throws inside the try and is only logged.
        SQLiteDatabase db = null;
        try {
            db = S_INSTANCE.getWritableDatabase();
            assert db != null;
            db.execSQL(SQL_INSERT_IMAGE, new Object[]{
                    picInfo.id,
                    picInfo.type,
                    picInfo.name,
                    picInfo.url,
                    picInfo.orderNo,
                    String.valueOf(picInfo.orderStatus)
            });
        } catch (Throwable ex) {
            CameraHelper.e(TAG, ex);
        } finally {
            // The database is closed after every call, so the next call reopens it through the
            // shared helper.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * 查询所有图片
     */
    public static List<PicInfo> getAllPicInfos(String orderNo, int orderStatus) {
        // Created before the try so that the caller gets a list, possibly empty, even when opening
        // or querying fails.
        List<PicInfo> picInfos = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = S_INSTANCE.getReadableDatabase();
            // For example ("A1", 2) selects rows where orderno is "A1" and orderstatus is "2".
            cursor = db.rawQuery(SQL_SELECT_ALL_IMAGE, new String[]{orderNo, String.valueOf(orderStatus)});
            while (cursor.moveToNext()) {
                final PicInfo picInfo = fetchPicInfo(cursor);
                picInfos.add(picInfo);
            }
        } catch (Throwable ex) {
            CameraHelper.e(TAG, ex);
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return picInfos;
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter; orderstatus is
     * stored as text and read with getInt, which SQLite converts, turning "2" into 2.
     */
    private static PicInfo fetchPicInfo(Cursor cursor) {
        final PicInfo picInfo = new PicInfo();
        picInfo.setImageId(cursor.getLong(cursor.getColumnIndex("imageid")));
        picInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
        picInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
        picInfo.setImageUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
        picInfo.setOrderNo(cursor.getString(cursor.getColumnIndex("orderno")));
        picInfo.setOrderStatus(cursor.getInt(cursor.getColumnIndex("orderstatus")));
        return picInfo;
    }

    /**
     * 删除一条图片
     */
    public static void deletePicInfo(PicInfo picInfo) {
        // A null picture returns before any database is opened.
        if (picInfo == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = S_INSTANCE.getWritableDatabase();
            db.execSQL(SQL_DELETE_IMAGE, new Object[]{picInfo.type, picInfo.url, picInfo.orderNo});
        } catch (Throwable ex) {
            CameraHelper.e(TAG, ex);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
