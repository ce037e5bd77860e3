/*
 * Shows a four-page swipeable introduction in full screen and leaves for MainActivity when the
 * user either taps the jump view on the last page or drags past the last page. GuidePagerAdapter
 * supplies the pages, LastPageListener detects the drag beyond the end, and an anonymous subclass
 * of that listener also forwards scroll events to the dot indicator. Both exits go through
 * goToMain.
 */
package com.ixleria.android.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.guide.indicator.BezierPagerIndicator;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.view.CustomViewPagerTransformer;

import java.util.concurrent.Callable;

public class GuideActivity extends AppCompatActivity {
	
	private GuidePagerAdapter pagerAdapter;
	private BezierPagerIndicator indicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.guide_activity);
	    hideSystemUi();

		pagerAdapter = new GuidePagerAdapter(this);
		ViewPager viewPager = (ViewPager)findViewById(R.id.widget_frame);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new CustomViewPagerTransformer());
		pagerAdapter.setJumpClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				goToMain();		
			}
		});
		
		indicator = (BezierPagerIndicator)findViewById(R.id.indicator);
		indicator.setColors(0xFF26D3BC);
		// Hard-coded to match the adapter's four pages; changing one without the other leaves the
		// dots out of step with the pages.
		indicator.setTotalIndicator(4);

		viewPager.addOnPageChangeListener(new LastPageListener(viewPager, new Callable() {
			@Override
			public Object call() throws Exception {
				goToMain();
				return null;
			}
		}) {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				indicator.setCurrentPage(position);
				// Position 3 is the last of four pages, where the indicator is hidden; swiping
				// back to position 2 shows it again. Each override ends with the super call so
				// LastPageListener still tracks drags that start on the last page.
				if(position==3) {
					indicator.setVisibility(View.INVISIBLE);
				} else {
					indicator.setVisibility(View.VISIBLE);
				}
				super.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				indicator.onPageScrollStateChanged(state);
				super.onPageScrollStateChanged(state);
			}
		});
	}
	
	@SuppressLint("InlinedApi")
	private void hideSystemUi() {
	        getWindow().getDecorView().setSystemUiVisibility(
	        		View.SYSTEM_UI_FLAG_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //for hide navigation bar 
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                
	                | View.SYSTEM_UI_FLAG_LOW_PROFILE
	                
	                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY//allow display system ui on swipe, then hide
	                );
	}

	@SuppressLint("InlinedApi")
	private void showStableLayout() {
			// Replaces the flags set by hideSystemUi with only the two layout flags, so the status
			// and navigation bars can show again while content still lays out behind them.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
	}
	
	private void goToMain() {
		// Records first run as false before leaving; finish then removes the guide from the back
		// stack so Back does not return to it.
		AppPrefs.setFirstRun(false);
		showStableLayout();
		Intent mainIntent = new Intent(GuideActivity.this, MainActivity.class);
		if (!(this instanceof Context)) {
			startActivity(mainIntent);
		} else {
			VdsAgent.startActivity((Context) this, mainIntent);
		}
		finish();
	}
}
