/*
 * Reports whether the process looks hooked by joining three checks with a short-circuit OR:
 * installed package names, the current call stack, and library paths read from a per-process file.
 * isHooked stops at the first check that returns true, so later checks run only when the earlier
 * ones found nothing. Every compared string comes from StringDecoder.decode, and matches are
 * logged through LogUtil. The package and file checks catch their own failures and return what
 * they had found by then.
 */
package com.tornerel.ads.core.internal.utils.detection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tornerel.ads.StringDecoder;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HookDetector {
    private static String TAG = "";

    public static boolean isHooked(Context context) {
        return checkInstalledPackages(context)
                || checkStackTrace(context)
                || checkProcMaps();
    }

    private static boolean checkInstalledPackages(Context context) {
        boolean found = false;
        try {
            // Requests every installed application with GET_META_DATA and tests each package name
            // against two decoded names.
            List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            if (packages == null) {
                return false;
            }
            // The loop never breaks on a match, so both names are tested against every package and
            // each match is logged.
            for (ApplicationInfo appInfo : packages) {
                if (appInfo.packageName.equals(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode(""));
                    found = true;
                }
                if (appInfo.packageName.equals(StringDecoder.decode(""))) {
                    found = true;
                    LogUtil.d(TAG, StringDecoder.decode(""));
                }
            }
        } catch (Exception e) {
            // On failure the method still returns any match found before the exception.
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        return found;
    }

    private static boolean checkStackTrace(Context context) {
        // 通过抛出异常获取当前调用栈，检查其中的类名和方法名
        try {
            // Throwing and catching locally serves only to capture the current thread's stack,
            // whose first frame is this method.
            throw new Exception(StringDecoder.decode(""));
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            int count = 0;
            boolean found = false;
            for (StackTraceElement ste : elements) {
                if (ste.getClassName().equals(StringDecoder.decode(""))) {
                    // One frame with the first decoded class name is not enough: found is set when
                    // a second such frame is reached, and a third or later one does not log again.
                    if (++count == 2) {
                        found = true;
                        LogUtil.d(TAG, StringDecoder.decode(""));
                    }
                }
                // Each of the remaining three tests needs both the class name and the method name
                // to match on the same frame.
                if (ste.getClassName().equals(StringDecoder.decode(""))
                        && ste.getMethodName().equals(StringDecoder.decode(""))) {
                    found = true;
                    LogUtil.d(TAG, StringDecoder.decode(""));
                }
                if (ste.getClassName().equals(StringDecoder.decode(""))
                        && ste.getMethodName().equals(StringDecoder.decode(""))) {
                    found = true;
                    LogUtil.d(TAG, StringDecoder.decode(""));
                }
                if (ste.getClassName().equals(StringDecoder.decode(""))
                        && ste.getMethodName().equals(StringDecoder.decode(""))) {
                    found = true;
                    LogUtil.d(TAG, StringDecoder.decode(""));
                }
            }
            return found;
        }
    }

    /*
    按行读取以当前进程 ID 拼接出的文件，收集结尾匹配的行的最后一个字段，
    再检查这些字段中是否含有可疑内容。
     */
    private static boolean checkProcMaps() {
        boolean isHooked = false;
        try {
            Set<String> libs = new HashSet<>();
            // The path is a decoded prefix, then this process's id from Process.myPid(), then a
            // decoded suffix.
            String mapsFilePath = StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode("");
            BufferedReader reader = new BufferedReader(new FileReader(mapsFilePath));
            String line;
            int lastIndex;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(StringDecoder.decode("")) || line.endsWith(StringDecoder.decode(""))) {
                    // Keeps the text after the last space, and a line with no space has lastIndex
                    // -1 and is kept whole. The HashSet means a path listed on many lines is
                    // checked and logged once.
                    lastIndex = line.lastIndexOf(" ");
                    libs.add(line.substring(lastIndex + 1));
                }
            }
            for (String lib : libs) {
                if (lib.contains(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode("") + lib);
                    isHooked = true;
                }
                if (lib.contains(StringDecoder.decode(""))) {
                    LogUtil.d(TAG, StringDecoder.decode("") + lib);
                    isHooked = true;
                }
            }
            reader.close();
            return isHooked;
        } catch (Exception e) {
            // Returns whatever isHooked held when the exception occurred.
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        return isHooked;
    }

}
