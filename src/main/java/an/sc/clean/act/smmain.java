/*
 * Runs the home screen: it shows a security level, runs a three-stage scan (viruses, then privacy,
 * then junk) with animated progress, and hosts a side drawer and a sliding card list that open the
 * other feature screens. A tap on the scan area or button calls startScan, which animates the idle
 * panel away and, when an 800 ms rotation ends, passes mOnStageChange to ScanManager. Each stage
 * callback stores counts in mScanInfo and chains a transition to the next stage; after the junk
 * stage the result screen opens and stopScan runs one second later. The shown level lives in
 * mCurrentLevel and is rebuilt by initSecurityLevel from ScanManager and the stored
 * LAST_SCAN_TIME, then recoloured through changeSecurityLevel and changeTheme. EventBus handlers,
 * registered in onCreate and unregistered in onDestroy, refresh the cards and the panel state on
 * the main thread.
 */
package an.sc.clean.act;

import an.loc.lb.ac.smapploc;
import an.sc.clean.act.wif.smallchk;
import an.sc.clean.adapter.HomeCards;
import an.sc.clean.d.AdManager;
import an.sc.clean.gr.UpgradeManager;
import an.sc.clean.mgr.ActivityStack;
import an.sc.clean.mgr.AppManager;
import an.sc.clean.mgr.CleanManager;
import an.sc.clean.mgr.ScanManager;
import an.sc.clean.mgr.ScoreManager;
import an.sc.clean.pref.SettingsPreferences;
import an.sc.clean.pu.chk.BatteryOptimizePushChecker;
import an.sc.clean.u.GoLockDialog;
import an.sc.clean.u.UpgradeDialog;
import an.sc.clean.u.InterruptDialog;
import an.sc.clean.v.PermissionGuideView;
import an.sc.clean.v.ScreenAdView;
import an.se.lb.an.smacutl;
import an.se.lb.an.smutl;
import an.se.lb.libconst;
import an.se.lb.pu.mgr.smpumag;
import an.se.lb.pu.PuConst;
import an.se.lb.pu.utl.FlashlightManager;

import android.Manifest;
import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.SimpleDrawerListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anti.security.Iface.INavigation;
import com.anti.security.MyApp;
import com.anti.security.R;
import com.anti.security.activity.PrivacyListActivity;
import com.anti.security.constant.Constant;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.constant.Constant.ProcessKey.ProcessTypeFromSource;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.AppEntity.ProcessType;
import com.anti.security.entity.EventBusEvent;
import com.anti.security.entity.UIBean;
import com.anti.security.event.ScanResultEvent;
import com.anti.security.event.ScanResultEvent.HandleDatas;
import com.anti.security.event.ScanResultEvent.ProcessFinishedChangeBackground;
import com.anti.security.view.card.model.BaseHomeCardData;
import com.anti.security.view.card.model.BaseHomeCardData.HomeCardType;
import com.anti.security.view.card.model.HomeGeneralCardData;
import com.anti.security.view.card.model.HomeGeneralCardData.GeneralCardType;
import com.anti.security.view.fragment.NavigationFragment;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.dr.avl.Iface.IProcessStateChange;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity.SecurityLevel;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.card.NetworkChecker;
import app.card.GiftBoxManager;
import app.card.AnimatorHelper;
import app.card.PermissionHelper;
import de.greenrobot.event.EventBus;
import app.card.ScanInfo;
import app.card.CpuTempReader;
import app.card.NotificationPermissionChecker;
import app.card.AppLogger;
import app.card.AppLoggerFactory;
import app.card.BatteryStatsHelper;
import app.card.HomeEvents;
import app.card.FileSizeFormatter;
import app.card.HomeCardFactory;
import app.card.StatisticsLogger;
import app.card.ScreenUtils;
import app.card.Navigator;
import app.card.PrefsHelper;

import org.dragonboy.alog.ALog;

import pl.droidsonroids.gif.GifImageView;

/**
 * Extends BaseScanActivity, from which it takes sourceFromId and handSelftIntent. It is the click
 * listener for the scan area, the scan button and the menu, and, as INavigation, it receives the
 * drawer item taps and reports the current level.
 */
public class smmain extends BaseScanActivity implements View.OnClickListener, INavigation {

	private static final AppLogger log = AppLoggerFactory.getLogger(smmain.class.getSimpleName());

	/**
	 * One shared instance; SimpleDateFormat holds mutable state, and here only handleMainIntent
	 * uses it, on the main thread, to stamp FIRST_SCAN_TIME at day precision.
	 */
	private static final DateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Stage tags passed to onScanningSecurityLevelChange; this class only passes VIRUS, PRIVATE
	 * and GARBAGE, and only those three change its outcome.
	 */
	public enum ScanType {
		VIRUS, PRIVATE, BROWSER, CLIPBOARD, SDCARD, GARBAGE
	}

	private Toolbar mToolbar;

	private DrawerLayout mDrawerLayout;

	private RelativeLayout mScanPanel;

	private ImageView mScanImage;

	private ImageView mScanImageCircle;

	private ImageView mScanImageCircleHalf;

	private RelativeLayout mScanLayout;

	private ViewGroup mScanResultPanel;

	private ImageView mScanResultIcon;

	private TextView mScanResultTitle;

	private TextView mScanResultMessage;

	private TextView mScanBtn;

	private ImageView mScanSeparator;

	private ListView mCards;

	private HomeCards.CardAdapter mCardsAdapter;

	private NavigationFragment mNavigationView;

	private SlidingUpPanelLayout mSlidingUpPanel;

	private RelativeLayout mToolbarTop;

	private RelativeLayout mToolbarMenu;

	private RelativeLayout mNavigationMainHead;

    /**
     * Last slide bucket from 0 to 10, kept so the panel background is repainted only when the
     * bucket changes and not on every slide callback.
     */
    private int slidRetio;

    private GifImageView mGifIv;

	private RelativeLayout mScanningPanel;

	private LinearLayout mScanningBottomPanel;

	private RelativeLayout mScanningTopPanel;

	private TextView mScanningTopTitle;

	private RelativeLayout mScanningVirusPanel;

	private RelativeLayout mScanningVirusLayout;

	private ImageView mScanningVirusImage;

	private TextView mScanningVirusText;

	private RelativeLayout mScanningPrivacyPanel;

	private RelativeLayout mScanningPrivacyLayout;

	private ImageView mScanningPrivacyImage;

	private TextView mScanningPrivacyText;

	private RelativeLayout mScanningGarbagePanel;

	private RelativeLayout mScanningGarbageLayout;

	private ImageView mScanningGarbageImage;

	private TextView mScanningGarbageText;

	private TextView mScanningGarbageUnit;

	private ProgressBar mScanningProgress;

	private ImageView mScanningProgressImage;// 速度轮

	private ImageView mScanningProgressRing;// 动画环

	private ImageView mScanningProgressStage;

	private TextView mScanningProgressText;

	private TextView mScanningProgressMessage;

	private AnimatorSet mPrepareAnimator;

	private ValueAnimator mScanningAnimatorProgress;

	private ValueAnimator mScanningAnimatorShakingVirus;

	private ValueAnimator mScanningAnimatorShakingPrivacy;

	private ValueAnimator mScanningAnimatorShakingGarbage;

	/**
	 * A new instance is made by each startScan; the stage callbacks fill it and onJunkScanFinished
	 * reports it as Gson JSON. It is null until the first scan starts.
	 */
	private ScanInfo mScanInfo;

	/**
	 * Created in a field initializer on the UI thread, so it runs on the main looper. Message 1
	 * restarts the idle animation; preScan sends it with a 200 ms delay and an interrupted scan
	 * sends it at once.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				startPrepareAnimator();
				break;
			}
			}
		}
	};

	/**
	 * Level currently on screen; changeSecurityLevel replaces it and passes the old and new values
	 * to changeTheme, and getSecucityLevel hands it to the drawer.
	 */
	private SecurityLevel mCurrentLevel = SecurityLevel.RISK;

	/**
	 * Set by startScan; onJunkScanFinished subtracts it from the current time to report the scan
	 * duration in milliseconds.
	 */
	private long mScanStartTime = 0;

	/**
	 * The first changeTheme applies the scanning colour directly, because mCurrentLevel starts at
	 * RISK and would otherwise animate from the RISK colour.
	 */
	private boolean mIsFirstTimeChangeColor = true;
	/**
	 * Created lazily by doStop and reused; openResultActivity dismisses it so it does not stay
	 * over the result screen.
	 */
	private InterruptDialog mInterruptDialog = null;

	/**
	 * False during a scan, so the slide listener neither tints the background nor logs a collapse.
	 * startScan clears it, and stopScan and the collapse paths set it again.
	 */
	boolean mIsChangeSlidBg = true;

	/**
	 * Full-screen view shown by doSplashAd when the app comes back from background; onPause and
	 * the next doSplashAd dismiss it and drop the reference.
	 */
	private ScreenAdView screenAdView = null;
	UpgradeDialog mUpGradeDialog = null;

	/**
	 * True from startScan until stopScan; it blocks doSplashAd and decides whether the engine
	 * starts when the opening rotation ends.
	 */
	boolean isScanning = false;

