/*
 * Shows the home screen from cached values in user_data_home: a quote, its author and, when an
 * image URL is stored, a picture loaded by ImageDownloader. Tapping the author goes to
 * HomeShareClickListener. When the activity finishes it starts GuideActivity the first time only,
 * using the show_guide flag in user_data.
 */
package com.lannedor.app.dayarticlefm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.adasdk.image.ImageDownloader;
import com.base.slide.view.SlideBaseActivity;

public class HomeActivity extends SlideBaseActivity {
	
	private TextView wordsView;
	private TextView authorView;
	
	private boolean guideShown = false;
	
	ImageView mainPicView;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		mainPicView = (ImageView)findViewById(R.id.home_main_pic);
		wordsView = (TextView)findViewById(R.id.home_words);
		authorView = (TextView)findViewById(R.id.home_words_author);
		authorView.setOnClickListener(new HomeShareClickListener(this));
		// setTextIsSelectable exists only from API 11, hence the version check.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			wordsView.setTextIsSelectable(true);
		}
		
		try {
			getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
		SharedPreferences homePrefs = getSharedPreferences("user_data_home",Context.MODE_PRIVATE);
		if(homePrefs.contains("words")){
			wordsView.setText(homePrefs.getString("words", ""));
		}
		if(homePrefs.contains("words_author")){
			authorView.setText("By " + homePrefs.getString("words_author", ""));
		}
		
		// init is called before any downloader is made; loading happens only if image_url is
		// stored, and the result goes to HomeImageCallback.
		ImageDownloader.init();
		if( homePrefs.contains("image_url") ){
	    	ImageDownloader downloader = new ImageDownloader();
			downloader.load(this, homePrefs.getString("image_url", ""), 0, new HomeImageCallback(this));
		}
	}
	
	@Override
	public void finish(){
		// Runs before super.finish so the guide starts as home closes.
		showGuideOnce();
		super.finish();
	}
	
	private void showGuideOnce(){
		// guideShown caches the flag to skip later reads; the flag is committed before
		// GuideActivity starts, so the guide appears at most once across launches.
		if(!guideShown){
			SharedPreferences sp = getSharedPreferences("user_data",Context.MODE_PRIVATE);
			guideShown = sp.getBoolean("show_guide", false);
			if(!guideShown){
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("show_guide", true);
				edit.commit();
				
				Intent guideStart = new Intent(HomeActivity.this, GuideActivity.class);
				startActivity(guideStart);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
