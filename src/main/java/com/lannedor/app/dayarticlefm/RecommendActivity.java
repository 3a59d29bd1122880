/*
 * Screen where the user recommends an article by entering title, author, referrer and details,
 * then posts them to the server together with device details. The four fields act as a draft.
 * loadDraft fills them from the "user_data" preferences on create, saveDraft writes them back on
 * every pause, and clearFields empties them and saves the empty draft. The send and back buttons
 * are wired to separate listener classes that call back into this activity.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.zovdapp.dayarticlefm.backpress.BackPressHelper;
import com.adasdk.http.HttpRequest;
import com.adasdk.stats.StatsAgent;

public class RecommendActivity extends Activity {

	private EditText titleEdit;
	private EditText authorEdit;
	private EditText referrerEdit;
	private EditText detailsEdit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recommend);
		titleEdit = (EditText) findViewById(R.id.recommend_title);
		authorEdit = (EditText) findViewById(R.id.recommend_author);
		referrerEdit = (EditText) findViewById(R.id.recommend_referrer);
		detailsEdit = (EditText) findViewById(R.id.recommend_details);

		findViewById(R.id.recommend_back)
				.setOnClickListener(new RecommendCloseListener(this));
		findViewById(R.id.recommend_send)
				.setOnClickListener(new RecommendSendListener(this));

		loadDraft();
	}

	/**
	 * Validates the fields, then posts them. The title is checked before the details, so when both
	 * are empty only the title toast shows. Author and referrer may be empty strings.
	 */
	final void sendRecommendation() {
		final String title = this.titleEdit.getText().toString();
		final String author = this.authorEdit.getText().toString();
		final String referrer = this.referrerEdit.getText().toString();
		final String details = this.detailsEdit.getText().toString();

		if (title != null && title.length() > 0) {
			if (details != null && details.length() > 0) {
				String userData = "";
				DisplayMetrics dm = new DisplayMetrics();
				((WindowManager) getSystemService(WINDOW_SERVICE))
						.getDefaultDisplay().getMetrics(dm);
				TelephonyManager tm = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Produces one string such as
				// "MODEL:x--SDK:y--RELEASE:z--DEVICEID:id--WIDTH:1080--HEIGHT:1920" from build
				// info, the device id and the screen size in pixels.
				userData += "MODEL:" + Build.MODEL + "--SDK:" + Build.VERSION.SDK
						+ "--RELEASE:" + Build.VERSION.RELEASE
						+ "--DEVICEID:" + tm.getDeviceId() + "--WIDTH:" + dm.widthPixels
						+ "--HEIGHT:" + dm.heightPixels;
				
				// The spinner cannot be dismissed by touching outside it. It is handed to
				// RecommendSubmitCallback along with the request.
				ProgressDialog pd = new ProgressDialog(this);

				pd.setMessage("发送中，请稍后......");
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setCanceledOnTouchOutside(false);
				pd.show();

				HttpRequest request = new HttpRequest(
						"https://app-server.example/articleeveryday/mwfm_data/receive_article/receive_article.php");

				request.addParam("title", title);
				request.addParam("author", author);
				request.addParam("referrer", referrer);
				request.addParam("article_details", details);
				request.addParam("user_data", userData);
				request.send(new RecommendSubmitCallback(this, pd));
				// The stats event is logged when the request is sent, not when it succeeds.
				StatsAgent.getInstance().onEvent(this, "recommend_send");

			} else {
				Toast.makeText(this, "正文不能为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the four fields under the keys title, author, referrer and details. The "user_data"
	 * file also holds other keys, such as qingxin_lock, which are left untouched.
	 */
	private void saveDraft() {

		final String title = this.titleEdit.getText().toString();
		final String author = this.authorEdit.getText().toString();
		final String referrer = this.referrerEdit.getText().toString();
		final String details = this.detailsEdit.getText().toString();

		SharedPreferences prefs = getSharedPreferences("user_data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("title", title);
		editor.putString("author", author);
		editor.putString("referrer", referrer);
		editor.putString("details", details);
		editor.commit();
	}

	/**
	 * Each field is set only when its key exists, so on a first launch the layout's own contents
	 * stay.
	 */
	private void loadDraft() {
		SharedPreferences prefs = getSharedPreferences("user_data",
				MODE_PRIVATE);
		if (prefs.contains("title")) {
			this.titleEdit.setText(prefs.getString("title", ""));
		}

		if (prefs.contains("author")) {
			this.authorEdit.setText(prefs.getString("author", ""));
		}

		if (prefs.contains("referrer")) {
			this.referrerEdit.setText(prefs.getString("referrer", ""));
		}

		if (prefs.contains("details")) {
			this.detailsEdit.setText(prefs.getString("details", ""));
		}
	}

	final void clearFields() {
		this.titleEdit.setText("");
		this.authorEdit.setText("");
		this.referrerEdit.setText("");
		this.detailsEdit.setText("");
		// Saving straight after clearing overwrites the stored draft with empty strings, so a
		// later onCreate restores blank fields.
		saveDraft();
	}

	public void finish() {
		super.finish();
	}

	public void onResume() {
		super.onResume();
		StatsAgent.getInstance().onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatsAgent.getInstance().onPause(this);
		// Saving on every pause keeps the draft whenever the screen is left.
		saveDraft();
	};

	public void onDestroy() {
		super.onDestroy();
	};

	/**
	 * Back handling goes to BackPressHelper; super is not called.
	 */
	public void onBackPressed() {

		BackPressHelper.onBackPressed(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	};

}
