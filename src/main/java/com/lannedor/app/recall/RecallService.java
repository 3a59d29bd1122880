/*
 * Posts a reminder notification once a configured number of days has passed since the stored open
 * day, but only during configured hours. Each start command reloads the settings from the online
 * config and then checks the day count. The first check on a qualifying day fetches article text
 * through ArticleInfoCallback. A later check that same day, inside an allowed hour, stores today
 * as the open day and shows the notification. RecallReceiver starts the service on screen-on
 * broadcasts, and RecallServiceStarter starts it again after it is destroyed.
 */
package com.lannedor.app.recall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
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

public class RecallService
  extends Service
{
  private boolean recallEnabled = true;
  // Hours of the day, delimited by '&', in which the reminder may be shown
  private String recallHours = "&13&14&15&16&21&22&23&0&";
  /**
   * Days that must pass after the stored open day before a reminder; the remote recall_days value
   * replaces this.
   */
  private int recallDays = 3;
  private String recallTitle = "品杯香茗，读篇美文。";
  private BroadcastReceiver restartReceiver = new RecallServiceStarter(this);
  private BroadcastReceiver recallReceiver;
  /**
   * Default notification body, replaced by the article title and author once they are fetched.
   */
  String recallContentText = "一杯茶，几缕阳光，读篇美文";
  // Day of the year for which the article text has been fetched
  int pendingArticleDay = -1;
  
  private void fetchArticle(int yearDay)
  {
    new UrlRequest(getString(R.string.app_url)).execute(new ArticleInfoCallback(this, yearDay));
  }
  
  private void loadRemoteConfig()
  {
    MobclickAgent.updateOnlineConfig(this);
    String days = MobclickAgent.getConfigParams(this, "recall_days");
    String enabled = MobclickAgent.getConfigParams(this, "recall_switch");
    String title = MobclickAgent.getConfigParams(this, "recall_title");
    String hours = MobclickAgent.getConfigParams(this, "recall_time");
    // Each setting keeps its current value when its parameter is null or empty.
    if (days != null && !days.equals("")) {
      this.recallDays = Integer.parseInt(days);
    }
    // Only the exact string false turns reminders off, and nothing in this class turns them back
    // on.
    if (enabled != null && enabled.equals("false")) {
      this.recallEnabled = false;
    }
    if (title != null && !title.equals("")) {
      this.recallTitle = title;
    }
    if (hours != null && !hours.equals("")) {
      // Wrapping in '&' lets the first and last hours match as &h& too; for example, "13&21"
      // becomes "&13&21&".
      this.recallHours = "&" + hours + "&";
    }
  }
  
  private void maybeNotify()
  {
    Time now = new Time();
    now.setToNow();
    SharedPreferences prefs = getSharedPreferences("user_data", Context.MODE_PRIVATE);
    int today = now.yearDay;
    // With no stored value the default is today, so the day test fails. With a stored day 100 and
    // recallDays 3, reminders become possible from day 103.
    int openYearDay = prefs.getInt("openYearDay", today);
    if (this.recallEnabled && today >= openYearDay + this.recallDays) {
      // The fetch is asynchronous, so the notification comes on a later start command, after the
      // callback has set pendingArticleDay to today.
      if (this.pendingArticleDay != today) {
        fetchArticle(today);
      } else if (this.recallHours.contains("&" + now.hour + "&")) {
        SharedPreferences.Editor editor = prefs.edit();
        // Storing today restarts the count, so with recallDays 3 the next reminder is at least
        // three days away.
        editor.putInt("openYearDay", today);
        editor.commit();
        showRecallNotification();
      }
    }
  }
  
  private void registerReceivers()
  {
    IntentFilter restartFilter = new IntentFilter();
    // The same action that onDestroy broadcasts.
    restartFilter.addAction("com.way.keeprun.destroy");
    registerReceiver(this.restartReceiver, restartFilter);
    this.recallReceiver = new RecallReceiver();
    IntentFilter screenFilter = new IntentFilter();
    screenFilter.addAction(Intent.ACTION_SCREEN_ON);
    screenFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
    registerReceiver(this.recallReceiver, screenFilter);
  }
  
  private void showRecallNotification()
  {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher).setContentTitle(this.recallTitle).setContentText(this.recallContentText);
    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    launchIntent.putExtra("recall", true);
    // The "recall" extra replaces that of any earlier pending intent.
    builder.setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    Notification notification = builder.getNotification();
    // The notification is dismissed when it is tapped.
    notification.flags = Notification.FLAG_AUTO_CANCEL | notification.flags;
    NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    // All of this app's notifications are removed before this one is posted under id 0.
    notificationManager.cancelAll();
    notificationManager.notify(0, notification);
    StatsAgent.getInstance().onEvent(this, "recall_send");
  }
  
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  public void onCreate()
  {
    registerReceivers();
    super.onCreate();
  }
  
  /**
   * restartReceiver stays registered, since it takes the destroy broadcast that starts the service
   * again.
   */
  public void onDestroy()
  {
    unregisterReceiver(this.recallReceiver);
    // restartReceiver hears this and starts the service again.
    sendBroadcast(new Intent("com.way.keeprun.destroy"));
    super.onDestroy();
  }
  
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    loadRemoteConfig();
    maybeNotify();
    // The system recreates the service after killing it.
    return START_STICKY;
  }
}
