/*
 * Starts RecallService when a broadcast it is registered for arrives, but only while a network is
 * active and available, because the service fetches article text before it notifies.
 */
package com.lannedor.app.recall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RecallReceiver
  extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null)
    {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      // With no active network, getActiveNetworkInfo returns null and nothing is started.
      if (networkInfo != null && networkInfo.isAvailable()) {
        context.startService(new Intent(context, RecallService.class));
      }
    }
  }
}
