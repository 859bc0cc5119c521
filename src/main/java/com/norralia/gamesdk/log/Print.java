package com.norralia.gamesdk.log;

import android.util.Log;

/** 
 * @Description:   重定义的输出管理类，本类便于开发时，控制输出信息.
 */
public class Print {
	
	/**
	 * Gates only log(); out() always prints to standard output.
	 */
	private static boolean isAcceptPint = true;
	
	public static void setIsAcceptPrint(boolean isPrint) {
		isAcceptPint = isPrint;
	}
	
	/**
	 * 输出标准输出流
	 * @param string 包括输出信息
	 */
	public static void out(String string) {
		System.out.println(string);
	}
	
	/**
	 * 输出系统日志
	 * 
	 * @param logLevel
	 *            日志等级：1 verbose，2 debug，3 info，4 warn，5 error，其他 warn
	 * 
	 * @param tag
	 *            日志TAG
	 * @param msg
	 *            日志内容
	 */
	public static void log(int logLevel, String tag, String msg) {
		if (isAcceptPint) {
			// Levels 1–5 map to verbose, debug, info, warn, error; any other value logs as warn.
			switch (logLevel) {
			case 1:
				Log.v(tag, msg);
				break;
			case 2:
				Log.d(tag, msg);
				break;
			case 3:
				Log.i(tag, msg);
				break;
			case 4:
				Log.w(tag, msg);
				break;
			case 5:
				Log.e(tag, msg);
				break;
			default:
				Log.w(tag, msg);
				break;
			}
		}
	}

}
