/*
 * Singleton that decides which full-screen ad to show when the app asks for one. init stores the
 * activity and ad unit and preloads an AdMob interstitial and a Facebook native ad. showAd then
 * checks the minimum interval and lets DrariVio.showHView choose between its own view and the
 * interstitial. Every path ends in AdShowListener.showFinish with CODE_AD_CLOSED or
 * CODE_AD_NOT_SHOWED. The show counters are static and shared, while the remaining state lives on
 * the one instance.
 */
package the.pdfviewer3;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.drarivio.CellsMsg;
import com.drarivio.HViewListener;
import com.drarivio.DrariVio;

public class AdManager {
	public static final int CODE_AD_CLOSED = 10000;
	public static final int CODE_AD_NOT_SHOWED = 10001;
	private static final String version = "1.0";
	/**
	 * Created lazily by getInstance, and every public static method reaches the state through it.
	 */
	private static AdManager adManager = null;

	private InterstitialAd interstitial = null;
	private Activity mContext;
	private String mAdmobid;
	private AdShowListener adShowListener = null;
	/**
	 * Time of the last closed ad in seconds since the epoch. Its starting value of 0 lets the
	 * first showAd pass the interval check.
	 */
	private long showTime = 0;
	private String intervalTime = "60";
	public NativeAd mFacebookNativeAd;
	private boolean mIsFacebookNativeAdLoaded = false;

	/**
	 * Counts interstitials shown since the last HView close. The limit it is checked against
	 * depends on whether hviewShowNums is still 0.
	 */
	private static int admobShowNums = 0;
	private static int hviewShowNums = 0;
	private boolean isAdmobLoaded = false;

	private static synchronized AdManager getInstance() {
		if (adManager == null) {
			adManager = new AdManager();
		}
		return adManager;
	}

	/**
	 * Resets the timing and both counters, so calling init again starts the rotation over.
	 */
	private void initAdManager(Activity context, String admobid) {
		mContext = context;
		mAdmobid = admobid;

		showTime = 0;
		admobShowNums = 0;
		hviewShowNums = 0;
	}

	private void setContext(Activity context, AdShowListener listener) {
		mContext = context;
		adShowListener = listener;
	}

	private void setIntervalTime(int intervalSeconds) {
		intervalTime = intervalSeconds + "";
	}

	/**
	 * Records the close time first, so the next showAd measures its interval from this moment.
	 */
	private void adClosed() {
		showTime = System.currentTimeMillis() / 1000;
		if (adShowListener != null) {
			adShowListener.showFinish(CODE_AD_CLOSED);
		}
	}

	private void adNotShowed() {
		if (adShowListener != null) {
			adShowListener.showFinish(CODE_AD_NOT_SHOWED);
		}
	}

