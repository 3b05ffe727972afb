/*
 * Manages the local SQLite database "QuataRex.db", version 2, whose single OilClear table stores
 * collection records. onCreate builds the table. onUpgrade keeps existing rows by renaming the old
 * table, recreating it and copying the columns both versions share.
 */
package eri.com.tw.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 本機資料庫
        public class QuataRexDbHelper extends SQLiteOpenHelper


        {
            private static final String DATABASE_NAME = "QuataRex.db";
            /**
             * Raising this number makes SQLiteOpenHelper call onUpgrade on devices holding an
             * older database.
             */
            private static final int DATABASE_VERSION = 2;

            public QuataRexDbHelper (Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
           }

            @Override
            public void onCreate(SQLiteDatabase db) {
            String SQL_CREATE_TABLE = "CREATE TABLE OilClear ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "

                + "VenderID INTEGER, " // 委託廠商統一編號
                + "VenderName VARCHAR(30), " // 委託廠商名稱
                + "Weight DOUBLE, " // 廢棄物重量

                + "UnitWeight DOUBLE, " // 桶重
                + "Amount DOUBLE, " // 桶數

                + "GDatetime DATETIME, " // 收貨日期時間
                + "GPSx DOUBLE, " // GPS X座標
                + "GPSy DOUBLE, " // GPS Y座標

                + "CarLicenseNo VARCHAR(8), " // 收貨車輛許可證號碼
                + "CarNo VARCHAR(8), " // 收貨車輛號碼

                + "DriverLicenseNo VARCHAR(8), " // 駕駛許可證號碼
                + "DriverName VARCHAR(8), " // 駕駛人姓名

                + "ToEuicNo VARCHAR(8), " // 處理中心統一編號
                + "ToEuicName VARCHAR(30), " // 處理中心名稱

                + "PicFile VARCHAR(30), " // 發票號碼
                + "PicNo VARCHAR(8), " // 接收人

                + "UpSate INTEGER, " // 上傳(0:沒資料,1:已上傳)
                +  "WebOcID VARCHAR(11)" + "); "; // 上傳是大網返回回來的ID
                db.execSQL(SQL_CREATE_TABLE);
        }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // 尚未上傳的記錄要保留: 舊表改名, 建新表後搬回兩表共有的欄位
                db.execSQL("ALTER TABLE OilClear RENAME TO OilClearOld");
                // SQLiteOpenHelper runs onUpgrade inside a transaction, so a failing step rolls
                // back the rename as well.
                onCreate(db);
                // LIMIT 0 returns no rows; the cursors are used only to read each table's column
                // names.
                Cursor oldTable = db.rawQuery("SELECT * FROM OilClearOld LIMIT 0", null);
                Cursor newTable = db.rawQuery("SELECT * FROM OilClear LIMIT 0", null);
                List<String> columns = new ArrayList<String>(Arrays.asList(oldTable.getColumnNames()));
                // Only names present in both tables survive: columns dropped from the new schema
                // lose their data, and new columns are left NULL in the copied rows.
                columns.retainAll(Arrays.asList(newTable.getColumnNames()));
                oldTable.close();
                newTable.close();
                String columnList = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO OilClear (" + columnList + ") SELECT " + columnList + " FROM OilClearOld");
                // The old table is dropped only after the copy has run.
                db.execSQL("DROP TABLE IF EXISTS OilClearOld");
        }
    }
