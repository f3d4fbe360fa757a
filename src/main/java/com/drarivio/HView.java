/*
 * A full-screen activity that shows HTML from Config in a transparent, JavaScript-enabled WebView,
 * with a close button at top right. When Config supplies badge text, it also shows a small black
 * badge tab at bottom left. Pressing back reports CODE_HVIEW_CLOSED to Config and starts another
 * ad load through AdManager. Creating the screen sends a "showhview" event with the current item's
 * id and idvs. The badge moves by two translate animations; their listeners and the badge's click
 * listener all get the same badge layout and layout params.
 */
package com.drarivio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HView extends Activity {
    /**
     * Result codes passed to Config.reportResult; only CODE_HVIEW_CLOSED is reported in this
     * class.
     */
    public static final int CODE_HVIEW_CLOSED = 10000;
    public static final int CODE_HVIEW_NOT_SHOWED = 10001;

    /**
     * Both stay null unless the badge is built.
     */
    Animation slideIn = null;
    Animation slideOut = null;
    private FrameLayout rootLayout = null;

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity before the result is reported and the
        // next load starts.
        super.onBackPressed();
        Config.reportResult(CODE_HVIEW_CLOSED);
        AdManager.getInstance().loadAds(this);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Android requires window features to be requested before setContentView, which runs at
        // the end of this method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout = new FrameLayout(this);
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With a null base URL the HTML has no origin of its own, so relative links in it do not
        // resolve against any site.
        webView.loadDataWithBaseURL(null, Config.getHtml(),
                "text/html", "UTF-8", null);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new JumpWebViewClient(this));
        rootLayout.addView(webView);

        if(!Config.getBadgeText().equals("")) {
            FrameLayout slideInLayout = new FrameLayout(this);
            // A transparent outer frame holds the black strip and receives the clicks.
            slideInLayout.setBackgroundDrawable(ResourceManager.loadDrawable(this, "drarivio_transparent.png"));

            LinearLayout slideInLayoutBackground = new LinearLayout(this);
            slideInLayoutBackground.setBackgroundColor(Color.BLACK);
            slideInLayoutBackground.setGravity(Gravity.CENTER);
            slideInLayoutBackground.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams slideInLayoutBackgroundParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            slideInLayoutBackgroundParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            slideInLayoutBackground.setLayoutParams(slideInLayoutBackgroundParams);

            // Textview
            TextView tvBadge = new TextView(this);
            tvBadge.setText(Config.getBadgeText());
            tvBadge.setTextSize(10.0f);
            tvBadge.setTextColor(Color.WHITE);
            tvBadge.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tvBadgeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.MATCH_PARENT);
            tvBadgeParams.gravity = Gravity.CENTER;
            tvBadge.setLayoutParams(tvBadgeParams);
            slideInLayoutBackground.addView(tvBadge);

            // Measured with the badge's own 10sp paint; this pixel width is both the hidden offset
            // and the distance each animation moves.
            int sliderInWidth = (int) tvBadge.getPaint().measureText(DrariVioUtils.badgeText);
            // Frame size is text width plus 30dp, by 30dp tall; e.g. a 60px text at density 2
            // gives 60 + 60 = 120px by 60px.
            FrameLayout.LayoutParams slideInLayoutParams = new FrameLayout.LayoutParams(
                DrariVioUtils.dpToPx(this, 30) + sliderInWidth,
                DrariVioUtils.dpToPx(this, 30));
            // Pushing the frame left by the text width hides the text off screen and leaves only
            // the 30dp flag end visible.
            slideInLayoutParams.leftMargin = -sliderInWidth;
            slideInLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            slideInLayout.setLayoutParams(slideInLayoutParams);

            // ImageView
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(ResourceManager.loadDrawable(this, "mbappsl_flag.png"));

            LinearLayout.LayoutParams imageParams = new
                LinearLayout.LayoutParams(DrariVioUtils.dpToPx(this, 12), DrariVioUtils.dpToPx(this, 12));
            int padding = DrariVioUtils.dpToPx(this, 2);
            imageParams.setMargins(padding, padding, padding, padding);
            imageView.setLayoutParams(imageParams);
            slideInLayoutBackground.addView(imageView);

            // Slides right by the text width to bring the text into view; fillAfter holds the view
            // at its end position once the animation stops.
            slideIn = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, sliderInWidth,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            slideIn.setDuration(500);
            slideIn.setFillAfter(true);
            slideIn.setAnimationListener(new HViewSlideInListener(this, slideInLayout, slideInLayoutParams));

            // Moves back left by the same distance, hiding the text again.
            slideOut = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -sliderInWidth,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            slideOut.setDuration(500);
            slideOut.setFillAfter(true);
            slideOut.setAnimationListener(new HViewSlideOutListener(this, slideInLayout, slideInLayoutParams, sliderInWidth));
            slideInLayout.setOnClickListener(new SlideClickListener(this, slideInLayoutParams, slideInLayout));
            slideInLayout.addView(slideInLayoutBackground);
            rootLayout.addView(slideInLayout);
        }

        ImageView buttonClose = new ImageView(this);
        // The button is 30dp square, but its 10 margins are raw pixels, so the gap shrinks on
        // denser screens.
        int buttonClosePx = DrariVioUtils.dpToPx(this, 30);
        buttonClose.setImageDrawable(ResourceManager.loadDrawable(this, "mbappss_close.png"));
        FrameLayout.LayoutParams closeParams =
            new FrameLayout.LayoutParams(buttonClosePx, buttonClosePx);
        closeParams.gravity = Gravity.RIGHT;
        closeParams.rightMargin = 10;
        closeParams.topMargin = 10;
        buttonClose.setLayoutParams(closeParams);
        buttonClose.setOnClickListener(new CloseClickListener(this));
        rootLayout.addView(buttonClose);
        this.setContentView(rootLayout);

        // getCurrentItem must return an item here, since its id is read at once.
        AdItem item = Config.getCurrentItem();
        EventParams params = new EventParams();
        params.put("type", "showhview");
        params.put("id", item.getId());
        params.put("idvs", item.getIdvs());
        // Sent once each time the activity is created, including on recreation.
        params.sendEventDirect(this);
    }
}
