/*
 * Defines a static log call whose empty body discards its arguments.
 */
package com.zalvetor.android.banglapapers.util;

public class Logger {

    public static void log(String className, String message){
    }
}
