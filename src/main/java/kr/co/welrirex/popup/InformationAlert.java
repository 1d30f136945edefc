/*
 * Full-screen alert that shows an image chosen by setInfomation and either an OK button or a
 * yes/no pair, as set by setButton. OK and yes both report actionYes with null, and no reports
 * actionNo; each then plays the click and dismisses.
 */
package kr.co.welrirex.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import kr.co.welrirex.playerres.R;

public class InformationAlert extends CustomDialog {
	
	public InformationAlert(Context context) {		
		super(context);
		
		setContentView(R.layout.alert_information);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setOnClickListener();
	}
	
	/**
	 * The image becomes the view's background, so resId must name a drawable.
	 */
	public void setInfomation(int resId) {
		findViewById(R.id.iv_alert_information).setBackgroundResource(resId);
	}
	
	void setOnClickListener() {		
		findViewById(R.id.iv_alert_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called before the sound and dismissal, so setActionListener must
				// have run before any button is tapped.
				listener.actionYes(null);
				playEffect();
				dismiss();
			}
		});
		findViewById(R.id.iv_alert_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.actionNo();
				playEffect();
				dismiss();
			}
		});		
		findViewById(R.id.iv_alert_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.actionYes(null);
				playEffect();
				dismiss();
			}
		});
	}
	// Shows either the single OK button or the yes/no pair
	public void setButton (boolean bOneButton) {
		findViewById(R.id.iv_alert_yes).setVisibility(bOneButton ? View.GONE : View.VISIBLE);
		findViewById(R.id.iv_alert_no).setVisibility(bOneButton ? View.GONE : View.VISIBLE);
		findViewById(R.id.iv_alert_ok).setVisibility(bOneButton ? View.VISIBLE : View.GONE);
	}
}
