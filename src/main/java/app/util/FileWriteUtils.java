/*
 * Writes an int as decimal text to a file, replacing its contents, and logs whether the write
 * worked.
 */
package app.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public abstract class FileWriteUtils {
    /**
     * Returns true only when the write and first close succeed; an IOException there is logged and
     * yields false.
     */
    public static boolean writeValueToFile(String path, int action, int value) {

        boolean logToConsole = false;
        // Action 0 always writes 0; any other action writes value as given.
        if (action == 0) {
            value = 0;
        }

        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            fileWriter = new FileWriter(path);
            writer = new BufferedWriter(fileWriter);
            writer.write(String.valueOf(value));
            writer.close();

            logToConsole = true;
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfo("write success to value=" + value + " to " + path);
        } catch (IOException e) {
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logError("can't write the ".concat(path));
        } finally {
            // Closes again on every path so a writer opened before a failure is released; closing
            // an already closed writer has no effect.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logErrorException(e);
            }
        }

        return logToConsole;
    }

}
