/*
 * Forwards each install-referrer broadcast to four third-party referral receivers in turn,
 * creating a fresh instance of each and passing along the same context and intent.
 */
package com.brilavio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.appflood.AFReferralReceiver;
import com.inmobi.commons.analytics.androidsdk.IMAdTrackerReceiver;

public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The calls run in sequence with no catch, so an exception thrown by one receiver stops
		// the ones after it.
		com.sponsorpay.advertiser.InstallReferrerReceiver sponsorReceiver = new com.sponsorpay.advertiser.InstallReferrerReceiver();
		sponsorReceiver.onReceive(context, intent);
		
		AFReferralReceiver afReceiver = new AFReferralReceiver();
		afReceiver.onReceive(context, intent);

		IMAdTrackerReceiver imTrackerReceiver=new IMAdTrackerReceiver();
		imTrackerReceiver.onReceive(context, intent);

		AdjustReferrerReceiver adjustReferrerReceiver = new AdjustReferrerReceiver();
		adjustReferrerReceiver.onReceive(context, intent);
	}
}
