/*
 * Counts the entries of /sys/devices/system/cpu/ that CpuDirFilter accepts; any exception,
 * including a null listing, yields 1.
 */
package com.velravik.dvr.util;

import java.io.File;

public final class CpuUtils {
    public static int getCpuCount() {
        int cpuCount = 1;
        try {
            cpuCount = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cpuCount;
    }
}
