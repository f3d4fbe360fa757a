// Stand-in for the PDF reader's own recent-files screen (host app, not rebuilt here).
package the.pdfviewer3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RecentActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Recent files");
		setContentView(text);
	}
}
