/*
 * Decides whether the device looks rooted by running seven checks in a fixed order through
 * isRooted: a Build.TAGS match, two file-existence tests, three checks that start external
 * processes, and a write-then-read file test. The OR chain stops at the first true result, so the
 * process-launching and file-writing checks run only when the earlier checks found nothing.
 * runsRootCommand and runsSuCommand share execCommand, and checkFileWriteRead uses writeFile and
 * readFile. Exceptions caught inside the checks are logged and count as a negative result.
 */
package com.tornerel.ads.core.internal.utils.detection;

import android.os.Build;

import com.tornerel.ads.StringDecoder;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootDetector {
    private static String TAG = "";

    /**
     * Check root status
     *
     * @return boolean The return value represents whether the phone is rooted.
     */
    public static boolean isRooted() {
        return
                checkBuildTags() ||
                        checkRootFileExists() ||
                        checkRootPaths() ||
                        runsRootCommand() ||
                        runsSuCommand() ||
                        checkFileWriteRead() ||
                        checkSuAccess();
    }

    /**
     * 通过检查构建 TAGS 来判断是否为 ROOT 环境。
     *
     * @return boolean The return value indicates whether Build.TAGS contains the checked value.
     */

    private static boolean checkBuildTags() {
        String buildTags = Build.TAGS;
        // A null TAGS value counts as not rooted instead of throwing.
        if (buildTags != null && buildTags.contains(StringDecoder.decode(""))) {
            LogUtil.d(TAG, StringDecoder.decode("") + buildTags);
            return true;
        }
        return false;
    }


    /**
     * 判断指定文件是否存在
     *
     * @return boolean The return value indicates whether the file exists.
     */
    private static boolean checkRootFileExists() {
        try {
            if (new File(StringDecoder.decode("")).exists()) {
                LogUtil.d(TAG, StringDecoder.decode(""));
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        return false;
    }

    /**
     * 判断若干目录下是否存在指定文件。
     *
     * @return boolean 返回值判断是否找到该文件。
     */
    private static boolean checkRootPaths() {
        // Five decoded directory prefixes; each gets the same decoded suffix appended, and the
        // first path that exists returns true.
        String[] paths = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };

        try {
            for (int i = 0; i < paths.length; i++) {
                String suPath = paths[i] + StringDecoder.decode("");
                if (new File(suPath).exists()) {
                    LogUtil.d(TAG, StringDecoder.decode("") + paths[i]);
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        }

        return false;
    }

    /**
     * 执行 shell 命令。
     *
     * @return boolean 返回值判断是否执行成功。
     */
    private static synchronized boolean runsRootCommand() {
        // execCommand returns null only when the process cannot be started, so this is true
        // whenever the command launches, even if it prints nothing.
        ArrayList<String> execResult = execCommand(new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        if (execResult != null) {
            LogUtil.d(TAG, StringDecoder.decode("") + execResult.toString());
            return true;
        }
        return false;
    }

    /**
     * 执行shell指令，并返回结果集合。
     *
     * @param command 待执行的 shell 命令。
     * @return ArrayList 命令执行结果，无法执行时为 null。
     */
    private static synchronized ArrayList<String> execCommand(String[] command) {
        // All synchronized methods here are static and lock RootDetector.class, so calls from
        // different threads run one at a time, and runsRootCommand can still enter execCommand
        // because the lock is reentrant.
        ArrayList<String> result = new ArrayList<>();
        Process process = null;
        try {
            LogUtil.d(TAG, StringDecoder.decode(""));
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            return null;
        }
        // The writer wraps the process's standard input, but nothing is written through it before
        // it is closed in the finally block.
        BufferedWriter bufferedWriter = new BufferedWriter(
                new OutputStreamWriter(process.getOutputStream()));

        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(process.getInputStream()));

        String line;
        try {
            // Reads standard output line by line until end of stream; standard error is not read.
            // If reading fails, the lines read so far are still returned.
            while ((line = bufferedReader.readLine()) != null) {
                LogUtil.d(TAG, StringDecoder.decode("") + line);
                result.add(line);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        } finally {
            try {
                bufferedWriter.close();
                bufferedReader.close();
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecoder.decode(""));
            }
            // Destroying the process after both streams are closed ends it even if it is still
            // running.
            process.destroy();
        }
        LogUtil.d(TAG, StringDecoder.decode("") + result);
        return result;
    }


    /**
     * 启动进程并写入指令，根据进程退出码判断结果
     *
     * @return boolean 返回值判断进程退出码是否为 0。
     */
    private static synchronized boolean checkSuAccess() {
        Process process = null;
        DataOutputStream os = null;
        try {
            LogUtil.d(TAG, StringDecoder.decode(""));
            // The command is a single decoded string run through exec(String), which splits it on
            // whitespace into arguments.
            process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            os = new DataOutputStream(process.getOutputStream());
            // writeBytes writes only the low byte of each char, and flush pushes it to the
            // process's standard input before the wait.
            os.writeBytes(StringDecoder.decode(""));
            os.flush();

            // waitFor blocks until the process exits; only exit code 0 counts as true, so for
            // example an exit code of 1 returns false.
            int suProcessRetval = process.waitFor();
            LogUtil.d(TAG, StringDecoder.decode("") + suProcessRetval);
            if (0 == suProcessRetval) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        } finally {
            try {
                if (os != null) os.close();
                process.destroy();
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecoder.decode(""));
            }
        }
        return false;
    }

    /**
     * 执行指令，判断是否能够执行
     *
     * @return boolean 判断是否执行成功。
     */
    private static synchronized boolean runsSuCommand() {
        try {
            LogUtil.d(TAG, StringDecoder.decode(""));
            // Same pattern as runsRootCommand with its own decoded command, so it is also true
            // whenever the process starts.
            ArrayList<String> execResult = execCommand(new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
            if (execResult != null) {
                LogUtil.d(TAG, StringDecoder.decode("") + execResult.toString());
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        return false;
    }

    /**
     * 向文件写入内容后再读出，判断读出内容是否与写入内容一致
     *
     * @return boolean 判断内容是否一致。
     */
    private static synchronized boolean checkFileWriteRead() {
        try {
            LogUtil.d(TAG, StringDecoder.decode(""));
            String content = StringDecoder.decode("");
            // The write result is only logged, and the read-back below runs either way, so a file
            // that already held the same text also gives true.
            if (writeFile(StringDecoder.decode(""), content)) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            } else {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
            LogUtil.d(TAG, StringDecoder.decode(""));
            String readLine = readFile(StringDecoder.decode(""));
            LogUtil.d(TAG, StringDecoder.decode("") + readLine);
            // An exact match is needed; a null from readFile or extra bytes in the file give
            // false.
            if (content.equals(readLine)) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        return false;
    }

    /**
     * 向文件中写入字符串数据。
     *
     * @param path 待写入数据的文件路径。
     * @param text 待写入的文本字符串数据。
     * @return boolean 返回值判断是否写入成功。
     */
    private static boolean writeFile(String path, String text) {
        boolean result = true;
        try {
            // FileOutputStream without append truncates an existing file, and getBytes uses the
            // platform default charset.
            FileOutputStream outStream = new FileOutputStream(path);
            outStream.write(text.getBytes());
            outStream.close();
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            result = false;
        }
        return result;
    }

    /**
     * 从文件中读出字符串并返回
     *
     * @param path The path of the file that stores the data.
     * @return String Return an parsed string.
     */
    private static String readFile(String path) {
        File file = new File(path);
        int len = 0;
        byte[] buff = new byte[1024];
        String result = null;
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
            // Copies in chunks of up to 1024 bytes until read returns -1; for example a 2500-byte
            // file arrives as 1024, 1024 and 452 bytes. An empty file gives an empty string, while
            // any exception gives null.
            while ((len = in.read(buff)) > 0) {
                bytesStream.write(buff, 0, len);
            }
            result = new String(bytesStream.toByteArray());
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            return null;
        }
        return result;
    }
}
