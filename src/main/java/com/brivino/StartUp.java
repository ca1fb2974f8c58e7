/*
 * Shows a loading image, then two seconds later opens the Solitaire activity and closes itself.
 * onCreate sets makeView as the switcher's view factory, sets the image, and schedules a one-shot
 * task on a background Timer that hands jumpToSolitaire to the UI thread.
 */
package com.brivino;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.brivino.baccarat.kingdom.R;
import com.brivino.solitaire.Solitaire;

import java.util.Timer;
import java.util.TimerTask;

public class StartUp extends Activity implements ViewSwitcher.ViewFactory {

	public ImageSwitcher mImageSwitcher = null;
	private Timer mTimer = new Timer();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);

		mImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		// The factory must be set before setImageResource, because the switcher builds its image
		// views through makeView.
		mImageSwitcher.setFactory(this);
		mImageSwitcher.setImageResource(R.drawable.loading); 
		
		mTimer.schedule(new TimerTask() {
			public void run() {
				CldRunnable runnable = new CldRunnable() {
					@Override
					public void run() {
						jumpToSolitaire();
					}
				};
				// TimerTask runs on the timer's own thread, so the activity switch is posted to
				// the main thread.
				StartUp.this.runOnUiThread(runnable);
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// Cancels the move on if the splash closes or is recreated first, and ends the timer thread.
		mTimer.cancel();
		super.onDestroy();
	}

	public void jumpToSolitaire() {
		Intent intent = new Intent();
		intent.setClass(StartUp.this, Solitaire.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from Solitaire does not return
		// here.
		finish();
	}
	
	@Override
	public View makeView() {
		ImageView imgView = new ImageView(this);
		imgView.setBackgroundColor(Color.WHITE);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Filling the parent in both directions with FIT_XY stretches the image over the whole
		// switcher, ignoring its aspect ratio.
		imgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imgView;
	}

}
