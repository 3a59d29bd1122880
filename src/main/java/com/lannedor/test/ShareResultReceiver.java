package com.lannedor.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lannedor.app.dayarticlefm.R;
import com.adasdk.share.ShareHelper;
import com.umeng.socialize.media.UMImage;

class ShareResultReceiver
  extends BroadcastReceiver
{
  final TestActivity activity;
  
  ShareResultReceiver(TestActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Shows the broadcast's "key" extra as a short toast. It then opens sharing
   * with fixed text, a link and the launcher icon.
   */
  public void onReceive(Context context, Intent intent)
  {
    Toast.makeText(this.activity, intent.getStringExtra("key"), Toast.LENGTH_SHORT).show();
    ShareHelper.getInstance(this.activity).share(this.activity, "fenxiang", "fenxiang", "http://www.baidu.com/", new UMImage(this.activity, R.drawable.ic_launcher));
  }
}
