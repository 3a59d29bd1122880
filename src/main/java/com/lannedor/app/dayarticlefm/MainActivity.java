/*
 * Runs the app's main reading screen: it shows one article with its picture, comments and like
 * count, and themed top and bottom bars with a settings menu. onCreate starts HomeActivity, builds
 * every view in initViews, then attaches the banner ad. Article data flows one way: HTTP callbacks
 * pass JSON to saveArticleFromJson, which writes the "last_*" keys of the "user_data" preferences
 * file, and refreshArticleView then reads those keys into the views and reloads comments and
 * background. The same preferences file also holds the theme, the text size step, the collection
 * lists and usage counters, and each collected article is copied into its own "user_collect"+id
 * file.
 */
package com.lannedor.app.dayarticlefm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.app.recall.RecallService;
import com.lannedor.zovdapp.dayarticlefm.backpress.BackPressHelper;
import com.adasdk.http.HttpConfig;
import com.adasdk.http.HttpRequest;
import com.adasdk.share.ShareHelper;
import com.linshi.adsdk.ac.AdSdk;
import com.linshi.adsdk.adview.BannerAdView;
import com.linshi.adsdk.adview.InterstitalAdView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.LoginInfoHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields declared without a modifier are package-private, so the listener classes that receive
 * this activity can reach them. Every view reference here stays null until initViews runs.
 */
public class MainActivity extends Activity {
	// 主界面
	private ImageView mainPic;
	private ScrollView scrollView;
	private TextView articleTitle;
	private ImageView btnCollect;
	private ImageView btnCollectBottom;
	private TextView articleAuthor;
	private TextView articleText;
	// pageview
	ViewPager viewPager;
	private View articlePage;
	private View refreshPage;
	private List<View> pageViews;
	/**
	 * Mirrors the pager's selected index. PageChangeListener updates it on each selection.
	 */
	int currentPage;
	private PageChangeListener pageListener;
	// 底部按钮
	ImageView mainSendBtn;
	ImageView mainSendImg;
	EditText mainSendText;
	/**
	 * Raw screen Y of the last ACTION_DOWN. handleTouch measures each ACTION_MOVE against this
	 * value, and moves do not update it.
	 */
	private float lastTouchY;
	LinearLayout mainBottomBar;
	private ImageView bottomBarSet;
	private ImageView bottomBarShare;
	private ImageView bottomBarCollect;
	private ImageView bottomBarRandom;
	// 顶部栏
	RelativeLayout homeTopBar;
	private ImageView btnTopCollect;
	// 设置菜单条
	private RelativeLayout setmenuLayout;
	private RelativeLayout setmenuDay;
	private RelativeLayout setmenuNight;
	private RelativeLayout setmenuQingxin;
	private ImageView setmenuDayOk;
	private ImageView setmenuNightOk;
	private ImageView setmenuQingxinOk;
	private RelativeLayout setmenuSize;
	ImageView setmenuSizeBar;
	ImageView setmenuSizeCursor;
	// 点击事件
	private View.OnClickListener collectClickListener = new CollectClickListener(
			this);
	/**
	 * Shared by the four bottom bar icons: set, share, collect and random.
	 */
	private View.OnClickListener bottomBarClickListener = new BottomBarClickListener(
			this);
	/**
	 * Shared by the day, night and qingxin rows of the settings menu.
	 */
	private View.OnClickListener setmenuClickListener = new MenuModeClickListener(
			this);
	/**
	 * 0 is day, 1 is night and 2 is qingxin. applyTheme sets it, and updateCollectIcon,
	 * refreshBackground and loadComments read it.
	 */
	private int themeMode = 0;
	/**
	 * Count of 2 px increments added to the base article text size. It is saved under
	 * "webview_textsize". For example, a step of 3 on a 42 px base gives 48 px.
	 */
	int textSizeStep = 0;
	/**
	 * Zero means the layout's own text size has not been captured yet. The first applyTextSize
	 * call records it, and every size is computed from it.
	 */
	private float baseTextSize = 0;
	// 用户数据
	private String collectArr = null;// 收藏列表id
	// 评论信息
	ListViewForScrollView commentList;
	List<CommentItem> comments;
	/**
	 * Copied from "last_id" in refreshArticleView. It keys the comment service descriptor and
	 * builds the picture URL.
	 */
	private String articleId;
	CommentListAdapter commentAdapter;
	UMSocialService socialService;
	RelativeLayout loadMoreLayout;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	long lastUpdateTime;
	// Failed comment fetches repeated since the last one that succeeded.
	int commentRetries;
	TextView articleLike;
	private RelativeLayout bannerAdLayout;
	private BannerAdView bannerAd;
	private InterstitalAdView interstitialAd;

	long adShownTime = 0;
	/**
	 * Epoch seconds recorded in onResume. onPause adds the seconds elapsed since then to
	 * "using_time".
	 */
	private long resumeTimeSec;
	private long lastTimestamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// HomeActivity is launched before this activity has even built its own layout, so it opens
		// on top of the main screen.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		// 初始化布局
		initViews();
		// Must follow initViews, because bannerAdLayout is only looked up there. Called earlier,
		// the ad would be given a null container.
		loadBannerAd();
		getIntent().getBooleanExtra("recall", false);

