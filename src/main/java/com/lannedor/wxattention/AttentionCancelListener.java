/*
 * Handles the dialog's refuse button by only logging wx_attention_cancle; nothing is saved, so the
 * tip can show again on a later day.
 */
package com.lannedor.wxattention;

import android.content.Context;
import android.content.DialogInterface;

import com.adasdk.stats.StatsAgent;

class AttentionCancelListener implements DialogInterface.OnClickListener{
	final WeChatAttention owner;
	private final Context context;
	AttentionCancelListener(WeChatAttention owner, Context context){
		this.owner = owner;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatsAgent.getInstance().onEvent(context, "wx_attention_cancle");
	}
}
