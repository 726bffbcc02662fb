/*
 * Runs one job chosen by the mode given to the constructor, with owner, input, extra and listener
 * cast to the types that mode expects. Modes 0 and 5 hand a bitmap to online recognition, modes 1
 * and 3 start asynchronous engine processing of a camera frame or of binary data, mode 4 wraps
 * bitmaps as image inputs for the engine, and mode 6 starts core preparation. Mode 2 installs
 * db.dat, either from the bytes of a response or by copying a bundled asset, and then notifies the
 * preparation listener on the main thread. Any other mode downloads a database description and
 * then the database file, resuming partial downloads and checking a hash before the file is copied
 * into the update folder.
 */
package com.ralnevio.documentreader.api;

import callbacks.ResultCallback;
import download.ParseResultDispatcher;
import errors.ErrorInfo;
import model.DeviceResponse;
import model.ScenarioParams;
import prepare.PreparationNotifier;
import session.FrameSize;
import session.ProcessingSession;
import app.task.StringResolver;
import app.util.FileUtils;
import util.HashVerifier;
import androidx.core.content.ContextCompat;
import app.util.SupportFilesCleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.ralnevio.documentreader.api.params.ImageInputData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The fields are untyped so that one class can carry any mode's arguments; a mismatch between the
 * mode and the argument types shows up as a ClassCastException inside run.
 */
public final class DatabaseTask implements Runnable {
    public final Object extra;
    public final Object input;
    public final Object listener;
    public final int mode;
    public final Object owner;

