/*
 * Handles the never-remind button: commits attentionTip true in user_data, which makes
 * showAttentionTip return at once from then on, and logs wx_attention_never.
 */
package com.lannedor.wxattention;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.adasdk.stats.StatsAgent;

class AttentionNeverListener  implements DialogInterface.OnClickListener{
	final WeChatAttention owner;
	private final Context context;
	AttentionNeverListener(WeChatAttention owner, Context context){
		this.owner = owner;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editorSP = context.getSharedPreferences("user_data",Context.MODE_PRIVATE).edit();
		editorSP.putBoolean("attentionTip", true);
		editorSP.commit();
		StatsAgent.getInstance().onEvent(context, "wx_attention_never");
	}
}
