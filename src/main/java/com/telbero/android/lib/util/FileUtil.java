/*
 * Writes a byte array to a file and reads a whole file back. I/O failures are reported by
 * returning null instead of throwing.
 */
package com.telbero.android.lib.util;

import android.text.TextUtils;

import com.telbero.android.app.SGAbstractApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class FileUtil {

  public static String writeFile(byte[] data, String path) {
    File file;
    FileOutputStream writer = null;

    try {
      // A null or empty path gives a random UUID-named file in the cache directory. The returned
      // absolute path tells the caller which file was chosen.
      if (TextUtils.isEmpty(path)) {
        file = new File(SGAbstractApplication.getContext().getCacheDir(),
            UUID.randomUUID().toString());
      }
      else {
        file = new File(path);
      }

      // The file is marked for deletion at JVM exit. createNewFile does nothing if the file
      // exists, and the stream then overwrites its contents.
      file.deleteOnExit();
      file.createNewFile();

      writer = new FileOutputStream(file);
      writer.write(data);
      path = file.getAbsolutePath();
    }
    catch (IOException e) {
      e.printStackTrace();
      path = null;
    }
    finally {
      if (writer != null) {
        try {
          writer.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return path;
  }

  public static byte[] readFile(String filePath) {
    File file = new File(filePath);
    // The buffer is sized from the file length before opening. A missing file gives length 0, the
    // open then fails, and null is returned.
    byte[] fileBytes = new byte[(int) file.length()];

    FileInputStream reader = null;
    try {
      reader = new FileInputStream(file);
      reader.read(fileBytes);
      reader.close();
    }
    catch (Exception e) {
      e.printStackTrace();
      fileBytes = null;
    }
    finally {
      if (reader != null) {
        try {
          reader.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return fileBytes;
  }

}
