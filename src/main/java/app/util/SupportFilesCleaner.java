/*
 * Prepares a resources folder: a missing folder is created, and in an existing one db.dat is
 * deleted when the app's bundled asset folder also contains a db.dat.
 */
package app.util;

import android.content.Context;

import com.ralnevio.documentreader.api.DocumentReaderController;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public abstract class SupportFilesCleaner {
    public static void
    cleanOldSupportFiles(Context context, String dirPath) {
        // A null path does nothing at all.
        if (dirPath != null) {
            File file = new File(dirPath);

            if (!file.exists()) {
                DocumentReaderController.getInstance().logger.logInfo("Creating resources folder");
                file.mkdirs();

                // A freshly created folder holds no old files, so the method returns right after
                // creating it.
                return;
            }

            DocumentReaderController.getInstance().logger.logInfo("Folder already exists");
            // listFiles returns null when the path is not a directory or cannot be read, and a
            // null result skips the loop.
            File[] listFiles = file.listFiles();

            if (listFiles != null && listFiles.length > 0) {

                for (File file2 : listFiles) {

                    if (file2.getName().equals("db.dat")) {

                        try {
                            // An IOException while listing assets is logged, and only this file is
                            // left in place.
                            List<String> fileList = Arrays
                                    .asList(context.getAssets().list("Regula"));

                            if (fileList.contains(file2.getName())) {
                                DocumentReaderController.getInstance().logger
                                        .logInfo("Deleting old support files");
                                file2.delete();
                            }
                        } catch (IOException e) {
                            DocumentReaderController.getInstance().logger.logErrorException(e);
                        }
                    }
                }
            }
        }
    }
}
