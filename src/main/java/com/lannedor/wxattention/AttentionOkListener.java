/*
 * Handles the follow button by calling back into the owning WeChatAttention to copy the account
 * and open WeChat, then logs wx_attention_ok.
 */
package com.lannedor.wxattention;

import android.content.Context;
import android.content.DialogInterface;

import com.adasdk.stats.StatsAgent;

class AttentionOkListener implements DialogInterface.OnClickListener{
	final WeChatAttention owner;
	private final Context context;
	AttentionOkListener(WeChatAttention owner, Context context){
		this.owner = owner;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.followWeChatAccount(context);
		StatsAgent.getInstance().onEvent(context, "wx_attention_ok");
	}
}
