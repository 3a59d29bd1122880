/*
 * Test screen that wires five buttons to listeners, registers a receiver for the share action and
 * then opens HomeActivity on top of itself. The fifth button sends the share broadcast, which
 * loops back to shareReceiver in this same activity. The other four listeners do nothing on click.
 */
package com.lannedor.test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.lannedor.app.dayarticlefm.HomeActivity;
import com.lannedor.app.dayarticlefm.R;
import com.lannedor.zovdapp.dayarticlefm.backpress.BackPressHelper;

public class TestActivity extends Activity {
	/**
	 * One instance for the activity's whole life, so the object passed to unregisterReceiver is
	 * the one that was registered.
	 */
	private BroadcastReceiver shareReceiver = new ShareResultReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		Button button0 = (Button) findViewById(R.id.button0);
		button0.setOnClickListener(new Button0ClickListener(this));
		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new Button1ClickListener(this));
		Button button2 = (Button) findViewById(R.id.button2);
		button2.setOnClickListener(new Button2ClickListener(this));
		Button button3 = (Button) findViewById(R.id.button3);
		button3.setOnClickListener(new Button3ClickListener(this));
		Button button4 = (Button) findViewById(R.id.button4);
		button4.setOnClickListener(new ShareButtonClickListener(this));

		// Registration happens before HomeActivity starts, so later share broadcasts still reach
		// this activity. The receiver is unregistered in onDestroy.
		registerShareReceiver();
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}

	private void registerShareReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lannedor.app.platformshare");
		registerReceiver(this.shareReceiver, intentFilter);
	}

	public void onBackPressed() {
		// Back presses go to BackPressHelper instead of the default handling, which would finish
		// the activity.
		BackPressHelper.onBackPressed(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(this.shareReceiver);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Keys pass to the default handling unchanged.
		return super.onKeyDown(keyCode, event);
	}
}
