/*
 * Robolectric tests of CldComm's dialogs, toasts, device and manifest lookups, links, and
 * CldShare's sharing, each run after starting the game as a user would. Dialog checks click a
 * button and drain the main looper, so the result sent to the native side is logged before it is
 * read. Device checks change the shadowed telephony, Wi-Fi and settings services to walk each
 * fallback of the device token, IMSI code and country. Sharing checks read the chooser intent the
 * activity started, then feed a result back to see the share type reported.
 */
package com.brivino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.brivino.baccarat.kingdom.R;
import com.brivino.solitaire.Solitaire;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CldCommTest {

    /**
     * Clicks the given button on the latest dialog, then idles the main looper so work posted by
     * the click runs before the caller checks. Returns the dialog so its title or buttons can
     * still be read after it closes.
     */
    private static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void dialogsAndToastsShowAndReportTheChoice() throws Exception {
        Solitaire game = Game.start().get();
        CldComm.alert("Saved");
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // alert has a single neutral button labelled OK.
        assertEquals("OK", click(DialogInterface.BUTTON_NEUTRAL).getButton(DialogInterface.BUTTON_NEUTRAL).getText());

        CldComm.confirm("Quit", "Leave the game?", "Yes", "No");
        // confirm dialogs must not be cancellable, so the native side always gets one of the two
        // answers.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        assertEquals("Quit", shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getTitle());
        CldComm.confirm("Quit", "Leave the game?", "Yes", "No");
        click(DialogInterface.BUTTON_NEGATIVE);
        // Positive reports true and negative reports false, logged in click order.
        assertEquals(Arrays.asList("nativeConfirmResult(true)", "nativeConfirmResult(false)"), Game.nativeCalls());

        CldComm.appUpdate("Version 2 is out", "https://example.com/app");
        assertEquals("Version 2 is out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        // Positive on the update dialog opens the given URL. Negative starts no activity.
        assertEquals("https://example.com/app", shadowOf(game).getNextStartedActivity().getDataString());
        CldComm.appUpdate("Version 2 is out", "https://example.com/app");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(game).getNextStartedActivity());

        CldComm.toast("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        CldComm.debugToast("Hidden");
        // Without debug mode, debugToast shows nothing. The finally block restores the mode so
        // later tests are unaffected.
        assertFalse(ShadowToast.showedToast("Hidden"));
        CldComm.enableDebugMode(true);
        try {
            CldComm.debugToast("Shown");
            assertTrue(ShadowToast.showedToast("Shown"));
        } finally {
            CldComm.enableDebugMode(false);
        }
    }

    @Test
    public void deviceAndAppInfoComeFromTheDeviceAndManifest() throws Exception {
        Solitaire game = Game.start().get();
        // These keys are read from the app's meta-data.
        assertEquals("YOUR_UMENG_KEY", CldComm.getUMengKey());
        assertEquals("YOUR_UMENG_CHANNEL", CldComm.getUMengChannel());
        assertEquals("YOUR_UMENG_CHANNEL_US", CldComm.getUMengChannel1());
        assertEquals("YOUR_UMENG_SWITCH", CldComm.getUMengSwitchStr());
        assertEquals("YOUR_UMENG_OFFLINE", CldComm.getUMengOfflineStr());
        assertEquals("US", CldComm.getLangCode());
        assertEquals(Build.DEVICE, CldComm.getDeviceType());
        assertEquals("com.brivino.baccarat.kingdom", CldComm.getPackName());
        assertEquals(1, CldComm.getAppVersionCode());
        assertEquals("1.0", CldComm.getAppVersionName());
        // The time is in seconds and may differ by one in case the second ticks between the two
        // reads.
        assertEquals(System.currentTimeMillis() / 1000, CldComm.getTimeValue(), 1);
        // getMMChannel is an instance method, reached through the sCldComm field the game sets up.
        assertEquals("0000000000", Solitaire.sCldComm.getMMChannel());

        // Once a device id is set, it wins over the MAC that getDeviceToken returns otherwise.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", CldComm.getDeviceToken());
        JSONObject info = new JSONObject(Solitaire.sCldComm.getDeviceInfo());
        assertEquals("356938035643809", info.getString("device_id"));
        // 02:00:00:00:00:00 is the MAC reported when none has been set.
        assertEquals("02:00:00:00:00:00", info.getString("mac"));

        // The launch installed this certificate as the package signature. The KeyHash log holds
        // the Base64 of its SHA-1, and Base64.DEFAULT adds a trailing newline, so the expected
        // value is encoded the same way.
        try (InputStream cert = getClass().getResourceAsStream("/signing-cert.der")) {
            byte[] sha1 = MessageDigest.getInstance("SHA").digest(cert.readAllBytes());
            assertEquals(Base64.encodeToString(sha1, Base64.DEFAULT), ShadowLog.getLogsForTag("KeyHash:").get(0).msg);
        }
    }

    @Test
    public void deviceInfoFallsBackStepByStep() throws Exception {
        Solitaire game = Game.start().get();
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
        // With no device id, the token falls back to the Wi-Fi MAC.
        assertEquals("02:00:00:00:00:00", CldComm.getDeviceToken());
        WifiInfo noMac = wifi.getConnectionInfo();
        // Clearing the MAC makes the token fall through to ANDROID_ID.
        shadowOf(noMac).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(noMac);
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", CldComm.getDeviceToken());
        // Without phone-state permission the token is Unknown even though an Android id is set,
        // and getDeviceInfo returns null.
        shadowOf(phone).setReadPhoneStatePermission(false);
        assertEquals("Unknown", CldComm.getDeviceToken());
        assertNull(Solitaire.sCldComm.getDeviceInfo());
        // Restored so the IMSI checks below can read the subscriber id.
        shadowOf(phone).setReadPhoneStatePermission(true);

        shadowOf(phone).setSubscriberId("310260000000000");
        // 310260000000000 gives 31026, its first five digits. A four-digit id or a null one gives
        // 0.
        assertEquals(31026, CldComm.getIMSICode());
        shadowOf(phone).setSubscriberId("3102");
        assertEquals(0, CldComm.getIMSICode());
        shadowOf(phone).setSubscriberId(null);
        assertEquals(0, CldComm.getIMSICode());

        shadowOf(phone).setSimCountryIso("fr");
        // The SIM country is upper-cased, and an empty one falls back to US.
        assertEquals("FR", CldComm.getCountryIso());
        shadowOf(phone).setSimCountryIso("");
        assertEquals("US", CldComm.getCountryIso());

        // A meta-data key that doesn't exist reads as unknown.
        assertEquals("unknown", CldComm.getMetaDataByName("no_such_key"));
    }

    @Test
    public void linksOpenTheirViewOrMail() throws Exception {
        Solitaire game = Game.start().get();
        CldComm.urlView("https://example.com/help");
        assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
        // InAppBilling has its own urlView and mailTo, and these pass the address through
        // unchanged.
        InAppBilling.urlView("https://example.com/shop");
        assertEquals("https://example.com/shop", shadowOf(game).getNextStartedActivity().getDataString());
        CldComm.mailTo("mailto:help@example.com");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(game).getNextStartedActivity().getAction());
        InAppBilling.mailTo("mailto:shop@example.com");
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:shop@example.com", mail.getDataString());
    }

    /**
     * Checks that the last started intent is a chooser wrapping an ACTION_SEND. It must target the
     * given package, or none when that is null, and carry the given text with the app name as
     * subject and title. Returns the chooser so a result can be fed back to it.
     */
    private static Intent shared(Activity game, String packageName, String text) {
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(packageName, send.getPackage());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(game.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(game.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TITLE));
        return chooser;
    }

    @Test
    public void sharingGoesThroughTheChooserAndReportsItsType() throws Exception {
        Solitaire game = Game.start().get();
        CldShare.shareAll();
        // shareAll targets no package and sends empty text.
        shared(game, null, "");
        CldShare.shareFacebook("I won!");
        shared(game, "com.facebook.katana", "I won!");
        CldShare.shareTwitter();
        // The Twitter text is shareinfo_content and shareinfo_url joined by one space.
        Intent chooser = shared(game, "com.twitter.android",
                CldComm.getMetaDataByName("shareinfo_content") + " " + CldComm.getMetaDataByName("shareinfo_url"));
        // RESULT_OK on the Twitter chooser is reported to the native side as type 2 with true.
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("shareResultCallback(2, true)"), Game.nativeCalls());
    }
}
