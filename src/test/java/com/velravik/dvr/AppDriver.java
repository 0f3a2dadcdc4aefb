package com.velravik.dvr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.dvr.account.Account;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.cloud.AccountCloudClient;
import com.velravik.dvr.cloud.DeviceCloudClient;
import com.velravik.dvr.cloud.DeviceManager;
import com.velravik.dvr.net.WifiNetworkHelper;
import com.velravik.dvr.util.ThreadPoolManager;

import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ReplacementServer;

/**
 * Drives the app in tests as a person would: the replacement server, background work, screens.
 */
public final class AppDriver {
    public static void startServer() {
        try {
            ReplacementServer.start();
        } catch (Exception e) {
            // Turns a failed start into a test failure without declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and waits for the app's and AsyncTask's pools until all have nothing left to do. */
    public static void settle() {
        // Gives up, failing the test, after 30 s.
        long end = System.currentTimeMillis() + 30000;
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolManager.getExecutor();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Three idle checks in a row, 20 ms apart, are needed. A single check could fall between
        // one task ending and the main looper posting the next.
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            // For AsyncTask's pool only the active count is checked, not its queue.
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && tasks.getActiveCount() == 0;
            quiet = idle ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("background work did not finish");
            }
            sleep(20);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app started (waiting up to 5 s for it), created and shown as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = null;
        // Idles the main looper on each round, since the start may be posted from background work.
        for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume and makes its window visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Settles so that work started by the click has finished before the caller checks
        // anything.
        settle();
    }

    /** The phone's Wi-Fi: its address on a /24 network. */
    public static void phoneAt(String ip) {
        try {
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.ipAddress = WifiNetworkHelper.ipToInt(InetAddress.getByName(ip));
            dhcp.netmask = WifiNetworkHelper.ipToInt(InetAddress.getByName("255.255.255.0"));
            shadowOf((WifiManager) App.getInstance().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A camera of the LAN (stubs/cameras.txt) in the device list and connected, as the login and
     * the device list leave it: camera library started, phone on the cameras' Wi-Fi with its
     * storage mounted, local session.
     */
    public static Device connectedLanCamera(String serialNumber) {
        startServer();
        // The camera library is loaded and its network started before any device work.
        P2pLoader.loadNativeLibrary();
        P2pLoader.initNetwork();
        phoneAt("192.168.1.100");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        App.getInstance().setSession(new Account());
        // Cleared and then filled by getInfo, so the list holds only what the current session
        // gives.
        DeviceManager.getInstance().clear();
        DeviceManager.getInstance().getInfo();
        Device device = DeviceManager.getInstance().getDeviceBySn(serialNumber);
        device.connect(true);
        // Waits for the background work that connect starts.
        settle();
        return device;
    }

    /** The test accounts made so far, by the cameras they hold (a camera is on one account only). */
    private static final Map<String, String> accounts = new HashMap<String, String>();

    /**
     * A cloud account holding the cameras with these serial numbers (made on the first call for
     * them), signed in as the login screen leaves it: camera library started, device list still
     * empty. Returns its e-mail.
     */
    public static String signedInWith(String... serialNumbers) {
        startServer();
        P2pLoader.loadNativeLibrary();
        P2pLoader.initNetwork();
        // The key is the serial list as Arrays.toString, so order matters: ("A", "B") and ("B",
        // "A") make two separate accounts.
        String email = accounts.get(Arrays.toString(serialNumbers));
        if (email == null) {
            // nanoTime makes each new e-mail unique within the run.
            email = "user" + System.nanoTime() + "@mail.test";
            new AccountCloudClient().register(new Account(email, "secret1"));
            // The session is set before addDevice so the cameras go onto this new account.
            App.getInstance().setSession(new Account(email, "secret1"));
            for (String serialNumber : serialNumbers) {
                Device device = new Device();
                device.setSerialNumber(serialNumber);
                device.setName(serialNumber);
                new DeviceCloudClient().addDevice(device);
            }
            accounts.put(Arrays.toString(serialNumbers), email);
        }
        // Set again so a reused account is signed in too. The device list is left empty for the
        // test to load.
        App.getInstance().setSession(new Account(email, "secret1"));
        DeviceManager.getInstance().clear();
        return email;
    }

    /** Runs the main looper until the condition holds (for work on threads of their own), at most 10 s. */
    public static void await(BooleanSupplier condition) {
        // The condition is checked before each idle, so one that already holds returns at once.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
        }
    }

    /** The texts a view shows, its children's joined by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // The separator goes only between children, and nested groups are flattened the same
            // way: "A|B|C".
            texts.append(i > 0 ? "|" : "").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Picks an item of the menu dialog shown last. */
    public static void chooseItem(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        settle();
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A .v264 recording's header as the camera library writes it: the name, start and stop seconds. */
    public static String recording(String path, String name, int seconds) {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            // A fixed start in seconds; the stop is start + seconds.
            int start = 1588748889;
            // The header is 128 bytes: the name at offset 48, the times at 116 and 120. A name
            // longer than 68 UTF-8 bytes is cut off by the times written after it.
            file.setLength(128);
            file.seek(48);
            file.write(name.getBytes("UTF-8"));
            file.seek(116);
            // reverseBytes because RandomAccessFile writes big-endian, while the header holds the
            // times little-endian.
            file.writeInt(Integer.reverseBytes(start));
            file.writeInt(Integer.reverseBytes(start + seconds));
            return path;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
