package com.lannedor.app.recall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecallServiceStarter
  extends BroadcastReceiver
{
  final RecallService service;
  
  RecallServiceStarter(RecallService paramRecallService)
  {
    this.service = paramRecallService;
  }
  
  /**
   * Restarts RecallService on any broadcast it is registered for. The stored service is not used.
   */
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    paramContext.startService(new Intent(paramContext, RecallService.class));
  }
}
