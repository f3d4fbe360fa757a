// Stand-in for the PDF reader's own viewer screen (host app, not rebuilt here): shows the data it was handed.
package the.pdfviewer3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ViewerActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(String.valueOf(getIntent().getData()));
		setContentView(text);
	}
}
