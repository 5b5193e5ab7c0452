/*
 * Hosts the welcome fragment in the frgmCont container and asks for two BACK presses to exit. The
 * first press shows an info dialog and sets a flag that a Handler clears after 4000 ms. A second
 * press inside that window goes to the default back handling. Each window focus change asks the
 * fragment to refresh its notification.
 */
package com.MelteVel.TryOn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.MelteVel.TryOn.R;
import com.MelteVel.TryOn.fragment.WelcomePageFragment;
import com.MelteVel.TryOn.util.DialogHelper;

public class MainActivity extends FragmentActivity {

	private FragmentTransaction fTrans;
	private WelcomePageFragment welcomePageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.main_activity_screen);
		
		// A recreated activity gets its welcome fragment back from the saved state.
		welcomePageFragment = savedInstanceState == null ? new WelcomePageFragment()
				: (WelcomePageFragment) getSupportFragmentManager().findFragmentById(R.id.frgmCont);
			
		Log.i("LOOOOOOOOOOOOOOOOOOOOOOOOG", "oncreateeeeeeeeeeeeee Main");
		

		// The fragment is added only on first creation, so a restored activity does not stack a
		// second copy over the one the fragment manager brings back.
		if (savedInstanceState == null) {
			fTrans = getSupportFragmentManager().beginTransaction();
			fTrans.add(R.id.frgmCont, welcomePageFragment);
			fTrans.commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("LOOOOOOOOOOOOOOOOOOOOOOOOG", "resume Main");
	}

	@Override
	public void onBackPressed() {
	    if (doubleBackToExitPressedOnce) {
	        super.onBackPressed();
	    } else {
		    doubleBackToExitPressedOnce = true;
		    DialogHelper.makeDialog(this, "Info message", "Please click BACK again to exit");
	        // For example, a press at 0 s sets the flag, a press at 3 s exits, and a press at 5 s
	        // finds the flag cleared and shows the dialog again.
	        new Handler().postDelayed(new Runnable() {

	            @Override
	            public void run() {
	            	doubleBackToExitPressedOnce = false;                       
	            }
	        }, 4000);
	    }

	}
    /**
     * Set by the first BACK press and cleared by the delayed Runnable.
     */
    private boolean doubleBackToExitPressedOnce = false;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on both focus gain and focus loss, so setNotification can be called many times.
		welcomePageFragment.setNotification();
	}
}
