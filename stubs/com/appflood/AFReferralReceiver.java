// Stand-in for the AppFlood SDK's install referrer receiver, which is not in this source: it only keeps the referrer it is handed.
package com.appflood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AFReferralReceiver extends BroadcastReceiver {

	public static String referrer;

	@Override
	public void onReceive(Context context, Intent intent) {
		referrer = intent.getStringExtra("referrer");
	}
}
