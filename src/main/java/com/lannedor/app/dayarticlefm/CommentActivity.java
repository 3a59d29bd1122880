/*
 * Lets the user write a comment on the last article recorded in user_data and post it through the
 * social service under their logged-in platform. onCreate reads the article title and id, builds a
 * service keyed by that id, marks the active platform icon and wires the send, cancel,
 * platform-switch and text-change listeners. submitComment posts when logged in and otherwise
 * opens the login dialog.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.zovdapp.dayarticlefm.backpress.BackPressHelper;
import com.adasdk.stats.StatsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.LoginInfoHelp;

public class CommentActivity extends Activity {
	
	UMSocialService socialService;
	
	EditText commentInput;
	TextView sendButton;
	TextView titleView;
	
	private String articleId;
	
	private ImageView sinaLoginIcon;
	private ImageView tencentLoginIcon;
	private ImageView renrenLoginIcon;
	private ImageView doubanLoginIcon;
	
	TextView inputHintView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		
		SharedPreferences sp = getSharedPreferences("user_data",Context.MODE_PRIVATE);
		titleView = (TextView)findViewById(R.id.comment_title);
		if(sp.contains("last_title"))
			titleView.setText(sp.getString("last_title", null));
		sp.contains("last_author");
		sp.contains("last_texts");
		sp.contains("last_path");
		// articleId stays null when last_id is missing, and the concatenation below then appends
		// the text null.
		if(sp.contains("last_id"))
			articleId = sp.getString("last_id", null);
		commentInput = (EditText)findViewById(R.id.et_mycomment);
		sinaLoginIcon = (ImageView)findViewById(R.id.comment_login_sina);
		tencentLoginIcon = (ImageView)findViewById(R.id.comment_login_tencent);
		renrenLoginIcon = (ImageView)findViewById(R.id.comment_login_renren);
		doubanLoginIcon = (ImageView)findViewById(R.id.comment_login_douban);
		inputHintView= (TextView)findViewById(R.id.et_mycomment_on);
		
		
		// The descriptor includes the article id, so it is built after articleId is read;
		// refreshLoginIcons needs it right after.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.comment"+articleId);
		refreshLoginIcons();
		
		sendButton = (TextView)findViewById(R.id.comment_send);
		sendButton.setOnClickListener(new CommentSendClickListener(this));
		findViewById(R.id.comment_cancle).setOnClickListener(new CommentCancelListener(this));
		findViewById(R.id.switch_platform).setOnClickListener(new CommentLoginClickListener(this));
		commentInput.addTextChangedListener(new CommentTextWatcher(this));
	}
	
	/**
	 * Sets all four icons to their _out image, then switches only the logged-in platform's icon to
	 * its active image and requests that profile; with no known platform all four stay _out.
	 */
	final void refreshLoginIcons(){
		SHARE_MEDIA mSharePlatform = LoginInfoHelp.getLoginInfo(this);
		sinaLoginIcon.setImageResource(R.drawable.comment_login_sina_out);
		tencentLoginIcon.setImageResource(R.drawable.comment_login_tencent_out);
		renrenLoginIcon.setImageResource(R.drawable.comment_login_renren_out);
		doubanLoginIcon.setImageResource(R.drawable.comment_login_douban_out);
		if(mSharePlatform==SHARE_MEDIA.SINA){
			sinaLoginIcon.setImageResource(R.drawable.comment_login_sina);
			loadPlatformInfo(mSharePlatform);
    	}
		if(mSharePlatform==SHARE_MEDIA.TENCENT){
			tencentLoginIcon.setImageResource(R.drawable.comment_login_tencent);
			loadPlatformInfo(mSharePlatform);
    	}
		if(mSharePlatform==SHARE_MEDIA.RENREN){
			renrenLoginIcon.setImageResource(R.drawable.comment_login_renren);
			loadPlatformInfo(mSharePlatform);
    	}
		if(mSharePlatform==SHARE_MEDIA.DOUBAN){
			doubanLoginIcon.setImageResource(R.drawable.comment_login_douban);
			loadPlatformInfo(mSharePlatform);
    	}
	}
	
	private void loadPlatformInfo(SHARE_MEDIA mSharePlatform){
		socialService.getPlatformInfo(this, mSharePlatform, new CommentUserInfoListener(this));
	}
	
	final void submitComment(){
		
    	UMComment umComment = new UMComment();
    	// Created before the empty check but shown only when a post is made.
    	final ProgressDialog mProgressDialog = new ProgressDialog(this);
    	mProgressDialog.setMessage("发送中");
        // Empty input only shows a toast and returns before any dialog or network call.
        if( commentInput.getText().toString()==null || !(commentInput.getText().toString().length()>0 ) )
        {
        	Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        	return;
        }
        umComment.mText=commentInput.getText().toString();
        
        // When logged in, the send button is disabled and the dialog shown before posting;
        // CommentSubmitListener is handed that dialog.
        if(LoginInfoHelp.isLogin(this))
        {
        	sendButton.setClickable(false);
        	mProgressDialog.show();
        	// Posted under the platform the user logged in with.
        	socialService.postComment(this, umComment, new CommentSubmitListener(this, mProgressDialog),
            		LoginInfoHelp.getLoginInfo(this));
        }else
        {
        	// Nothing is posted here; the login dialog gets CommentAutoLoginListener as its
        	// callback.
        	socialService.showLoginDialog(this, new CommentAutoLoginListener(this));
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Matched by the StatsAgent onPause call in onPause.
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
		// Back handling goes to BackPressHelper instead of the default Activity behavior.
		BackPressHelper.onBackPressed(this);
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {
        return super.onKeyDown(keyCode, event);  
    } 

}
