/*
 * Shows a dialog asking the user to follow a WeChat public account, at most once per day and not
 * on the first day recorded, and handles the follow action. Its three buttons go to separate
 * listeners; the follow and never buttons set attentionTip in user_data, which stops all later
 * tips.
 */
package com.lannedor.wxattention;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.Time;
import android.widget.Toast;

import com.lannedor.app.dayarticlefm.R;

public class WeChatAttention {
	
	public void showAttentionTip(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_data",Context.MODE_PRIVATE);
		boolean attentionTip = sp.getBoolean("attentionTip", false);
		if(attentionTip){
			return;
		}
		
		Time time = new Time();
		time.setToNow();
		int last = sp.getInt("attentionTipTime", -1);
		
		// Only the day of year is compared: a new day is stored and the method continues, the same
		// day returns.
		if(time.yearDay!=last){
			SharedPreferences.Editor editorSP = context.getSharedPreferences("user_data",Context.MODE_PRIVATE).edit();
			editorSP.putInt("attentionTipTime", time.yearDay);
			editorSP.commit();
		}else{
			return;
		}
		// -1 means no day was stored, so the first call only records the day: a first call on day
		// 100 stores 100 and returns; a call on day 101 stores 101 and shows the dialog.
		if(last==-1){
			return;
		}
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setIcon(R.drawable.ic_launcher);
		dialogBuilder.setTitle("每文FM新增微信公众号:\nsample_account");
		dialogBuilder.setMessage("亲，关注每文FM公众号即可每天免费收到我们为您准备的一篇美文，快来关注吧！");
		dialogBuilder.setPositiveButton("点击关注", new AttentionOkListener(this, context));
		dialogBuilder.setNeutralButton("残忍拒绝",  new AttentionCancelListener(this, context));
		dialogBuilder.setNegativeButton("不再提醒",  new AttentionNeverListener(this, context));
		dialogBuilder.show();
	}
	
	final void followWeChatAccount(Context context){
		SharedPreferences.Editor editorSP = context.getSharedPreferences("user_data",Context.MODE_PRIVATE).edit();
		editorSP.putBoolean("attentionTip", true);
		editorSP.commit();
		// ClipboardManager with ClipData needs API 11; older devices get the account name in two
		// long toasts, shown one after the other.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(null, "sample_account");
			clipboard.setPrimaryClip(clip);
			Toast.makeText(context, "已将该微信号复制到剪贴板", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "请搜索公众号：sample_account", Toast.LENGTH_LONG).show();
			Toast.makeText(context, "请搜索公众号：sample_account", Toast.LENGTH_LONG).show();
		}
	      
		// Opens WeChat's launcher screen directly by component name.
		try {
			Intent weixin = new Intent();
			ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			weixin.setComponent(componentName);
			weixin.setAction(Intent.ACTION_VIEW);
	        context.startActivity(weixin);
	    } catch (ActivityNotFoundException ex) {
	        // WeChat is not installed
	    }
	}
}
