package app.util;

import android.content.Context;

import com.ralnevio.documentreader.api.V_2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public abstract class SupportFilesCleaner {
    /**
     * A null path does nothing. A missing folder is only created; deletion is considered only when
     * the folder already exists.
     */
    public static void
    cleanOldSupportFiles(Context context, String dirPath) {
        if (dirPath != null) {
            File file = new File(dirPath);

            if (!file.exists()) {
                V_2.a().b.k("Creating resources folder");
                file.mkdirs();

                return;
            }

            V_2.a().b.k("Folder already exists");
            File[] listFiles = file.listFiles();

            // listFiles gives null when the path is not a readable directory, and then nothing is
            // deleted.
            if (listFiles != null && listFiles.length > 0) {

                for (File file2 : listFiles) {

                    // Only db.dat is removed, and only if the bundled asset folder also ships that
                    // name. A failed asset listing is logged and the loop goes on.
                    if (file2.getName().equals("db.dat")) {

                        try {
                            List<String> fileList = Arrays
                                    .asList(context.getAssets().list("Regula"));

                            if (fileList.contains(file2.getName())) {
                                V_2.a().b
                                        .k("Deleting old support files");
                                file2.delete();
                            }
                        } catch (IOException e) {
                            V_2.a().b.m(e);
                        }
                    }
                }
            }
        }
    }
}
