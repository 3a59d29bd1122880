/*
 * Shows the guide screen: the layout is set at once, GuideShowViewsTask runs on the main thread
 * 500 ms later through a Handler made there, and the close button gets GuideCloseListener.
 */
package com.lannedor.app.dayarticlefm;

import android.os.Bundle;
import android.os.Handler;

import com.adasdk.stats.StatsAgent;
import com.base.slide.view.SlideBaseActivity;

public class GuideActivity extends SlideBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		Handler mHandler = new Handler();
		mHandler.postDelayed(new GuideShowViewsTask(this), 500);
		
		findViewById(R.id.random_guide_close).setOnClickListener(new GuideCloseListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.getInstance().onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.getInstance().onPause(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
