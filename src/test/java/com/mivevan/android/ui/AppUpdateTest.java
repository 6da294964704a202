package com.mivevan.android.ui;

import static com.mivevan.juancash.AppDriver.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mivevan.android.service.DownloadService;
import com.mivevan.juancash.AppDriver;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.Catalog;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.view.dialog.AppUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

/** Home offers the catalog's newer release; it is downloaded from the stand-in and handed to the installer through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private static final String PHONE = "9171234567";
    private ServerStandIn server;
    private Catalog.Release newer;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        // Version code 2 and name "1.1" come back in the expected note "1.1 (2)" read from the
        // downloaded package.
        newer = server.catalog.addRelease(2, "1.1", 0, 0, "Faster transfers");
        // This path's file name is the one the test looks for under DownloadService.downloadDir.
        newer.downUrl = "/release/juancash-1.1.apk";
    }

    @After
    public void tearDown() {
        server.catalog.releases.remove(newer);
    }

    @Test
    public void aNewerReleaseIsDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the person lets the wallet install apps (the system's unknown-sources setting)
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        logIn(server, PHONE);
        HomeActivity home = setPayPasswordAndGoHome(server, PHONE);

        // getShownDialogs also lists dialogs already dismissed, hence the isShowing check.
        AppUpdateDialog offer = await("the update offered", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AppUpdateDialog && d.isShowing()) return (AppUpdateDialog) d;
            }
            return null;
        });
        assertEquals("1.1", offer.<TextView>findViewById(R.id.version).getText().toString());
        assertEquals(true, shows(offer.findViewById(R.id.tv_dialog_content), "Faster transfers"));
        tap(offer.findViewById(R.id.btn_right));

        // Robolectric only records started services; the loop drains that queue and skips any
        // other service.
        Intent download = await("the download started", () -> {
            for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
                if (DownloadService.class.getName().equals(i.getComponent().getClassName())) return i;
            }
            return null;
        });
        // The progress screen is built before the service runs, so it is there when the download's
        // progress comes in.
        AppUpdateActivity progress = Robolectric.buildActivity(AppUpdateActivity.class, next(home, AppUpdateActivity.class)).setup().get();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);

        File apk = new File(DownloadService.downloadDir, "juancash-1.1.apk");
        // release gives null while the file is incomplete or unreadable, so await keeps polling
        // until the whole entry reads.
        assertEquals("1.1 (2)\nFaster transfers\n", await("the file on disk", () -> release(apk)));
        Intent install = await("the installer", () -> {
            for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
            }
            return null;
        });
        // After the first ACTION_VIEW, any further one left in the queue would mean the installer
        // was launched twice.
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            assertNotEquals("the installer started once", Intent.ACTION_VIEW, i.getAction());
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package goes out as a content URI of the app's provider; reading it back checks that
        // the provider serves every byte of the file.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.mivevan.juancash.fileprovider", install.getData().getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertEquals(apk.length(), in.readAllBytes().length);
        }
        assertEquals("100%", progress.<TextView>findViewById(R.id.pro_text).getText().toString());
        assertEquals(app.getString(R.string.download_sucess_click_mounted), progress.<TextView>findViewById(R.id.btn).getText().toString());
    }

    /** The release note inside the downloaded package, once it is whole. */
    private static String release(File apk) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            // Only the first entry is read; no entry gives null, and any read failure also gives
            // null so the caller retries.
            return zip.getNextEntry() == null ? null : new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
