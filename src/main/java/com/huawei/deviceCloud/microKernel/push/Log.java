package com.huawei.deviceCloud.microKernel.push;

import android.content.Context;
import android.text.TextUtils;

/**
 * Wrapper over android.util.Log. Output is gated by the "hwpush" tag level and tagged with the
 * thread and caller location.
 */
public class Log {


	/**
	 * Priority constant for the println method; use Log.v.
	 */
	public static final int VERBOSE = 2;

	/**
	 * Priority constant for the println method; use Log.d.
	 */
	public static final int DEBUG = 3;

	/**
	 * Priority constant for the println method; use Log.i.
	 */
	public static final int INFO = 4;

	/**
	 * Priority constant for the println method; use Log.w.
	 */
	public static final int WARN = 5;

	/**
	 * Priority constant for the println method; use Log.e.
	 */
	public static final int ERROR = 6;

	/**
	 * Priority constant for the println method. use Log.wtf.
	 */
	public static final int ASSERT = 7;
  
    /**
     * Higher than ASSERT, so isLoggable never accepts it.
     */
    public static final int OFF = 8;
  
  /**
   * the LOG level control tag, you can setup the LOG level by command. Assume that
   * you want to set the log level to VERBOSE log, you can do it by:
   * adb shell setprop log.tag.hwpush VERBOSE
   */
  private static String Log_Level_Control_tag = "hwpush";
  private static String lastPkgName = "";

    public static final String TAG = "PushMicrokernel";
  /**
   * the stack level of current function called in writeLog()--- assume that you
   * call Log.d in methodA, and methodA is called in methodB, then when you call
   * getCallerInfo in Log.d, you want to know who call the methodB which call the
   * writeLog, you need to set CALL_LOG_LEVEL to 2, see the code in writeLog.
   */
  public static final int CALL_LOG_LEVEL = 2;

  private static Log g_Logger = null;

  /**
   * avoid instantiate Log object.
   */
  private Log() {

  }

  /**
   * send a debug message
   *
   * @param msg the message to be send
   */
	public static void d(String tag, String msg) {
		getInstance().writeLog(DEBUG, tag, msg, null, CALL_LOG_LEVEL);
    }


	public static void d(String tag, String msg, Throwable tr) {
		getInstance().writeLog(DEBUG, tag, msg, tr, CALL_LOG_LEVEL);
  }

  /**
   * send an error message.
   *
   * @param msg the error message.
   */
	public static void e(String tag, String msg) {
		getInstance().writeLog(ERROR, tag, msg, null, CALL_LOG_LEVEL);
  }

	public static void e(String tag, String msg, Throwable tr) {
		getInstance().writeLog(ERROR, tag, msg, tr, CALL_LOG_LEVEL);
  }

  /**
   * get the logger.
   *
   * @return the logger.
   */
  public static synchronized Log getInstance() {
    if (g_Logger == null) {
      g_Logger = new Log();
    }

    return g_Logger;
  }

    public static String getStackTraceString(Throwable tr) {
      return android.util.Log.getStackTraceString(tr);
  }

  /**
   * send an information message
   *
   * @param msg the information to be sent.
   */
	public static void i(String tag, String msg) {
		getInstance().writeLog(INFO, tag, msg, null, CALL_LOG_LEVEL);
  }

	public static void i(String tag, String msg, Throwable tr) {
		getInstance().writeLog(INFO, tag, msg, tr, CALL_LOG_LEVEL);
  }


  /**
   * init the logger and remember the last part of the package name.
   *
   * @param context the context whose package name is used.
   */
	public static void init(Context context) {
		if (g_Logger == null) {
			getInstance();
		}
		if (TextUtils.isEmpty(lastPkgName)) {
			final String pkg = context.getPackageName();
			if (pkg != null) {
				final String[] ss = pkg.split("\\.");
				if (ss != null && ss.length > 0) {
					lastPkgName = ss[ss.length - 1];
				}
			}
		}
  }


  /**
   * check if the log should be logged.
   *
   * @param logLevel the level of the logger
   * @return {@code true} if it is acceptable, {@code false} otherwise.
   */
  private static boolean isLoggable(int logLevel) {
    boolean rtnVel = android.util.Log.isLoggable(Log_Level_Control_tag, logLevel);

    return rtnVel;
  }

  /**
   * send verbose level message
   *
   * @param msg the verbose level message
   */
	public static void v(String tag, String msg) {
		getInstance().writeLog(VERBOSE, tag, msg, null, CALL_LOG_LEVEL);
  }

	public static void v(String tag, String msg, Throwable tr) {
		getInstance().writeLog(VERBOSE, tag, msg, tr, CALL_LOG_LEVEL);
    }

  /**
   * send warnning information
   *
   * @param msg the warnning information.
   */
	public static void w(String tag, String msg) {
		getInstance().writeLog(WARN, tag, msg, null, CALL_LOG_LEVEL);
    }
    
	public static void w(String tag, String msg, Throwable tr) {
		getInstance().writeLog(WARN, tag, msg, tr, CALL_LOG_LEVEL);
  }



  /**
   * write the log out.
   *
   * @param level the log level
   * @param msg the message to be logged.
   * @param t   the proxy throwable.
   */
    private synchronized void writeLog(int level, String tag, String msg, Throwable t, int stackLevel) {
        try {
			if (isLoggable(level)) {
				String realMsg = "[" + Thread.currentThread().getName() + "-"
						+ Thread.currentThread().getId() + "]" + msg;
				StackTraceElement[] stacks = new Throwable().getStackTrace();
				// A shallow stack falls back to "unknown source" rather than indexing out of
				// bounds.
				if (stacks.length > stackLevel) {
					realMsg += "(" + lastPkgName + "/"
							+ stacks[stackLevel].getFileName() + ":"
							+ stacks[stackLevel].getLineNumber() + ")";
				} else {
					realMsg += "(" + lastPkgName + "/" + "unknown source)";
				}

				if (t != null) {
					realMsg += '\n' + Log.getStackTraceString(t);
				}

                android.util.Log.println(level, tag, realMsg);
      }
    } catch (Exception e) {
			// Reports the failure through e(), which comes back into writeLog.
			e(TAG, "call writeLog cause:" + e.toString(), e);
    }
  }
}
