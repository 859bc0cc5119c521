/*
 * Defines the schema of the per-user order database. onCreate builds tb_orders with an
 * autoincrement id, the order text and a unique order id. onUpgrade brings a version 1 file to
 * version 2 by adding the order id column.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	private final static int version = 2;
	public final static String tb_orders="tb_orders";
	public final static String field_id = "id";
	public final static String field_order = "order_str";
	public final static String field_orderid = "orderid";

	public DBHelper(Context context, String name){
		// Uses schema version 2, so a file created at version 1 goes through onUpgrade the first
		// time it is opened.
		this(context, name, null, version);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		StringBuilder sql_customer = new StringBuilder();
		sql_customer.append(" CREATE TABLE IF NOT EXISTS ");
		sql_customer.append(tb_orders+" (");
		sql_customer.append(
				field_id + " integer PRIMARY KEY AUTOINCREMENT,"
						+ field_order + " text,"
						+ field_orderid + " text UNIQUE"
		);
		sql_customer.append(" );");
		db.execSQL(sql_customer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		switch (oldVersion)
		{
			case 1:
				// Only an upgrade from version 1 is handled; any other old version falls through
				// the switch with no change.
				db.execSQL("alter table "+tb_orders+" add "+field_orderid+" text");
				break;
		}
	}
}