	/**
	 * Builds a new interstitial on every call. The unit id comes from remote config key "admobid"
	 * and falls back to the id given to init.
	 */
	private void loadAdmob() {
		interstitial = null;
		interstitial = new InterstitialAd(mContext);
		interstitial.setAdUnitId(CellsMsg.getConfig(mContext, "admobid", mAdmobid));

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Clearing the reference makes the next showCellsAd start a new load instead of
				// waiting on the failed one.
				interstitial = null;
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClosed() {
				// The ad is reloaded before the caller is notified, so the next request has a
				// fresh interstitial loading.
				loadAdmob();
				adClosed();
			}

			@Override
			public void onAdLeftApplication() {
			}

		});

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * The placement id is a fixed literal. The loaded flag is reset together with the ad, so
	 * getFacebookNativeAd returns null until this new ad finishes loading.
	 */
	private void loadFacebookNative() {

		mFacebookNativeAd = null;
		mIsFacebookNativeAdLoaded = false;
		mFacebookNativeAd = new NativeAd(mContext, "YOUR_FACEBOOK_PLACEMENT_ID");
		mFacebookNativeAd.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(final Ad ad, final AdError adError) {
				Log.e("AdManager", "onError facebook : " + adError.getErrorMessage() + " : " + adError.getErrorCode());
				mFacebookNativeAd = null;
				mIsFacebookNativeAdLoaded = false;
			}

			@Override
			public void onAdLoaded(final Ad ad) {
				// Ignores callbacks from an ad that an earlier load has already replaced.
				if (ad != mFacebookNativeAd) {
					return;
				}
				mIsFacebookNativeAdLoaded = true;
				Log.e("AdManager", "onLoaded facebook");
			}

			@Override
			public void onAdClicked(final Ad ad) {
				Log.e("AdManager", "onClick facebook");
			}
		});
		mFacebookNativeAd.loadAd();
	}

	public static NativeAd getFacebookNativeAd() {
		return getInstance().mIsFacebookNativeAdLoaded ? getInstance().mFacebookNativeAd : null;
	}

	/**
	 * isAdmobLoaded is true only when an interstitial has finished loading and config "admob" is
	 * "on". A null interstitial triggers a reload, but that reload cannot be used by this call.
	 */
	private void showCellsAd() {
		isAdmobLoaded = false;
		if (interstitial != null) {
			if(interstitial.isLoaded() && CellsMsg.getConfig(mContext, "admob", "on").equals("on")) {
				isAdmobLoaded = true;
			}
		} else {
			loadAdmob();
		}

		boolean isShowHView = true;
		long curTime = System.currentTimeMillis() / 1000;

		// The gap is in seconds. With an interval of "60" and an ad closed at t=1000, a request at
		// t=1030 gives 30 < 60, so adNotShowed is called.
		if (curTime - showTime >= Integer.parseInt(CellsMsg.getConfig(mContext, "adinterval", intervalTime))) {
			// Before any HView close, the interstitial is preferred while admobShowNums is below
			// getNumBeforeHView. After one, the limit is getNumAfterHView. When the limit is
			// reached, isShowHView stays true.
			if (hviewShowNums < 1) {
				if (isAdmobLoaded && admobShowNums < CellsMsg.getNumBeforeHView()) {
					isShowHView = false;
				}
			} else {
				if (isAdmobLoaded && admobShowNums < CellsMsg.getNumAfterHView()) { 
					isShowHView = false;
				}
			}
			DrariVio.showHView(mContext, isShowHView, new HViewListener() {

				@Override
				public void onFinish(int statusCode) {
					// The status codes share values with this class's constants. NOT_SHOWED means
					// the HView was skipped, so a loaded interstitial is shown in its place, and
					// its own close callback later reports CODE_AD_CLOSED.
					if (statusCode == CODE_AD_NOT_SHOWED) {
						if (isAdmobLoaded) {
							admobShowNums ++;
							interstitial.show();
						} else {
							adNotShowed();
						}
					} else if (statusCode == CODE_AD_CLOSED) {
						// Closing an HView restarts the interstitial count against the after-HView
						// limit.
						hviewShowNums ++;
						admobShowNums = 0;
						adClosed();
					} else {
						adNotShowed();
					}
				}

			});
		} else {
			adNotShowed();
		}
	}

	public static void showAd(Activity context) {
		showAd(context, null);
	}

	/**
	 * The context and listener are replaced on every call, so only the listener of the latest
	 * request receives showFinish.
	 */
	public static void showAd(Activity context, AdShowListener listener) {
		getInstance().setContext(context, listener);
		getInstance().showCellsAd();
	}

	public static void init(Activity context, String admobid) {
		getInstance().initAdManager(context, admobid);
		getInstance().loadAdmob();
		getInstance().loadFacebookNative();
	}

	/**
	 * Sets the interval before init so that the value is in place for the first showAd.
	 */
	public static void init(Activity context, String admobid, int adIntervalTime) {
		getInstance().setIntervalTime(adIntervalTime);
		init(context, admobid);
	}

	public interface AdShowListener {
		void showFinish(int statusCode);
	}
}