    /**
     * The arguments are stored as owner, input, extra and listener in that order, and i becomes
     * the mode.
     */
    public DatabaseTask(Object dr, Object body0, Object body1, Object body2, int i) {
        this.mode = i;
        this.owner = dr;
        this.input = body0;
        this.extra = body1;
        this.listener = body2;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                ((DocumentReaderController) this.owner).recognizeBitmapOnline((Bitmap) this.input, (ProcessingSession) this.extra, (CallbackAdapter) this.listener);
                return;
            case 1:
                ProcessingEngine engine = ((DocumentReaderController) this.owner).engine;
                // A frame that arrives while the engine is busy is dropped, not queued, and only a
                // log entry records it.
                if (engine.processing) {
                    DocumentReaderController.getInstance().logger.logInfo("Already in process");
                    return;
                }
                ProcessingSession input = new ProcessingSession((FrameSize) this.extra, DocumentReaderController.getInstance().processParams);
                DocumentReaderController.getInstance().logger.logInfo("Recognize frame");
                byte[] frame = (byte[]) this.input;
                // The first argument is false here, while the binary path in mode 3 passes true;
                // each call gets a result adapter of kind 3 and a processing adapter of kind 4.
                engine.processAsync(false, new CallbackAdapter2(frame, (FrameSize) this.extra, (CaptureCallbacks) this.listener, 3), new CallbackAdapter2(engine, frame, input, 4));
                return;
            case 2:
                DocumentReaderController dr = (DocumentReaderController) this.owner;
                String path = dr.internalPath;
                DocReaderHolder.state.getClass();
                Context context = (Context) this.input;
                String str = StringResolver.concat(path, "/db.dat");
                File dbFile = new File(str);
                DeviceResponse response = (DeviceResponse) this.extra;
                boolean isReady = false;
                // Without response bytes the bundled asset is used; with them, the response bytes
                // overwrite db.dat directly.
                if (response == null || response.extra == null) {
                    int versionCode = 0;
                    try {
                        versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        DocumentReaderController.getInstance().logger.logErrorException(e);
                    }
                    // The stored version code is read before it is replaced, so old holds the
                    // previous run's value. For example, stored 10 and installed 11 enters the
                    // branch and cleans old support files. A failed package lookup leaves
                    // versionCode at 0, and that 0 is then stored.
                    int old = PreferenceManager.getDefaultSharedPreferences(context).getInt("version_code", 0);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("version_code", versionCode).apply();
                    // Copy the bundled database after an app update or when none is present
                    if (versionCode > old || !dbFile.exists()) {
                        SupportFilesCleaner.cleanOldSupportFiles(context, path);
                        // Even inside the update branch, the copy happens only if db.dat is absent
                        // after the cleanup.
                        if (!dbFile.exists()) {
                            DocumentReaderController.getInstance().logger.logInfo("Copying db.dat file");
                            File f = new File(StringResolver.concat(path, "/db.dat"));
                            try {
                                // Listing the asset folder first means a missing bundled db.dat
                                // skips the copy quietly instead of failing when the asset is
                                // opened.
                                if (context.getAssets().list("Regula") != null && Arrays.asList(context.getAssets().list("Regula")).contains("db.dat")) {
                                    try (InputStream assetsStream = context.getAssets().open("Regula/db.dat");
                                         OutputStream out = new FileOutputStream(f)) {
                                        byte[] buf = new byte[1024];
                                        // The copy runs in 1024-byte chunks until read returns -1.
                                        for (int r = assetsStream.read(buf); r != -1; r = assetsStream.read(buf)) {
                                            out.write(buf, 0, r);
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                // A partly written copy is deleted, so a later run finds no db.dat
                                // and tries the copy again.
                                f.delete();
                                DocumentReaderController.getInstance().logger.logErrorException(e);
                            }
                        }
                    }
                } else {
                    try {
                        SupportFilesCleaner.cleanOldSupportFiles(context, path);
                        if (!dbFile.exists()) {
                            // FileOutputStream truncates an existing file, so the response bytes
                            // fully replace the previous database rather than being appended.
                            dbFile.createNewFile();
                        }
                        try (FileOutputStream out2 = new FileOutputStream(dbFile)) {
                            out2.write(response.extra);
                        }
                    } catch (Exception e) {
                        DocumentReaderController.getInstance().logger.logInfoException(e);
                    }
                }
                // isReady reflects only whether the engine holds the loaded core, not
                // whether the write above succeeded.
                if (dr.engine.core != null) {
                    isReady = true;
                }
                // The listener is called through the context's main executor, so the notification
                // runs on the main thread whatever thread ran this task.
                ContextCompat.getMainExecutor(context).execute(new PreparationNotifier((PreparationListener) this.listener, isReady, 3));
                return;
            case 3:
                ProcessingEngine engine2 = ((DocumentReaderController) this.owner).engine;
                engine2.getClass();
                DocumentReaderController.getInstance().logger.logInfo("Recognize binary data");
                // Binary processing passes true as the first argument and the caller's listener
                // for results, with a kind 5 adapter carrying the bytes and the session.
                engine2.processAsync(true, (ResultCallback) this.listener, new CallbackAdapter2(engine2, (byte[]) this.input, (ProcessingSession) this.extra, 5));
                return;
            case 4:
                ProcessingEngine engine3 = ((DocumentReaderController) this.owner).engine;
                engine3.getClass();
                Bitmap[] bitmaps = (Bitmap[]) this.input;
                // Each bitmap becomes an ImageInputData with the constant 6 and its array index,
                // so the engine receives the images in input order.
                ImageInputData[] dataArray = new ImageInputData[bitmaps.length];
                for (int i = 0; i < bitmaps.length; i++) {
                    Bitmap bm = bitmaps[i];
                    dataArray[i] = new ImageInputData(bm, 6, i);
                }
                engine3.processImages(dataArray, (ProcessingSession) this.extra, (ResultCallback) this.listener);
                return;
            case 5:
                ((DocumentReaderController) this.owner).recognizeBitmapOnline((Bitmap) this.input, (ProcessingSession) this.extra, (ResultCallback) this.listener);
                return;
            case 6:
                DocumentReaderController dr2 = (DocumentReaderController) this.owner;
                dr2.getClass();
                DeviceResponse deviceResponse = (DeviceResponse) this.extra;
                Context context2 = (Context) this.input;
                // Core preparation completes through a kind 1 CallbackAdapter2 that holds the
                // controller, the response and the context.
                dr2.prepareCore(context2, deviceResponse, (ScenarioParams) this.listener, new CallbackAdapter2(dr2, deviceResponse, context2, 1));
                return;
            default:
                final ScanCallback callback = (ScanCallback) this.listener;
                final ParseResultDispatcher pd = (ParseResultDispatcher) this.owner;
                String dbFolder = pd.basePath;
                Context context3 = (Context) this.input;
                // The app package name is added as an appId query to both the description request
                // and the file request.
                String appIdQuery = "?appId=" + context3.getPackageName();
                SharedPreferences sharedPreferences = context3.getSharedPreferences("downloadUtilSharedPrefs", 0);
                String dbId = (String) this.extra;
                // The docreader.db.url system property can override the base address; the database
                // id and /db.json are appended to it.
                String dbUrl = System.getProperty("docreader.db.url", "https://db.docsdk-vendor.example/mobile_sdk_db/") + dbId + "/db.json" + appIdQuery;
                // lastUrl and lastHash record which download the unfinished file belongs to, and
                // they persist across runs until a download reaches the hash check.
                String lastUrl = sharedPreferences.getString("lastUrl", null);
                String lastHash = sharedPreferences.getString("lastHash", null);
                HttpURLConnection mainConnection = null;
                HttpURLConnection urlConnection = null;
                BufferedReader bufferedReader = null;
                FileOutputStream mainOutputStream = null;
                InputStream dataInputStream = null;
                try {
                    mainConnection = (HttpURLConnection) new URL(dbUrl).openConnection();
                    int responseCode = mainConnection.getResponseCode();
                    // Any status other than 200 is reported as error 7 without reading the body.
                    if (responseCode != 200) {
                        ParseResultDispatcher.dispatch(false, null, new ErrorInfo(7, "Couldn't find any database description for this ID"), callback);
                        return;
                    }
                    InputStream mainInputStream = mainConnection.getInputStream();
                    InputStreamReader mainInputStreamReader = new InputStreamReader(mainInputStream);
                    bufferedReader = new BufferedReader(mainInputStreamReader);
                    StringBuilder content = new StringBuilder();
                    // Line breaks are dropped while joining, so parseContent receives the whole
                    // body as a single line.
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        content.append(line);
                    }
                    String output = pd.parseContent(content.toString());
                    // In legacy mode no file is downloaded. An explicit false downloadDbJson
                    // dispatches success with null; otherwise the parsed output, even an empty
                    // one, is dispatched as success.
                    if (pd.legacyMode) {
                        if (output != null && !output.isEmpty()) {
                            JSONObject model = new JSONObject(output);
                            if (model.has("downloadDbJson") && !model.optBoolean("downloadDbJson")) {
                                ParseResultDispatcher.dispatch(true, null, null, callback);
                                return;
                            }
                        }
                        ParseResultDispatcher.dispatch(true, output, null, callback);
                        return;
                    }
                    String updateTempDir = dbFolder + "/temp/";
                    File unfinishedFile = new File(updateTempDir, "db.dat_unfinished");
                    long downloadedBytes = 0;
                    // An existing partial file's length becomes the resume offset; for example,
                    // 4096 bytes already saved leads to a Range header of bytes=4096- when the url
                    // and hash match.
                    if (unfinishedFile.exists()) {
                        downloadedBytes = unfinishedFile.length();
                    }
                    new File(dbFolder + "/temp/").mkdirs();
                    if (output == null || output.isEmpty()) {
                        ParseResultDispatcher.dispatch(false, null, new ErrorInfo(7, "Couldn't find any database description for this ID"), callback);
                        return;
                    }
                    JSONObject model2 = new JSONObject(output);
                    // Only an explicit false downloadDbJson reports success without downloading;
                    // when the key is absent, the download goes ahead.
                    if (model2.has("downloadDbJson") && !model2.optBoolean("downloadDbJson")) {
                        ParseResultDispatcher.dispatch(true, "Database is ready", null, callback);
                        return;
                    }
                    String downloadUrl = model2.optString("url");
                    String downloadHash = model2.optString("hash_sha");
                    urlConnection = (HttpURLConnection) new URL(downloadUrl + appIdQuery).openConnection();
                    // Resume the partial file only if it belongs to the same database version
                    if (downloadUrl.equals(lastUrl) && downloadHash.equals(lastHash)) {
                        DocumentReaderController.getInstance().logger.logInfo("Continuing unfinished download from " + downloadedBytes + " bytes");
                        urlConnection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
                    } else {
                        // A different url or hash starts over: the new pair is saved, the stale
                        // partial file is removed and the offset is reset to 0.
                        sharedPreferences.edit().putString("lastUrl", downloadUrl).putString("lastHash", downloadHash).apply();
                        unfinishedFile.delete();
                        downloadedBytes = 0;
                    }
                    urlConnection.connect();
                    // A ranged response counts only the remaining bytes, so downloadedBytes is
                    // added back to get the progress total; for example, 4096 saved and 10000
                    // remaining reports progress out of 14096.
                    int fileLength = urlConnection.getContentLength();
                    // The stream opens in append mode, so new bytes follow the part resumed from
                    // the earlier run.
                    mainOutputStream = new FileOutputStream(unfinishedFile, true);
                    dataInputStream = urlConnection.getInputStream();
                    byte[] data = new byte[1024];
                    // total starts at the resumed offset, so reported progress carries on from
                    // where the last run stopped.
                    double total = downloadedBytes;
                    while (true) {
                        int read = dataInputStream.read(data);
                        // The loop ends when read returns zero or less, which marks the end of the
                        // response stream.
                        if (read <= 0) {
                            break;
                        }
                        total += read;
                        pd.reportProgress((int) total, (int) (fileLength + downloadedBytes), callback);
                        mainOutputStream.write(data, 0, read);
                    }
                    DocumentReaderController.getInstance().logger.logInfo("Download completed, checking hash");
                    // The hash is checked over the whole partial file, resumed part included, and
                    // only a match copies it to update/db.dat.
                    if (HashVerifier.matches(unfinishedFile, downloadHash)) {
                        DocumentReaderController.getInstance().logger.logInfo("Hash check completed, writing to final file");
                        new File(dbFolder + "/update/").mkdirs();
                        FileUtils.copyFile(unfinishedFile, new File(dbFolder + "/update/db.dat"));
                        ParseResultDispatcher.dispatch(true, null, null, callback);
                    } else {
                        ParseResultDispatcher.dispatch(false, null, new ErrorInfo(9, "Error during downloading database, incorrect checksum value"), callback);
                    }
                    // After either outcome of the hash check, the partial file and the saved url
                    // and hash are cleared, so a mismatch restarts from zero next time; an
                    // exception skips this step and leaves them for a resumed attempt.
                    unfinishedFile.delete();
                    sharedPreferences.edit().remove("lastUrl").remove("lastHash").apply();
                } catch (Exception e) {
                    DocumentReaderController.getInstance().logger.logInfoException(e);
                    // Any failure, including malformed JSON or a connection error, is reported as
                    // error 5 with the exception's message.
                    ParseResultDispatcher.dispatch(false, null, new ErrorInfo(5, e.getMessage()), callback);
                } finally {
                    // This cleanup runs on every exit, including the early returns, and closes
                    // only what was actually opened; close errors are logged and do not stop the
                    // other closes.
                    if (mainConnection != null) {
                        mainConnection.disconnect();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    if (mainOutputStream != null) {
                        try {
                            mainOutputStream.close();
                        } catch (IOException e) {
                            DocumentReaderController.getInstance().logger.logInfoException(e);
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            DocumentReaderController.getInstance().logger.logInfoException(e);
                        }
                    }
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            DocumentReaderController.getInstance().logger.logInfoException(e);
                        }
                    }
                }
                return;
        }
    }
}
