/*
 * Returns an identifier kept in a file under the "mbstph" directory on external storage, creating
 * the file with a random UUID the first time. The value is cached after the first successful read.
 * The storage check still runs on every call, so unmounted storage returns "" even when a value is
 * cached. A failure leaves the cache null and returns "", and the next call tries again. The
 * method is synchronized, so calls in one process run one at a time.
 */
package com.drarivio;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

final class InstallationId {

    private static String installationId = null;
    private static String dirPath = "";

    public synchronized static String id() {
        // Get Directory
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = Environment.getExternalStorageDirectory() + "/mbstph/";
        } else {
            dirPath = "";
        }
        // Get File
        if (dirPath.equals("")) {
            return "";
        }
        if (installationId == null) {
            try {
                File baseDir = new File(dirPath);
                if (!baseDir.exists()) {
                    // The result of mkdirs is not checked. If the directory can't be made, opening
                    // the file throws and the catch returns "".
                    baseDir.mkdirs();
                }
                // The file name is DrariVioUtils.md5 of a fixed string, so every call looks for
                // the same file.
                File installation = new File(dirPath, DrariVioUtils.md5("INSTALLATION"));
                if (!installation.exists()) {
                    FileOutputStream out = new FileOutputStream(installation);
                    out.write(UUID.randomUUID().toString().getBytes());
                    out.close();
                }
                RandomAccessFile f = new RandomAccessFile(installation, "r");
                // The whole file content becomes the id, decoded with the default charset.
                byte[] bytes = new byte[(int) f.length()];
                f.readFully(bytes);
                f.close();
                installationId = new String(bytes);
            } catch (Exception e) {
                installationId = null;
            }
        }
        if (installationId == null) {
            return "";
        } else {
            return installationId;
        }
    }
}
