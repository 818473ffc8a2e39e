/*
 * Plays person-level scenarios on the main screen through Device and checks what it shows and asks
 * of the system. The scenarios cover the fonts, the service and permission request at start, and
 * the permission answers. They also cover the GPS and connection dialogs, the share, rate and
 * publisher links, back navigation and the delayed banner ads.
 */
package com.rallerel.addison.speedmetergps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SpeedMeterActivityTest extends OnDevice {

    @Test
    public void startOpensMainScreenInDigitalFontStartsServiceAndAsksPermission() {
        assertTrue(device.app instanceof SPApplication);
        assertTrue(device.top() instanceof SpeedMeterActivity);
        for (int id : new int[]{R.id.titleSpeed, R.id.digitalSpeedMeterButton, R.id.rangeSpeedMeterButton,
                R.id.shareSpeedMeterButton, R.id.rateSpeedMeterButton, R.id.featuresApp}) {
            // Each labelled control must use the very typeface object MeterUtils returns.
            assertSame(MeterUtils.getDigitalTypeface(), ((TextView) device.top().findViewById(id)).getTypeface());
        }
        assertNotNull(device.service);
        assertNotNull(device.permissionRequest);
    }

    @Test
    public void permissionRefusedAsksAgainAndGrantedToasts() {
        // A refusal with asking again still allowed makes the app request again at once, and no
        // toast appears.
        device.answer(false);
        assertNotNull(device.permissionRequest);
        assertNull(ShadowToast.getTextOfLatestToast());
        device.answer(true);
        assertNull(device.permissionRequest);
        assertEquals("Location permission granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionRefusedWithDontAskAgainIsNotAskedAgain() {
        // With the rationale flag false after the refusal, no new request is made.
        device.answer(false, false);
        assertNull(device.permissionRequest);
    }

    @Test
    public void gpsOffAtStartShowsGpsDialogWhoseSettingsLeadToAMeterThatGetsFixes() {
        // Back closes the app, so launch() starts it again with GPS already off.
        device.back();
        device.gps(false);
        device.launch();
        device.tap("digitalSpeedMeterButton");
        assertShows("dialog: GPS is off / Turn on GPS in the location settings to measure your speed. [Settings] [Cancel]");
        device.dialog(true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, device.left.get(0).getAction());
        device.tap("rangeSpeedMeterButton");
        // Cancelling opens no meter and sends nothing out, so left still holds only the settings
        // intent.
        device.dialog(false);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, device.left.size());
        assertNull(device.top().getFragmentManager().findFragmentById(R.id.container));
        device.gps(true);
        device.tap("digitalSpeedMeterButton");
        // 10 m/s is 36 km/h, shown with three digits as 036.
        device.fix(52.5, 13.4, 10f, null);
        assertShows("speedValueTextView: 036");
    }

    @Test
    public void offlineShowsConnectionDialogWhoseOkOpensTheNamedSettings() {
        device.net(false);
        device.tap("rangeSpeedMeterButton");
        assertShows("dialog: No connection / Connect to a network to use the speed meter. [OK] [Cancel]");
        device.dialog(true);
        // OK names the system settings activity explicitly rather than using an action.
        assertEquals("com.android.settings/com.android.settings.Settings", device.left.get(0).getComponent().flattenToString());
        device.tap("digitalSpeedMeterButton");
        device.dialog(false);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, device.left.size());
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        device.tap("shareSpeedMeterButton");
        Intent chooser = device.left.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The store link is inside the chooser's EXTRA_INTENT, not on the chooser itself.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.rallerel.addison.speedmetergps",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePage() {
        device.tap("rateSpeedMeterButton");
        assertEquals(Intent.ACTION_VIEW, device.left.get(0).getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.rallerel.addison.speedmetergps",
                device.left.get(0).getDataString());
    }

    @Test
    public void moreAppsOpensThePublisherPage() {
        device.tap("featuresApp");
        assertEquals("https://play.google.com/store/apps/developer?id=ExamplePublisher", device.left.get(0).getDataString());
    }

    @Test
    public void backPopsTheMeterAsksHiddenBannersAgainThenLeavesAndStopsTheService() {
        // Granting first makes the grant toast the latest one for the check below.
        device.answer(true);
        device.tap("digitalSpeedMeterButton");
        device.back();
        assertNull(device.top().getFragmentManager().findFragmentById(R.id.container));
        assertShows("flBannerContainerTop: ad request 1", "flBannerContainer: ad request 1");
        // the listener is cleared: a fix without speed no longer reaches the removed meter
        device.fix(52.5, 13.4, null, null);
        // Had a meter still been listening, the fix without speed would have replaced this toast
        // with "Not moving".
        assertEquals("Location permission granted", ShadowToast.getTextOfLatestToast());

        // The second back finishes the main activity, which stops the service.
        device.back();
        assertNull(device.top());
        assertNull(device.service);
        int broadcasts = shadowOf(device.app).getBroadcastIntents().size();
        device.fix(52.6, 13.5, 10f, null);
        // No broadcast follows the fix, since no service is left listening for it.
        assertEquals(broadcasts, shadowOf(device.app).getBroadcastIntents().size());
    }

    @Test
    public void bannersAskForAnAdTenSecondsAfterOpeningWhenOnline() {
        device.tap("digitalSpeedMeterButton");
        // Nine seconds after opening, no banner has been asked for; one more second reaches the
        // ten.
        device.waitFor(9);
        assertFalse(device.screen().contains("ad request"));
        device.waitFor(1);
        assertShows("flBannerContainerTop: ad request 1", "flBannerContainer: ad request 1");
        // The meter's own banner, inside the fragment in container, got its request too.
        assertEquals("ad request 1", ((TextView) device.top().getFragmentManager()
                .findFragmentById(R.id.container).getView().findViewById(R.id.flBannerContainer)).getText());
        // offline when its time comes, the map's banner is not asked
        device.tap("locationImageView");
        // Offline when the ten seconds after tapping locationImageView pass, no ad request text
        // shows anywhere on screen.
        device.net(false);
        device.waitFor(10);
        assertFalse(device.screen().contains("ad request"));
    }
}
