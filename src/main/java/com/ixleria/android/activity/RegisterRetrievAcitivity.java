/*
 * Hosts a three-step flow for either registration or password retrieval, chosen by a string extra
 * in handleIntent. The register or retriev fragment calls back through FragmentInteractionListener
 * to set the step titles and highlight the current step. Back presses and the toolbar's up item
 * first ask the active fragment to go back a step before this screen closes. The three arrays map
 * step positions 0 to 2 to an indicator image and a title.
 */
package com.ixleria.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.ixleria.android.ActionBarHolder;
import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseRegisterRetrievFragment;
import com.ixleria.android.fragments.FragmentInteractionListener;

public class RegisterRetrievAcitivity extends BaseIxleriaActivity implements FragmentInteractionListener {

	private ImageSwitcher stepIndicator;
	private TextView stepOneText;
	private TextView stepTwoText;
	private TextView stepThreeText;

	/**
	 * Indexed by step position, so highlightStep only accepts positions 0, 1 and 2.
	 */
	private Integer[] stepImages = new Integer[] { R.drawable.img_step_1, R.drawable.img_step_2, R.drawable.img_step_3 };

	private Integer[] retrievStepTitles = new Integer[] { R.string.input_account, R.string.new_pwd, R.string.retriev_succ };

	private Integer[] registerStepTitles = new Integer[] { R.string.regist_info, R.string.sms_auth, R.string.complete_succ };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No setContentView is called here, so the views below are found only if the base class
		// has set the content view by the time super.onCreate returns.
		super.onCreate(savedInstanceState);
		stepIndicator = (ImageSwitcher) this.findViewById(R.id.is_step_indicator);
		stepOneText = (TextView) this.findViewById(R.id.tv_step_one);
		stepTwoText = (TextView) this.findViewById(R.id.tv_step_two);
		stepThreeText = (TextView) this.findViewById(R.id.tv_step_three);	
		
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_register_retriev;
	}

	/**
	 * 菜单项被点击时触发
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		// The fragment tagged "register" is preferred, and the "retriev" one is used only when no
		// register fragment exists.
		BaseRegisterRetrievFragment fragment = (BaseRegisterRetrievFragment) getSupportFragmentManager().findFragmentByTag("register") == null ? (BaseRegisterRetrievFragment) getSupportFragmentManager().findFragmentByTag(
				"retriev") : (BaseRegisterRetrievFragment) getSupportFragmentManager().findFragmentByTag("register");
		boolean handled = false;

		// The up item goes back one step while the fragment allows it, and closes the screen only
		// from the first step.
		if (fragment.canGoBack()) {
			fragment.showPreviousStep();
			handled = true;
		} else {
			this.finish();
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void handleIntent(Intent intent, ActionBarHolder actionBarHolder) {
		// An extra of "register" shows registration; any other non-null value shows retrieval; a
		// missing extra shows neither.
		if (intent.getStringExtra("com.ixleria.android.activt y.RegisterRetrievActivity.RE") != null) {
			if (intent.getStringExtra("com.ixleria.android.activt y.RegisterRetrievActivity.RE").equals("register")) {
				actionBarHolder.showRegisterFragment();
				actionBarHolder.setTitle(getResources().getString(R.string.login_regist));
			} else {
				actionBarHolder.showRetrievFragment();
				actionBarHolder.setTitle(getResources().getString(R.string.retriev_pwd));
			}
		}
	}

	public void updateStepTitles(boolean isRegisterStep) {
		if (isRegisterStep) {
			stepOneText.setText(registerStepTitles[0]);
			stepTwoText.setText(registerStepTitles[1]);
			stepThreeText.setText(registerStepTitles[2]);
		} else {
			stepOneText.setText(retrievStepTitles[0]);
			stepTwoText.setText(retrievStepTitles[1]);
			stepThreeText.setText(retrievStepTitles[2]);
		}
	}

	public void highlightStep(int position) {
		stepIndicator.setBackgroundResource(stepImages[position]);
		// Position 0 and 1 highlight their own titles; any other value highlights the third step.
		if (position == 0) {
			stepOneText.setTextColor(getResources().getColor(R.color.font_green_indicator));
			stepTwoText.setTextColor(getResources().getColor(R.color.mycourse_level_txt_color_normal));
			stepThreeText.setTextColor(getResources().getColor(R.color.mycourse_level_txt_color_normal));
		} else if(position == 1){
			stepOneText.setTextColor(getResources().getColor(R.color.mycourse_level_txt_color_normal));
			stepTwoText.setTextColor(getResources().getColor(R.color.font_green_indicator));
			stepThreeText.setTextColor(getResources().getColor(R.color.mycourse_level_txt_color_normal));	 
		} else {
			stepOneText.setTextColor(getResources().getColor(R.color.mycourse_level_txt_color_normal));
			stepTwoText.setTextColor(getResources().getColor(R.color.mycourse_level_txt_color_normal));
			stepThreeText.setTextColor(getResources().getColor(R.color.font_green_indicator));
		}
	}
	
	@Override
	public void onBackPressed() {
		BaseRegisterRetrievFragment fragment = (BaseRegisterRetrievFragment) getSupportFragmentManager().findFragmentByTag("register") == null ? (BaseRegisterRetrievFragment) getSupportFragmentManager().findFragmentByTag(
				"retriev") : (BaseRegisterRetrievFragment) getSupportFragmentManager().findFragmentByTag("register");
		// With neither fragment present the screen just closes; otherwise the fragment decides how
		// back is handled.
		if(fragment == null){
			finish();
		} else {
			fragment.handleBack();
		}
	}
	
	public void finishWithResult() {
		// Only sets result code 101 with an empty intent; finishing is left to the caller.
		setResult(101, new Intent());
	}
}
