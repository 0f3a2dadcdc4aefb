/*
 * Stand-in for the UMeng SDK's log switch: the field the app sets, read by nothing.
 */
package com.umeng.common;

public class Log {
    public static boolean LOG = false;
}
