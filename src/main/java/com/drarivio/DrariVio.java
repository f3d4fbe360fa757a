/*
 * Static entry points for host apps. The init variants set the test flag and pass the key and
 * channel to the AdManager singleton. showHView reads the Config status to choose between opening
 * the HView activity and loading ads. The onResume and onPause overloads keep or clear the static
 * view references held by BellsStore and BellsGridView. The native-ad methods bind a host view to
 * an md5-based id in NativeAdCache, record clicks and build view templates whose child ids the
 * host looks up.
 */
package com.drarivio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DrariVio 
{
	 /**
	  * Fixed ids given to the template children, so a host can find the icon, title and new badge
	  * with findViewById.
	  */
	 public final static int NATIVEAD_TEMPLATE_APPICON_ID = 100000001;
	 public final static int NATIVEAD_TEMPLATE_APPTITLE_ID = 100000002;
	 public final static int NATIVEAD_TEMPLATE_NEWICON_ID = 100000003;
	 
     /**
      * This overload and the channel one reset testMode to false, so a later plain init undoes a
      * test init.
      */
     public static void init(Activity activity, String appKey)
     {
         DrariVioUtils.testMode = false;
         
         // Passes null for the channel, unlike the overload below.
         AdManager.getInstance().init(activity, appKey, null);     	 
     }
     
     public static void init(Activity activity, String appKey, String channel)
     {
         DrariVioUtils.testMode = false;
         
         AdManager.getInstance().init(activity, appKey, channel);     	 
     }
    
     /**
      * With testMode set to true, InitHViewThread adds test=1 to its request.
      */
     public static void init(Activity activity, String appKey, boolean testMode)
     {
         // Unlike the other overloads this one can leave testMode true, and it stays so for later
         // requests until another init resets it.
         DrariVioUtils.testMode = testMode;
         
         AdManager.getInstance().init(activity, appKey, null);    	 
     }
     
     public static void showHView(Activity activity,boolean open,HViewListener hViewListener)
     {
    	 AdManager manager = AdManager.getInstance();
    	 // Listener and context are stored before any branch, so they are in place whichever path
    	 // below runs.
    	 Config.setListener(hViewListener);
    	 Config.setContext(activity);
    	 // Status "no" is what InitHViewThread writes after a parsed reply; it becomes "yes"
    	 // first, so a second call with open true does not enter this branch again.
    	 if (open && Config.getStatus().equals("no")) 
    	 {
    		 Config.setStatus(activity, "yes");
    		 // HView opens only when Config holds an id other than "0" and setup is "no";
    		 // otherwise the call falls back to loading ads.
    		 if (!Config.getId().equals("0") && Config.getSetup().equalsIgnoreCase("no"))
    		 {
    			//loading H5
        		 Intent intent = new Intent();
        		 intent.setClass(activity, HView.class);
        		 activity.startActivity(intent);
        		 // The open is recorded after startActivity, and only on the HView path.
        		 Config.recordOpen(activity);
    		 }
    		 else 
    		 {
    			 Config.setRequestCode(HView.CODE_HVIEW_NOT_SHOWED);
    			 manager.loadAds(activity);   
    		 }
    	 }
    	 else 
    	 {
			 // Here open is false or status is not "no". Ads load only for "failed", the status
			 // InitHViewThread sets when no AdData came back; status "yes" only sets the request
			 // code. Example: open true, status "failed" gives the request code and a loadAds
			 // call.
			 Config.setRequestCode(HView.CODE_HVIEW_NOT_SHOWED);
			 if (Config.getStatus().equals("failed")) 
			 {
				manager.loadAds(activity);
			 }
    	 }
     }
     
     public static void onResume(Activity activity, BellsView bellsView)
     {
    	 // The static reference is replaced even with null and onPause clears it, so it holds the
    	 // view passed at the latest resume.
    	 BellsStore.bellsView = bellsView;
    	 if(bellsView != null)
    	 {
    		 bellsView.updateViews();
    	 }
     }
     
     public static void onPause(Activity activity)
     {
         // Calls pause on the NativeViewController singleton and drops both static view references
         // the matching onResume overloads set; the CellsView overload stores none.
         NativeViewController.getInstance().pause();
         
         BellsStore.bellsView = null;
         BellsGridView.bellsGridView = null;
     }
     
     public static void onResume(Activity activity, CellsView cellsView)
     {
    	 if (cellsView != null) 
    	 {
			// Only refreshes the view; no reference is kept, unlike the BellsView and
			// BellsGridView overloads.
			cellsView.updateCellsView();
    	 }
    	 
     }
     
     public static void onResume(Activity activity, BellsGridView bellsGridView)
     {
    	 BellsGridView.bellsGridView = bellsGridView;
    	 if(bellsGridView != null)
    	 {
    		 bellsGridView.updateIcons();
    	 }
     }
     
     public static void setNativeAdView(View adView, String name)
     {
         // setCurrentKey stores the name and its md5 as the current id; the record, the cache key
         // and later clicks all use that hashed id, not the name.
         NativeAdCache.setCurrentKey(name);
         AdManager adManager = AdManager.getInstance(); 
         adManager.setCurrentView(adView);
         AdClickRecord adClickRecord = new AdClickRecord();
         adClickRecord.setName(NativeAdCache.getCurrentId());
         // If the hashed id is already cached, putAd only updates the time, so a view set again
         // keeps its clicked flag. Example: name "x" bound, clicked, then bound again leaves the
         // record clicked with the newer time.
         adClickRecord.setTime(DrariVioUtils.serverTime);
         NativeAdCache.putAd(NativeAdCache.getCurrentId(), adClickRecord);
     }
     
     public static void onBellsViewNativeAdOnLoaded()
     {
    	 BellsStore.setNativeAdOnLoaded();
     }
     
     public static void onBellsViewNativeAdOnFailed()
     {
    	 BellsStore.setNativeAdOnFailed();
     }
     
     public static void setNativeBellsGridView(View adView,String name)
     {
    	 NativeAdCache.setCurrentKey(name);
    	 // The grid reference is null after onPause; the record is stored either way.
    	 if(BellsGridView.bellsGridView  != null)
    	 {
        	 BellsGridView.bellsGridView.setNativieView(adView);
    	 }
         AdClickRecord adClickRecord = new AdClickRecord();
         adClickRecord.setName(NativeAdCache.getCurrentId());
         adClickRecord.setTime(DrariVioUtils.serverTime);
    	 NativeAdCache.putAd(NativeAdCache.getCurrentId(), adClickRecord);
     }
     
     public static void onBellsGridViewNativeAdOnLoaded()
     {
    	 BellsStore.notifyGridNativeAdLoaded();
     }
     
     public static void onBellsGridViewNativeAdOnFailed()
     {
    	 BellsStore.notifyGridNativeAdFailed();
     }
     
     /**
      * isnew is read before recordClick runs, so the first click reports "yes".
      */
     public static void clickNativeAd(Context context)
     {
    	 if(AppGridView.appGridView  != null)
    	 {
        	 AppGridView.appGridView.updateIcons();
    	 }
         String isNew = NativeAdCache.isClicked(NativeAdCache.getCurrentId()) ? "no" : "yes";
    	 NativeAdCache.recordClick(context, NativeAdCache.getCurrentId());
         // Report the click
         EventParams eventParams = new EventParams();
         eventParams.put("type", "clicknative");
         // The event carries the readable key, while the cache works on its md5 id.
         eventParams.put("name", NativeAdCache.getCurrentKey());
         eventParams.put("isnew", isNew);
         eventParams.sendEvent(context);
     }
     
     /**
      * Same cache update as clickNativeAd, but no event is sent and the app grid is not refreshed.
      */
     public static void clickNativeBellsGirdView(Context context)
     {
    	 if (BellsGridView.bellsGridView != null) 
    	 {
			BellsGridView.bellsGridView.updateIcons();
    	 }
    	 NativeAdCache.recordClick(context, NativeAdCache.getCurrentId());
     }
     
     public static View getNativeAdViewTemplate(Context context)
     {
    	 // A 95x95 dp vertical box holding a 95x70 dp icon frame with a title line below it.
    	 LinearLayout mainLayout = new LinearLayout(context);
    	 mainLayout.setOrientation(LinearLayout.VERTICAL);
    	 LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(DrariVioUtils.dpToPx(context, 95),DrariVioUtils.dpToPx(context, 95));
    	 mainLayout.setLayoutParams(mainParams);
    	 // Icon area with the app icon and the "new" badge
    	 FrameLayout iconLayout = new FrameLayout(context);
    	 LinearLayout.LayoutParams icLayoutParams = new LinearLayout.LayoutParams(DrariVioUtils.dpToPx(context, 95),DrariVioUtils.dpToPx(context, 70));
    	 icLayoutParams.gravity = Gravity.CENTER;
    	 iconLayout.setLayoutParams(icLayoutParams);
    	 ImageView appIconImageView = new ImageView(context);
    	 appIconImageView.setId(NATIVEAD_TEMPLATE_APPICON_ID);
    	 FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(DrariVioUtils.dpToPx(context, 55),DrariVioUtils.dpToPx(context, 55));
    	 // The 55 dp icon sits bottom-centred in the frame, 5 dp above its lower edge, leaving
    	 // room above for the badge.
    	 iconViewParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
    	 iconViewParams.bottomMargin = DrariVioUtils.dpToPx(context, 5);
    	 appIconImageView.setLayoutParams(iconViewParams);
    	 iconLayout.addView(appIconImageView);
    	 ImageView newIconImageView = new ImageView(context);
    	 newIconImageView.setId(NATIVEAD_TEMPLATE_NEWICON_ID);
    	 newIconImageView.setImageDrawable(ResourceManager.loadDrawable(context, "mbappsl_app_new.png"));
    	 FrameLayout.LayoutParams newIconParams = new FrameLayout.LayoutParams(DrariVioUtils.dpToPx(context, 40),DrariVioUtils.dpToPx(context, 20));
    	 newIconParams.gravity = Gravity.RIGHT|Gravity.TOP;
    	 newIconImageView.setLayoutParams(newIconParams);
    	 // INVISIBLE rather than GONE keeps the badge's space; the template never shows it itself.
    	 newIconImageView.setVisibility(View.INVISIBLE);
    	 iconLayout.addView(newIconImageView);
    	 mainLayout.addView(iconLayout);
    	 // App title below the icon
    	 TextView appTextView = new TextView(context);
    	 appTextView.setId(NATIVEAD_TEMPLATE_APPTITLE_ID);
		 appTextView.setTextColor(Color.WHITE);
		 appTextView.setTextSize(13);
		 // Marquee scrolling needs single-line text; the fading edge softens titles cut off at the
		 // side.
		 appTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		 appTextView.setSingleLine(true);
		 appTextView.setHorizontalFadingEdgeEnabled(true);
		 LinearLayout.LayoutParams appParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		 appParams.gravity = Gravity.CENTER_HORIZONTAL;
		 appTextView.setLayoutParams(appParams);
		 mainLayout.addView(appTextView);
		 
    	 return mainLayout;
    	 
     }
     
     public static View getNativeBellsGridViewTemplate(Context context)
     {
    	 LinearLayout mainLayout = new LinearLayout(context);
    	 mainLayout.setOrientation(LinearLayout.VERTICAL);
    	 // Smaller grid variant: 80x85 dp box, 80x63 dp frame, 50 dp icon, 32x16 dp badge and 11
    	 // sp title.
    	 LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(DrariVioUtils.dpToPx(context, 80),DrariVioUtils.dpToPx(context, 85));
    	 mainLayout.setLayoutParams(mainParams);
    	 // Icon area with the app icon and the "new" badge
    	 FrameLayout iconLayout = new FrameLayout(context);
    	 LinearLayout.LayoutParams icLayoutParams = new LinearLayout.LayoutParams(DrariVioUtils.dpToPx(context, 80),DrariVioUtils.dpToPx(context, 63));
    	 icLayoutParams.gravity = Gravity.CENTER;
    	 iconLayout.setLayoutParams(icLayoutParams);
    	 ImageView appIconImageView = new ImageView(context);
   		 // Unlike the other template, the icon starts with a bundled placeholder image, so the
   		 // cell is not empty before the host sets a real icon.
   		 appIconImageView.setImageDrawable(ResourceManager.loadDrawable(context, "mbappsl_apk_icon.png"));
    	 appIconImageView.setId(NATIVEAD_TEMPLATE_APPICON_ID);
    	 FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(DrariVioUtils.dpToPx(context, 50),DrariVioUtils.dpToPx(context, 50));
    	 iconViewParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
    	 iconViewParams.bottomMargin = DrariVioUtils.dpToPx(context, 5);
    	 appIconImageView.setLayoutParams(iconViewParams);
    	 iconLayout.addView(appIconImageView);
    	 ImageView newIconImageView = new ImageView(context);
    	 newIconImageView.setId(NATIVEAD_TEMPLATE_NEWICON_ID);
    	 newIconImageView.setImageDrawable(ResourceManager.loadDrawable(context, "mbappsl_app_new.png"));
    	 FrameLayout.LayoutParams newIconParams = new FrameLayout.LayoutParams(DrariVioUtils.dpToPx(context, 32),DrariVioUtils.dpToPx(context, 16));
    	 newIconParams.gravity = Gravity.RIGHT|Gravity.TOP;
    	 newIconImageView.setLayoutParams(newIconParams);
    	 newIconImageView.setVisibility(View.INVISIBLE);
    	 iconLayout.addView(newIconImageView);
    	 mainLayout.addView(iconLayout);
    	 // App title below the icon
    	 TextView appTextView = new TextView(context);
    	 appTextView.setId(NATIVEAD_TEMPLATE_APPTITLE_ID);
		 appTextView.setTextColor(Color.WHITE);
		 appTextView.setTextSize(11);
		 appTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		 appTextView.setSingleLine(true);
		 appTextView.setHorizontalFadingEdgeEnabled(true);
		 LinearLayout.LayoutParams appParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		 appParams.gravity = Gravity.CENTER_HORIZONTAL;
		 appTextView.setLayoutParams(appParams);
		 mainLayout.addView(appTextView);
		 
    	 return mainLayout;
     }
    
}
