/*
 * Brings the downloaded-games table up to date when FinalDb raises the database version. The
 * switch on oldVersion has no breaks before default, so a version-1 database gets all three
 * statements and a version-2 database gets only the userId column.
 */
package com.garrolin.xunyoubao.db;

import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb.DbUpdateListener;

public class DatabaseUpgrader implements DbUpdateListener {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                db.execSQL("alter table com_garrolin_xunyoubao_model_DownloadGame add hide NUMERIC");
                // Sets hide to 0 on rows that existed before the upgrade, so they are not left
                // with no value.
                db.execSQL("update com_garrolin_xunyoubao_model_DownloadGame set hide=0");
                // 继续执行后续版本的升级
            case 2:
                db.execSQL("alter table com_garrolin_xunyoubao_model_DownloadGame add userId INTEGER");
            // Any other oldVersion changes nothing, and newVersion is never read.
            default:
                break;
        }
    }
}
