/*
 * Hosts the Unity player inside a native activity and exposes public methods that the Unity side
 * calls by name for device info, toasts, dialogs, email, app launching, store links, purchases and
 * push registration. onCreate builds the full-screen window, creates the purchase handler and the
 * player view, then checks runtime permissions. init fills the shared AppAgent fields that
 * getDeviceID, getVersion and getLocale return, and it runs only once every requested permission
 * is granted or none is needed. Results travel back to Unity through UnityPlayer.UnitySendMessage
 * to the "NativeManager" object, from dialog buttons, content playback and GCM. Lifecycle
 * callbacks forward pause, resume, focus, configuration and multi-key events to the player.
 */
package com.norvilix.tomokidsPororoKor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gcm.GCMRegistrar;
import com.norvilix.tomokidsPororoKor.config.AppAgent;
import com.norvilix.tomokidsPororoKor.purchase.BasePurchase;
import com.norvilix.tomokidsPororoKor.purchase.IPurchase;
import com.norvilix.tomokidsPororoKor.purchase.TStorePurchase;
import com.norvilix.tomokidsPororoKor.purchase.tstore.TStorePaymentActivity;
import com.norvilix.tomokidsPororoKor.util.AppUtil;
import com.norvilix.tomokidsPororoKor.util.ContentsPlayer;
import com.norvilix.tomokidsPororoKor.util.DeviceUtil;
import com.norvilix.tomokidsPororoKor.util.IconBadgeUtils;
import kr.co.welrirex.playercore.ULog;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class UnityPlayerNativeActivity extends NativeActivity {

	private static final String TAG = UnityPlayerNativeActivity.class.getSimpleName();

	/**
	 * Created in onCreate; every lifecycle callback below dereferences it, so they rely on
	 * onCreate having completed.
	 */
	protected UnityPlayer mUnityPlayer;
	 
	/**
	 * Filled lazily on the first IsInstalledApp call and reused afterwards.
	 */
	PackageManager pkgManager;
	/**
	 * Set in onCreate from BasePurchase.getPurchase; restore, purchase and onActivityResult for
	 * codes 10001 to 10003 delegate to it.
	 */
	IPurchase purchase;
	/**
	 * Double-back-to-exit flag, shared statically: escapeKeyDown sets it and quits if it is
	 * already set, and hndFinish clears it.
	 */
	static boolean isfinish = false;
	/**
	 * Overriding dispatchMessage replaces the normal routing, so any message or posted Runnable on
	 * this handler only clears isfinish.
	 */
	static android.os.Handler hndFinish = new android.os.Handler(){
		public void dispatchMessage(android.os.Message msg) {
			isfinish = false;
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is added, which is why this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_view);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		purchase = BasePurchase.getPurchase(this);
		
		// Passing null stops NativeActivity from taking the window surface itself, so the Unity
		// view can draw into the window instead.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);
		mUnityPlayer = new UnityPlayer(this);
		
		// The setting defaults to true when absent, so the status bar is hidden unless the player
		// settings say otherwise.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// gles_mode defaults to 1; the 8888 flag stays false, matching the RGB_565 window format
		// set above.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

        View playerView = mUnityPlayer.getView();
        FrameLayout fl = (FrameLayout) findViewById(R.id.fl_unity_act);
        fl.addView(playerView);
        // Focus goes to the player view so key events reach Unity rather than the surrounding
        // layout.
        playerView.requestFocus();
        
        // Runs last, so init and its hideNavigationBar call only happen once the player view is in
        // place.
        checkPermission();
        
	}

	/**
	 * Request code matched in onRequestPermissionsResult; results carrying any other code are
	 * ignored there.
	 */
	static final int PERMISSIONS_REQUEST = 100001;	
	
	@SuppressLint("NewApi")
	void checkPermission(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			
			String[] permissions =  getPermissions();
			if(permissions != null && permissions.length >0) {
				requestPermissions(permissions,
                    PERMISSIONS_REQUEST);
			}else{
				init();
			}
			
		}else{
			init();
		}
	}
	
	/**
	 * Returns only the denied subset of the four permissions, e.g. with the camera granted and the
	 * rest denied it returns a three-element array. Below API 23 it returns null, a branch
	 * checkPermission's own version guard never reaches.
	 */
	String[] getPermissions(){		
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			String[] permission = { 
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			};

			ArrayList<String> result = new ArrayList<String>();
			for(String p : permission){
				if(checkSelfPermission(p) == PackageManager.PERMISSION_DENIED){
					result.add(p);
				}
			}
			
			String[] resultArr = new String[result.size()];
			for(int i = 0 ; i < result.size(); i++){
				resultArr[i] = result.get(i); 
			}
			
			return resultArr;
		}
		

		
		return null;
		
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		switch (requestCode) {
		case PERMISSIONS_REQUEST:
			
			// Logs each permission with its result code, pairing the two arrays by index.
			for(int i=0;i<grantResults.length;i++){
				Log.e(TAG,"PERMISSION:" +permissions[i]+":"+grantResults[i]);
			}
			
			// One denial is enough to show a non-cancelable dialog whose only button finishes the
			// activity, so init never runs; an empty result array passes the check.
			if (isPermissionGranted(grantResults)) {
				init();
			} else {
				new AlertDialog.Builder(UnityPlayerNativeActivity.this)
						.setTitle("보안 알림").setCancelable(false)
						.setMessage("뽀로로한글박사를 사용하기 위한 권한이 없습니다.\n설정 -> 어플리케이션 관리 -> 뽀로로한글박사 -> 권한으로 이동하여 권한을 변경할 수 있습니다.\n확인을 누르면 앱이 종료됩니다.")
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						}).show();
			}
		}
	}
	
	/**
	 * True only when every entry equals PERMISSION_GRANTED; an empty array yields true.
	 */
	boolean isPermissionGranted(int[] grantResults){
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	
    @SuppressLint("NewApi")
	void hideNavigationBar(){
    	final int SDK_INT = Build.VERSION.SDK_INT;
    	// API 11 to 13 only dim the bars with low profile; API 14 and up combine layout and
    	// immersive sticky flags; below 11 nothing changes.
    	if (SDK_INT >= 11 && SDK_INT < 14) {
    		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		} else
		if (SDK_INT >= 14) {
		    // With the sticky immersive flag, a swipe shows the bars briefly before they hide
		    // again; onPause and onResume call this again to reapply the flags.
		    int nFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		    getWindow().getDecorView().setSystemUiVisibility(nFlag);
		}
    }
    
	
	/*
	 * 권한 확인 후 기기 정보를 초기화한다.
	 */
	void init() {

		// These static fields back the getter methods below; until init runs, the getters return
		// whatever AppAgent holds initially.
		AppAgent.Locale = DeviceUtil.getLocale(this);
		AppAgent.DeviceId = DeviceUtil.getDeviceId(this);
		AppAgent.Version = DeviceUtil.getVersion(this);

		IconBadgeUtils.resetBadge(this);
		hideNavigationBar();
		
	}

	/**
	 * Each getter takes an unused string so Unity can call it with one argument; Market is read
	 * but not assigned anywhere in this class.
	 */
	public String getDeviceID(String arg) {
		return AppAgent.DeviceId;
	}

	public String getMarket(String arg) {
		return AppAgent.Market;
	}

	public String getVersion(String arg) {
		return AppAgent.Version;
	}
	public String getLocale(String arg) {
		return AppAgent.Locale;
	}	
	
	/**
	 * 동영상을 재생한다.
	 * @param arg  재생할 정보 . 
	 */	
	public void playContents(String arg){
		// onActivityResult treats REQUEST_PLAY_CONTENTS as the end of playback and then sends
		// EndContentsPlay to Unity.
		ContentsPlayer.startViewer(this, arg);
	}

	/**
	 * 토스트 메시지를 보여준다.
	 * @param msgId 표시할 문자열 리소스 ID 
	 */
	public void showToastMessage(int msgId) {
		// Resolves the string resource here, then hands the text to the same helper the String
		// overload uses.
		AppUtil.showToastMessage(this, getString(msgId));
	}

	/**
	 * 토스트 메시지를 보여준다.
	 * @param msg 표시할 문자열
	 */	
	public void showToastMessage(String msg) {
		AppUtil.showToastMessage(this, msg);
	}	
	

	/**
	 * 이메일 보내기.
	 * @param arg 사용하지 않음 . 
	 */	
	public void sendEmail( String arg) {
		
		String msg = "뽀로로 한글박사에 문의하실 내용을 아래에 기재해주세요~~!\n\n이름(필수기재):\n연락 가능한 전화번호(필수기재):\n스토어 아이디:\n사용자 확인코드(삭제 시 문의대응 불가) \n:";
		// The user check code placed in the body is the same device ID that init stored in
		// AppAgent.
		msg += getDeviceID("");
		msg += "\n문의 내용(문의할 내용을 꼭 적어주세요):";
		msg += "\n\n\nPackageName:"+getPackageName();
		
		// The try and catch blocks build the same chooser for a plain-text send, so the user can
		// pick any app that handles it.
		try {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.contact_email_address) });
			it.putExtra(Intent.EXTRA_SUBJECT, "[뽀로로 한글박사] 문의하기");
			it.putExtra(Intent.EXTRA_TEXT, msg);
			startActivity(Intent.createChooser(it, "이메일 전송"));
		} catch (Exception e) {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.contact_email_address) });
			it.putExtra(Intent.EXTRA_SUBJECT, "[뽀로로 한글박사] 문의하기");
			it.putExtra(Intent.EXTRA_TEXT, msg);
			startActivity(Intent.createChooser(it, "이메일 전송"));
		}
	}
	
	
	/**
	 * APP설치여부를 확인한다.
	 * 
	 * @param pkgInfo 설치여부를 확인할 APP에 대한 패키지
	 * @return 설치된 경우 true , 아닌경우 False
	 */
	public boolean IsInstalledApp(final String pkgInfo) {

		// getPackageInfo throws when the package is not installed; any exception, including one
		// from a null name, yields false.
		if (pkgManager == null)
			pkgManager = getPackageManager();

		boolean isInstall = true;
		try {
			pkgManager.getPackageInfo(pkgInfo,PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			isInstall = false;
		}
		return isInstall;
	}
	
	public void openApp(final String infos){
		// infos has the form "storeLink%packageName"; a string without % has no info[1] and
		// throws.
		String[] info = infos.split("%");
		// Missing apps open the store link in info[0]; installed ones launch with appChecked set
		// so the install check is not repeated.
		if(IsInstalledApp(info[1])==false){
			goMarketLink(info[0]);
		}
		else{
			executeApp(info[1], true);
		}
	}
	/**
	 * 패키지 실행하기
	 * @param packageName 패키지
	 * @param appChecked 설치 여부를 이미 확인했는지 여부
	 */
	void executeApp(final String packageName, final boolean appChecked) {

		// Short-circuit evaluation skips the package lookup when the caller has already checked.
		if (appChecked || IsInstalledApp(packageName)) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					packageName);
			// A package without a launcher activity has no launch intent.
			if (intent != null)
				startActivity(intent);
		}
	}
	
	/**************************************************************************************************************
	 * goMarketLink : 마켓 경로로 이동한다.
	 * @param infos 마켓 링크 또는 패키지명
	 **************************************************************************************************************/
	public void goMarketLink(final String infos)
	{
		Intent intent;
		
		try{			
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getDefaultMarketLink(infos)));
			startActivity(intent);
		} catch(Exception e){ 
			e.printStackTrace();
		}
	}
	
	String getDefaultMarketLink(String info) {
		String link = info;
		String[] arr = info.split("%");
		if(arr.length > 1 ) link = arr[0];
		
		if (link == null || link.equalsIgnoreCase("")) link ="market://details?id=com.norvilix.tomokidsPororoKor";
		else{
			if(link.startsWith("com")) link ="market://details?id="+link;
		}
		
		return link;
	}
	
	/*
     * 유니티로부터 호출할 백키 감지
     */		
	public void escapeKeyDown( String keyCode) {
		ULog.e("escapeKeyDown", "escapeKeyDown");
		// A second press within 5000 ms quits. Presses at 0 s and 3 s exit; presses at 0 s and 6 s
		// just show the toast again, because the delayed message has cleared the flag.
		if (isfinish)
			quit("");
		else {
			isfinish = true;
			hndFinish.sendEmptyMessageDelayed(0, 5000);
			showToastMessage(R.string.msg_back_on_exit);
		}
	}


	/*
     * 유니티 웹플레이어로부터 호출할 함수들
     */	
	public void quit(String arg) {
		// The pending reset is dropped, then System.exit ends the process directly without going
		// through finish().
		hndFinish.removeMessages(0);
		System.exit(0);
	}
	
	/**
	 * 인앱 복구 요청.
	 * @param arg 인자값
	 */
	public void restore(String arg)
	{
		ULog.e(getClass().toString(),"restore");
		purchase.restore();
	}
	
	/**
	 * 인앱 구매 요청.
	 * @param itemCode 구매 할 아이템 코드 
	 */
	public void purchase(String itemCode)		 
	{
		ULog.e(getClass().toString(),"purchase : " + itemCode);
		purchase.purchase(itemCode);
	}
	/**
	 * 티스토어 구매 요청.
	 */	
	public void tstorePurchase(boolean isPurchase, String productId, int requestCode)
	{
		// The result comes back in onActivityResult under the caller's requestCode, and only codes
		// 10001 to 10003 are forwarded to the purchase handler.
		Intent intent = new Intent(this, TStorePaymentActivity.class);
		intent.putExtra(TStorePurchase.INTENTKEY_IS_PURCHASE_MODE, isPurchase);
		intent.putExtra(TStorePurchase.INTENTKEY_INAPPPURCHASE_INFOS, productId);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 이하 없어도 문제없지만, 유니티에서 호출되면 바로 리턴하는 부분 입니다.
	 */
	public boolean useLog( String arg)
	{ 
		return false; //false일 경우 유니티 로그메시지 출력하지 않음.
	}
	
	/**
	 * 뽀로로 TV 를 실행한다. 설치되어 있지 않다면 설치 화면으로 이동한다.
	 * @param arg 인자값
	 */	
	public void openPororoTV(String arg)
	{
		// Uses the "storeLink%packageName" form that openApp splits.
		openApp("market://details?id=kr.co.iconix.pororotv%kr.co.iconix.pororotv");
	}

	/**
	 * 안드로이드 팝업을 표시한다.
	 * @param args
	 */
	public void showMessage(String args)
	{
		// "A%B%x" gives title A and message B with yes and no buttons, and the third part is
		// ignored; "A%B" gives an OK-only dialog. Any other count, e.g. four parts, shows the
		// whole string under the popup_info title.
		final String[] arg = args.split("%");
		
		if(arg.length == 3) showMessage(arg[0],arg[1],true);
		else if(arg.length==2) showMessage(arg[0],arg[1],false);
		else showMessage(getString(R.string.popup_info),args,false);
	}
	
	/**
	 * 메시지를 표시한다.
	 * @param title 팝업 타이틀
	 * @param message 팝업 메시지
	 * @param yesNo 부정 버튼을 보여줄지 여부
	 */	
	void showMessage(final String title, final String message,final boolean yesNo) {
		// Defaults: positive sends "DialogYes" to Unity, negative sends nothing, and no store
		// redirect happens.
		showMessage(title, message, yesNo, "DialogYes", "", false);
	}
	
	/**
	 * 메시지를 표시한다.
	 * @param title  팝업 타이틀  
	 * @param message 팝업 메시지 
	 * @param useNegative 부정 버튼을 보여줄지 여부
	 * @param positiveMsg 긍정 눌렀을 경우 유니티로 전달할 메시지  
	 * @param negativeMsg 부정 눌렀을 경우 유니티로 전달할 메시지
	 * @param goToMarket 현재 버전 못쓰게 마켓으로 이동할 거냐 여부  
	 */
	void showMessage(final String title, final String message, final boolean useNegative,
			final String positiveMsg, final String negativeMsg, final boolean goToMarket) {
		
		// Posting to a Handler on the main looper builds the dialog on the UI thread, whichever
		// thread the call came from.
		Handler h = new Handler(getMainLooper());
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				final AlertDialog.Builder dialog = new AlertDialog.Builder(UnityPlayerNativeActivity.this);
				dialog.setTitle(title)
						.setMessage(message)
						.setCancelable(true)
						.setPositiveButton(
								(useNegative || goToMarket) ? R.string.popup_yes
										: R.string.popup_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										// An empty method name means nothing is sent to Unity for
										// that button.
										if(positiveMsg.compareTo("") != 0 )									
											UnityPlayer.UnitySendMessage("NativeManager", positiveMsg, "");
										
										if(goToMarket)
										{
											// An empty link resolves to this app's own store page,
											// then the process exits, so the running version
											// cannot continue past this button.
											goMarketLink("");
											quit("");
										}
									}
								});
				
				if (useNegative) {
					dialog.setNegativeButton(R.string.popup_no,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(negativeMsg.compareTo("")!=0)									
										UnityPlayer.UnitySendMessage("NativeManager", negativeMsg, "");
								}
							});
				}
				
				dialog.show();
				
			}
		}, 0);

	}
	
	public void appUpdate(String args){
		// args is "flag%message"; only a first part of exactly "Y" forces the update, and without
		// % update[1] throws.
		String[] update = args.split("%");
		
		boolean isForce;
		
		if(update[0].compareTo("Y") ==0){
			isForce = true;
		}else{
			isForce = false;
		}
		
		// A forced update shows only the button that goes to the store and quits; an optional one
		// adds a no button that sends ContinueApp to Unity.
		showMessage(getString(R.string.popup_update), update[1], !isForce, "", isForce ? "" : "ContinueApp", true);
	}
	
	////////////////////////////////////////////////////////
	///		END : 유니티 웹플레이어로부터 호출할 함수들
	////////////////////////////////////////////////////////
	
	
	////////////////////////////////////////////////////////
	///		START : 안드로이드 리스너 (Activity 에 있는 것만)
	///		(최대한 추가하지 말것 이곳에...)
	////////////////////////////////////////////////////////
	@Override
	protected void onDestroy ()
	{
		// The player is shut down before the activity's own teardown runs.
		mUnityPlayer.quit();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{			
		super.onActivityResult(requestCode, resultCode, data);
		
		// Routes results: content playback end goes to Unity, codes 10001 to 10003 go to the
		// purchase handler, and other codes are ignored.
		if(requestCode == ContentsPlayer.REQUEST_PLAY_CONTENTS)
		{
			ContentsPlayer.endPlay();  
			UnityPlayer.UnitySendMessage("NativeManager", "EndContentsPlay", "");
		}
		else if(requestCode == 10001
				|| requestCode == 10002
				|| requestCode == 10003 )
			purchase.onActivityResult(requestCode, resultCode, data);  

	}
	
    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // Bar-hiding flags are reapplied on each pause and resume.
        hideNavigationBar();
    }
    
    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        
        // The badge is cleared on every resume, not only in init.
        IconBadgeUtils.resetBadge(this);
        
        mUnityPlayer.resume();
        hideNavigationBar();
    }
    
    // Pass configuration changes to the Unity player
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    
    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
    	// ACTION_MULTIPLE events, which carry repeated keys or a character string, go to the
    	// player; all other key events take the default path.
    	if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
    		return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
    	return super.dispatchKeyEvent(event);
    }
	////////////////////////////////////////////////////////
	///		END : 안드로이드 리스너 (Activity 에 있는 것만)
	////////////////////////////////////////////////////////
    
	//------------------------------------------------
	// 푸쉬 서비스
	//------------------------------------------------	
	public void registerGCM(String args) {
		
		try {
			// These checks throw when the device or manifest lacks GCM support; the catch prints
			// the error and nothing reaches Unity.
			GCMRegistrar.checkDevice(this);
	        GCMRegistrar.checkManifest(this);
	        // Get GCM registration id
	        String regId = GCMRegistrar.getRegistrationId(this);
	        
	        // An empty stored ID starts registration; otherwise the stored ID is sent to Unity as
	        // RegPushServer.
	        if (regId != null && regId.equals("")){
	        	GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	        } else {
	        	UnityPlayer.UnitySendMessage("NativeManager", "RegPushServer", regId);
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
        
	}
	
	public void unregisterGCM() {
		GCMRegistrar.unregister(this);
	}
	
}
