/*
 * init must run before getDatabaseInstance, because helper is set only there; a second call
 * replaces it. The asset copy runs eagerly in init, before SQLiteOpenHelper first opens the path,
 * so a prebuilt file is already in place. With a config the helper creates the file itself and the
 * config's hooks fill it. Errors from the copy and from the hooks are rethrown as SQLException
 * naming the database.
 */
package com.zalneren;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the app's one database. Without a DatabaseConfig the database ships prebuilt as the asset
 * of the same name, copied to the database path when it is not there yet; with one, its hooks run
 * when the database is created or upgraded.
 */
public class DatabaseUtil {

	/**
	 * Null until init; every getDatabaseInstance call goes through it.
	 */
	private static SQLiteOpenHelper helper;

	public static void init(Context context, String name, int version, final DatabaseConfig config) {
		if (config == null) {
			copyAsset(context, name);
		}
		helper = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Any exception from the hook, checked or not, is wrapped, so it surfaces as
				// SQLException from the getWritableDatabase call that triggered creation.
				try {
					if (config != null) {
						config.onCreate(db);
					}
				} catch (Exception e) {
					throw new SQLException("Creating " + name + " failed", e);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// The hook receives no version numbers, only the database, so it has to work out
				// for itself what to change.
				try {
					if (config != null) {
						config.onUpgrade(db);
					}
				} catch (Exception e) {
					throw new SQLException("Upgrading " + name + " failed", e);
				}
			}
		};
	}

	private static void copyAsset(Context context, String name) {
		File path = context.getDatabasePath(name);
		// An existing file is never overwritten, so the asset is copied only when no database file
		// exists yet.
		if (path.exists()) {
			return;
		}
		// The databases directory may not exist before any database has been opened; mkdirs is
		// unchecked, so a failure shows up when FileOutputStream opens.
		path.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(path)) {
			byte[] buffer = new byte[8192];
			int read;
			// Copies in chunks of up to 8192 bytes; read returns -1 at end of stream, which also
			// ends the loop.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// The partial file is removed so the next init copies again instead of finding it
			// existing and opening a truncated database.
			path.delete();
			throw new SQLException("Copying the bundled " + name + " failed", e);
		}
	}

	/** Opens the database again when a caller has closed it. */
	public static SQLiteDatabase getDatabaseInstance() {
		// Throws NullPointerException if init has not run. The first call triggers onCreate or
		// onUpgrade through the helper.
		return helper.getWritableDatabase();
	}

	/** Closes whichever of the three it is given. */
	public static void closeResource(SQLiteDatabase db, SQLiteStatement stmt, Cursor cursor) {
		// Closed in reverse order of creation: cursor, then statement, then database. Any argument
		// may be null, so a caller passes only what it opened.
		if (cursor != null) {
			cursor.close();
		}
		if (stmt != null) {
			stmt.close();
		}
		if (db != null) {
			db.close();
		}
	}
}
