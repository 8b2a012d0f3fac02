// Stand-in for the QR scanner's capture screen: no camera here, so the code is typed and confirmed; it
// finishes with RESULT_OK and the code in the extra "result".
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText codeInput = new EditText(this);
		codeInput.setHint("二维码内容");
		Button confirmButton = new Button(this);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", codeInput.getText().toString()));
				finish();
			}
		});
		layout.addView(codeInput);
		layout.addView(confirmButton);
		setContentView(layout);
	}
}
