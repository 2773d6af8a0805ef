/*
 * File helpers rooted at the external storage directory. Every name passed in is relative to
 * sdpath. createSDDir builds nested folders one segment at a time, and createSDFile makes an empty
 * file. writeSDFileInput combines both and then copies a stream into the file.
 */
package com.garvolix.youkangfuwu.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Computed once at class load and ending with a separator, so relative names are appended
     * directly.
     */
    public static final String sdpath = Environment.getExternalStorageDirectory() + File.separator;

    /**
     * 判断SDCard是否存在
     *
     * @return true ：存在；false：不存在
     */
    public static boolean isSDCardExist() {
        // Only the MEDIA_MOUNTED state counts; read-only or removed storage returns false.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建SD卡上的文件
     *
     * @param fileName
     * @return
     * @throws IOException
     */
    public static File createSDFile(String fileName) throws IOException {
        File file = new File(sdpath + fileName);
        if (!file.exists()) {
            // createNewFile throws IOException when the parent folder does not exist, so create
            // the directory first.
            file.createNewFile();
        }
        return file;
    }

    /**
     * 创建文件夹下的目录
     *
     * @param dirName
     * @return
     */
    public static File createSDDir(String dirName) {
        String dirNameRe = "";
        File dir = new File(sdpath + dirName);
        if (!dir.exists()) {
            // Example: "youkang/images/" splits into "youkang" and "images", because trailing
            // empty strings are dropped. The loop creates sdpath+"youkang", then
            // sdpath+"youkang/images".
            String[] dirSplit = dirName.split(File.separator);
            if (dirSplit.length > 0) {
                for (int i = 0; i < dirSplit.length; i++) {
                    dirNameRe += dirSplit[i];
                    dir = new File(sdpath + dirNameRe);
                    if (!dir.exists())
                        dir.mkdir();
                    dirNameRe += File.separator;
                }
            }
        }
        // Returns the deepest folder built, or the full path directly when it already existed.
        return dir;
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName
     * @return
     */
    public static boolean isFileExist(String fileName) {
        File file = new File(sdpath + fileName);
        return file.exists();
    }


    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public static File writeSDFileInput(String path, String fileName,
                                        InputStream inputStream) {
        File file = null;
        OutputStream outStream = null;
        try {
            createSDDir(path);
            // The names are joined without a separator, so path must end with one.
            file = createSDFile(path + fileName);
            outStream = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len;
            // read returns -1 at end of stream, and len may be below the 4 KB buffer size, so only
            // len bytes are written.
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
        } catch (IOException e) {
            // On failure the method still returns file when it was created, possibly empty or
            // partial. inputStream stays open for the caller to close.
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

}
