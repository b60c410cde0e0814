package com.pa.happycatch.update;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pa.happycatch.Host;
import com.pa.happycatch.R;
import com.pa.happycatch.modle.entity.NewVersionInfoEntity;
import com.pa.happycatch.modle.manager.AppPreferences;
import com.pa.happycatch.service.PandaCheckNewVersionService;
import com.pa.happycatch.ui.activity.PandaLoginActivity;
import com.pa.happycatch.ui.activity.PandaMainActivity;
import com.pa.happycatch.utils.UpdateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version check and update (J2, J3). The start starts PandaCheckNewVersionService; Robolectric
 * does not run a started service, so these tests play the host: they take the intent the start
 * started and run that service. The stand-in server answers version 2 (optional) and serves
 * /files/update.apk. Robolectric's PackageManager does not parse an archive: getPackageArchiveInfo
 * answers what is registered for the path (ShadowPackageManager.setPackageArchiveInfo) and only
 * then falls back to the framework's parser. The tests play the platform's part there: they give
 * the installed app a signing certificate and register what the platform would read from the
 * downloaded file (its package and certificate).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final Signature APP_CERT = new Signature("a1b2c3d4e5f60718293a4b5c6d7e8f90");
    private static final Signature OTHER_CERT = new Signature("0f1e2d3c4b5a69788796a5b4c3d2e1f0");
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private Host host;

    @Test
    public void archiveOfAnotherSignerOrPackageIsDropped() {
        host = new Host();
        archiveReads(app().getPackageName(), OTHER_CERT);
        host.launch();
        runStartedVersionCheck();
        assertFalse(new File(UpdateUtils.getNewApkPath()).exists());
        assertTrue(AppPreferences.getNewVersionInfo().mNeedDownload);

        // the next start's check downloads it again; this time the file names another package
        archiveReads("com.example.other", APP_CERT);
        host.launch();
        runStartedVersionCheck();
        assertFalse(new File(UpdateUtils.getNewApkPath()).exists());
        assertTrue(AppPreferences.getNewVersionInfo().mNeedDownload);
    }

    @Test
    public void pendingForcedUpdateIsInstalledAtTheNextStart() throws Exception {
        host = new Host();
        // what an earlier run left: a forced version, downloaded and checked
        NewVersionInfoEntity forced = new NewVersionInfoEntity();
        forced.code = 2;
        forced.must_update = 1;
        forced.mMustUpdate = true;
        forced.mNeedDownload = false;
        forced.remark = "forced";
        forced.path = "http://127.0.0.1:18080/files/update.apk";
        AppPreferences.saveNewVersionInfo(forced);
        File apk = new File(UpdateUtils.getNewApkPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), served("update.apk"));

        Activity start = host.launch();
        Intent install = nextStartedActivity(5000);
        assertInstallsDownloadedApk(install);
        assertEquals(start.getString(R.string.start_tip_need_update), Host.lastToast());
        assertTrue(start.isFinishing());
        Host.settle(4000);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // a forced version whose download did not pass the check is not installed
        forced.mNeedDownload = true;
        AppPreferences.saveNewVersionInfo(forced);
        host.launch();
        assertTrue(host.next(10000) instanceof PandaLoginActivity);
    }

    @Test
    public void optionalUpdateIsOfferedOnceADayInTheMainScreen() throws Exception {
        host = new Host();
        archiveReads(app().getPackageName(), APP_CERT);
        host.launch();
        runStartedVersionCheck();
        // the newer version is downloaded and kept
        NewVersionInfoEntity saved = AppPreferences.getNewVersionInfo();
        assertEquals(2, saved.code);
        assertFalse(saved.mMustUpdate);
        assertFalse(saved.mNeedDownload);
        assertArrayEquals(served("update.apk"), Files.readAllBytes(new File(UpdateUtils.getNewApkPath()).toPath()));
        // an optional update does not stop the start: it signs in and reaches the main screen
        PandaMainActivity main = signInFromLogin();

        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null, 5000);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        TextView description = dialog.getView().findViewById(R.id.description);
        assertEquals(AppPreferences.getNewVersionInfo().remark, description.getText().toString());
        dialog.getView().findViewById(R.id.confirm).performClick();
        Host.idle();
        assertInstallsDownloadedApk(shadowOf(app()).getNextStartedActivity());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));

        // the main screen shown again the same day offers nothing
        FragmentActivity again = (FragmentActivity) host.open(new Intent(app(), PandaMainActivity.class));
        Host.settle(2000);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("update"));
    }

    // ------------------------------------------------------------------ the host's part

    private static Application app() {
        return Host.app();
    }

    /** What the platform reads from the file at the download path, and the installed app's certificate. */
    private static void archiveReads(String packageName, Signature cert) {
        PackageManager pm = app().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{APP_CERT};
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.versionCode = 2;
        archive.signatures = new Signature[]{cert};
        shadowOf(pm).setPackageArchiveInfo(UpdateUtils.getNewApkPath(), archive);
    }

    /** Runs the service the start started, as the system would, until its download is done. */
    private static void runStartedVersionCheck() {
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null, 5000);
        assertEquals(PandaCheckNewVersionService.class.getName(), started[0].getComponent().getClassName());
        ShadowLog.clear();
        Robolectric.buildIntentService(PandaCheckNewVersionService.class, started[0]).create().startCommand(0, 1);
        // done when the checked download is saved, or when the service logs that it dropped it
        Host.waitFor(() -> (AppPreferences.getNewVersionInfo() != null && !AppPreferences.getNewVersionInfo().mNeedDownload)
                || ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("apk signature mismatch")), 20000);
    }

    private PandaMainActivity signInFromLogin() {
        host.next(10000);
        host.click("login");
        host.next(10000);
        return (PandaMainActivity) host.next(10000);
    }

    private static Intent nextStartedActivity(long timeoutMs) {
        Intent[] found = new Intent[1];
        Host.waitFor(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        return found[0];
    }

    private static void assertInstallsDownloadedApk(Intent install) {
        assertTrue(Arrays.asList(Intent.ACTION_VIEW, Intent.ACTION_INSTALL_PACKAGE).contains(install.getAction()));
        assertEquals(APK_TYPE, install.getType());
        Uri data = install.getData();
        assertTrue(data.toString(), data.getPath().endsWith(new File(UpdateUtils.getNewApkPath()).getName()));
    }

    private static byte[] served(String name) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18080/files/" + name).openStream()) {
            return in.readAllBytes();
        }
    }
}
