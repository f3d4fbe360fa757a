/*
 * Splash activity that initialises AdManager and DrariVio, waits for the "loadingtime" config
 * value in milliseconds (default 2000), then asks for an ad. It opens RecentActivity when
 * showFinish arrives, whatever the status code, and finishes itself.
 */
package the.pdfviewer3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.drarivio.CellsMsg;
import com.drarivio.DrariVio;

public class H5View extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdManager.init(H5View.this, "YOUR_ADMOB_AD_UNIT_ID");
		DrariVio.init(H5View.this, "YOUR_DRARIVIO_APP_KEY");

		new Handler().postDelayed(new Runnable(){
	        public void run() {  
	            AdManager.showAd(H5View.this, new AdManager.AdShowListener() {

					@Override
					public void showFinish(int statusCode) {
						jump();
					}
	    			
	    		});
	         }  
	    }, Integer.parseInt(CellsMsg.getConfig(H5View.this, "loadingtime", "2000")));
	}

	public void jump() {  
		Intent intent = new Intent();  
		intent.setClass(H5View.this, RecentActivity.class);  
		startActivity(intent);
		finish();
	}

	/**
	 * Left empty so the back key cannot leave the splash before the ad step is done.
	 */
	@Override  
	public void onBackPressed() {  

	}  
}
