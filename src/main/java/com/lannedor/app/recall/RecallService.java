package com.lannedor.app.recall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;

import com.lannedor.app.dayarticlefm.R;
import com.adasdk.net.UrlRequest;
import com.adasdk.stats.StatsAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a reminder notification when the app has gone unopened for recallDays days, during an
 * allowed hour, once the day's article text has been fetched.
 */
public class RecallService
  extends Service
{
  private boolean recallEnabled = true;
  // Hours of the day, delimited by '&', in which the reminder may be shown
  private String recallHours = "&13&14&15&16&21&22&23&0&";
  /**
   * A reminder is due this many days after the stored openYearDay. The remote recall_days value
   * can override it.
   */
  private int recallDays = 3;
  private String recallTitle = "品杯香茗，读篇美文。";
  private BroadcastReceiver screenReceiver = new RecallServiceStarter(this);
  private BroadcastReceiver recallReceiver;
  String recallContentText = "一杯茶，几缕阳光，读篇美文";
  // Day of the year for which the article text has been fetched
  int pendingArticleDay = -1;
  
  private void fetchArticle(int yearDay)
  {
    new UrlRequest(getString(R.string.app_url)).execute(new ArticleInfoCallback(this, yearDay));
  }
  
  /**
   * Remote values override the defaults only when they are non-empty. recall_time is wrapped in
   * '&', so "13&21" becomes "&13&21&" and matches the hour lookup. A non-numeric recall_days
   * throws NumberFormatException. Only the exact value "false" disables reminders.
   */
  private void loadRemoteConfig()
  {
    MobclickAgent.updateOnlineConfig(this);
    String str1 = MobclickAgent.getConfigParams(this, "recall_days");
    String str2 = MobclickAgent.getConfigParams(this, "recall_switch");
    String str3 = MobclickAgent.getConfigParams(this, "recall_title");
    String str4 = MobclickAgent.getConfigParams(this, "recall_time");
    if ((str1 != null) && (!str1.equals(""))) {
      this.recallDays = Integer.parseInt(str1);
    }
    if ((str2 != null) && (str2.equals("false"))) {
      this.recallEnabled = false;
    }
    if ((str3 != null) && (!str3.equals(""))) {
      this.recallTitle = str3;
    }
    if ((str4 != null) && (!str4.equals(""))) {
      this.recallHours = ("&" + str4 + "&");
    }
  }
  
  private void maybeNotify()
  {
    Time localTime = new Time();
    localTime.setToNow();
    SharedPreferences localSharedPreferences = getSharedPreferences("user_data", 0);
    int i = localTime.yearDay;
    // A missing openYearDay defaults to today, so nothing is due until a day is stored. For
    // example, day 100 with recallDays 3 is due from day 103.
    int j = localSharedPreferences.getInt("openYearDay", i);
    if ((this.recallEnabled) && (i >= j + this.recallDays)) {
      // On a due day the first start only begins the fetch. The notification waits for a later
      // start, after ArticleInfoCallback has recorded the day.
      if (this.pendingArticleDay != i) {
        fetchArticle(i);
      } else if (this.recallHours.contains("&" + localTime.hour + "&")) {
        // Storing today restarts the count, so the next reminder comes at least recallDays later.
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putInt("openYearDay", i);
        localEditor.commit();
        showRecallNotification();
      }
    }
  }
  
  private void registerReceivers()
  {
    IntentFilter localIntentFilter = new IntentFilter();
    // Receives this service's own onDestroy broadcast and starts the service again.
    localIntentFilter.addAction("com.way.keeprun.destroy");
    registerReceiver(this.screenReceiver, localIntentFilter);
    RecallReceiver localRecallReceiver = new RecallReceiver();
    IntentFilter localIntentFilter2 = new IntentFilter();
    // SCREEN_ON reaches only receivers registered at runtime, so this works only while the service
    // lives.
    localIntentFilter2.addAction("android.intent.action.SCREEN_ON");
    localIntentFilter2.addAction("android.intent.action.BOOT_COMPLETED");
    registerReceiver(localRecallReceiver, localIntentFilter2);
    this.recallReceiver = localRecallReceiver;
  }
  
  private void showRecallNotification()
  {
    NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher).setContentTitle(this.recallTitle).setContentText(this.recallContentText);
    Intent localIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    localIntent.putExtra("recall", true);
    // 134217728 is FLAG_UPDATE_CURRENT, so the "recall" extra replaces that of any earlier pending
    // intent.
    localBuilder.setContentIntent(PendingIntent.getActivity(this, 0, localIntent, 134217728));
    Notification localNotification = localBuilder.getNotification();
    // 0x10 is FLAG_AUTO_CANCEL, which dismisses the notification when it is tapped.
    localNotification.flags = (0x10 | localNotification.flags);
    NotificationManager localNotificationManager = (NotificationManager)getSystemService("notification");
    // Removes every notification of this app before posting id 0.
    localNotificationManager.cancelAll();
    localNotificationManager.notify(0, localNotification);
    StatsAgent.getInstance().onEvent(this, "recall_send");
  }
  
  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }
  
  public void onCreate()
  {
    registerReceivers();
    super.onCreate();
  }
  
  /**
   * screenReceiver stays registered, since it takes the destroy broadcast that starts the service
   * again.
   */
  public void onDestroy()
  {
    unregisterReceiver(this.recallReceiver);
    sendBroadcast(new Intent("com.way.keeprun.destroy"));
    super.onDestroy();
  }
  
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    loadRemoteConfig();
    maybeNotify();
    // 1 is START_STICKY, so the system recreates the service after killing it.
    return 1;
  }
}
