package com.lannedor.test;

import android.content.Intent;
import android.view.View;

class ShareButtonClickListener
  implements View.OnClickListener
{
  final TestActivity activity;
  
  ShareButtonClickListener(TestActivity paramTestActivity)
  {
    this.activity = paramTestActivity;
  }
  
  /**
   * Broadcasts the action ShareResultReceiver handles, with "aaa" as the toast text.
   */
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent("com.lannedor.app.platformshare");
    localIntent.putExtra("key", "aaa");
    this.activity.sendBroadcast(localIntent);
  }
}
