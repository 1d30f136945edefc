/*
 * Prompts for a file name in a fixed 1280 by 720 window, opening the soft keyboard on the text
 * field as soon as the dialog is built. Close hides the keyboard and dismisses; OK warns with a
 * toast on an empty name, otherwise hides the keyboard, passes the text to actionYes and
 * dismisses.
 */
package kr.co.welrirex.popup;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import kr.co.welrirex.playercore.ULog;
import kr.co.welrirex.playerres.R;

public class FileNameAlert extends CustomDialog {
	EditText et;	
		
	public FileNameAlert(Context context) {	
		super(context);		
		
		setContentView(R.layout.alert_file_name);		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		getWindow().setLayout(1280, 720);
		// Pan rather than resize, so the keyboard slides the fixed-size window instead of
		// shrinking it.
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
		ULog.e("FileNameAlert", display.getWidth()+":"+display.getHeight()+":");
		
		et = (EditText)findViewById(R.id.et_alert_name);
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forced so the keyboard opens without the user tapping the field; each button path below
		// toggles it back off.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		setOnClickListener();
	}
	void setOnClickListener() {
		findViewById(R.id.iv_alert_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm2 = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				playEffect();
				dismiss();
			}
		});
		findViewById(R.id.iv_alert_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playEffect();
				String str = et.getText().toString();
				// Only an empty string is rejected; a name made of spaces passes through
				// unchanged.
				if (str.length() == 0) Toast.makeText(context, "파일명이 입력되지 않았습니다.", Toast.LENGTH_SHORT).show();
				else {
					InputMethodManager imm2 = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm2.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);					
					listener.actionYes(str);
					dismiss();
				}
			}
		});
	}
}
