/*
 * Exit-confirmation activity that shows the preloaded Facebook native ad. When the ad is ready, it
 * fills the cover image and action text, registers the views for ad interaction, and returns
 * result 201 when the exit button is pressed. With no loaded ad, it returns 200 and closes at
 * once, without showing anything.
 */
package the.pdfviewer3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import pdf.reader.R;

public class ExitNativeDialog extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_native);
		initFullNative();
	}

	private void initFullNative() {
		if(AdManager.getFacebookNativeAd() != null) {
			NativeAd ad = AdManager.getFacebookNativeAd();

			ImageView coverImage = findViewById(R.id.native_ad_cover);
			NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), coverImage);

			TextView callToAction = findViewById(R.id.native_ad_action);
			callToAction.setText(ad.getAdCallToAction());

			ad.registerViewForInteraction(coverImage);
			ad.registerViewForInteraction(findViewById(R.id.ad_unit));

			findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					setResult(201);
					finish();
				}
				
			});
		} else {
			setResult(200);
			finish();
		}
	}
}
