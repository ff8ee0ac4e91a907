/*
 * Tests the in-app update flow against a server that offers a higher version: the offer dialog,
 * the progress notification, and a download that is rejected because the package is not signed
 * like the app. MainScreen.open starts the main screen and the update check runs asynchronously,
 * so each test waits for a dialog or a toast. The forced-update test runs its own server process
 * on a free port with edited data and routes both HTTP and HTTPS to it through the proxy port
 * properties.
 */
package com.mirino.appstore.activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.mirino.appstore.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MainScreen;

public class MainActivityUpdateTest extends AppTest {
    @Test
    public void aHigherVersionIsOfferedAndItsDownloadIsRefusedUnlessSignedLikeTheApp() {
        MainActivity main = MainScreen.open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("是否更新到最新版本示例游戏？", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        assertEquals("以后再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Accepting posts a progress notification with id 1, titled for automatic update.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(nm).getNotification(1);
        assertEquals("自动更新", shadowOf(progress).getContentTitle().toString());

        // The download completes first and the check fails afterwards: both toasts appear, the
        // notification is removed and no install activity is started.
        waitFor(() -> "更新包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("下载完成"));
        assertNull(shadowOf(nm).getNotification(1));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void laterClosesTheOffer() {
        MainScreen.open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
    }

    @Test
    public void aForcedUpdateSkipsTheOfferAndDownloadsAtOnce() throws Exception {
        // A server whose offer is forced: the stand-in on its own data, with that offer's flag set.
        Path data = Paths.get("target/stub-forced.json");
        // The written copy differs from the server's data only in the force flag, which is
        // switched from false to true.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/data.json")).replace("\"force\":false", "\"force\":true"));
        int port;
        // Binding port 0 on loopback asks the system for a free port; try-with-resources releases
        // it so the server process can bind the same port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        // The server process receives the port, a working directory, this JVM's pid and the edited
        // data file.
        Process stub = new ProcessBuilder("java", "stubs/server/StubServer.java", String.valueOf(port), "target/stub",
                String.valueOf(ProcessHandle.current().pid()), data.toString()).redirectErrorStream(true).start();
        String http = System.getProperty("http.proxyPort"), https = System.getProperty("https.proxyPort");
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
            // Reads the process's merged output until the readiness line, so no request is made
            // before the server is listening.
            for (String line = out.readLine(); !line.startsWith("stub ready"); line = out.readLine()) { }
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("https.proxyPort", String.valueOf(port));
            // With force set, the download starts without any dialog, so the same toasts appear
            // and getLatestDialog stays null.
            MainScreen.open();
            waitFor(() -> "更新包校验失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(ShadowToast.showedToast("下载完成"));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Both proxy ports are restored and the server is stopped even when an assertion
            // fails.
            System.setProperty("http.proxyPort", http);
            System.setProperty("https.proxyPort", https);
            stub.destroy();
        }
    }
}
