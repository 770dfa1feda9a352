/*
 * Finds app folders under Android/data/dorvenia.ru.calc on external storage and creates them when
 * needed. getSubDir builds on getAppDataDir. The class also checks whether external storage is
 * mounted and reads a text file into one string.
 */
package dorvenia.ru.calc.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class StorageUtils {

    public static File getAppDataDir() {
        File mediaDir = new File(android.os.Environment.getExternalStorageDirectory(),
                "Android" + File.separator + "data" + File.separator + "dorvenia.ru.calc");

        // Returns null only when the folder is missing and mkdirs also fails.
        if (!(mediaDir.exists() || mediaDir.mkdirs())) {
            return null;
        }
        return mediaDir;
    }

    public static File getDatabasesDir() {
        return getSubDir("databases");
    }

    public static File getSubDir(final String subDirName) {
        File mediaDir = new File(getAppDataDir(), subDirName);

        // Same rule for the subfolder: it is reused if present, else created, else null.
        if (!(mediaDir.exists() || mediaDir.mkdirs())) {
            return null;
        }
        return mediaDir;
    }


    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }


    public static String readFile(File file) throws IOException {

        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        StringBuilder sb = new StringBuilder();
        String line;
        // readLine drops line ends, so the lines are joined with no separator. For example, "a\nb"
        // becomes "ab".
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }

        reader.close();
        return sb.toString();
    }


}