	/**
	 * Callback handed to ScanManager.startScan. Stages finish in the order virus, privacy, junk;
	 * each finish stops the running shake, plays a transition that reveals the stage count and,
	 * when that transition ends, highlights the next stage and starts its shake.
	 */
	private final IProcessStateChange mOnStageChange = new IProcessStateChange() {

		@Override
		public void onStageChange(final StageType stageType) {
			// Only START_VIRUSES is handled; it is posted through mHandler so the stage views are
			// changed on the main thread.
			switch (stageType) {
			case START_VIRUSES: {
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						showStageAnimation(mScanningVirusPanel, mScanningVirusLayout, mScanningProgressStage, R.drawable.icon_virus, mScanningAnimatorShakingVirus);
					}

				});
			}
				break;
			}
		}

		@Override
		public void onProgress(float progress) {
			// The float is truncated before display, so 42.7 shows as 42.
			mScanningProgressText.setText((int) progress + "");
		}

		// Highlights a stage: its panel goes from the dim 0.2 alpha set by initScanning to fully
		// opaque and gets the active background, and the centre stage icon is swapped. The shake
		// in playing starts at once, in parallel with the 400 ms icon swap.
		void showStageAnimation(final ViewGroup fromPanel, final ViewGroup fromLayout, final ImageView stage, final int stageDrawableId, final Animator playing) {
			// View alpha exists only from API 11, so older devices skip the opacity change.
			if (Build.VERSION.SDK_INT >= 11) {
				fromPanel.setAlpha(1f);
			}

			// The icon travels a quarter of the progress image height; if that dimension is 80 px,
			// it moves 20 px.
			int distance = getResources().getDimensionPixelOffset(R.dimen.main_img_progress_height) / 4;
			fromLayout.setBackgroundResource(R.drawable.bg_scan_bottom);

			// Sequence: fade out and slide up by distance over 200 ms, change the drawable while
			// it is invisible, then fade in and slide from distance below back to 0 over 200 ms,
			// 400 ms in all.
			Animator stageAnimator = AnimatorHelper.playSequentially(AnimatorHelper.playTogether(AnimatorHelper.fadeTo(200, 0, new View[]{stage}), AnimatorHelper.slideY(200, 0, -distance, new View[]{stage})), AnimatorHelper.action(new Runnable() {
				@Override
				public void run() {
					stage.setImageResource(stageDrawableId);
				}
			}), AnimatorHelper.playTogether(AnimatorHelper.fadeTo(200, 1, new View[]{stage}), AnimatorHelper.slideY(200, distance, 0, new View[]{stage})));

			stageAnimator.start();

			playing.start();
		}

		// Builds, without starting, the closing transition of a stage: beforeAnimation writes the
		// count and the layout gets the dimmed background, then the icon swells and shrinks
		// through 1, 1.3, 0.4 while fading over 400 ms, then the count and optional unit fade in
		// over 400 ms, and finally afterAnimation runs.
		Animator buildStageAnimator(final ViewGroup fromPanel, final ViewGroup fromLayout, final ImageView fromImage, final TextView fromText, final TextView unitText,
				final Runnable beforeAnimation, final Runnable afterAnimation) {
			// Null text views are left out, so the virus and privacy stages, which pass a null
			// unit, animate only their count.
			List<TextView> toAnimatorTextList = new ArrayList<>();
			if (fromText != null) {
				toAnimatorTextList.add(fromText);
			}
			if (unitText != null) {
				toAnimatorTextList.add(unitText);
			}
			// The array goes to the AnimatorHelper varargs calls; with both views null it is empty
			// and those two steps animate nothing.
			final TextView[] toAnimatorTextArray = toAnimatorTextList.toArray(new TextView[toAnimatorTextList.size()]);

			return AnimatorHelper.playSequentially(AnimatorHelper.action(new Runnable() {
				@Override
				public void run() {
					if (beforeAnimation != null) {
						beforeAnimation.run();
					}

					fromLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
					fromPanel.setAlpha(1f);
				}
			}),
					AnimatorHelper.scaleTo(1, 0, fromImage), // Hide fromImage
					AnimatorHelper.playTogether(AnimatorHelper.scale(400, new float[]{1, 1.3f, 0.4f}, new View[]{fromImage}), AnimatorHelper.fade(400, 1, 0, new View[]{fromImage})), // Scale and fade out fromImage
					AnimatorHelper.hide(toAnimatorTextArray), // Hide toText
					AnimatorHelper.fade(400, 0, 1, toAnimatorTextArray), // Fade in toText
					AnimatorHelper.action(new Runnable() {
						@Override
						public void run() {
							if (afterAnimation != null) {
								afterAnimation.run();
							}
						}
					}));
		}

		@Override
		public void onVirusScanFinished(final Map<String, AppInfo> virusList, final Map<String, AppInfo> privacyList, final long scanTime) {
			// The stored virus and privacy counts are the raw map sizes; what the user sees for
			// viruses is computed below.
			mScanInfo.setVirusCount(virusList.size());
			mScanInfo.setPrivacyCount(privacyList.size());

			// The lists are filled in step, so index i of a name list and its package list always
			// describe the same entry.
			List<String> mVirusApps = new ArrayList<>();
			List<String> mVirusNames = new ArrayList<>();
			List<String> mPharcyApps = new ArrayList<>();
			List<String> mPharcyNames = new ArrayList<>();
			// For virus entries the map key is kept as the virus name and AppInfo gives the
			// package; for privacy entries both package and app name come from AppInfo and the key
			// is not used.
			for (Map.Entry<String, AppInfo> sus : virusList.entrySet()) {
				mVirusNames.add(sus.getKey());
				mVirusApps.add(sus.getValue().getPackageName());

			}
			for (Map.Entry<String, AppInfo> sus : privacyList.entrySet()) {
				mPharcyApps.add(sus.getValue().getPackageName());
				mPharcyNames.add(sus.getValue().getAppName());

			}
			mScanInfo.setPrivacyAppNames(mPharcyNames);
			mScanInfo.setPrivacyPackageNames(mPharcyApps);

			mScanInfo.setVirusNames(mVirusNames);
			mScanInfo.setVirusPackageNames(mVirusApps);

			// The message moves on to the privacy stage at once, while the virus transition is
			// still playing.
			mScanningProgressMessage.setText(R.string.message_scanning_privacy);

			// The shown virus count adds ScanManager's extra count to the map size, so it can be larger
			// than setVirusCount above.
			final int virusCount = virusList.size() + ScanManager.getInstance().getExtraVirusCount();
			// The virus shake is cancelled before its icon is scaled away, so the icon is not
			// still shaking while it shrinks.
			AnimatorHelper.cancel(mScanningAnimatorShakingVirus);

			// beforeAnimation writes the virus count and re-evaluates the level for VIRUS, which
			// can only switch it to DANGER; afterAnimation highlights the privacy stage.
			final Animator toPrivacyAnimator = buildStageAnimator(mScanningVirusPanel, mScanningVirusLayout, mScanningVirusImage, mScanningVirusText, null, new Runnable() {
				@Override
				public void run() {
					mScanningVirusText.setText(virusCount + "");

					onScanningSecurityLevelChange(ScanType.VIRUS, true);
				}
			}, new Runnable() {
				@Override
				public void run() {
					showStageAnimation(mScanningPrivacyPanel, mScanningPrivacyLayout, mScanningProgressStage, R.drawable.icon_private, mScanningAnimatorShakingPrivacy);
				}
			});
			toPrivacyAnimator.start();
		}

		@Override
		public void onPrivacyScanFinished(final int statistics) {
			// The stored privacy figures come from ScanManager, while the count shown on screen is
			// the statistics argument.
			mScanInfo.setPrivacyRiskCount(ScanManager.getInstance().getPrivacyRisks().size());
			mScanInfo.setSensitiveAppCount(ScanManager.getInstance().getSensitiveApps().size());
			mScanInfo.setPrivacyItemCount(ScanManager.getInstance().getPrivacyItemCount());

			mScanningProgressMessage.setText(R.string.message_scanning_junk);

			// The virus shake is cancelled again together with the privacy one, so no earlier
			// stage keeps shaking into the junk stage.
			AnimatorHelper.cancel(mScanningAnimatorShakingVirus, mScanningAnimatorShakingPrivacy);

			final Animator toGarbageAnimator = buildStageAnimator(mScanningPrivacyPanel, mScanningPrivacyLayout, mScanningPrivacyImage, mScanningPrivacyText, null, new Runnable() {
				@Override
				public void run() {
					mScanningPrivacyText.setText(statistics + "");

					onScanningSecurityLevelChange(ScanType.PRIVATE, true);
				}
			}, new Runnable() {
				@Override
				public void run() {
					showStageAnimation(mScanningGarbagePanel, mScanningGarbageLayout, mScanningProgressStage, R.drawable.icon_garbage, mScanningAnimatorShakingGarbage);
				}
			});
			toGarbageAnimator.start();
		}

		@Override
		public void onJunkScanFinished(final long captrueCacheSize) {
			// Junk is the last stage, so the first-scan flag is cleared here and LAST_SCAN_TIME is
			// stamped; calcInitSecurityLevel later reads that time.
			SettingsPreferences.getInstance().setFirstScan(false);
			SettingsPreferences.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis());

			mScanInfo.setJunkSize(ScanManager.getInstance().getJunkSize());
			mScanInfo.setScanDuration((System.currentTimeMillis() - mScanStartTime) + "");
			// The scan type is reported as "2" for a full scan and "1" otherwise, and the duration
			// as a millisecond count in a string.
			mScanInfo.setScanType(ScanManager.getInstance().isFullScan() ? "2" : "1");
			smutl.reportScanInfo(new Gson().toJson(mScanInfo));
			// This activity is registered for this event, so its own handler rebuilds the figure
			// cards from the new results.
			EventBus.getDefault().post(new ScanResultEvent.UpdateHomeCardEvent());

			AnimatorHelper.cancel(mScanningAnimatorShakingVirus, mScanningAnimatorShakingPrivacy, mScanningAnimatorShakingGarbage);

			final Animator animator = buildStageAnimator(mScanningGarbagePanel, mScanningGarbageLayout, mScanningGarbageImage, mScanningGarbageText, mScanningGarbageUnit, new Runnable() {

				@Override
				public void run() {
					// Value and unit go to separate views so that both fade in together through
					// the unit slot of buildStageAnimator.
					mScanningGarbageText.setText(FileSizeFormatter.formatSizeValue(captrueCacheSize) + "");
					mScanningGarbageUnit.setText(FileSizeFormatter.formatSizeUnit(captrueCacheSize));

					onScanningSecurityLevelChange(ScanType.GARBAGE, true);
				}
			}, new Runnable() {

				@Override
				public void run() {
					// The spinning progress wheel is stopped before the closing burst starts.
					AnimatorHelper.cancel(mScanningAnimatorProgress);

					// If the scanning panel is no longer visible, as after stopScan has hidden it,
					// the burst, the result screen and the delayed stopScan are all skipped.
					if (isScanningShowing()) {
						// Burst: the wheel spins and fades over 400 ms while the ring flashes
						// through alpha 0, 1, 0.8, 0 and scales from 1 to 5 with an accelerating
						// curve over 600 ms, so the whole burst takes 600 ms.
						Animator containerAnimation = AnimatorHelper.playTogether(AnimatorHelper.spin(400, new float[]{360, 360}, mScanningProgressImage), AnimatorHelper.fadeTo(400, 0, new View[]{mScanningProgressImage}),
								AnimatorHelper.alpha(600, new float[]{0, 1, 0.8f, 0}, new View[]{mScanningProgressRing}),
								AnimatorHelper.withInterpolator(AnimatorHelper.scale(600, new float[]{1, 5}, new View[]{mScanningProgressRing}), new AccelerateInterpolator(1.5f)));

						containerAnimation.addListener(new AnimatorListenerAdapter() {

							@Override
							public void onAnimationEnd(Animator animation) {
								// The result screen is started first; stopScan follows 1000 ms
								// later, so the home layout is reset while the result screen is in
								// front.
								openResultActivity();
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										stopScan();
									}
								}, 1000);
							}
						});
						containerAnimation.start();
					}
				}
			});
			animator.start();
		}

		@Override
		public void onError(String errorMsg) {
		}

		@Override
		public void onVirusFound() {
			// Re-evaluated while the scan is still running, so the title turns DANGER as soon as a
			// virus is reported.
			onScanningSecurityLevelChange(ScanType.VIRUS, true);
		}

		@Override
		public void onSecurityLevelChange(SecurityLevel oldSecucityLevel,
									   SecurityLevel secucityLevel) {
			
		}
	};

	/**
	 * Time of the last back press that armed the exit; a second press within 2000 ms of it closes
	 * the app.
	 */
	private long mLastBackTime = 0;

	/**
	 * The same list object is given to HomeCards.CardAdapter; the update handlers change entries
	 * in place and then call setData.
	 */
	private List<BaseHomeCardData> mCardData = new ArrayList<>();

	/**
	 * Index where the share card lives; when no share card is found, a new one is inserted at this
	 * index, which is 0 until a share card has been found.
	 */
	private int shareCardPosition = 0;

	/**
	 * Screen Y of the card list, read 500 ms after the adapter is set so that layout has run.
	 */
	private int orign_rv_card_Y = 0;

	/**
	 * Card kinds already seen, each kept once; onDestroy reports them when the list is not empty.
	 */
	List<libconst.AnalyseMainCardEnum> mShowAnalyseList = new ArrayList<>();

	public static void start(Context context) {
		Intent starter = new Intent(context, smmain.class);
		context.startActivity(starter);
	}

	/**
	 * Runs on every return to the foreground: the idle animation restarts 200 ms later and
	 * doSplashAd decides whether the full-screen view is shown.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		preScan();
		doSplashAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.debug("onCreate");
		setContentView(R.layout.activity_main);
		// 注册事件总线
		EventBus.getDefault().register(this);

		// Tinting of the sliding panel is enabled before the views and their listeners are set up.
		mIsChangeSlidBg = true;
		initView();

		// Runs after initView because the intent may start a scan or open dialogs that need the
		// views.
		handleMainIntent(getIntent());

		// Clears the flag that isFirstEnter reads, so only the very first creation sees true.
		setEntered();
		StatisticsLogger.getInstance().logEvent("main_page_show");

		// Logs width and height multiplied by density; a 1080 px wide screen at density 3 logs
		// 3240.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float x = dm.widthPixels * dm.density;
		float y = dm.heightPixels * dm.density;
		ALog.d("BaseActivity", 2, "screen wh:" + x + "  " + y);
	}

	/**
	 * Preloads content for the result page and loads the result_int placement with its dialog
	 * layout while the home screen is shown.
	 */
	@Override
	protected void handSelftIntent(Intent intent) {
		super.handSelftIntent(intent);
		// 广告预加载
		AppManager.getInstance().preloadAd("result_page");

		AdManager.getInstance().loadAd("result_int", R.layout.dialog_result_ad_layout, null);

	}

	/**
	 * 是否第一次启动主界面
	 * 
	 * @return
	 */
	private boolean isFirstEnter() {
		// Returns true when the key has never been written.
		return PrefsHelper.getBoolean(this, "first_launch_main", true);
	}

	/**
	 * 启动主界面后，可修改这项标记
	 */
	private void setEntered() {
		PrefsHelper.putBoolean(this, "first_launch_main", false);
	}

	@Override
	protected boolean isHaveToolbar() {
		return true;
	}

	/**
	 * The checks run in order: a first_launch extra returns without loading anything; a showing
	 * screen view is dismissed; an open upgrade dialog or a running scan returns; a blocked
	 * start_page only loads and returns. After a return from background the view is shown only
	 * when the recent-launcher check passes.
	 */
	private void doSplashAd() {
		if ((getIntent() != null) && getIntent().getBooleanExtra("first_launch", false)) {
			return;
		}
		if (screenAdView != null && screenAdView.isShowing()) {
			screenAdView.dismiss();
			screenAdView = null;
		}

		if (mUpGradeDialog != null && mUpGradeDialog.isShowing()) {
			return;
		}
		if (isScanning) {
			return;
		}
		// When blocked, the placement is still loaded, ready for a later call to this method.
		if (AdManager.getInstance().isShowBlocked("start_page")) {
			AdManager.getInstance().loadAd("start_page", R.layout.start_full_ad_content_layout, null);
			ALog.d("BaseActivity", 2, "main activity:doSplashAd : serverAllowShow not allow show");
			return;
		} else {
			ALog.d("BaseActivity", 2, "main activity:doSplashAd : serverAllowShow allow show");
		}

		if (MyApp.getInstance().isFromBackground()) {
			// Coming back from background without the recent-launcher condition returns before the
			// final load.
			if (!AppManager.getInstance().isRecentLauncher()) {
				ALog.d("BaseActivity", 2, "main activity:doSplashAd : isrecentLaucnher not allow show");
				return;
			} else {
				smutl.reportScreenAdShow();
				initScreenView();
				// The show time is stored in preferences for code that reads SCREEN_AD_SHOW_TIME.
				PrefsHelper.putLong(MyApp.getContext(), "SCREEN_AD_SHOW_TIME", System.currentTimeMillis());
			}
		} else {
			ALog.d("BaseActivity", 2, "main activity:doSplashAd : not isFromBackgroud show");
		}
		// Reached on a cold start and after a shown screen view, so the next start_page content is
		// loaded in both cases.
		AdManager.getInstance().loadAd("start_page", R.layout.start_full_ad_content_layout, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting this event makes the cards refresh on every return to this screen, through the
		// UpdateHomeCardEvent handler below.
		EventBus.getDefault().post(new ScanResultEvent.UpdateHomeCardEvent());
	}

	/**
	 * Hides the idle views and schedules message 1, whose startPrepareAnimator fades them back in.
	 * The null check skips the work when the views have not been found yet.
	 */
	void preScan() {
		if (mScanImageCircle != null) {
			mScanResultMessage.setAlpha(0f);
			mScanResultTitle.setAlpha(0f);
			mScanImage.setAlpha(0f);
			mScanImageCircle.setAlpha(0f);
			mScanBtn.setAlpha(0f);
			mHandler.sendEmptyMessageDelayed(1, 200);// 延迟开始准备动画
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		log.debug("onPause");

		// The screen view is dropped when leaving, so a later doSplashAd starts from a clean
		// state.
		if (screenAdView != null && screenAdView.isShowing()) {
			screenAdView.dismiss();
			screenAdView = null;
		}

	}

	private void initScreenView() {
		screenAdView = new ScreenAdView(this);
		Log.d("ScreenAdView", "screenAdView addView!");
		screenAdView.show();
	}

	/**
	 * Finds every view first, because startPrepareAnimator, initScanningShakeAnimator and
	 * initSecurityLevel all use them; the home cards are set up last.
	 */
	public void initView() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mSlidingUpPanel = (SlidingUpPanelLayout) findViewById(R.id.rl_three_main);
		// Zero shadow height, so the panel edge gets no drop shadow.
		mSlidingUpPanel.setShadowHeight(0);
	
		mSlidingUpPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {
        	if(mIsChangeSlidBg) {
                 // Offset 0 to 1 becomes a bucket 0 to 10, rounded to the nearest tenth: 0.37
                 // gives 4.2, so 4 and alpha 56; 1.0 gives 10.5, so 10 and alpha 140, the darkest
                 // tint.
                 int tempSliVal = (int) ((slideOffset + 0.05) / 0.1);
                    if (slidRetio != tempSliVal) {
                        slidRetio = tempSliVal;
                        mSlidingUpPanel.setBackgroundColor(Color.argb(slidRetio * 14, 0, 0, 0));// 随滑动比例调整黑色背景透明度
                    }
        	}
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // Counts collapses only outside a scan; startScan clears the flag before hiding
                // the panel, so that change is not counted.
                if (newState == PanelState.COLLAPSED&&mIsChangeSlidBg) {
                    StatisticsLogger.getInstance().logEventValue("app_slider_panal", 1);// 统计
                }
            }

           
        });
		mNavigationView = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.nav_view);
		mNavigationView.setNavigation(this);
		mNavigationMainHead = (RelativeLayout) findViewById(R.id.ll_main_head);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		// The navigation icon exists only during a scan (startScan sets it, stopScan clears it),
		// so tapping it asks whether to interrupt.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doStop();
			}
		});
		// Lets the toolbar take focus in touch mode.
		mToolbar.setFocusableInTouchMode(true);

		mToolbarTop = (RelativeLayout) findViewById(R.id.rl_top);
		mToolbarMenu = (RelativeLayout) findViewById(R.id.rl_menu);
		mToolbarMenu.setOnClickListener(this);

		mGifIv = (GifImageView) findViewById(R.id.rl_box);
        mGifIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftBoxManager.getInstance().showGift("gift_one_tap",R.color.blue_main,5000);
            }
        });
		mScanPanel = (RelativeLayout) findViewById(R.id.rl_main_scan);
		mScanImage = (ImageView) findViewById(R.id.img_scan);
		mScanImageCircle = (ImageView) findViewById(R.id.img_scan_circle);
		mScanImageCircleHalf = (ImageView) findViewById(R.id.img_scan_half);

		mScanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
		mScanLayout.setOnClickListener(this);

		mScanResultPanel = (ViewGroup) findViewById(R.id.rl_title);
		mScanResultIcon = (ImageView) findViewById(R.id.img_level);
		mScanResultTitle = (TextView) findViewById(R.id.tv_title);
		mScanResultMessage = (TextView) findViewById(R.id.tv_message);
		mScanBtn = (TextView) findViewById(R.id.btn_scan);
		mScanBtn.setOnClickListener(this);
		// These starting alphas are overwritten at once by startPrepareAnimator, which sets the
		// views to 0 and fades them in.
		mScanResultTitle.setAlpha(0.8f);
		mScanResultMessage.setAlpha(0.4f);

		mScanSeparator = (ImageView) findViewById(R.id.img_theme);
		mCards = (ListView) findViewById(R.id.rv_card);

		mScanningTopPanel = (RelativeLayout) findViewById(R.id.rl_scan_top);
		mScanningTopTitle = (TextView) findViewById(R.id.tv_top_tltle);

		mScanningPanel = (RelativeLayout) findViewById(R.id.rl_main_scan2);
		mScanningBottomPanel = (LinearLayout) findViewById(R.id.rl_scan_bottom);
		mScanningVirusPanel = (RelativeLayout) findViewById(R.id.rl_main_virus);
		mScanningVirusLayout = (RelativeLayout) findViewById(R.id.rl_virus);
		mScanningVirusImage = (ImageView) findViewById(R.id.img_virus);
		mScanningVirusText = (TextView) findViewById(R.id.tv_virus);
		mScanningPrivacyPanel = (RelativeLayout) findViewById(R.id.rl_main_privacy);
		mScanningPrivacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
		mScanningPrivacyImage = (ImageView) findViewById(R.id.img_privacy);
		mScanningPrivacyText = (TextView) findViewById(R.id.tv_privacy);
		mScanningGarbagePanel = (RelativeLayout) findViewById(R.id.rl_main_garbage);
		mScanningGarbageLayout = (RelativeLayout) findViewById(R.id.rl_garbage);
		mScanningGarbageImage = (ImageView) findViewById(R.id.img_garbage);
		mScanningGarbageText = (TextView) findViewById(R.id.tv_garbage);
		mScanningGarbageUnit = (TextView) findViewById(R.id.tv_unit);
		mScanningProgress = (ProgressBar) findViewById(R.id.img_scanning_circle);
		mScanningProgressImage = (ImageView) findViewById(R.id.img_scanning_swipe);
		mScanningProgressRing = (ImageView) findViewById(R.id.img_scanning_ring);
		mScanningProgressStage = (ImageView) findViewById(R.id.img_scanning_stage);
		mScanningProgressText = (TextView) findViewById(R.id.tv_scanning_progress);
		mScanningProgressMessage = (TextView) findViewById(R.id.tv_scanning_message);

		// The idle animation starts here for the first creation; later returns restart it through
		// preScan.
		startPrepareAnimator();
		initScanningShakeAnimator();
		// Applies the level, title and message saved from the last scan before any new scan has
		// run.
		initSecurityLevel();

		initUpgradeConfig();
		onCreateMainEvent();
		initHomeCard();
	}

	/**
	 * Reports the protection state, the network type (1 for Wi-Fi, 0 for other networks, nothing
	 * when offline) and a level code: "0" before the first scan, "2" DANGER, "1" RISK, "3"
	 * otherwise.
	 */
	public void onCreateMainEvent() {
		smacutl.begin();
		smacutl.init(this);

		smacutl.reportProtection(SettingsPreferences.getInstance().isRealTimeProtection() ? 1 : 0);
		if (NetworkChecker.isConnected(this)) {
			if (!FileSizeFormatter.isWifiConnected(this)) {
				smacutl.reportNetwork(0);
			} else {
				smacutl.reportNetwork(1);
			}
		}

		smutl.reportMainCreate();

		if (SettingsPreferences.getInstance().isFirstScan()) {
			smutl.reportSecurityLevel("0");
			// The drawer open and close logging is attached only before the first scan, so later
			// launches do not log drawer visibility.
			mDrawerLayout.addDrawerListener(new SimpleDrawerListener() {

				@Override
				public void onDrawerClosed(View drawerView) {
					StatisticsLogger.getInstance().logEventLabel("app_drawer", "hide");
					super.onDrawerClosed(drawerView);
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					StatisticsLogger.getInstance().logEventLabel("app_drawer", "show");
					super.onDrawerOpened(drawerView);
				}

			});
		} else if (ScanManager.getInstance().getSecurityLevel().equals("" + SecurityLevel.DANGER)) {
			smutl.reportSecurityLevel("2");
		} else if (ScanManager.getInstance().getSecurityLevel().equals("" + SecurityLevel.RISK)) {
			smutl.reportSecurityLevel("1");
		} else if (ScanManager.getInstance().getSecurityLevel().equals("" + SecurityLevel.OPTIMIZABLE)) {
			smutl.reportSecurityLevel("3");
		} else {
			smutl.reportSecurityLevel("3");
		}

	}

	/**
	 * The dialog appears only when a newer version exists, dialogs are enabled and the manager
	 * allows it now. The instance is reused, and a showing dialog is closed first so show() opens
	 * it again.
	 */
	private void initUpgradeConfig() {
		if (UpgradeManager.getInstance(smmain.this).hasNewVersion() && UpgradeManager.getInstance(smmain.this).isDialogEnabled() && UpgradeManager.getInstance(smmain.this).shouldShowDialog()) {
			if (mUpGradeDialog == null) {
				mUpGradeDialog = new UpgradeDialog(smmain.this);
			}
			if (mUpGradeDialog.isShowing()) {
				mUpGradeDialog.dismiss();
			}
			mUpGradeDialog.show();
		}
	}

	/**
	 * Checks the stages in order of priority. Any virus app or extra virus count gives DANGER for
	 * all three stages; otherwise privacy and junk give RISK when the risk count is above 0; only
	 * junk sets SAFETY. With VIRUS and no viruses nothing changes. Example: after privacy with 0
	 * viruses and 3 risks, the title becomes Risky with "3 " plus the problems text.
	 */
	private void onScanningSecurityLevelChange(ScanType group, boolean isFinished) {
		if (group == ScanType.VIRUS || group == ScanType.PRIVATE || group == ScanType.GARBAGE) {
			int problems = ScanManager.getInstance().getVirusApps().size() + ScanManager.getInstance().getExtraVirusCount();
			if (problems > 0) {
				mScanningTopTitle.setText(R.string.message_top_danger);
				changeSecurityLevel(SecurityLevel.DANGER, getString(R.string.message_title_danger), problems + " " + getString(R.string.message_problems));
				return;
			}
		}

		if (group == ScanType.PRIVATE || group == ScanType.GARBAGE) {
			int problems = ScanManager.getInstance().getRiskCount();
			if (problems > 0) {
				mScanningTopTitle.setText(R.string.message_top_Risky);
				changeSecurityLevel(SecurityLevel.RISK, getString(R.string.message_title_risky), problems + " " + getString(R.string.message_problems));
				return;
			}
		}

		// Both junk outcomes use SAFETY and only the title differs, so the theme colour is the
		// same whether junk remains or not.
		if (group == ScanType.GARBAGE) {
			if (isFinished) {
				// LAST_SCAN_TIME is stamped again here, next to the write in onJunkScanFinished.
				SettingsPreferences.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis());
			}
			long cacheSize = ScanManager.getInstance().getJunkSize();
			if (cacheSize > 0) {
				mScanningTopTitle.setText(R.string.message_top_optimizable);
				changeSecurityLevel(SecurityLevel.SAFETY, getString(R.string.message_title_optimizable), getString(R.string.message_protected));
				return;
			} else {
				mScanningTopTitle.setText(R.string.message_top_secure);
				changeSecurityLevel(SecurityLevel.SAFETY, getString(R.string.message_title_secure), getString(R.string.message_protected));
				return;
			}
		}
	}

	/**
	 * Text first, then the theme, which needs the old level to decide whether to animate the
	 * colour.
	 */
	private void changeSecurityLevel(SecurityLevel newLevel, String title, String message) {
		mScanResultTitle.setText(title);
		mScanResultMessage.setText(message);
		SecurityLevel oldLevel = mCurrentLevel;
		mCurrentLevel = newLevel;
		changeTheme(oldLevel, newLevel);
	}

	/**
	 * Level at startup. Before the first scan the level is RISK, and a stored DANGER stays DANGER.
	 * Otherwise no LAST_SCAN_TIME, 12 hours or more since it (43,200,000 ms; 24 hours is
	 * 86,400,000 ms, both within int range), or a stored RISK gives RISK; anything else is SAFETY,
	 * OPTIMIZABLE included. Example: a stored SAFETY from 13 hours ago gives RISK.
	 */
	private SecurityLevel calcInitSecurityLevel() {
		SecurityLevel level;
		if (SettingsPreferences.getInstance().isFirstScan()) {
			level = SecurityLevel.RISK;
		} else if (ScanManager.getInstance().getSecurityLevel().equals("" + SecurityLevel.DANGER)) {
			level = SecurityLevel.DANGER;
		} else {
			long lastTime = SettingsPreferences.getInstance().getLong("LAST_SCAN_TIME", 0L);
			if (lastTime == 0) {
				level = SecurityLevel.RISK;
			} else {
				long interval = System.currentTimeMillis() - lastTime;
				if (interval >= 24 * 60 * 60 * 1000) {
					level = SecurityLevel.RISK;
				} else if (interval >= 12 * 60 * 60 * 1000) {
					level = SecurityLevel.RISK;
				} else if (ScanManager.getInstance().getSecurityLevel().equals("" + SecurityLevel.RISK)) {
					level = SecurityLevel.RISK;
				} else if (ScanManager.getInstance().getSecurityLevel().equals("" + SecurityLevel.OPTIMIZABLE)) {
					level = SecurityLevel.SAFETY;
				} else {
					level = SecurityLevel.SAFETY;
				}
			}
		}
		return level;
	}

	/**
	 * Falls back to "Unknown" for any level not listed.
	 */
	private String getSecurityLevelTitle(SecurityLevel level) {
		String title = "Unknown";
		switch (level) {
		case SAFETY:
			title = getString(R.string.message_title_secure);
			break;
		case OPTIMIZABLE:
			title = getString(R.string.message_title_optimizable);
			break;
		case RISK:
			title = getString(R.string.message_title_risky);
			break;
		case DANGER:
			title = getString(R.string.message_title_danger);
			break;
		}
		return title;
	}

	/**
	 * SAFETY covers both outcomes, so the stored string decides between the optimizable and the
	 * secure title.
	 */
	private String calcInitSecurityLevelTitle() {
		SecurityLevel level = calcInitSecurityLevel();
		if (level != SecurityLevel.SAFETY) {
			return getSecurityLevelTitle(level);
		} else {
			return ScanManager.getInstance().getSecurityLevel().equals("" + SecurityLevel.OPTIMIZABLE) ? getString(R.string.message_title_optimizable) : getString(R.string.message_title_secure);
		}
	}

	/**
	 * DANGER shows the problem count; RISK shows never, a day, 12 hours or the count, depending on
	 * LAST_SCAN_TIME; all other levels show the protected text. The plural text is used only for
	 * counts above 1, so 0 and 1 both take the singular.
	 */
	private String calcInitSecurityLevelMessage() {
		SecurityLevel level = calcInitSecurityLevel();
		String message;
		int riskCount = ScanManager.getInstance().getProblemCount();
		if (level == SecurityLevel.DANGER) {
			if (riskCount > 1) {
				message = riskCount + " " + getString(R.string.message_problems);
			} else {
				message = riskCount + " " + getString(R.string.message_problem);
			}
		} else if (level == SecurityLevel.RISK) {
			long lastTime = SettingsPreferences.getInstance().getLong("LAST_SCAN_TIME", 0L);
			if (lastTime == 0) {
				message = getString(R.string.message_never);
			} else {
				long interval = System.currentTimeMillis() - lastTime;
				if (interval >= 24 * 60 * 60 * 1000) {
					message = getString(R.string.message_day);
				} else if (interval >= 12 * 60 * 60 * 1000) {
					message = getString(R.string.message_tiem_12);
				} else if (riskCount > 1) {
					message = riskCount + " " + getString(R.string.message_problems);
				} else {
					message = riskCount + " " + getString(R.string.message_problem);
				}
			}
		} else if (level == SecurityLevel.SAFETY) {
			message = getString(R.string.message_protected);
		} else {
			message = getString(R.string.message_protected);
		}
		return message;
	}

	/**
	 * Computes the level three times, once for the level, once for the title and once for the
	 * message; it runs at creation, after stopScan and on HandleDatas.
	 */
	public void initSecurityLevel() {
		changeSecurityLevel(calcInitSecurityLevel(), calcInitSecurityLevelTitle(), calcInitSecurityLevelMessage());
	}

	/**
	 * SAFETY and OPTIMIZABLE share one colour, so moving between them starts no colour animation.
	 */
	private int getSecurityLevelColor(SecurityLevel level) {
		int color;
		Resources resources = getResources();
		switch (level) {
		case SAFETY:
			color = resources.getColor(R.color.btn_scan_safety);
			break;
		case OPTIMIZABLE:
			color = resources.getColor(R.color.btn_scan_safety);
			break;
		case RISK:
			color = resources.getColor(R.color.nt_yellow_main);
			break;
		case DANGER:
			color = resources.getColor(R.color.nt_red_main);
			break;
		default:
			color = resources.getColor(R.color.btn_scan_safety);
			break;
		}
		return color;
	}

	private int getSecurityLevelBgDrawableId(SecurityLevel level) {
		int drawableId = R.drawable.blue_gradient;
		switch (level) {
		case SAFETY:
			drawableId = R.drawable.blue_gradient;
			break;
		case OPTIMIZABLE:
			drawableId = R.drawable.blue_gradient;
			break;
		case RISK:
			drawableId = R.drawable.yellow_gradient;
			break;
		case DANGER:
			drawableId = R.drawable.red_gradient;
			break;
		default:
			drawableId = R.drawable.blue_gradient;
		}

		return drawableId;
	}

	private int getSecurityLevelIcon(SecurityLevel level) {
		int iconId = R.drawable.icon_secure;
		switch (level) {
		case SAFETY:
			iconId = R.drawable.icon_secure;
			break;
		case OPTIMIZABLE:
			iconId = R.drawable.icon_secure;
			break;
		case RISK:
			iconId = R.drawable.icon_risk;
			break;
		case DANGER:
			iconId = R.drawable.icon_danger;
			break;
		default:
			iconId = R.drawable.icon_secure;
			break;
		}
		return iconId;
	}

	/**
	 * Idle icon, idle tint and button background change at once. The scanning tint is set directly
	 * the first time and later animates over 1000 ms through ArgbEvaluator, and only when the old
	 * and new colours differ.
	 */
	public void changeTheme(SecurityLevel oldLevel, SecurityLevel newLevel) {
		int oldColor = getSecurityLevelColor(oldLevel);
		int newColor = getSecurityLevelColor(newLevel);
		int newIcon = getSecurityLevelIcon(newLevel);

		log.debug("changeTheme from:" + Integer.toHexString(oldColor) + " to:" + Integer.toHexString(newColor));
		mScanResultIcon.setBackgroundResource(newIcon);
		changeScanColor(newColor);

		boolean isSafety = SecurityLevel.SAFETY == newLevel ;
		switch (newLevel) {
		case SAFETY:
			mScanBtn.setBackgroundResource(R.drawable.btn_scan_safety);
			break;
		case OPTIMIZABLE:
			mScanBtn.setBackgroundResource(R.drawable.btn_scan_safety);
			break;
		case RISK:
			mScanBtn.setBackgroundResource(R.drawable.btn_scan_risk);
			break;
		case DANGER:
			mScanBtn.setBackgroundResource(R.drawable.btn_scan_danger);
			break;
		}

		// The text takes the safety colour only for SAFETY; OPTIMIZABLE gets white text on the
		// safety background.
		mScanBtn.setTextColor(getResources().getColor(isSafety ? R.color.btn_scan_safety : R.color.white));


		if (mIsFirstTimeChangeColor) {
			mIsFirstTimeChangeColor = false;
			updateBackgroundColor();
			changeScanningColor(newColor);
		} else if (oldColor != newColor) {// 当颜色有变化时才有动画
			ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), oldColor, newColor);
			if (-oldColor != -newColor) {
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animator) {
						// Each frame passes the interpolated ARGB value to the wheel, ring and
						// progress bar.
						changeScanningColor((int) animator.getAnimatedValue());
					}
				});
				animator.setDuration(1000);
				animator.start();
			}
		}
	}

	public void updateBackgroundColor() {
	}

	/**
	 * Makes a 100 ms cycle that moves the view 0, +shake, -shake, 0 and repeats until cancelled;
	 * the three are built once and restarted by showStageAnimation.
	 */
	ValueAnimator createScanningShakeAnimator(View target) {
		int shake = (int) getResources().getDimension(R.dimen.shake_width);
		ValueAnimator animator = AnimatorHelper.translateX(100, new float[]{0, shake, -shake, 0}, new View[]{target});
		animator.setRepeatCount(ValueAnimator.INFINITE);
		return animator;
	}

	public void initScanningShakeAnimator() {
		mScanningAnimatorShakingVirus = createScanningShakeAnimator(mScanningVirusImage);
		mScanningAnimatorShakingPrivacy = createScanningShakeAnimator(mScanningPrivacyImage);
		mScanningAnimatorShakingGarbage = createScanningShakeAnimator(mScanningGarbageImage);
	}

	/**
	 * sourceFromId of -1 is replaced by the home source before it goes into the intent; no
	 * transition animation is played.
	 */
	private void openResultActivity() {
		if(mInterruptDialog!=null) {
			mInterruptDialog.dismiss();
		}
		Intent intent = new Intent(this, smscanres.class);
		intent.putExtra(ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
		if(sourceFromId==-1){
			sourceFromId =ProcessTypeFromSource.fromhome;
		}
		intent.putExtra(ProcessKey.ProcessTypeSource, sourceFromId);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	private void onHideFragment() {
		mSlidingUpPanel.setAlpha(1f);
	}

	/**
	 * Cancels any previous run first so two runs never overlap on the same views. The half ring
	 * spins and fades over 1000 ms; after a 600 ms delay the idle views fade in over 600 ms while
	 * the scan image and the circle start looping animations that run until cancelled.
	 */
	private void startPrepareAnimator() {
		AnimatorHelper.cancel(mPrepareAnimator);
		mPrepareAnimator = null;
		View[] views = new View[]{mScanImage, mScanImageCircle, mScanResultTitle, mScanResultMessage, mScanBtn};
		AnimatorHelper.setAlpha(0, views);
		mScanImageCircleHalf.setAlpha(1f);
		mScanImage.setAlpha(0f);
		mScanImageCircle.setAlpha(0f);
		mPrepareAnimator = AnimatorHelper.playTogether(AnimatorHelper.spin(1000, new float[]{600, 1000, 600}, mScanImageCircleHalf),
				AnimatorHelper.alpha(1000, new float[]{1, 1, 0}, new View[]{mScanImageCircleHalf}),
				AnimatorHelper.playSequentially(
						AnimatorHelper.delay(600),
						AnimatorHelper.playTogether(AnimatorHelper.alpha(600, new float[]{0, 1}, views), AnimatorHelper.playSequentially(AnimatorHelper.rotate(800, new float[]{0, 200}, mScanImage), AnimatorHelper.repeat(AnimatorHelper.spin(1000, new float[]{80, 80}, mScanImage), ValueAnimator.INFINITE)),
								AnimatorHelper.playSequentially(AnimatorHelper.rotate(800, new float[]{0, 200}, mScanImage),AnimatorHelper.repeat(AnimatorHelper.spin(1000, new float[]{-35, 35, -35},mScanImageCircle), ValueAnimator.INFINITE))

						)));

		mPrepareAnimator.start();
	}

	private void changeScanColor(int color) {
		log.debug("changeScanColor color:" + Integer.toHexString(color));
		// SRC_ATOP tints only the drawn pixels, so the image shape and transparency stay.
		mScanImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		mScanImageCircle.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		mScanImageCircleHalf.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Also called on every frame of the theme animation, so it should stay cheap.
	 */
	private void changeScanningColor(int color) {
		log.debug("changeScanningColor color:" + Integer.toHexString(color));
		mScanningProgressImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		mScanningProgressRing.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		((CircleProgressBar) mScanningProgress).setProgressStartColor(color);
		((CircleProgressBar) mScanningProgress).setProgressEndColor(color);
	}

	/**
	 * A previous scan leaves its icons scaled down, its counts visible and its panels opaque; this
	 * puts every stage back to dim panels, "0" counts, visible full-size icons, a hidden wheel,
	 * stage and ring, and zero progress.
	 */
	private void initScanning() {
		mScanningVirusLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
		mScanningVirusPanel.setAlpha(0.2f);
		mScanningVirusText.setText("0");

		mScanningPrivacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
		mScanningPrivacyPanel.setAlpha(0.2f);
		mScanningPrivacyText.setText("0");

		mScanningGarbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
		mScanningGarbagePanel.setAlpha(0.2f);
		mScanningGarbageText.setText("0");

		mScanningTopTitle.setText(R.string.message_top_scanning);

		mScanningProgressStage.setImageResource(R.drawable.icon_virus);
		mScanningProgressMessage.setText(R.string.message_scanning_risks);

		AnimatorHelper.setVisibility(View.GONE, new View[]{mScanningVirusText, mScanningPrivacyText, mScanningGarbageText, mScanningGarbageUnit});
		AnimatorHelper.setVisibility(View.VISIBLE, new View[]{mScanningVirusImage, mScanningPrivacyImage, mScanningGarbageImage});
		AnimatorHelper.setAlpha(1f, new View[]{mScanningVirusImage, mScanningPrivacyImage, mScanningGarbageImage});
		AnimatorHelper.setScale(1f, mScanningVirusText, mScanningPrivacyText, mScanningGarbageText, mScanningGarbageUnit);
		AnimatorHelper.setScale(1f, mScanningVirusImage, mScanningPrivacyImage, mScanningGarbageImage);
		AnimatorHelper.setAlpha(0f, new View[]{mScanningProgressImage, mScanningProgressStage, mScanningProgressRing});
		AnimatorHelper.setScale(1f, new View[]{mScanningProgressRing});
		mScanningProgress.setProgress(0);
	}

	private boolean isScanningShowing() {
		return mScanningPanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * Starts a scan: a new ScanInfo records whether this is the first scan, the drawer is locked
	 * closed and the card panel hidden. Over 400 ms the idle panel slides down half the screen and
	 * fades; at its end the scanning panel fades in, the progress bar runs 0 to 100 in 500 ms and
	 * the wheel spins after 200 ms. The engine starts when the separate 800 ms rotation ends.
	 */
	public void startScan() {
		ALog.d("BaseActivity", 2, "startScan");
		mScanInfo = new ScanInfo();
		mScanInfo.setFirstScan(SettingsPreferences.getInstance().isFirstScan() ? "1" : "0");
		mScanStartTime = System.currentTimeMillis();
		isScanning = true;
		ScanManager.getInstance().prepareScan();

		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		initScanning();

		// An earlier progress animator repeats forever, so it is cancelled before the field is
		// replaced.
		AnimatorHelper.cancel(mScanningAnimatorProgress);
		mScanningAnimatorProgress = AnimatorHelper.spin(400, new float[]{200, 200}, mScanningProgressImage);
		mScanningAnimatorProgress.setRepeatCount(ValueAnimator.INFINITE);
		mScanningAnimatorProgress.setRepeatMode(ValueAnimator.RESTART);
		mIsChangeSlidBg = false;
		// The flag is cleared before the state change, so hiding the panel does not tint or log.
		mSlidingUpPanel.setPanelState(PanelState.HIDDEN);

		mScanImageCircle.clearAnimation();
		mScanImage.clearAnimation();
		mScanImageCircleHalf.clearAnimation();
		mScanImageCircleHalf.setAlpha(1f);
		mScanImage.setVisibility(View.INVISIBLE);
		mScanImageCircle.setVisibility(View.INVISIBLE);

		Animator translateScanResultPanelAnimator = AnimatorHelper.translateY(400, 0, (ScreenUtils.getScreenHeight(this) / 2), new View[]{mScanResultPanel});
		final Animator showScanningPanelAnimator = AnimatorHelper.alpha(400, new float[]{0, 1}, new View[]{mScanningPanel, mScanningTopPanel, mScanningProgressImage, mScanningProgress});
		AnimatorSet animatorSet = AnimatorHelper.playTogether(translateScanResultPanelAnimator, AnimatorHelper.alpha(400, new float[]{1, 0}, new View[]{mToolbarTop, mScanPanel, mScanSeparator, mScanResultPanel, mScanResultMessage}),
				AnimatorHelper.alpha(400, new float[]{0.6f, 1f, 1f, 1f}, new View[]{mScanImageCircleHalf}),
				AnimatorHelper.alpha(400, new float[]{0.1f, 0.6f, 1f, 1f}, new View[]{mScanningBottomPanel, mScanningTopPanel}));
		animatorSet.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				AnimatorHelper.visibilityAnimator(View.GONE, new View[]{mToolbarTop, mScanPanel, mScanSeparator, mScanResultPanel, mScanResultMessage}).start();
				mScanningTopPanel.setVisibility(View.VISIBLE);
				mToolbar.setNavigationIcon(R.drawable.back);
                mToolbarTop.setVisibility(View.GONE);
				mScanningPanel.setVisibility(View.VISIBLE);
                    // The panel is made visible at alpha 0 so showScanningPanelAnimator fades it
                    // in instead of letting it appear at once.
                    mScanningPanel.setAlpha(0f);
                mScanningTopPanel.setAlpha(0f);
				showScanningPanelAnimator.start();

				AnimatorHelper.progress(500, new int[] { 0, 100 }, new ProgressBar[]{mScanningProgress}).start();

				mScanningAnimatorProgress.setStartDelay(200);
				mScanningAnimatorProgress.start();

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.setDuration(400);
		animatorSet.start();

		// Rotates the half ring over 800 ms; its end listener swaps it for the full scan images.
		ValueAnimator startAnimation = AnimatorHelper.rotate(800, new float[]{180, 540}, mScanImageCircleHalf);
		startAnimation.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mScanImageCircleHalf.setAlpha(0f);
				mScanImage.setVisibility(View.VISIBLE);
				mScanImageCircle.setVisibility(View.VISIBLE);

				// The scan engine starts only when the 800 ms rotation ends, and not when the scan
				// was interrupted (stopScan) before that.
				if (isScanning) {
					ScanManager.getInstance().startScan(mOnStageChange);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A cancelled rotation shows the scan image but does not start the engine.
				mScanImage.setVisibility(View.VISIBLE);
				mScanImageCircle.setAlpha(0);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		startAnimation.start();
	}

	/**
	 * Reverses startScan. isScanning turns false before anything else, so a pending rotation end
	 * will not start the engine. Home views become visible, scanning views invisible, the home
	 * views fade to 1 over 200 ms, and then the level is recomputed. The engine is stopped and
	 * every shake and the wheel are cancelled.
	 */
	public void stopScan() {
		mToolbar.setNavigationIcon(null);
		isScanning = false;
		mScanImageCircleHalf.setAlpha(0f);
		mScanImage.setAlpha(1f);
		mScanImageCircle.setAlpha(1f);
		mScanResultPanel.setTranslationY(0f);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		ALog.d("ScoreManager", 4, "rescan3" + mSlidingUpPanel.getPanelState());
		// The panel is collapsed before the flag is set back, so sliding out of the hidden state
		// happens without tint.
		mSlidingUpPanel.setPanelState(PanelState.COLLAPSED);
		
		ALog.d("ScoreManager", 4, "rescan4" + mSlidingUpPanel.getPanelState());
		mIsChangeSlidBg = true;
		Animator animator = AnimatorHelper.playSequentially(
				AnimatorHelper.visibilityAnimator(View.VISIBLE, new View[]{mToolbarTop, mScanPanel, mScanSeparator, mScanResultPanel, mScanResultMessage}), AnimatorHelper.visibilityAnimator(View.INVISIBLE, new View[]{mScanningTopPanel, mScanningPanel}),
				AnimatorHelper.fadeTo(200, 1f, new View[]{mToolbarTop, mScanPanel, mScanSeparator, mScanResultPanel, mScanResultMessage}), AnimatorHelper.action(new Runnable() {
					@Override
					public void run() {
						initSecurityLevel();
						updateBackgroundColor();
					}
				}));
		animator.start();
		ScanManager.getInstance().stopScan(true);

		updateBackgroundColor();
		AnimatorHelper.cancel(mScanningAnimatorShakingVirus, mScanningAnimatorShakingPrivacy, mScanningAnimatorShakingGarbage, mScanningAnimatorProgress);
	}

	@Override
	public void onBackPressed() {
		// The drawer opens from the end edge, so END is checked and closed before the default back
		// handling.
		if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
			mDrawerLayout.closeDrawer(GravityCompat.END);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both scan controls start a scan; the scan area logs value 0 before starting and the
		// button logs value 1 after.
		case R.id.rl_scan: {

			StatisticsLogger.getInstance().logEventValue("app_scan_click", 0);

			startScan();

			break;
		}
		case R.id.rl_menu: {

			mDrawerLayout.openDrawer(GravityCompat.END);
			StatisticsLogger.getInstance().logEventLabel("app_drawer", "click");
			break;
		}
		case R.id.btn_scan: {
			startScan();
			StatisticsLogger.getInstance().logEventValue("app_scan_click", 1);
			break;
		}
		}
	}

	/**
	 * Each drawer item reports its code and opens its screen; whatever the item, the drawer is
	 * closed at the end, and for SCAN that happens after startScan has locked it closed.
	 */
	@Override
	public void onclick(UIBean.NavigateItemType type) {
		switch (type) {

		case Booster: {
			smutl.reportSidebarClick("1");
			
			// When cleaning is needed the cleaner opens; otherwise the result screen opens
			// directly as CLEAN with 0 space freed.
			if (CleanManager.getInstance().needsClean()) {
				Intent intent = new Intent(this,smjuclean.class);
				intent.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromsidebar);
				startActivity(intent);
				break;
			}
			Intent i = new Intent(this,smressafe.class);
			
			i.putExtra(ProcessKey.ProcessTypeSource,ProcessTypeFromSource.fromsidebar);
			i.putExtra(ProcessKey.ProcessType, ProcessType.CLEAN);
			i.putExtra(ProcessKey.Booster.CleanSpace, 0);
			startActivity(i);
			overridePendingTransition(0, 0);
			break;
		}
		case SCAN:
			startScan();
			break;
		case Batter: {
			smutl.reportSidebarClick("3");

			// With no stored time the difference is the whole clock value, so the first use always
			// opens the saver screen.
			long batterytimes = System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("Battery_LAST_TIME", 0L);
			// A run within the last 3 minutes (180,000 ms) goes straight to the result screen;
			// getSaveTime gives hours at index 0 and minutes at index 1.
			if (batterytimes > 3 * 60 * 1000) {

				Intent intent = new Intent(this, smbatsaver.class);
				intent.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromsidebar);
				startActivity(intent);
			} else {
				Intent i = new Intent(this,smressafe.class);
				i.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromsidebar);
				List<Integer> times = BatteryStatsHelper.getSaveTime(this);
				i.putExtra(ProcessKey.ProcessType, ProcessType.BATTERY);
				i.putExtra(ProcessKey.Battery.BatteryScanType, 0);
				i.putExtra(ProcessKey.Battery.SaveTimeHour, times.get(0));
				i.putExtra(ProcessKey.Battery.SaveTimeMinute, times.get(1));
				i.putExtra(ProcessKey.Battery.PhoneTimeOn, BatteryStatsHelper.getPhoneTimeOn(this));
				i.putExtra(ProcessKey.Battery.WifiTimeOn, BatteryStatsHelper.getWifiTimeOn(this));
				i.putExtra(ProcessKey.Battery.VidioTimeOn, BatteryStatsHelper.getVideoTimeOn(this));
				startActivity(i);
				overridePendingTransition(0, 0);
			}

			break;
		}
		case CPUCOOL: {
			smutl.reportSidebarClick("11");
			long times = System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L);
			// The same rule with a 5 minute window (300,000 ms); the result screen gets the
			// current temperature and a drop of 0.
			if (times > 5 * 60 * 1000) {
				Intent intent = new Intent(this, smcpucool.class);
				intent.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromsidebar);
				startActivity(intent);
			} else {
				Intent i = new Intent(this,smressafe.class);
				i.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromsidebar);
				i.putExtra(ProcessKey.ProcessType, ProcessType.CPU_COOLER);
				i.putExtra(ProcessKey.CpuClean.CPUTempRature, CpuTempReader.readTemperature());
				i.putExtra(ProcessKey.CpuClean.CPUDropedTempRature, 0);
				i.putExtra(ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
			break;
		}
		case PhoneBooster: {
			smutl.reportSidebarClick("2");
			long times = System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L);
			// The same 5 minute window for phone boost; the result screen gets 0 space and 0
			// memory.
			if (times > 5 * 60 * 1000) {
				Intent intent = new Intent(this, smphebot.class);
				intent.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromsidebar);
				startActivity(intent);
			} else {
				Intent i = new Intent(this,smressafe.class);
				i.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromsidebar);
				i.putExtra(ProcessKey.ProcessType, ProcessType.PHONE_BOOST);
				i.putExtra(ProcessKey.PhoneBoost.CleanSpace, 0);
				i.putExtra(ProcessKey.PhoneBoost.UseMemory, 0);
				startActivity(i);
				overridePendingTransition(0, 0);
			}

			break;
		}
		case SdScan: {
			smutl.reportSidebarClick("5");
			Intent i = new Intent(this,smdescan.class);
			i.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromsidebar);
			startActivity(i);
			break;
		}
		case Setting: {
			smutl.reportSidebarClick("10");
			Intent intent4 = new Intent(this,smsets.class);
			startActivity(intent4);
			break;
		}
		case FeedBack: {
			smutl.reportSidebarClick("8");
			startActivity(new Intent(this, smfeback.class));
			break;
		}
		case Share: {
			smutl.reportSidebarClick("9");

			FileSizeFormatter.shareImage(this, AppManager.getInstance().getAssetStore().getFilePath("share_app.png"), "", "title", "subject", getString(R.string.share_title));
			break;
		}
		case Update: {
			smutl.reportSidebarClick("6");
			// The new version is stored as ignored and the drawer refreshed before the store page
			// opens; with no update, a long toast shows at the bottom, 30 px up.
			if (UpgradeManager.getInstance(this).hasNewVersion()) {
				SettingsPreferences.getInstance().setIgnoredVersion(UpgradeManager.getInstance(this).getNewVersion());
				if (mNavigationView != null) {
					mNavigationView.refresh();
				}
				Navigator.openMarket(this, MyApp.getInstance().getPackageName());
			} else {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 30);
				toast.show();
			}
			break;
		}
		case APPLOCKER: {
			smutl.reportSidebarClick("0");
			SettingsPreferences.getInstance().setAppLockerEntered(true);
			Intent intent1 = new Intent(smmain.this,smapploc.class);
			intent1.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromsidebar);

			startActivity(intent1);
			break;
		}
		case NOTIFICATION_CLEANER: {
			String className = smressafe.class.getName();
			// Without notification access the method only requests it; the cleaner opens on a
			// later tap once access is held.
			if (NotificationPermissionChecker.hasNotificationAccess(this)) {
				if (NotificationPermissionChecker.openNotificationCleaner(MyApp.getContext(), ProcessTypeFromSource.fromsidebar, className)) {

				}
			} else {
				NotificationPermissionChecker.requestNotificationAccess(this);
			}

			break;
		}
		case Privacy: {
			startActivity(new Intent(this, PrivacyListActivity.class));
			// Collapses an expanded card panel through the CollapsePanelEvent handler while the
			// new screen opens.
			EventBus.getDefault().post(new HomeEvents.CollapsePanelEvent());
			break;
		}
		case WIFI: {
			startActivity(new Intent(this, smallchk.class));
			break;
		}
		case Monitor: {
			startActivity(new Intent(this, smproinf.class));
			EventBus.getDefault().post(new HomeEvents.CollapsePanelEvent());
			break;
		}
		case ALBUM: {
			Intent intent = new Intent(this, smapploc.class);
			intent.putExtra(com.supo.applock.constant.Constant.EXTRA_OPEN_TYPE, com.supo.applock.constant.Constant.OPEN_TYPE_ALBUM);
			startActivity(intent);
			break;
		}

		}

		mDrawerLayout.closeDrawer(GravityCompat.END);
	}

	@Override
	public SecurityLevel getSecucityLevel() {
		return mCurrentLevel;
	}

	/**
	 * Re-applies the saved level on the main thread when results change.
	 */
	public void onEventMainThread(HandleDatas event) {
		// 设置最初桌面状态
		initSecurityLevel();

	}

	public void onEventMainThread(ProcessFinishedChangeBackground event) {
		// Restores the sliding panel to full opacity.
		onHideFragment();
	}

	/**
	 * 卡片数据更新
	 * 
	 * @param event
	 */
	public void onEventMainThread(ScanResultEvent.UpdateHomeCardEvent event) {
		// The cards that show figures are made again from the current state.
		for (int i = 0; i < mCardData.size(); i++) {
			// Only these four types are rebuilt, in place, so card positions stay the same;
			// afterwards the share card is inserted or refreshed and the notification card may be
			// removed, and each of those calls setData.
			BaseHomeCardData card = mCardData.get(i);
			if (card instanceof an.sc.clean.v.nc.b.CpuCardData) {
				mCardData.set(i, HomeCardFactory.createCpuCard(this));
			} else if (card instanceof an.sc.clean.v.nc.b.PrivacyCardData) {
				mCardData.set(i, HomeCardFactory.createPrivacyCard(this));
			} else if (card instanceof an.sc.clean.v.nc.b.ProcessCardData) {
				mCardData.set(i, HomeCardFactory.createProcessCard(this));
			} else if (card instanceof an.sc.clean.v.nc.b.WifiCardData) {
				mCardData.set(i, HomeCardFactory.createWifiCard(this));
			}
		}
		updateHomeShareCard();
		updateHomeNotificationCard();
	}

	public void onEventMainThread(EventBusEvent.CloseScreenAd event) {
		// The half ring animation is cleared and the idle animation restarted once the screen view
		// has closed.
		mScanImageCircleHalf.clearAnimation();
		preScan();
	}


	public void onEventMainThread(HomeEvents.CollapsePanelEvent event) {
		// Only an expanded panel is collapsed, and the list scrolls back to its first card.
		if (mSlidingUpPanel.getPanelState() == PanelState.EXPANDED) {
			mSlidingUpPanel.setPanelState(PanelState.COLLAPSED);
			mIsChangeSlidBg = true;
			mCards.setSelection(0);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is not called, so getIntent() in doSplashAd keeps returning the intent that
		// created the activity.
		handleMainIntent(intent);
	}

	/**
	 * Both answers stamp the tip time; yes also marks the locker as entered and opens it with the
	 * home-tip source.
	 */
	private void tryShowLockerDialog() {
		// 显示applocker tip
		if (FileSizeFormatter.shouldShowLockerTip(this)) {
			smutl.reportLockerTipShow("0");
			new GoLockDialog(smmain.this, new GoLockDialog.OnContinueListener() {

				@Override
				public void onYes() {
					smutl.reportLockerTipClick("1");
					SettingsPreferences.getInstance().setLockerTipTime(System.currentTimeMillis());
					SettingsPreferences.getInstance().setAppLockerEntered(true);

					Intent intent = new Intent(smmain.this, smapploc.class);
					intent.putExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromHomeTipDilog);
					startActivity(intent);

				}

				@Override
				public void onNo() {
					smutl.reportLockerTipClick("0");
					SettingsPreferences.getInstance().setLockerTipTime(System.currentTimeMillis());
				}
			}).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
		// Request code 3 comes from initPermission. A result other than 0 (PERMISSION_GRANTED)
		// whose rationale will not be shown turns off in-app requests, so the next attempt goes to
		// the settings screen. Once every permission is held, the dependent features start.
		if (requestCode == 3) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (grantResults != null && grantResults.length > 0) {
					for (int i = 0; i < grantResults.length; i++) {
						if (grantResults[i] != 0 && !PermissionHelper.shouldShowRationale(this, permissions[i])) {
							SettingsPreferences.getInstance().setCanRequestPermission(false);
						}
					}
					if (PermissionHelper.hasPermissions(this)) {
						actionAfterGrantPermission();
					}
				}
			}
		}
	}

	/**
	 * Adds a full-screen translucent guide window, TYPE_TOAST from KitKat on and TYPE_PHONE before
	 * it, and removes it when the guide reports dismissal. It is static and uses only the given
	 * context.
	 */
	public static void initPermissionGuideView(Context context) {
		final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			wlp.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			wlp.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		wlp.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		wlp.format = PixelFormat.TRANSLUCENT;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.gravity = Gravity.CENTER;

		final PermissionGuideView popView = new PermissionGuideView(context);
		popView.setOnPopViewDimissListener(new PermissionGuideView.OnPopViewDismssListener() {
			@Override
			public void dismiss() {
				manager.removeView(popView);
			}
		});
		manager.addView(popView, wlp);
	}

	@SuppressWarnings("deprecation")
	private void initPermission() {
		// When in-app requests are off, the settings screen opens and the guide overlay is added
		// 500 ms later on top of it; otherwise CAMERA is requested with code 3.
		if (!SettingsPreferences.getInstance().canRequestPermission()) {
			PermissionHelper.openPermissionSettings(this);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					initPermissionGuideView(smmain.this);
				}
			}, 500);
		} else {
			PermissionHelper.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result for request code 2 re-checks the permissions and starts the dependent features
		// when all are held.
		if (requestCode == 2) {
			if (PermissionHelper.hasPermissions(this)) {
				actionAfterGrantPermission();
			}
		}
	}

	/**
	 * Initializes the flashlight and refreshes the toolbar notification to its saved enabled
	 * state; an exception from either ends the method without effect on the screen.
	 */
	void actionAfterGrantPermission() {
		try {
			FlashlightManager.getInstance(MyApp.getContext()).initialize();
			FileSizeFormatter.updateToolbarNotification(MyApp.getContext(), FileSizeFormatter.isToolbarNotificationEnabled());
		} catch (Exception e) {
		}
	}

	/**
	 * A persistent-push source first turns the toolbar notification off, then the launch is
	 * recorded. The type extra picks an action: a score dialog, a rescan, a permission request, or
	 * nothing for the two app-locker types.
	 */
	private void handleMainIntent(Intent intent) {
		if (sourceFromId == ProcessTypeFromSource.persistPush) {
			FileSizeFormatter.updateToolbarNotification(this, false);
		}

        SettingsPreferences.getInstance().recordLaunch();

		if (intent != null) {
			String type = intent.getStringExtra(Constant.IntentAction.INTNT_TYPE);
			if (!TextUtils.isEmpty(type)) {
				if (type.equals("com.antivirus.power.security.INTNT_TYPE_SCORE_DIALOG")) {
					int w = intent.getIntExtra("com.antivirus.power.security.PARAMS_QUESTION_NUM", 0);
					// A question number of 0 or less, including a missing extra, goes straight to
					// the locker tip.
					if (w <= 0) {
						tryShowLockerDialog();
					} else {
						// 记录首次扫描时间
						if (TextUtils.isEmpty(PrefsHelper.getString(MyApp.getContext(), "FIRST_SCAN_TIME", ""))) {
							PrefsHelper.putString(MyApp.getContext(), "FIRST_SCAN_TIME", sDateFormat.format(new Date()));
							ALog.d("ScoreManager", 4, "记录首次扫描时间点 ：" + sDateFormat.format(new Date()));
						}
						// When ScoreManager declines, the locker tip is tried instead, so at most
						// one of the two dialogs opens.
						if (ScoreManager.getInstance(this).shouldShowScore()) {
							an.sc.clean.u.ScoreDialog scoreDialog = new an.sc.clean.u.ScoreDialog(this);
							scoreDialog.setQuestionNum(w);
							scoreDialog.show();
						} else {
							tryShowLockerDialog();
						}
					}
				} else if (type.equals("com.antivirus.power.security.INTNT_TYPE_RESCAN")) {
					// The rescan is posted 300 ms later on mHandler and not started inline;
					// onDestroy removes it if it is still pending.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							startScan();
						}
					}, 300);

				} else if (type.equals("Permissions")) {
					if (!PermissionHelper.hasPermissions(this)) {
						initPermission();
					}
				} else if (type.equals("com.antivirus.power.security.INTNT_TYPE_OPEN_APPLOCKER")) {

				} else if(type.equals("com.antivirus.power.security.INTNT_TYPE_OPEN_APPLOCKER_SNOOPER")) {

				}
			}
		}
	}

	private void testNotify() {
		new BatteryOptimizePushChecker().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		log.debug("onDestroy");
		AdManager.getInstance().destroy(true);
		// The cleaner state is reported as "0" when enabled and "1" when disabled, while
		// app_nf_open_status stores "1" for enabled.
		smutl.reportNotificationCleanerState(NotificationPermissionChecker.isNotificationCleanerEnabled(this) ? "0" : "1");
		PrefsHelper.putString(this, "app_nf_open_status",
				smpumag.isNotificationEnabled(this) ? "1" : "0");
		FileSizeFormatter.release(this);

        // Removes pending messages and runnables, such as a delayed stopScan or rescan, so none
        // runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);



        if (mShowAnalyseList.size() > 0) {
			smutl.reportMainCards(mShowAnalyseList);
		}

		// Shakes and the wheel repeat forever, so they are cancelled explicitly.
		AnimatorHelper.cancel(mPrepareAnimator, mScanningAnimatorProgress, mScanningAnimatorShakingVirus, mScanningAnimatorShakingPrivacy, mScanningAnimatorShakingGarbage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled in order: close the drawer, collapse an expanded panel, ask to interrupt
		// a running scan, and otherwise require two presses within 2000 ms to exit. The first
		// press only records its time; the second shows a tip and finishes every activity in
		// ActivityStack and this one.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
				mDrawerLayout.closeDrawer(GravityCompat.END);
			} else {

				if (mSlidingUpPanel.getPanelState() == PanelState.EXPANDED) {
					mSlidingUpPanel.setPanelState(PanelState.COLLAPSED);
					mIsChangeSlidBg = true;
				} else if (isScanningShowing()) {
					doStop();
				} else {
					if (System.currentTimeMillis() - mLastBackTime > 2 * 1000) {
						mLastBackTime = System.currentTimeMillis();
					} else {
						smpumag.getInstance(this).showTip(PuConst.TipType.TOAST, "PUSH_DAILY_FIRST_EXIST");
						ActivityStack.getInstance().finishAll();
						finish();
					}
				}

			}
			break;
		}
		}
		// Back is consumed here; every other key gets the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * The dialog is made once, but its listener is set each time it is shown. Cancel stops the
	 * scan and sends message 1 to restart the idle animation; continue does nothing, so the scan
	 * goes on.
	 */
	private void doStop() {
		if(mInterruptDialog == null) {
			mInterruptDialog = new InterruptDialog(smmain.this);
		}
		if(!mInterruptDialog.isShowing()) {
			smutl.reportInterruptShow();
			mInterruptDialog.setClickListener(new InterruptDialog.InterruptClickInterface() {
				@Override
				public void cancel() {

					smmain.this.stopScan();
					mHandler.sendEmptyMessage(1);
					smutl.reportInterruptCancel();

				}

				@Override
				public void onContinue() {

				}
			}).show();
		}

	}

	/**
	 * Builds the card data before the adapter wraps the same list, then reads the list position
	 * 500 ms later once layout has run.
	 */
	private void initHomeCard() {
		initHomeCardData();
		LinearLayoutManager layoutManager1 = new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		mCardsAdapter = new HomeCards.CardAdapter(this, mCardData);
		mCards.setAdapter(mCardsAdapter);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];
				mCards.getLocationOnScreen(location);
				orign_rv_card_Y = location[1];
			}
		}, 500);
	}

	/**
	 * Twelve cards in a fixed order; the CPU, privacy, process and Wi-Fi cards take this context
	 * and are rebuilt by the update handler. It runs once from initView, and a second call would
	 * append duplicates.
	 */
	private void initHomeCardData() {
		mCardData.add(HomeCardFactory.createHeaderCard());

		mCardData.add(HomeCardFactory.createFunctionCard());

		mCardData.add(HomeCardFactory.createScoreCard(null));

		mCardData.add(HomeCardFactory.createGeneralCard(null));
		mCardData.add(HomeCardFactory.createNotificationCard(null));

		mCardData.add(HomeCardFactory.createSdScanCard(null));
		mCardData.add(HomeCardFactory.createCpuCard(this));
		mCardData.add(HomeCardFactory.createLockerCard());
		mCardData.add(HomeCardFactory.createPrivacyCard(this));
		mCardData.add(HomeCardFactory.createProcessCard(this));
		mCardData.add(HomeCardFactory.createWifiCard(this));
		mCardData.add(HomeCardFactory.createAdCard());
	}

	/**
	 * Only after the first scan: a share card is looked for, the last match wins, and it is
	 * replaced there; otherwise a new one is inserted at shareCardPosition. setData runs in both
	 * cases.
	 */
	private void updateHomeShareCard() {
		AppEntity.StatisticResult scanResult = ScanManager.getInstance().getStatisticResult();
		if (!SettingsPreferences.getInstance().isFirstScan()) {
			boolean isHasShare = false;
			for (int i = 0; i < mCardData.size(); i++) {
				if (mCardData.get(i).getCardType().equals(BaseHomeCardData.HomeCardType.ShareCard)) {
					isHasShare = true;
					shareCardPosition = i;
				}
			}
			if (isHasShare) {
				mCardData.set(shareCardPosition, HomeCardFactory.createShareCard(scanResult));

			} else {
				mCardData.add(shareCardPosition, HomeCardFactory.createShareCard(scanResult));
			}
		}

		mCardsAdapter.setData(mCardData);

	}

	/**
	 * Once the notification cleaner is enabled, its general card is removed; a single call removes
	 * one card, the last match.
	 */
	private void updateHomeNotificationCard() {
		if (NotificationPermissionChecker.isNotificationCleanerEnabled(this)) {
			int position = -1;
			for (int i = 0; i < mCardData.size(); i++) {
				if (mCardData.get(i).getCardType().equals(BaseHomeCardData.HomeCardType.GeneralCard)) {
					if (((HomeGeneralCardData) mCardData.get(i)).getGeneralCardType().equals(
							HomeGeneralCardData.GeneralCardType.NOTIFICATION_CLEANER)) {
						position = i;
					}
				}
			}
			if (position != -1) {
				mCardData.remove(position);
				mCardsAdapter.setData(mCardData);
			}
		}
	}

	/**
	 * For each given index whose card has not been reported, marks it reported and maps its type
	 * to an analysis kind, adding that kind to mShowAnalyseList once. Indexes must be valid
	 * positions in mCardData.
	 */
	private void getAnalyseEnumNum(List<Integer> cardNumber) {
		libconst.AnalyseMainCardEnum analyseMainCardType = libconst.AnalyseMainCardEnum.NONE;
		for (int i = 0; i < cardNumber.size(); i++) {
			int carIndex = cardNumber.get(i);
			if (!mCardData.get(carIndex).isReported()) {
				mCardData.get(carIndex).setReported(true);
				HomeCardType homeCardType = mCardData.get(carIndex).getCardType();
				switch (homeCardType) {
				case GeneralCard:
					GeneralCardType generalCardType = ((HomeGeneralCardData) mCardData.get(carIndex)).getGeneralCardType();
					if (generalCardType == GeneralCardType.BATTERY) {
						analyseMainCardType = libconst.AnalyseMainCardEnum.BATTERY;
					} else if (generalCardType == GeneralCardType.SDSCAN) {
						analyseMainCardType = libconst.AnalyseMainCardEnum.DEEP_SCAN;
					} else if (generalCardType == GeneralCardType.NOTIFICATION_CLEANER) {
						analyseMainCardType = libconst.AnalyseMainCardEnum.NOTIFICATION_CLEANER;
					}
					break;
				case ShareCard:
					analyseMainCardType = libconst.AnalyseMainCardEnum.SHARE;
					break;
				case ScoreCard:
					analyseMainCardType = libconst.AnalyseMainCardEnum.SCORE;
					break;
				case FunctionCard:
					analyseMainCardType = libconst.AnalyseMainCardEnum.FUNCTION;
					break;
				default:
					break;
				}
				// NONE is never added, and contains() keeps each kind to a single entry in the
				// report.
				if (!mShowAnalyseList.contains(analyseMainCardType) && analyseMainCardType != libconst.AnalyseMainCardEnum.NONE) {
					mShowAnalyseList.add(analyseMainCardType);
				}
			}

		}
	}

}
