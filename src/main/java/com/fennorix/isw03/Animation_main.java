/*
 * Shows a splash layout that fades from transparent to opaque over three seconds, then opens the
 * equalizer screen and closes itself. The switch happens in the fade's end callback, so the splash
 * stays up for as long as the animation runs.
 */
package com.fennorix.isw03;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;

import com.ionaudio.partyrocker.R;

public class Animation_main extends Activity 
{
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animation_main);
		LinearLayout welcom = findViewById(R.id.welcom);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(3000);
		welcom.setAnimation(alphaAnimation);
		
		alphaAnimation.setAnimationListener(new AnimationEndListener());
		
		
	}
	
	/**
	 * Opens Eq_Activity and ends the splash.
	 */
	void finishAnimation()
	{
		Intent intent = new Intent(Animation_main.this, Eq_Activity.class);
		startActivity(intent);
		// Finishing the splash removes it from the back stack, so pressing Back on the equalizer
		// does not return here.
		finish();
	}
	
	private class AnimationEndListener implements AnimationListener
	{

		
		@Override
		public void onAnimationEnd(Animation animation) 
		{
			finishAnimation();
		}

		
		@Override
		public void onAnimationRepeat(Animation animation) 
		{
			
			
		}

		
		@Override
		public void onAnimationStart(Animation animation) 
		{
			
			
		}
		
	}
}
