/*
 * Stores order strings in a SQLite file named after the logged-in user, and reads and deletes
 * them. The constructor opens the database once. Every other method checks that handle first, so
 * with no user they do nothing and return -1 or null. closeDB should be the last call.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.OrderLose;
import com.norralia.gamesdk.log.Print;

import java.util.ArrayList;

public class DBManager3
{
	private DBHelper helper;
	private SQLiteDatabase db;
	public static final String db_name = "order_";

	public DBManager3(Context context)
	{
		if (UserDeclare.getUser(context) == null) return;
		// The file name joins the prefix and the user id, e.g. user id 42 gives order_42.db.
		helper = new DBHelper(context, db_name+UserDeclare.getUser(context).getUserid()+".db");
		db = helper.getWritableDatabase();
	}

	public void addOrder(String order,String orderid) throws Exception
	{
		if (order == null || db == null) return;
		db.beginTransaction();//开始事务
		try {
			// The null id lets SQLite assign the autoincrement key, and the two parameters fill
			// order_str and orderid in column order. A repeated orderid breaks the unique rule:
			// the insert throws, the transaction rolls back, the exception reaches the caller and
			// the log line is skipped.
			db.execSQL("INSERT INTO " + DBHelper.tb_orders + " VALUES(null, ?, ?)", new Object[] { order,orderid });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();//结束事务
		}
		Print.out("数据库存储了一个："+order);
	}
	public  void  deleteAll()
	{
		if (db == null) return;
		db.delete(DBHelper.tb_orders, null,null);
	}

	public int deleteById(String id)
	{
		if (db == null) return -1;
		int count = 0;
		StringBuilder sql = new StringBuilder();
		// A null id is appended as the text "null" and used as the match value.
		sql.append(id);
		String[] where = { sql.toString() };
		count = db.delete(DBHelper.tb_orders, DBHelper.field_id+"=?", where);
		return count;
	}
	public int deleteByOrderid(String id)
	{
		if (db == null) return -1;
		int count = 0;
		StringBuilder sql = new StringBuilder();
		sql.append(id);
		String[] where = { sql.toString() };
		count = db.delete(DBHelper.tb_orders, DBHelper.field_orderid+"=?", where);
		return count;
	}

	public ArrayList<OrderLose> queryOrders()
	{
		if (db == null) return null;
		ArrayList<OrderLose> orders = null;
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM " + DBHelper.tb_orders);
		Print.out(sql.toString());
		Cursor c = db.rawQuery(sql.toString(), null);
		// No rows gives null rather than an empty list, and the cursor is closed on this path too.
		if ((c == null) || (c.getCount() <= 0)) {
			if (c != null) c.close();
			return orders;
		}
		orders = new ArrayList<OrderLose>();
		while (c.moveToNext())
		{
			OrderLose order = new OrderLose();
			// Only id and order_str are read, so the orderid column is left out of each OrderLose.
			order.id = c.getString(c.getColumnIndex(DBHelper.field_id));
			order.order = c.getString(c.getColumnIndex(DBHelper.field_order));
			orders.add(order);
		}
		c.close();
		return orders;
	}

	public void closeDB()
	{
		if (db != null) db.close();
	}
}
