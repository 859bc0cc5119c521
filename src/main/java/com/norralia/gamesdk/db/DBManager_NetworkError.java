/*
 * Queues failed requests as rows of one SQLite table in a private database file. Each instance
 * opens a writable connection in its constructor and holds it until closeDB. addError appends a
 * row, queryErrors reads every row, and deleteAll empties the table. A caller that makes an
 * instance should close it when done, as HttpUtils does after its single insert.
 */
package com.norralia.gamesdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norralia.gamesdk.entity.NetworkError;

import java.util.ArrayList;

/** The queue of requests that failed on the network, reported with the next login or logout beat. */
public class DBManager_NetworkError {

	private static final String TABLE = "tb_network_error";
	private final SQLiteDatabase db;

	public DBManager_NetworkError(Context context) {
		// The version is 1 and onUpgrade is empty, so raising the version would leave the existing
		// table as it is.
		db = new SQLiteOpenHelper(context, "network_error.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
						+ " (id integer PRIMARY KEY AUTOINCREMENT, name text, url text, message text, time text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public void addError(NetworkError error) {
		// The values are bound as arguments, so quotes in a message need no escaping.
		db.execSQL("INSERT INTO " + TABLE + " (name, url, message, time) VALUES (?, ?, ?, ?)",
				new Object[] { error.name, error.url, error.message, error.time });
	}

	/** The queued errors, oldest first; an empty list when none are queued. */
	public ArrayList<NetworkError> queryErrors() {
		ArrayList<NetworkError> errors = new ArrayList<NetworkError>();
		// id is AUTOINCREMENT, so ordering by it gives the order in which rows were inserted.
		Cursor c = db.rawQuery("SELECT id, name, url, message, time FROM " + TABLE + " ORDER BY id", null);
		while (c.moveToNext()) {
			NetworkError error = new NetworkError();
			error.id = c.getString(0);
			error.name = c.getString(1);
			error.url = c.getString(2);
			error.message = c.getString(3);
			error.time = c.getString(4);
			errors.add(error);
		}
		c.close();
		return errors;
	}

	public void deleteAll() {
		db.delete(TABLE, null, null);
	}

	public void closeDB() {
		db.close();
	}
}
