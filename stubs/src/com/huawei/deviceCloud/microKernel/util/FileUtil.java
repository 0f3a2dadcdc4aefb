/*
 * Stand-in for the Huawei micro-kernel SDK's file helper: writes a text file (UTF-8), making its
 * directory first.
 */
package com.huawei.deviceCloud.microKernel.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {
    public static void writeFile(String dir, String fileName, String content) {
        new File(dir).mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            EXLogger.getInstance().e("Fail to write ", fileName, e);
        }
    }
}
