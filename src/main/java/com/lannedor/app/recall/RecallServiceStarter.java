/*
 * Starts RecallService on each broadcast it receives. RecallService registers it for the action
 * that its onDestroy sends.
 */
package com.lannedor.app.recall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecallServiceStarter
  extends BroadcastReceiver
{
  final RecallService service;
  
  RecallServiceStarter(RecallService service)
  {
    this.service = service;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    context.startService(new Intent(context, RecallService.class));
  }
}
