/*
 * Shows the splash screen. It colours the status bar and fades in the logo. At the same time a
 * background task asks MarketVersionChecker for the store version of this package. The callback
 * compares that version with the installed one. A newer store version opens the update dialog, and
 * every other outcome calls startMain, including an empty result, an exception or cancellation.
 * startMain waits INTRO_TIME, copies the bundled database asset into the app's database folder if
 * it is absent, then opens FragmentManagerActivity and finishes. The update dialog either
 * continues through startMain or opens the store listing and finishes.
 */
package com.landanex.lab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.task.AsyncExecutor;
import com.task.IAsyncCallback;
import com.utils.MarketVersionChecker;
import com.utils.PreferencesUtil;
import com.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * 첫 화면에 나오는 Splash 화면
 * 
 * 스플래쉬를 화면에 표시한 후 FragmentManagerActivity로 넘어갑니다.
 */
public class IntroActivity extends Activity {

	private final static int INTRO_TIME = 1000;
	private ImageView ivLogo;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the status bar changes here, so this can run before setContentView.
		setTitleBackgroundColor(R.color.color_menu_1);
		setContentView(R.layout.activity_intro);

		ivLogo = (ImageView) findViewById(R.id.iv_intro_logo);
		// The logo's alpha rises to 1 over 1000 ms, and the end listener then marks the view
		// VISIBLE.
		ivLogo.animate().setDuration(1000).alpha(1).setListener(
				new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						ivLogo.setVisibility(View.VISIBLE);
					}
				});

		// The version check starts at once so that its network time overlaps the animation. The
		// main screen waits for the callback.
		versionCheckTask();

	}

	@SuppressLint("NewApi")
	public void setTitleBackgroundColor(int colorId) {
		// Below API 21 the status bar is left as it is.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(colorId));
		}
	}

	/**
	 * DB 파일이 있는지 확인
	 * 
	 * @param mContext
	 */
	public boolean checkDB(Context mContext) {
		boolean result = false;
		// Only existence is checked, so a file of any size or content counts as present.
		String filePath = getDatabasePath("kimkoko.db").getPath();
		File file = new File(filePath);
		if (file.exists())
			result = true;

		return result;
	}

	/**
	 * DB Asset dumping
	 * 
	 * @param mContext
	 */
	public void dumpDB(Context mContext) {
		AssetManager assetManager = mContext.getAssets();

		// Both paths come from getDatabasePath, so the copy lands where the app's databases are
		// opened by name.
		String folderPath = getDatabasePath("kimkoko.db").getParent();
		String filePath = getDatabasePath("kimkoko.db").getPath();
		File folder = new File(folderPath);
		File file = new File(filePath);

		InputStream is;
		BufferedInputStream bis = null;
		FileOutputStream fos;
		BufferedOutputStream bos = null;

		int len;
		byte[] buf = new byte[1024];

		try {
			is = assetManager.open("kimkoko.db");
			bis = new BufferedInputStream(is);

			if (!folder.exists()) {
				folder.mkdirs();
			}
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}

			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);

			// The data is copied in chunks of up to 1024 bytes. Only the count that read returned
			// is written, and -1 marks the end of the asset.
			while ((len = bis.read(buf, 0, 1024)) != -1) {
				bos.write(buf, 0, len);
			}

			bos.flush();
			bos.close();
			fos.close();

			bis.close();
			is.close();
		} catch (IOException e) {
			// Failures are logged and the partial copy removed, so the next start copies again;
			// the caller still goes on to the main screen.
			Log.e("ErrorMessage : ", e.getMessage());
			try {
				if (bis != null) bis.close();
				if (bos != null) bos.close();
			} catch (IOException ignored) {
			}
			file.delete();
		}
	}

	/**
	 * DB가 없으면 복사한 후 메인 화면으로 이동
	 */
	private void startMain() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					// The copy runs after the INTRO_TIME delay. The normal path and the exception
					// path both start FragmentManagerActivity and finish, so a failure still
					// reaches the main screen.
					if (!checkDB(IntroActivity.this)) {

						dumpDB(getApplicationContext());

					}
					Intent intent = new Intent(IntroActivity.this, FragmentManagerActivity.class);
					startActivity(intent);
					finish();

				} catch (Exception e) {
					Intent intent = new Intent(IntroActivity.this, FragmentManagerActivity.class);
					startActivity(intent);
					finish();
				}

			}
		}, INTRO_TIME);
	}

	private void versionCheckTask() {

		Callable<String> asyncCallable = new Callable<String>() {

			@Override
			public String call() throws Exception {
				MarketVersionChecker mChecker = new MarketVersionChecker();
				return mChecker.getMarketVersionFast(getPackageName());
			}
		};
		AsyncExecutor<String> asyncTask = new AsyncExecutor<String>();
		asyncTask.setCallable(asyncCallable).setCallback(
				new IAsyncCallback<String>() {
					@Override
					public void onResult(String result) {
						// An empty result means no store version is known, so start-up continues.
						if (TextUtils.isEmpty(result)) {
							startMain();
						} else {
							int currentVersion = Utils.versionToInt(Utils
									.getVersion(IntroActivity.this));
							int newVersion = Utils.versionToInt(result);
							
							Log.d("shet", "version : " + currentVersion + "as" + newVersion);

							// The comparison is strict, so a store version equal to or older than
							// the installed one continues to the main screen.
							if (currentVersion < newVersion) {
								showUpdateDialog();
							} else {
								startMain();
							}
						}

					}

					@Override
					public void exceptionOccured(Exception e) {
						startMain();
					}

					@Override
					public void cancelled() {
						startMain();
					}
				}).execute();

	}

	public void showUpdateDialog() {
		ContextThemeWrapper themedContext;
		themedContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(
				themedContext);

		View dialogView = LayoutInflater.from(IntroActivity.this).inflate(
				R.layout.dialog_update, null);

		// The box starts unchecked, and every toggle writes PREF_UPDATE_DIALOG. Whether the dialog
		// appears is decided by the version comparison alone.
		CheckBox cbDont = (CheckBox) dialogView.findViewById(R.id.cbtn_dont);
		cbDont.setChecked(false);

		cbDont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					boolean check) {
				PreferencesUtil.setPrefBoolean(IntroActivity.this,
						PreferencesUtil.PREF_UPDATE_DIALOG, check);
			}
		});

		// The buttons are created with null listeners. Their real listeners are attached after
		// show(), because getButton returns them only once the dialog is shown.
		alert_confirm.setNegativeButton("Cancel", null);
		alert_confirm.setPositiveButton("Update", null);
		alert_confirm.setView(dialogView);
		// Neither the back key nor a tap outside closes the dialog, so the user has to press one
		// of the buttons.
		alert_confirm.setCancelable(false);

		final AlertDialog updateDialog = alert_confirm.create();
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.show();

		Button cancel = updateDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateDialog.dismiss();
				startMain();
			}
		});

		Button update = updateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateDialog.dismiss();
				// Update opens the store listing for this package and finishes without reaching
				// the main screen.
				Utils.intentMarket(IntroActivity.this, getPackageName());
				finish();
			}
		});
	}
}
