/*
 * Base for the popup dialogs: it removes the title and background, dims what lies behind to 70
 * percent, and preloads a click sound that subclasses play from their button handlers. Subclasses
 * report button choices to the listener stored by setActionListener.
 */
package kr.co.welrirex.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Window;
import android.view.WindowManager;

import kr.co.welrirex.playercore.IActionListener;
import kr.co.welrirex.playerres.R;

public class CustomDialog extends Dialog {
	protected Context context;
	protected IActionListener listener;
	SoundPool sound_pool;
	int button_effect;	
	
	public CustomDialog(Context context) {	
		super(context);
		
		this.context = context;
		
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		windowParams.dimAmount=0.70f;
		getWindow().setAttributes(windowParams);
		// Must run before any setContentView, which subclasses call only after this constructor
		// returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));		
		
		// The pool mixes at most five streams at once on the music stream.
		sound_pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		button_effect = sound_pool.load(context, R.raw.button_effect, 1);
	}
	
	protected void playEffect() {
		sound_pool.play(button_effect, 1f, 1f, 0, 0, 1f);
	}
	
	public void setActionListener (IActionListener listener) {
		this.listener = listener;
	}
}
