/*
 * On click, sends a broadcast with the share action and a "key" extra. TestActivity's registered
 * ShareResultReceiver picks it up, shows the extra and opens sharing.
 */
package com.lannedor.test;

import android.content.Intent;
import android.view.View;

class ShareButtonClickListener
  implements View.OnClickListener
{
  final TestActivity activity;
  
  ShareButtonClickListener(TestActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    Intent shareIntent = new Intent("com.lannedor.app.platformshare");
    shareIntent.putExtra("key", "aaa");
    this.activity.sendBroadcast(shareIntent);
  }
}
