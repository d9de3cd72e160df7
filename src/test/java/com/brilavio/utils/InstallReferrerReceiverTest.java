/*
 * Sends one install-referrer broadcast and checks that each of the four ad SDK receivers has
 * stored the same referrer extra in its static field.
 */
package com.brilavio.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    @Test
    public void referrerReachesEveryAdSdk() {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receivers' onReceive
        // before the assertions read their fields.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=test", com.sponsorpay.advertiser.InstallReferrerReceiver.referrer);
        assertEquals("utm_source=test", com.appflood.AFReferralReceiver.referrer);
        assertEquals("utm_source=test", com.inmobi.commons.analytics.androidsdk.IMAdTrackerReceiver.referrer);
        assertEquals("utm_source=test", com.adjust.sdk.AdjustReferrerReceiver.referrer);
    }
}
