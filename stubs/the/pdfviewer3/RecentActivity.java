// Stand-in for the PDF reader's own recent-files screen (host app, not rebuilt here): Back asks ExitNativeDialog first.
package the.pdfviewer3;

import android.app.Activity;
import android.content.Intent;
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

	@Override
	public void onBackPressed() {
		startActivityForResult(new Intent(this, ExitNativeDialog.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200 || resultCode == 201) finish();
	}
}
