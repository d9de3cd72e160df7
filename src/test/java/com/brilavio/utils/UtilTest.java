/*
 * Tests Util's static helpers against Robolectric shadows, with a Cocos2dxActivity set up before
 * each test on a 480 by 800 mdpi screen. One test flips the shadowed Wi-Fi and mobile states, one
 * checks OS version, model, packed screen size and byte decoding, and one checks when getDeviceId
 * returns ANDROID_ID itself and when it returns an MD5-derived value.
 */
package com.brilavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class UtilTest {

    private Activity mActivity;

    @Before
    public void start() {
        // setup() runs onCreate, which stores this activity as Cocos2dxActivity's static context;
        // at mdpi one dp is one pixel, so the screen is 480 by 800 pixels.
        mActivity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /**
     * The detailed state and the plain state both follow connected, and the info is always marked
     * available, so only the connected flag varies between calls.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkState() {
        ShadowConnectivityManager conn = shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE));
        conn.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        conn.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
        // Wi-Fi down and mobile up: isWifiConnect reports false while isNetworkConnect is
        // satisfied by mobile.
        assertFalse(Util.isWifiConnect());
        assertTrue(Util.isNetworkConnect());

        conn.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(Util.isWifiConnect());

        conn.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        conn.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        assertFalse(Util.isWifiConnect());
        assertFalse(Util.isNetworkConnect());
    }

    @Test
    public void deviceFacts() {
        ShadowBuild.setModel("Pixel 9");
        assertEquals("35,15", Util.getOsVersion());
        assertEquals("Pixel 9", Util.getDeviceMode());
        // Width sits in the high 16 bits and height in the low ones: (480 << 16) | 800 = 31458080.
        assertEquals((480 << 16) | 800, Util.getDevicePixel());
        // Four bytes are read big-endian from the offset, so offset 1 skips the leading 9; the
        // second case shows that bytes such as 0xFF do not sign-extend over the bytes after them.
        assertEquals(0x12345678, Util.byteArrayToInt(new byte[] { 9, 0x12, 0x34, 0x56, 0x78 }, 1));
        assertEquals(0xFFFE0001, Util.byteArrayToInt(new byte[] { (byte) 0xFF, (byte) 0xFE, 0, 1 }, 0));
    }

    private static String md5Middle(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
        // Zero-pads the MD5 hex to 32 digits, then keeps digits 8 to 23, sixteen characters, in
        // upper case.
        return String.format("%032x", new BigInteger(1, digest)).substring(8, 24).toUpperCase();
    }

    @Test
    public void deviceIdFallsBackForTheSharedAndroidId() throws Exception {
        Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals("0123456789abcdef", Util.getDeviceId(mActivity));

        // With this ANDROID_ID the result is no longer the setting but md5Middle of the telephony
        // device id followed by getPseudoId, and with no device id, md5Middle of getPseudoId
        // alone.
        Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals(md5Middle("356938035643809" + Util.getPseudoId()), Util.getDeviceId(mActivity));

        shadowOf((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        assertEquals(md5Middle(Util.getPseudoId()), Util.getDeviceId(mActivity));
    }
}
