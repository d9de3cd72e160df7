/*
 * Gathers device, screen and network facts and declares the native methods through which Java and
 * the app's native code exchange data. The network and screen helpers reach system services
 * through the context returned by Cocos2dxActivity.getContext(), so that context must exist before
 * they are called. getDeviceId uses the Android ID and, when it is unusable, falls back to an MD5
 * hash of the IMEI plus a digit string derived from build fields.
 */
package com.brilavio.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Util
{
    /**
     * These are implemented in the app's native library, which must be loaded before any of them
     * is called, or the call throws UnsatisfiedLinkError.
     */
    public native static byte[] nativeDecFile(String strFile);
    public native static void nativeOnFacebookConnect(String strName,String strMail);
    public native static void nativeOnFacebookDisconnect();
    public native static void nativeOnFacebookShareResult(int result);
    public native static void nativeSetDeviceId(String deviceId);
    public native static String nativeGetAndroidConfig(int param);
    public native static void nativeSendReceipt(String receipt, String signature, String productId);
    public native static void nativeInventoryRecv(String []vSkuDetails, String[]vPrices, String[]vCurrencyCodes, String[]vTitles, String[]vDescriptions);
    public native static void nativeSetIABState(int nState);
    public native static void nativePurchaseItem(boolean bSuccess, int nItemId, int nCost);
    public native static void nativePurchaseError(int nErrorCode);
    public native static void nativeUpdateDownloadInfo(String url, String otherMessage,int CurrentSize, int TotalSize);
    public native static void nativeUpdateDownloadState(int state);
    public native static void nativeUpdateGcmRegId(String strRegId);
    public native static void nativeProcessDmp(String type, String strPid, String strTime);

    public static int eAndroidConfig_IABKey = 0;
    public static int eAndroidConfig_SENDER_ID = 1;
    public static int eAndroidConfig_tapjoyAppID = 2;
    public static int eAndroidConfig_tapjoySecretKey = 3;
    
    public static boolean s_bMultiTouchEnabled = true;

    public static boolean isWifiConnect() {
        ConnectivityManager conn = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkConnect() {
        ConnectivityManager conn = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo[] info = conn.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads four bytes starting at offset as a big-endian int, so offset + 3 must be inside the
     * array or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static int byteArrayToInt(byte[] bArray, int offset) {
        int ret = 0;
        for (int i = 0; i < 4; ++i) {
            int shift = (3 - i) * 8;
            // Masking with 0xFF stops sign extension, so bytes 00 00 01 02 give 256 + 2 = 258, and
            // byte 0xFF counts as 255.
            ret += (bArray[i + offset] & 0x000000FF) << shift;
        }
        return ret;
    }

    public static String getOsVersion(){
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    public static String getDeviceMode(){
        return Build.MODEL;
    }

    // 高16位为宽度，低16位为高度
    public static int getDevicePixel(){
        DisplayMetrics metrics = new DisplayMetrics();
        // The shared context is cast to Activity to reach its window manager, so it must be an
        // Activity or a ClassCastException is thrown.
        Activity act = (Activity)Cocos2dxActivity.getContext();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        short width,height;
        width = (short)metrics.widthPixels;
        height = (short)metrics.heightPixels;
        // For example, 1080 wide by 1920 high gives (1080 << 16) | 1920 = 70778880 + 1920 =
        // 70780800.
        return (width << 16) | height;
    }

    
    public static void enableMultiTouch(boolean bEnable) {
    	s_bMultiTouchEnabled = bEnable;
    }
    
    /**
     * Returns the device IMEI (International Mobile Station Equipment Identity).
     */
	public static String getImei(Context context) {
	  // Stays null when there is no telephony service or when reading the ID throws
	  // SecurityException, so callers must handle null.
	  String imei = null;
	  TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	  if (telephonyManager != null) {
	    try { imei = telephonyManager.getDeviceId(); } catch(SecurityException e) { e.printStackTrace(); }
	  }
	  return imei;
	}
	
	public static String getPseudoId() {
	   // Builds a 15-character string of "35" followed by 13 digits, each the length of one build
	   // field modulo 10; a BOARD value 12 characters long contributes 2.
	   String strDevIDShort = "35" +
			   (Build.BOARD.length()%10)+
		       (Build.BRAND.length()%10)+
		       (Build.CPU_ABI.length()%10)+
		       (Build.DEVICE.length()%10)+
		       (Build.DISPLAY.length()%10)+
		       (Build.HOST.length()%10)+
		       (Build.ID.length()%10)+
		       (Build.MANUFACTURER.length()%10)+
		       (Build.MODEL.length()%10)+
		       (Build.PRODUCT.length()%10)+
		       (Build.TAGS.length()%10)+
		       (Build.TYPE.length()%10)+
		       (Build.USER.length()%10);
	   return strDevIDShort;
	}
	
	/**
	 * Returns the Android device ID.
	 */
	public static String getAndroidId(Context context) {
	  return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Returns an ID for the device; falls back to a hash of the IMEI and build
	 * properties when the Android ID is missing or the known shared value.
	 */
	public static String getDeviceId(Context context) {
		String id = getAndroidId(context);
		// Falls back when the Android ID is null, empty or equal to this fixed value; otherwise
		// that ID is returned unchanged.
		if ( id == null || id.length() <= 0 || "9774d56d682e549c".equals(id) )
		{
			// The IMEI is prepended only when available, so the hashed input is either IMEI plus
			// pseudo ID or the pseudo ID alone.
			String strIMEI = getImei(context), strPseudoId = getPseudoId();
			StringBuilder id_str = new StringBuilder();
			if ( strIMEI != null)
				id_str.append(strIMEI);
			id_str.append(strPseudoId);
			id = id_str.toString();
			try {
				  // If MD5 is unavailable or hashing throws, the catch leaves id as the unhashed
				  // concatenation built above.
				  MessageDigest m = MessageDigest.getInstance("MD5");
				  m.update(id.getBytes(), 0, id.length());
	
				  byte byteData[] = m.digest();
				  id_str.delete(0, id_str.length());
				  for (int i = 0; i < byteData.length; i++) {
					  int t=byteData[i]&0xff;
					  // Values 0 to 15 get a leading zero, so each byte adds exactly two
					  // characters and the digest stays 32 long; 0x0A becomes "0a".
					  if (t <= 0xf) id_str.append("0");
					  id_str.append(Integer.toHexString(t));
				  }
				  // 取MD5十六进制串的第8到第24个字符
				  id_str.delete(24, id_str.length());
				  // Deleting the tail first keeps indexes 8 to 23 valid, leaving 16 characters
				  // that are then upper-cased.
				  id_str.delete(0, 8);
				  id = id_str.toString().toUpperCase();
				}
				catch (Exception e) {
		         e.printStackTrace();
				}
		}
		
		return id;
	}
}
