package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.zalmedex.mobilapp.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.DatabaseServer;
import server.ProcessingServer;

/**
 * The start: runs the app under Robolectric, its Android host, starting MainActivity through its
 * real lifecycle, and plays the Dart side from a steps file, one step a line ('#' starts a
 * comment):
 * <pre>
 *   call CHANNEL METHOD [JSON]     call a method on a channel, JSON arguments
 *   listen CHANNEL                 listen on an event channel
 *   tag HEXID                      tap an NFC tag with that id
 *   broadcast ACTION [JSON]        send a broadcast, the JSON object's entries as extras
 *   screenshot FILE.png            save the screen on top as a PNG
 *   serve database FOLDER PORT     serve FOLDER as the database server, the download pointed at it
 *   serve processing PORT          start the online processing server
 *   file PATH                      tell the size of the app's file PATH (under its files folder)
 *   reader NAME                    put a BLE reader of that name in range, Bluetooth granted
 * </pre>
 * It prints every method call, event and reply that the app sends to Dart. Activities that the
 * app starts are started in turn, and the newest is the screen on top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DartSide {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    public static void main(String[] args) {
        System.setProperty("start.steps", args[0]);
        Result result = new JUnitCore().run(DartSide.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // The device has an NFC chip and Bluetooth LE.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The manifest's INTERNET, a normal permission, is granted at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity app = controller.get();
        screens.push(controller);
        BinaryMessenger messenger = app.getFlutterEngine().dartExecutor.getBinaryMessenger();
        messenger.dart = (channel, message, reply) -> {
            if (message instanceof MethodCall) {
                MethodCall call = (MethodCall) message;
                print("call " + channel + " " + call.method + " " + json(call.arguments));
            } else {
                print("event " + channel + " " + envelope(message));
            }
            if (reply != null) {
                reply.reply(null);
            }
        };
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.steps")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.split("\\s+", 4);
            switch (words[0]) {
                case "call" -> {
                    String channel = words[1];
                    String method = words[2];
                    Object arguments = words.length > 3 ? value(new JSONTokener(words[3]).nextValue()) : null;
                    boolean[] replied = {false};
                    messenger.handleMessageFromDart(channel, new MethodCall(method, arguments), reply -> {
                        replied[0] = true;
                        print("reply " + channel + " " + method + " " + envelope(reply));
                    });
                    // A job that answers from its own threads gets up to 30 s.
                    for (int waited = 0; !replied[0] && waited < 3000; waited++) {
                        idle();
                        Thread.sleep(10);
                    }
                }
                case "listen" -> messenger.handleMessageFromDart(words[1], new MethodCall("listen", null),
                        reply -> print("listening " + words[1] + " " + envelope(reply)));
                case "tag" -> tap(words[1]);
                case "broadcast" -> broadcast(words[1], line.split("\\s+", 3));
                case "screenshot" -> screenshot(words[1]);
                case "serve" -> serve(words);
                case "reader" -> System.out.println("Host: reader " + BleReader.inRange(line.split("\\s+", 2)[1]).getName() + " in range");
                case "file" -> {
                    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), words[1]);
                    System.out.println("Host: file " + words[1] + (file.isFile() ? " " + file.length() + " bytes" : " missing"));
                }
                default -> throw new IllegalArgumentException("unknown step: " + line);
            }
            idle();
            BleReader.tell();
        }
    }

    private void tap(String hexId) {
        byte[] id = new byte[hexId.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(hexId.substring(2 * i, 2 * i + 2), 16);
        }
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id), ClassParameter.from(int[].class, new int[0]),
                ClassParameter.from(Bundle[].class, new Bundle[0]), ClassParameter.from(long.class, 0L));
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, id);
        // Foreground dispatch delivers the tag to the resumed activity's onNewIntent.
        screens.peek().newIntent(intent);
    }

    private void broadcast(String action, String[] words) throws Exception {
        Intent intent = new Intent(action);
        if (words.length > 2) {
            JSONObject extras = new JSONObject(words[2]);
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = extras.get(key);
                if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value instanceof Number) {
                    intent.putExtra(key, ((Number) value).doubleValue());
                } else {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        screens.peek().get().sendBroadcast(intent);
    }

    /** Starts a server stand-in on localhost; the database download's URL base is pointed at it. */
    private static void serve(String[] words) throws Exception {
        if (words[1].equals("database")) {
            int port = DatabaseServer.start(new File(words[2]), Integer.parseInt(words[3])).getAddress().getPort();
            System.setProperty("docreader.db.url", "http://127.0.0.1:" + port + "/");
        } else {
            ProcessingServer.start(Integer.parseInt(words[2]));
        }
        System.out.println("Host: serving " + words[1] + " on port " + words[words.length - 1]);
    }

    private void screenshot(String file) throws Exception {
        View root = screens.peek().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("screenshot " + file + " " + screens.peek().get().getClass().getSimpleName());
    }

    /** Runs what the app posted, and starts the activities it asked for. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(screens.peek().get()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                // An implicit intent, e.g. a permission request: no screen of the app answers it.
                print("asked " + next.getAction());
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // As on a device, an activity that finishes in onCreate is never resumed.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).create();
                if (!screen.get().isFinishing()) {
                    screens.push(screen.start().postCreate(null).resume().visible());
                }
                print((screen.get().isFinishing() ? "finished in onCreate " : "started ") + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String envelope(Object reply) {
        if (!(reply instanceof List)) {
            return reply == null ? "notImplemented" : String.valueOf(reply);
        }
        List<?> list = (List<?>) reply;
        return list.size() == 1 ? "success " + json(list.get(0))
                : "error " + list.get(0) + " " + list.get(1) + " " + json(list.get(2));
    }

    private static String json(Object value) {
        return value == null ? "null" : String.valueOf(JSONObject.wrap(value));
    }

    /** JSON as the Flutter codec hands it over: maps and lists. */
    private static Object value(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(value(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static void print(String line) {
        System.out.println("Dart <- " + line);
    }
}
