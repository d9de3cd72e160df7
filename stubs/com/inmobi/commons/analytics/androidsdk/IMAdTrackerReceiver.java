// Stand-in for the InMobi SDK's install referrer receiver, which is not in this source: it only keeps the referrer it is handed.
package com.inmobi.commons.analytics.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IMAdTrackerReceiver extends BroadcastReceiver {

	public static String referrer;

	@Override
	public void onReceive(Context context, Intent intent) {
		referrer = intent.getStringExtra("referrer");
	}
}
