package com.lannedor.app.recall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Starts RecallService when the screen turns on or the device boots, but only if a network is up.
 */
public class RecallReceiver
  extends BroadcastReceiver
{
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    if (localConnectivityManager != null)
    {
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      // A network is needed because the service may first have to fetch the day's article.
      if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())) {
        paramContext.startService(new Intent(paramContext, RecallService.class));
      }
    }
  }
}
