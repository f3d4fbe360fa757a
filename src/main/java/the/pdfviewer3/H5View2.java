/*
 * Same splash flow as H5View, but jump reuses the intent that started this activity, only changing
 * its target. Its data and extras therefore reach ViewerActivity unchanged.
 */
package the.pdfviewer3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.drarivio.CellsMsg;
import com.drarivio.DrariVio;

public class H5View2 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdManager.init(H5View2.this, "YOUR_ADMOB_AD_UNIT_ID");
		DrariVio.init(H5View2.this, "YOUR_DRARIVIO_APP_KEY");

		new Handler().postDelayed(new Runnable(){
	        public void run() {  
	            AdManager.showAd(H5View2.this, new AdManager.AdShowListener() {

					@Override
					public void showFinish(int statusCode) {
						jump();
					}
	    			
	    		});
	         }  
	    }, Integer.parseInt(CellsMsg.getConfig(H5View2.this, "loadingtime", "2000")));
	}

	public void jump() {
		Intent intent = getIntent();
		intent.setClass(H5View2.this, ViewerActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Left empty so back cannot skip the delayed ad step and the move to ViewerActivity.
	 */
	@Override  
	public void onBackPressed() {

	}  
}