		// AttentionTipTask runs once, 5 * 1000 ms (5 s) after creation, on the main thread's looper.
		new Handler().postDelayed(new AttentionTipTask(this), 5 * 1000);
	}

	/**
	 * Asks AdSdk to place a banner in bannerAdLayout and keeps the returned view, so onDestroy can
	 * release it. The log line prints the container, which shows whether it was found.
	 */
	private void loadBannerAd() {
		Log.i("initBannerAd",
				"bannerAdLayout====================================================== = "
						+ bannerAdLayout);
		bannerAd = AdSdk.getInstance().showBannerAd(bannerAdLayout, this);
		bannerAd.setIsDeubg(0);
		bannerAd.setListener(new AdEventLogListener(this));
	}

	/**
	 * 加载要滑动的页面布局
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList<View>();

		// 引入活动的布局文件
		// 文章布局
		LayoutInflater inflater = getLayoutInflater();
		articlePage = inflater.inflate(R.layout.activity_main_article_tab, null);
		// 换一篇
		refreshPage = inflater
				.inflate(R.layout.activity_main_refresh_tab, null);

		pageViews.add(articlePage);
		pageViews.add(refreshPage);

		// 填充适配数据到ViewPager中
		viewPager.setAdapter(new ArticlePagerAdapter(pageViews));

		// 设置滑动监听器
		pageListener = new PageChangeListener();
		viewPager.setOnPageChangeListener(pageListener);

		currentPage = 0;
		// Adding page 0 now, instead of waiting for the pager's first layout, puts the article
		// page in the view tree while the rest of initViews runs its findViewById lookups.
		viewPager.getAdapter().instantiateItem(viewPager, 0);
		viewPager.setCurrentItem(currentPage);
		viewPager.setOnTouchListener(new TouchBlockListener(this));
		return;
	}

	/**
	 * ViewPager适配器
	 */
	public class ArticlePagerAdapter extends PagerAdapter {

		private List<View> pages;

		public ArticlePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		/**
		 * 销毁一个page
		 */
		@Override
		public void destroyItem(ViewGroup container, int position,
						  Object object) {
			// Removes the view by its position in the list rather than using the passed object.
			// The two refer to the same view because instantiateItem returns the list entry.
			container.removeView(pages.get(position));
		}

		/**
		 * 初始化一个page
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// initViewPager adds page 0 itself before the first layout pass; the pager's own call for
			// it then finds it attached and does not add it a second time.
			if (pages.get(position).getParent() == null) {
				// Inserted at child index 0. Without the parent check above, page 0 would be added
				// twice and Android would throw, because a view cannot have two parents.
				container.addView(pages.get(position), 0);
			}
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			return container == object;
		}
	}

	/**
	 * 监听ViewPager的状态
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Reads the pager's current item rather than the position argument. Both agree once a
			// selection is reported.
			currentPage = viewPager.getCurrentItem();
			// 滑到“换一篇”页时加载随机文章
			if (currentPage == 1) {
				// The second page has no content of its own. Reaching it requests a random
				// article, sending the collected ids along, and HomeArticleListener handles the
				// reply.
				syncCollectList(getString(R.string.app_random_url));
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	/**
	 * Makes the picture as wide as the screen minus a 34 dp margin. For example, 1080 px at
	 * density 3: 34*3+0.5 is truncated to 102, giving a width of 978.
	 */
	private void adjustPicWidth() { // adjust mainPic width
		ViewGroup.LayoutParams params = mainPic.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		params.width = dm.widthPixels - dpToPx(34f);
		mainPic.setLayoutParams(params);
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example, 34
	 * dp at density 2.0 gives 68.5, which becomes 68.
	 */
	private int dpToPx(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@SuppressLint("NewApi")
	private void initViews() {
		setContentView(R.layout.activity_main);
		// 初始化ViewPager
		initViewPager();
		// main pic
		mainPic = (ImageView) findViewById(R.id.main_pic);
		adjustPicWidth();
		// main text column
		articleTitle = (TextView) findViewById(R.id.article_title);
		btnCollect = (ImageView) findViewById(R.id.btn_collect);
		btnCollectBottom = (ImageView) findViewById(R.id.btn_collect1);
		articleAuthor = (TextView) findViewById(R.id.article_author);
		articleLike = (TextView) findViewById(R.id.article_like);
		articleText = (TextView) findViewById(R.id.article_text);
		bannerAdLayout = (RelativeLayout) findViewById(R.id.banner_ad_view_rl);
		// setTextIsSelectable exists only from API 11 (Honeycomb), hence the version check and the
		// NewApi suppression on this method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			articleText.setTextIsSelectable(true);

		// Three separate ViewTouchListener instances go on the article text, the scroll view and
		// the touch handle.
		articleText.setOnTouchListener(new ViewTouchListener(this));

		btnCollect.setOnClickListener(collectClickListener);
		btnCollectBottom.setOnClickListener(collectClickListener);
		scrollView = (ScrollView) findViewById(R.id.my_scrollview);
		scrollView.setOnTouchListener(new ViewTouchListener(this));
		findViewById(R.id.touch_handle)
				.setOnTouchListener(new ViewTouchListener(this));
		// 加载评论
		initCommentList();
		// This first call finds baseTextSize at 0, so it captures the layout size and applies the
		// saved step without writing anything.
		applyTextSize(false);
		// 加载首页文章
		loadIndexData();
		// comment send bar
		initCommentSection(this);
		// 记录状态
		recordOpenDay();
		// 底部按钮栏
		initBottomBar();
		// 设置菜单栏
		initSetMenu();
		// 初始化顶部栏
		initTopBar();
		// 初始化背景、文字颜色
		applyTheme(-1);
		// 默认状态
		loadTodayArticle();
		mainPic.setOnClickListener(new NoOpClickListener(this));
		return;
	}

	// 上滑隐藏底部栏和设置菜单，下滑显示底部栏
	void handleTouch(MotionEvent ev) {
		Log.i("ttttttt_", String.valueOf((ev.getRawY())));
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastTouchY - ev.getRawY() > 8) {
					hideBottomBar();
					hideSetMenu();
				}
				if (lastTouchY - ev.getRawY() < -8) {
					showBottomBar();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The bottom bar starts hidden and only appears after a downward drag in handleTouch.
	 */
	private void initBottomBar() {
		mainBottomBar = (LinearLayout) findViewById(R.id.main_bottom_bar);
		mainBottomBar.setVisibility(View.GONE);
		mainBottomBar.setOnTouchListener(new ConsumeTouchListener(this));
		// bottom bar
		bottomBarSet = (ImageView) findViewById(R.id.bottom_bar_set);
		bottomBarSet.setOnClickListener(bottomBarClickListener);
		bottomBarShare = (ImageView) findViewById(R.id.bottom_bar_share);
		bottomBarShare.setOnClickListener(bottomBarClickListener);
		bottomBarCollect = (ImageView) findViewById(R.id.bottom_bar_collect);
		bottomBarCollect.setOnClickListener(bottomBarClickListener);
		bottomBarRandom = (ImageView) findViewById(R.id.bottom_bar_random);
		bottomBarRandom.setOnClickListener(bottomBarClickListener);
	}

	private void initSetMenu() {
		setmenuLayout = (RelativeLayout) findViewById(R.id.main_bottom_bar_setmenu);
		// setmenu mode row
		setmenuDay = (RelativeLayout) findViewById(R.id.setmenu_day);
		setmenuNight = (RelativeLayout) findViewById(R.id.setmenu_night);
		setmenuQingxin = (RelativeLayout) findViewById(R.id.setmenu_qingxin);
		setmenuDayOk = (ImageView) findViewById(R.id.setmenu_day_ok);
		setmenuNightOk = (ImageView) findViewById(R.id.setmenu_night_ok);
		setmenuQingxinOk = (ImageView) findViewById(R.id.setmenu_qingxin_ok);
		setmenuLayout.setVisibility(View.GONE);
		// setOnClickListener marks the view clickable even when given null. Taps on the menu's
		// empty area are therefore consumed by the menu and do not reach views behind it.
		setmenuLayout.setOnClickListener(null);
		setmenuDay.setOnClickListener(setmenuClickListener);
		setmenuNight.setOnClickListener(setmenuClickListener);
		setmenuQingxin.setOnClickListener(setmenuClickListener);
		// setmenu size row
		setmenuSize = (RelativeLayout) findViewById(R.id.setmenu_size);
		setmenuSizeBar = (ImageView) findViewById(R.id.setmenu_size_bar);
		setmenuSizeCursor = (ImageView) findViewById(R.id.setmenu_size_cursor);
		// sizebar touch listener
		setmenuSize.setOnTouchListener(new SizeBarTouchListener(this));
	}

	/**
	 * The top bar also starts hidden. showBottomBar and hideBottomBar show and hide it together
	 * with the bottom bar.
	 */
	private void initTopBar() {
		homeTopBar = (RelativeLayout) findViewById(R.id.home_top_bar);
		btnTopCollect = (ImageView) findViewById(R.id.btn_top_collect);
		homeTopBar.setVisibility(View.GONE);
		btnTopCollect.setOnClickListener(new OpenCollectClickListener(this));
	}

	/**
	 * The share text comes from the online config parameter "share_app_text", with the built-in
	 * sentence used when that value is null or empty. The positive button's listener receives
	 * whichever text was chosen.
	 */
	private void showShareDialog() {
		String shareString = MobclickAgent.getConfigParams(this, "share_app_text");
		if (shareString == null || shareString.equals("")) {
			shareString = "这款美文FM很适合我们这种文艺青年啊~~~";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("分享美文FM即可拥有清新阅读模式，点击试试吧");
		builder.setPositiveButton("分享",
				new QingxinUnlockShareListener(this, shareString));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	// 切换主题：0 日间，1 夜间，2 清新；-1 读取保存的主题
	void applyTheme(int mode) {
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		// "qingxin_lock" defaults to true, so qingxin counts as locked until something stores
		// false. A locked request only opens the share dialog: nothing is restyled or saved, and
		// themeMode keeps its old value.
		if (mode == 2 && mSharedPreferences.getBoolean("qingxin_lock", true)) {
			// 清新模式未解锁，先分享
			showShareDialog();
		} else {
			// Once unlocked, the lock badge on the qingxin row is hidden on every theme change,
			// including the initial -1 restore.
			if (!mSharedPreferences.getBoolean("qingxin_lock", true)) {
				findViewById(R.id.setmenu_qingxin_lock)
						.setVisibility(View.GONE);
			}
			if (mode == -1) {
				// Reads the saved theme, defaulting to day (0) when nothing is stored.
				mode = mSharedPreferences.getInt("naightModel", 0);
			}
			themeMode = mode;
			// All three check marks are cleared first, so exactly one shows afterwards for modes 0
			// to 2, and none for any other value.
			setmenuDayOk.setVisibility(View.GONE);
			setmenuNightOk.setVisibility(View.GONE);
			setmenuQingxinOk.setVisibility(View.GONE);
			// Each case sets the same set of views, so switching themes leaves nothing behind from
			// the previous one. Qingxin differs from day mainly by its picture background, its
			// translucent pager colour and a hidden article picture.
			switch (mode) {
				case 0:
					articleTitle.setTextColor(getResources().getColorStateList(R.color.article_col));
					articleText.setTextColor(getResources().getColorStateList(R.color.article_col));
					findViewById(R.id.app_container).setBackgroundColor(Color.WHITE);
					viewPager.setBackgroundColor(getResources().getColor(R.color.back_col));
					findViewById(R.id.home_top_bar)
							.setBackgroundResource(R.drawable.top_back);
					mainPic.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.main_send_head_mask))
							.setImageResource(R.drawable.head_mask);
					btnTopCollect.setImageResource(R.drawable.top_collect);
					setmenuDayOk.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.home_top_title)).setTextColor(-5335659);
					mainBottomBar.setBackgroundResource(R.drawable.bottom_back);
					setmenuLayout.setBackgroundColor(-529);
					((ImageView) findViewById(R.id.setmenu_day_img))
							.setImageResource(R.drawable.setmenu_day);
					((ImageView) findViewById(R.id.setmenu_night_img))
							.setImageResource(R.drawable.setmenu_night);
					((ImageView) findViewById(R.id.setmenu_qingxin_img))
							.setImageResource(R.drawable.setmenu_qingxin);
					((TextView) findViewById(R.id.setmenu_day_text)).setTextColor(-6979456);
					((TextView) findViewById(R.id.setmenu_night_text)).setTextColor(-6979456);
					((TextView) findViewById(R.id.setmenu_qingxin_text)).setTextColor(-6979456);
					((ImageView) findViewById(R.id.bottom_bar_set))
							.setImageResource(R.drawable.bottom_bar_set_selector);
					((ImageView) findViewById(R.id.bottom_bar_share))
							.setImageResource(R.drawable.bottom_bar_share_selector);
					((ImageView) findViewById(R.id.bottom_bar_random))
							.setImageResource(R.drawable.bottom_bar_random_selector);
					((ImageView) findViewById(R.id.setmenu_size_add))
							.setImageResource(R.drawable.setmenu_size_add);
					((ImageView) findViewById(R.id.setmenu_size_minus))
							.setImageResource(R.drawable.setmenu_size_minus);
					setmenuSizeBar.setImageResource(R.drawable.setmenu_size_bar);
					setmenuSizeCursor.setImageResource(R.drawable.setmenu_size_cursor);
					break;
				case 1:
					articleTitle.setTextColor(getResources().getColorStateList(R.color.title_col_night));
					articleText.setTextColor(getResources().getColorStateList(R.color.article_col_night));
					findViewById(R.id.app_container)
							.setBackgroundColor(-1711276033);
					viewPager.setBackgroundColor(getResources().getColor(R.color.back_col_night));
					findViewById(R.id.home_top_bar)
							.setBackgroundResource(R.drawable.top_back_night);
					mainPic.setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.main_send_head_mask))
							.setImageResource(R.drawable.head_mask_night);
					btnTopCollect.setImageResource(R.drawable.top_collect_night);
					setmenuNightOk.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.home_top_title)).setTextColor(-2240304);
					mainBottomBar.setBackgroundResource(R.drawable.bottom_back_night);
					setmenuLayout.setBackgroundColor(getResources().getColor(R.color.back_col_night));
					((ImageView) findViewById(R.id.setmenu_day_img))
							.setImageResource(R.drawable.setmenu_day_night);
					((ImageView) findViewById(R.id.setmenu_night_img))
							.setImageResource(R.drawable.setmenu_night_night);
					((ImageView) findViewById(R.id.setmenu_qingxin_img))
							.setImageResource(R.drawable.setmenu_qingxin_night);
					((TextView) findViewById(R.id.setmenu_day_text)).setTextColor(Color.WHITE);
					((TextView) findViewById(R.id.setmenu_night_text)).setTextColor(Color.WHITE);
					((TextView) findViewById(R.id.setmenu_qingxin_text)).setTextColor(Color.WHITE);
					((ImageView) findViewById(R.id.bottom_bar_set))
							.setImageResource(R.drawable.bottom_bar_set_selector_night);
					((ImageView) findViewById(R.id.bottom_bar_share))
							.setImageResource(R.drawable.bottom_bar_share_selector_night);
					((ImageView) findViewById(R.id.bottom_bar_random))
							.setImageResource(R.drawable.bottom_bar_random_selector_night);
					((ImageView) findViewById(R.id.setmenu_size_add))
							.setImageResource(R.drawable.setmenu_size_add_night);
					((ImageView) findViewById(R.id.setmenu_size_minus))
							.setImageResource(R.drawable.setmenu_size_minus_night);
					setmenuSizeBar.setImageResource(R.drawable.setmenu_size_bar_night);
					setmenuSizeCursor.setImageResource(R.drawable.setmenu_size_cursor_night);
					break;
				case 2:
					articleTitle.setTextColor(getResources().getColorStateList(R.color.article_col));
					articleText.setTextColor(getResources().getColorStateList(R.color.article_col));
					findViewById(R.id.app_container)
							.setBackgroundResource(R.drawable.meitu1);
					viewPager.setBackgroundColor(-1711276033);
					findViewById(R.id.home_top_bar)
							.setBackgroundResource(R.drawable.top_back);
					mainPic.setVisibility(View.GONE);
					((ImageView) findViewById(R.id.main_send_head_mask))
							.setImageResource(R.drawable.head_mask_qingxin);
					btnTopCollect.setImageResource(R.drawable.top_collect);
					setmenuQingxinOk.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.home_top_title)).setTextColor(-5335659);
					mainBottomBar.setBackgroundResource(R.drawable.bottom_back);
					setmenuLayout.setBackgroundColor(-529);
					((ImageView) findViewById(R.id.setmenu_day_img))
							.setImageResource(R.drawable.setmenu_day);
					((ImageView) findViewById(R.id.setmenu_night_img))
							.setImageResource(R.drawable.setmenu_night);
					((ImageView) findViewById(R.id.setmenu_qingxin_img))
							.setImageResource(R.drawable.setmenu_qingxin);
					((TextView) findViewById(R.id.setmenu_day_text)).setTextColor(-6979456);
					((TextView) findViewById(R.id.setmenu_night_text)).setTextColor(-6979456);
					((TextView) findViewById(R.id.setmenu_qingxin_text)).setTextColor(-6979456);
					((ImageView) findViewById(R.id.bottom_bar_set))
							.setImageResource(R.drawable.bottom_bar_set_selector);
					((ImageView) findViewById(R.id.bottom_bar_share))
							.setImageResource(R.drawable.bottom_bar_share_selector);
					((ImageView) findViewById(R.id.bottom_bar_random))
							.setImageResource(R.drawable.bottom_bar_random_selector);
					((ImageView) findViewById(R.id.setmenu_size_add))
							.setImageResource(R.drawable.setmenu_size_add);
					((ImageView) findViewById(R.id.setmenu_size_minus))
							.setImageResource(R.drawable.setmenu_size_minus);
					setmenuSizeBar.setImageResource(R.drawable.setmenu_size_bar);
					setmenuSizeCursor.setImageResource(R.drawable.setmenu_size_cursor);
					break;
				default:
					break;
			}
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			// Stores the resolved mode, so -1 itself is never written.
			editor.putInt("naightModel", mode);
			editor.commit();
			// In qingxin mode this replaces the meitu1 background set above with one of four
			// pictures chosen at random.
			refreshBackground();
			// The adapter is told the mode and redrawn, so existing comment rows take the new
			// theme's styling.
			commentAdapter.setMode(mode);
			commentAdapter.notifyDataSetChanged();
		}
	}

	final void showSetMenu() {
		// The visibility guard keeps the show animation from restarting when the menu is already
		// open. The three bar helpers below use the same guard.
		if (setmenuLayout.getVisibility() != View.VISIBLE) {
			setmenuLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.bottom_bar_show));
			setmenuLayout.setVisibility(View.VISIBLE);
		}
		return;
	}

	final void hideSetMenu() {
		if (setmenuLayout.getVisibility() != View.GONE) {
			setmenuLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.bottom_bar_hide));
			setmenuLayout.setVisibility(View.GONE);
		}
		return;
	}

	// 下滑手势
	private void showBottomBar() {
		if (mainBottomBar.getVisibility() != View.VISIBLE) {
			mainBottomBar.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.bottom_bar_show));
			mainBottomBar.setVisibility(View.VISIBLE);
			// Must come after the bar is made visible, because updateCollectIcon returns early
			// while the bar is GONE.
			updateCollectIcon();
			showTopBar();
			hideSetMenu();
		}
		return;
	}

	// 更新收藏按钮状态
	private void updateCollectIcon() {
		if (mainBottomBar.getVisibility() == View.GONE)
			return;
		// 是否收藏
		if (isCollected() == true) {
			if (themeMode != 1) {
				bottomBarCollect
						.setImageResource(R.drawable.bottom_bar_collect_on);
			} else {
				bottomBarCollect
						.setImageResource(R.drawable.bottom_bar_collect_on_night);
			}
		} else {
			if (themeMode == 1) {
				bottomBarCollect
						.setImageResource(R.drawable.bottom_bar_collect_night);
			} else {
				bottomBarCollect
						.setImageResource(R.drawable.bottom_bar_collect);
			}
		}
	}

	private void showTopBar() {
		if (homeTopBar.getVisibility() != View.VISIBLE) {
			homeTopBar.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.top_bar_show));
			homeTopBar.setVisibility(View.VISIBLE);
		}
		return;
	}

	private void hideTopBar() {
		if (homeTopBar.getVisibility() != View.GONE) {
			homeTopBar.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.top_bar_hide));
			homeTopBar.setVisibility(View.GONE);
		}
		return;
	}

	final void hideBottomBar() {
		if (mainBottomBar.getVisibility() != View.GONE) {
			mainBottomBar.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.bottom_bar_hide));
			mainBottomBar.setVisibility(View.GONE);
			// The top bar follows the bottom bar out. handleTouch closes the settings menu
			// separately.
			hideTopBar();
		}
		return;
	}

	/**
	 * Builds the share text as the title in Chinese book-title marks followed by the author. The
	 * link is the stored article path with "&target=share&app=dayarticlefm" appended.
	 */
	final void shareArticle() {
		final SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		String shareTitle = "《"
				+ mSharedPreferences.getString("last_title", null) + "》";
		String shareAuthor = mSharedPreferences.getString("last_author", null);
		String shareString = shareTitle + "作者:" + shareAuthor;
		ShareHelper.getInstance(this).share(
				this,
				shareString,
				shareString,
				mSharedPreferences.getString("last_path", null)
						+ "&target=share" + "&app=dayarticlefm",
				new UMImage(this, R.drawable.ic_launcher));
		return;
	}

	// 记录打开日期
	private void recordOpenDay() {
		Time mTime = new Time();
		mTime.setToNow();
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Time.yearDay is zero-based (0 to 365). Only the day of the year is stored, not the year.
		editor.putInt("openYearDay", mTime.yearDay);
		editor.commit();
		// RecallService is started on every call, which means on every creation of this activity.
		startService(new Intent(this, RecallService.class));
		return;
	}

	// 评论发送区
	private void initCommentSection(final Activity mainActivity) {
		// comment send area
		mainSendBtn = (ImageView) mainActivity.findViewById(R.id.main_send_btn);
		mainSendImg = (ImageView) mainActivity.findViewById(R.id.main_send_img);
		mainSendText = (EditText) mainActivity
				.findViewById(R.id.main_send_text);
		// The input field shares the collect buttons' listener instance.
		mainSendText.setOnClickListener(collectClickListener);
		// listeners
		mainSendImg.setOnClickListener(new MainLoginClickListener(this,
				mainActivity));
		mainSendBtn.setOnClickListener(new MainSendClickListener(this,
				mainActivity));
		// The descriptor key is "com.umeng.comment" plus articleId as it stands at this call.
		// sendComment and loadComments build their own descriptor from the current id each time
		// they run.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.comment"
				+ articleId);

		fetchLoginPlatforms(mainActivity);

	}

	/**
	 * Fetches profile information only when the stored login platform is Sina, Tencent, Renren or
	 * Douban. Any other value, including no login, leads to no request.
	 */
	void fetchLoginPlatforms(Activity mainActivity) {
		SHARE_MEDIA platform = LoginInfoHelp.getLoginInfo(mainActivity);
		if (platform == SHARE_MEDIA.SINA) {
			fetchPlatformInfo(platform, mainActivity);
		}

		if (platform == SHARE_MEDIA.TENCENT) {
			fetchPlatformInfo(platform, mainActivity);
		}

		if (platform == SHARE_MEDIA.RENREN) {
			fetchPlatformInfo(platform, mainActivity);
		}
		if (platform == SHARE_MEDIA.DOUBAN) {
			fetchPlatformInfo(platform, mainActivity);
		}
	}

	private void fetchPlatformInfo(SHARE_MEDIA platform,
								   Activity mainActivity) {
		// Results arrive asynchronously in UserInfoListener, which is given this activity.
		socialService.getPlatformInfo(mainActivity, platform,
				new UserInfoListener(this, mainActivity));
	}

	/**
	 * There are three outcomes. Empty text only shows a toast. A user who is not logged in gets
	 * the login dialog and nothing is posted by this call. A logged-in user gets the send button
	 * disabled and a progress dialog before the post. Both the dialog and the activity are passed
	 * to CommentSendListener.
	 */
	final void sendComment(Activity mainActivity) {

		UMSocialService mComService = UMServiceFactory
				.getUMSocialService("com.umeng.comment" + articleId);
		UMComment comment = new UMComment();
		final ProgressDialog dialog = new ProgressDialog(mainActivity);
		dialog.setMessage("发送中");
		if (mainSendText.getText().toString() == null
				|| mainSendText.getText().toString().length() <= 0) {
			Toast.makeText(mainActivity, "评论不能为空", Toast.LENGTH_SHORT).show();
		} else {
			comment.mText = mainSendText.getText().toString();
			if (!LoginInfoHelp.isLogin(mainActivity)) {
				// 未登录
				mComService.showLoginDialog(mainActivity,
						new MainAutoLoginListener(this, mainActivity));

			} else {
				// 已登录
				mainSendBtn.setClickable(false);
				dialog.show();
				mComService.postComment(mainActivity, comment,
						new CommentSendListener(this, dialog, mainActivity),
						LoginInfoHelp.getLoginInfo(mainActivity));
			}
		}
		return;
	}

	// 加载文章页
	private void loadTodayArticle() {
		Time timeNow = new Time();
		timeNow.setToNow();
		int yearDay = timeNow.yearDay;

		SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		if (mSharedPreferences.getInt("last_read_year_day", -1) == yearDay) {
			refreshArticleView(true);
		} else {
			refreshArticleView(false);
			// The reply goes to HomeArticleListener. The day is recorded right after sending,
			// before any response arrives.
			syncCollectList(getString(R.string.app_url));
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putInt("last_read_year_day", yearDay);
			editor.commit();
		}
		return;
	}

	/**
	 * Starts with an empty list and a hidden load-more row. Comments only fill in once
	 * loadComments is called.
	 */
	private void initCommentList() {

		commentList = (ListViewForScrollView) findViewById(R.id.comment_list);
		commentList.setFocusable(false);
		// article page
		comments = new ArrayList<CommentItem>();
		commentAdapter = new CommentListAdapter(comments, this);
		commentList.setAdapter(commentAdapter);
		commentAdapter.notifyDataSetChanged();
		loadMoreLayout = (RelativeLayout) findViewById(R.id.load_more_layout);
		loadMoreText = (TextView) findViewById(R.id.load_more_text);
		loadMoreText.setOnClickListener(new LoadMoreClickListener(this));
		loadMoreProgress = (ProgressBar) findViewById(R.id.load_more_pro);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreProgress.setVisibility(View.GONE);
	}

	void loadComments(long startTime, boolean showPro) {
		// A start time of -1 means a fresh load. If comments are already shown, the list and
		// adapter are replaced, keeping themeMode, and the list and load-more row are hidden until
		// results arrive. With an empty list, -1 just requests without a reset.
		if (startTime == -1 && comments.size() != 0) {
			comments = new ArrayList<CommentItem>();
			commentAdapter = new CommentListAdapter(comments, this);
			commentAdapter.setMode(themeMode);
			commentList.setAdapter(commentAdapter);
			commentAdapter.notifyDataSetChanged();
			commentList.setVisibility(View.GONE);
			loadMoreLayout.setVisibility(View.GONE);
		}

		UMSocialService mComService = UMServiceFactory
				.getUMSocialService("com.umeng.comment" + articleId);
		// CommentsFetchListener receives the start time, so it can tell a fresh load from a paged
		// one. initEntity separately reports the like count to LikeCountListener.
		mComService.getComments(this, new CommentsFetchListener(this, startTime),
				startTime);
		mComService.initEntity(this, new LikeCountListener(this));
	}

	// 调整文字大小

	void applyTextSize(boolean isPlus) {
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		// 保存文字大小
		if (baseTextSize == 0) {
			baseTextSize = articleText.getTextSize();
			textSizeStep = mSharedPreferences.getInt("webview_textsize", 0);
			articleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize
					+ textSizeStep * 2);
		} else {
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putInt("webview_textsize", textSizeStep);
			editor.commit();
			articleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize
					+ textSizeStep * 2);
		}
		return;
	}

	void syncCollectList(String updateUrl) {
		// The collect list is read from preferences only once per activity instance. After that
		// the in-memory value is used, and collectArticle keeps it updated.
		if (collectArr == null) {
			SharedPreferences mSharedPreferences = getSharedPreferences(
					"user_data", Context.MODE_PRIVATE);
			collectArr = mSharedPreferences.getString("collect_arr", "");
		}
		// For example, with collected ids 5 and 12 the request goes to updateUrl +
		// "?collect_arr=,5,12". With no collection the parameter is empty.
		String url = updateUrl + "?collect_arr=" + collectArr;
		new HttpRequest(url).send(new HomeArticleListener(this));
	}

	/**
	 * Copies only the keys present in the response, so a missing key keeps the previous article's
	 * value. Because commit follows the catch, any values stored before a JSONException are still
	 * saved. The view is then refreshed, including comments.
	 */
	void saveArticleFromJson(JSONObject jsonObj) {
		SharedPreferences mSharedPreferences = getSharedPreferences("user_data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		try {
			if (jsonObj.has("title")) {
				editor.putString("last_title", jsonObj.getString("title"));
			}
			if (jsonObj.has("author")) {
				editor.putString("last_author", jsonObj.getString("author"));
			}
			if (jsonObj.has("texts")) {
				editor.putString("last_texts", jsonObj.getString("texts"));
			}
			if (jsonObj.has("path")) {
				editor.putString("last_path", jsonObj.getString("path"));
			}
			if (jsonObj.has("articleid")) {
				editor.putString("last_id", jsonObj.getString("articleid"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.commit();
		refreshArticleView(true);
	}

	private void refreshArticleView(boolean isLoadComment) {
		// scroll to top
		scrollView.scrollTo(0, 0);
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		// 加载文章
		if (mSharedPreferences.contains("last_title")) {
			articleTitle.setText(mSharedPreferences.getString("last_title",
					null));
		}
		if (mSharedPreferences.contains("last_author")) {
			articleAuthor.setText("By "
					+ mSharedPreferences.getString("last_author", null));
		}
		if (mSharedPreferences.contains("last_texts")) {
			// Article text is stored as HTML and rendered through Html.fromHtml.
			articleText.setText(Html.fromHtml(mSharedPreferences.getString(
					"last_texts", null)));
		}
		// 加载文章URL
		if (mSharedPreferences.contains("last_path")) {
			String collectUrlList = mSharedPreferences.getString(
					"user_collect_url", null);
			if (collectUrlList != null
					&& collectUrlList.contains(mSharedPreferences.getString(
					"last_path", null)) == true) {
			} else {
			}
		}
		// id
		if (mSharedPreferences.contains("last_id")) {
			// The field is updated here, before loadComments and refreshBackground below. Both
			// then use the new article's id for the comment descriptor and the picture URL.
			articleId = mSharedPreferences.getString("last_id", null);
			// 是否已收藏
			if (isCollected() == true) {
				btnCollect.setImageResource(R.drawable.btn_collect_on);
				btnCollectBottom.setImageResource(R.drawable.btn_collect_on);
			} else {
				btnCollect.setImageResource(R.drawable.btn_collect_off);
				btnCollectBottom.setImageResource(R.drawable.btn_collect_off);
			}
			updateCollectIcon();
		}
		if (isLoadComment)
			loadComments(-1, true);

		refreshBackground();
		return;
	}

	/**
	 * Returns false when there is no active network, as well as for any non-Wi-Fi type.
	 */
	private static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
		return activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private void refreshBackground() {
		// 选定背景
		if (themeMode == 2) {

			// Math.random()*4 truncated gives 0 to 3, so one of the four meitu pictures is picked
			// with equal chance. The % 4 never changes the value.
			switch ((int) (Math.random() * 4f) % 4) {
				case 0:
					findViewById(R.id.app_container)
							.setBackgroundResource(R.drawable.meitu0);
					break;
				case 1:
					findViewById(R.id.app_container)
							.setBackgroundResource(R.drawable.meitu1);
					break;
				case 2:
					findViewById(R.id.app_container)
							.setBackgroundResource(R.drawable.meitu2);
					break;
				case 3:
					findViewById(R.id.app_container)
							.setBackgroundResource(R.drawable.meitu3);
					break;
			}
		}

		// Without Wi-Fi the article picture is hidden in every theme. On Wi-Fi in qingxin mode its
		// visibility is left as applyTheme set it, which is GONE.
		if (isWifiConnected(this) == false) {
			if (mainPic.getVisibility() != View.GONE) {
				mainPic.setVisibility(View.GONE);
			}
		} else {
			// 加载图片
			if (themeMode != 2) {
				// The picture URL is the app_pic_url string followed by the article id and ".jpg".
				String picPath = getString(R.string.app_pic_url) + articleId
						+ ".jpg";
				ImageLoaderHelper.getInstance(this).displayImage(picPath, mainPic);
				if (mainPic.getVisibility() != View.VISIBLE) {
					mainPic.setVisibility(View.VISIBLE);
				}
			}
		}
		return;
	}

	// 加载首页文章
	private void loadIndexData() {
		// HttpConfig.init runs here, before the first request this activity sends.
		HttpConfig.init();
		String url = getString(R.string.app_index_url);
		new HttpRequest(url).send(new HomeDataCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeTimeSec = System.currentTimeMillis() / 1000;
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();

		Time mTime = new Time();
		mTime.setToNow();
		// 刷新使用天数
		if (mTime.yearDay != mSharedPreferences.getInt("last_year_day", 0)) {
			editor.putInt("using_day",
					mSharedPreferences.getInt("using_day", 0) + 1);
		}
		editor.putInt("last_year_day", mTime.yearDay);
		editor.commit();
	}

	@Override
	public void onPause() {
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong("using_time", mSharedPreferences.getLong("using_time", 0)
				+ (System.currentTimeMillis() / 1000 - resumeTimeSec));
		editor.commit();
		super.onPause();
	}

	// 收藏夹
	private boolean isCollected() {
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		String mArticleId = mSharedPreferences.getString("last_id", null);
		String collectUrlList = mSharedPreferences.getString(
				"user_collect_id", null);

		return collectUrlList != null
				&& collectUrlList.contains("articleid=" + mArticleId + "&") == true;
	}

	/**
	 * Does nothing when no article id has been saved yet. An already collected article only gets a
	 * toast.
	 */
	final void collectArticle() {
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"user_data", Context.MODE_PRIVATE);
		String articleId = mSharedPreferences.getString("last_id", null);

		if (articleId != null) {
			String collectIdList = mSharedPreferences.getString(
					"user_collect_id", "");
			// 更新状态
			if (isCollected() == true) {
				Toast.makeText(this, "已经在收藏夹中了", Toast.LENGTH_SHORT).show();

			} else {
				// 未收藏
				// 保存ID+日期
				Time mTime = new Time();
				mTime.setToNow();
				int month = mTime.month + 1;
				int day = mTime.monthDay;
				int year = mTime.year;

				// Pads to two digits. For example, March 5 of a year becomes "2.03.05" style text
				// as year.03.05, and day 12 stays "12".
				String monthStr = month > 9 ? String.valueOf(month) : "0"
						+ String.valueOf(month);
				String dayStr = day > 9 ? String.valueOf(day) : "0"
						+ String.valueOf(day);
				// Appends a record of the form articleid=ID&title=T&author=A&date=YYYY.MM.DD.
				// Records have no separator between them. isCollected relies on the "&" after each
				// id.
				String newCollectIdList = collectIdList
						+ "articleid="
						+ articleId
						+ "&title="
						+ mSharedPreferences.getString("last_title", null)
						+ "&author="
						+ mSharedPreferences.getString("last_author", null)
						+ "&date=" + year + "." + monthStr + "." + dayStr;
				collectArr = mSharedPreferences.getString("collect_arr", "");
				// Wrapping both sides in commas matches whole ids only. For example, ",5,12,"
				// contains ",12," but does not contain ",1,".
				if (("," + collectArr + ",").contains("," + articleId + ",") == false)// 服务器数据
				{
					collectArr = collectArr + "," + articleId;
				}

				// 保存当前ID
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("user_collect_id", newCollectIdList);
				editor.putString("collect_arr", collectArr);
				editor.commit();

				// 保存所有信息
				SharedPreferences singleCollect = getSharedPreferences(
						"user_collect" + articleId, Context.MODE_PRIVATE);
				SharedPreferences.Editor collectEditor = singleCollect.edit();
				collectEditor.putString("last_title",
						mSharedPreferences.getString("last_title", null));
				collectEditor.putString("last_author",
						mSharedPreferences.getString("last_author", null));
				collectEditor.putString("last_texts",
						mSharedPreferences.getString("last_texts", null));
				collectEditor.putString("last_path",
						mSharedPreferences.getString("last_path", null));
				collectEditor.putString("last_id",
						mSharedPreferences.getString("last_id", null));
				collectEditor.putString("last_date", year + "." + monthStr
						+ "." + dayStr);
				collectEditor.commit();

				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				// 更新状态
				btnCollect.setImageResource(R.drawable.btn_collect_on);
				btnCollectBottom.setImageResource(R.drawable.btn_collect_on);
				// Uses the articleId field shown on screen for the like change, not the local
				// variable read from preferences.
				UMSocialService mComService = UMServiceFactory
						.getUMSocialService("com.umeng.comment" + this.articleId);
				mComService.likeChange(this, new NoOpSocializeListener(this));
				// The displayed like count is raised by one locally instead of being refetched.
				// parseInt requires the label to hold a plain integer.
				articleLike.setText(String.valueOf(Integer.parseInt(articleLike
						.getText().toString()) + 1));
				findViewById(R.id.btn_top_collect_new)
						.setVisibility(View.VISIBLE);
				updateCollectIcon();
			}
		}
		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// requestCode标示请求的标示 resultCode表示有数据
			final String articleId = data.getExtras().getString("articleid");
			if (articleId != null && !articleId.equals("")) {
				if (articleId.equals("-1")) {
					loadComments(-1, true);
				} else {
					SharedPreferences mSharedPreferences = getSharedPreferences(
							"user_data", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					SharedPreferences mPreferences = getSharedPreferences(
							"user_collect" + articleId, Context.MODE_PRIVATE);
					// Only fields present in the collected copy overwrite the current article.
					// Missing ones keep the values already shown.
					if (mPreferences.contains("last_title") == true) {
						mEditor.putString("last_title",
								mPreferences.getString("last_title", null));
					}
					if (mPreferences.contains("last_author") == true) {
						mEditor.putString("last_author",
								mPreferences.getString("last_author", null));
					}
					if (mPreferences.contains("last_texts") == true) {
						mEditor.putString("last_texts",
								mPreferences.getString("last_texts", null));
					}
					if (mPreferences.contains("last_path") == true) {
						mEditor.putString("last_path",
								mPreferences.getString("last_path", null));
					}
					if (mPreferences.contains("last_id") == true) {
						mEditor.putString("last_id",
								mPreferences.getString("last_id", null));
					}
					mEditor.commit();
					// local article
					refreshArticleView(true);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Releases any ad views that were created. Both references are null-checked, since either
		// may never have been set.
		super.onDestroy();
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		if (bannerAd != null) {
			bannerAd.destroy();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// BackPressHelper gets the base context as soon as the activity is attached, ahead of any
		// back press.
		BackPressHelper.setContext(newBase);
	}

	@Override
	public void onBackPressed() {
		BackPressHelper.onBackPressed(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}
