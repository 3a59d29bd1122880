/*
 * Lists the user's saved articles, parsed from one delimited string in the user_data preferences,
 * and shows usage days, hours, a reading rank and the social login state. initViews fills the
 * items list before the adapter wraps that same list. The list's removal callback either asks
 * first or calls removeCollect, which rewrites the stored string from the remaining rows and
 * refreshes the adapter.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.zovdapp.dayarticlefm.backpress.BackPressHelper;
import com.adasdk.stats.StatsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.LoginInfoHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class CollectActivity extends Activity implements SlideCutListView.OnRemoveListener{
	
	private SlideCutListView listView;
	private CollectAdapter adapter;
	
	private String[] collectIds;
	/**
	 * One map per saved article with keys itemTitle, itemAuthor, itemTime, articleid and
	 * collectData; the adapter holds this same list.
	 */
	ArrayList<HashMap<String, Object>> items;
	
	UMSocialService socialService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initViews();
	}
	private void initViews(){
		listView = (SlideCutListView)findViewById(R.id.collect_list);
		listView.setRemoveListener(this);
		items = new ArrayList<HashMap<String,Object>>();
		// Runs before the adapter is built so the first layout already has the rows.
		loadCollects();
		adapter = new CollectAdapter(items, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		
		showUsageStats();
		
		// Created before updateUserInfo, because loadPlatformInfo calls into this service.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
		updateUserInfo();
		
		findViewById(R.id.collect_user_login).setOnClickListener(new CollectLoginClickListener(this));
		findViewById(R.id.collect_back).setOnClickListener(new CollectCloseListener(this));
		findViewById(R.id.collect_feedback).setOnClickListener(new FeedbackClickListener(this));
		findViewById(R.id.collect_recommend).setOnClickListener(new RecommendNavListener(this));
	}
	private void showUsageStats(){
		SharedPreferences sp = getSharedPreferences("user_data",Context.MODE_PRIVATE);
		int using_day = sp.getInt("using_day", 0);
		// Seconds are cast to int and divided as integers before the float conversion, so hours
		// are whole: 5400 seconds gives 1.
		float using_time = (int) sp.getLong("using_time", 0) / 3600;
		((TextView)findViewById(R.id.using_day)).setText(String.valueOf(using_day));
		((TextView)findViewById(R.id.using_hour)).setText(String.valueOf((int) using_time));
		
		// With 0 days and 0 hours the base is 1-19 = -18; Math.pow of a negative base with a
		// fractional exponent is NaN, and the cast gives 0. With 1 day it is 1^0.33 = 1; with 2
		// days it is 381^0.33, about 7. Huge sums give Infinity, which casts to Integer.MAX_VALUE.
		int rank = (int) Math.pow((Math.pow(20, using_day + using_time)-19), 0.33);
		// Clamps to the last read_rank entry, so any large rank shows the top title.
		if(rank>=getResources().getStringArray(R.array.read_rank).length){
			rank = getResources().getStringArray(R.array.read_rank).length-1;
		}
		((TextView)findViewById(R.id.using_read_rank)).setText(getResources().getStringArray(R.array.read_rank)[rank]);
	}
	/**
	 * Shows the anonymous name and default icon when no platform is logged in; otherwise requests
	 * the profile for Sina, Tencent, Renren or Douban, and leaves the views unchanged for any
	 * other platform.
	 */
	final void updateUserInfo(){
		if(!LoginInfoHelp.isPlatformLogin(this)){
			((TextView)findViewById(R.id.collect_user_name)).setText("匿名用户");
			((ImageView)findViewById(R.id.collect_user_icon)).setImageResource(R.drawable.head_normal_icon);
		}else{
			SHARE_MEDIA mSharePlatform = LoginInfoHelp.getLoginInfo(this);
			if(mSharePlatform==SHARE_MEDIA.SINA){
				loadPlatformInfo(mSharePlatform);
        	}
			if(mSharePlatform==SHARE_MEDIA.TENCENT){
				loadPlatformInfo(mSharePlatform);
        	}
			if(mSharePlatform==SHARE_MEDIA.RENREN){
				loadPlatformInfo(mSharePlatform);
        	}
			if(mSharePlatform==SHARE_MEDIA.DOUBAN){
				loadPlatformInfo(mSharePlatform);
        	}
		}
	}
	
	private void loadPlatformInfo(SHARE_MEDIA mSharePlatform){
		socialService.getPlatformInfo(this, mSharePlatform, new CollectUserInfoListener(this));
	}
	
	/**
	 * Returns with items untouched when the key is missing or empty. Entries have the form
	 * articleid=ID&title=T&author=A&date=D and are joined back to back with no separator.
	 */
	private void loadCollects(){
		SharedPreferences sp = getSharedPreferences("user_data",Context.MODE_PRIVATE);
		String collectsOrigin = sp.getString("user_collect_id", null);
		if(collectsOrigin==null||collectsOrigin.equals("")){
			return;
		}
		String articleid_temp;
		String title_temp;
		String author_temp;
		String time_temp;
		String collectData;
		// Example: articleid=5&title=A&author=B&date=C splits into an empty string and
		// 5&title=A&author=B&date=C, read below as id 5, title A, author B, date C.
		collectIds = Pattern.compile("articleid=").split(collectsOrigin);
		
		for(int i=1,len=collectIds.length;i<len;i++){
			Log.i("aaaaaaaaaaaaaaaaaaaaaa", collectIds[i]);
			// Each piece must hold &title=, &author= and &date= in that order; a missing marker
			// makes indexOf return -1 and substring throws.
			articleid_temp = collectIds[i].substring(0, collectIds[i].indexOf("&title="));
			title_temp = collectIds[i].substring(collectIds[i].indexOf("&title=")+7, collectIds[i].indexOf("&author="));
			author_temp = collectIds[i].substring(collectIds[i].indexOf("&author=")+8, collectIds[i].indexOf("&date="));
			time_temp = collectIds[i].substring(collectIds[i].indexOf("&date=")+6);
			// The piece without its articleid= prefix; removeCollect adds the prefix back when
			// rebuilding.
			collectData = collectIds[i];
			
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("itemTitle", title_temp);
			item.put("itemAuthor", author_temp);
			item.put("itemTime", time_temp);
			item.put("articleid", articleid_temp);
			item.put("collectData", collectData);
			items.add(item);
		}
	}
	
	/**
	 * The delete_collect_tips flag, true by default, decides whether a removal is confirmed first.
	 */
	@Override
	public void onItemRemoved(SlideCutListView.SlideDirection direction, int position) {
		SharedPreferences sp = getSharedPreferences("user_data",Context.MODE_PRIVATE);
		boolean isNeedTip = sp.getBoolean("delete_collect_tips", true);
		if(isNeedTip){
			showDeleteConfirm(position);
		}else{
			removeCollect(position);
		}
	}
	
	private void showDeleteConfirm(int position){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setIcon(R.drawable.ic_launcher);
		dialogBuilder.setTitle("确定删除：" + items.get(position).get("itemTitle") + " ?");
		dialogBuilder.setPositiveButton("确定", new CollectDeleteListener(this, position));
		dialogBuilder.setNeutralButton("不再提示", new CollectDeleteTipsListener(this, position));
		dialogBuilder.setNegativeButton("取消", null);
		dialogBuilder.show();
	}
	
	/**
	 * Clears the article's own user_collect<id> preferences, drops the row, and saves the
	 * remaining rows so the next loadCollects matches the list.
	 */
	final void removeCollect(int position){
		// The id is read before items.remove, since afterwards position points at another row or
		// past the end.
		getSharedPreferences("user_collect"+items.get(position).get("articleid"), Context.MODE_PRIVATE).edit().clear().commit();
		items.remove(position);
		String sv_collect = "";
		int l = items.size();
		for(int i=0;i<l;i++){
			sv_collect = sv_collect + "articleid=" + items.get(i).get("collectData");
		}
		SharedPreferences.Editor edit = getSharedPreferences("user_data",Context.MODE_PRIVATE).edit();
		edit.putString("user_collect_id", sv_collect);
		edit.commit();
		adapter.notifyDataSetChanged();
	}
	
	public class CollectAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<HashMap<String, Object>> data;
		private Context context;
		final CollectActivity activity = CollectActivity.this;
		
		public CollectAdapter(ArrayList<HashMap<String, Object>> data, Context context){
			this.data = data;
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}
	
		@Override
		public Object getItem(int arg) {
			return null;
		}
	
		@Override
		public long getItemId(int postion) {
			return postion;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// A new view gets a ViewHolder stored as its tag; a recycled view reuses that holder.
			if(convertView == null){
				holder=new ViewHolder();  
                convertView = inflater.inflate(R.layout.list_items_collect, null);
                holder.titleView=(TextView)convertView.findViewById(R.id.collect_title);
                holder.authorView=(TextView)convertView.findViewById(R.id.collect_author);
                holder.timeView=(TextView)convertView.findViewById(R.id.collect_time);
                holder.deleteView=(ImageView)convertView.findViewById(R.id.collect_delete);
                convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			
			holder.titleView.setText((String)data.get(position).get("itemTitle"));
			holder.authorView.setText((String)data.get(position).get("itemAuthor"));
			holder.timeView.setText((String)data.get(position).get("itemTime"));
			// Rebound on every call because a recycled view may now show a different position.
			holder.deleteView.setOnClickListener(new CollectItemDeleteListener(this, position));
			return convertView;
		}
	}
	
	public class ViewHolder {
		TextView titleView;
		TextView authorView;
		TextView timeView;
		ImageView deleteView;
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
	@Override
	public void onBackPressed(){
		BackPressHelper.onBackPressed(this);
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {
        return super.onKeyDown(keyCode, event);  
    } 

}
