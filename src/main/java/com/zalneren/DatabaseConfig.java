/*
 * Subclasses supply the SQL run on an SQLiteDatabase at creation and at upgrade; either hook may
 * throw any exception.
 */
package com.zalneren;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseConfig {

    /**
     * 当创建时执行sql
     */
    public abstract void onCreate(SQLiteDatabase db) throws Exception;

    /**
     * 当升级时执行sql
     */

    public abstract void onUpgrade(SQLiteDatabase db) throws Exception;
}
