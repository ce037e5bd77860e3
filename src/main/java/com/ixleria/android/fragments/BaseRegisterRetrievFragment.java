/*
 * Shared base for multi-step account screens. It inflates a ViewFlipper host and loads slide
 * animations, and subclasses add their step views to it. Subclasses move between steps with
 * showNextStep and showPreviousStep, which also tell a RegisterRetrievAcitivity host which step to
 * highlight. The base owns one countdown timer that disables a verification-code button while a
 * code is pending. The host must implement FragmentInteractionListener, and canGoBack decides
 * whether back moves one step or closes the activity.
 */
package com.ixleria.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.ixleria.android.R;
import com.ixleria.android.activity.RegisterRetrievAcitivity;

public abstract class BaseRegisterRetrievFragment extends BaseIxleriaFragment {

    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";

    private String arg1;
    private String arg2;

    protected ViewFlipper viewFlipper;
    private Animation slideInLeft;
    private Animation slideOutLeft;
    private Animation slideInRight;
    private Animation slideOutRight;
    private FragmentInteractionListener listener;
    private CountDownTimer codeTimer;

    public BaseRegisterRetrievFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; with none, both fields stay null.
        if (getArguments() != null) {
            arg1 = getArguments().getString(ARG_PARAM1);
            arg2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_register_retriev, container, false);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.vf_retriev);
        slideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_in);
        slideOutLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_out);
        slideInRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in);
        slideOutRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);
        // Passes true for a RegisterFragment and false for any other subclass; hosts of another
        // type skip this.
        if (getActivity() instanceof RegisterRetrievAcitivity) {
            RegisterRetrievAcitivity retrievAcitivity = (RegisterRetrievAcitivity) getActivity();
            if(this instanceof RegisterFragment){
                retrievAcitivity.updateStepTitles(true);
	        }else{
                retrievAcitivity.updateStepTitles(false);
	        }
        }
        return view;
    }

    public void handleBack() {
        // When canGoBack is false, as on the first or last step in the shown subclasses, the whole
        // activity finishes.
        if (canGoBack()) {
            showPreviousStep();
        } else {
            getActivity().finish();
        }
    }

    public int getCurrentStep() {
        return viewFlipper.getDisplayedChild();
    }

    protected void showNextStep() {
        viewFlipper.setInAnimation(slideInLeft);
        viewFlipper.setOutAnimation(slideOutLeft);
        ((RegisterRetrievAcitivity) getActivity()).highlightStep(viewFlipper.getDisplayedChild() + 1);
        viewFlipper.showNext();
    }

    public void showPreviousStep() {
        viewFlipper.setInAnimation(slideInRight);
        viewFlipper.setOutAnimation(slideOutRight);
        ((RegisterRetrievAcitivity) getActivity()).highlightStep(viewFlipper.getDisplayedChild() - 1);
        viewFlipper.showPrevious();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement FragmentInteractionListener; otherwise attaching throws with
            // a message naming the activity.
            listener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Cancelling and dropping the timer means a later beginCodeCountDown builds a new one.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    // Creates the timer only; the tick interval is shortened slightly so each second is reported.
    private void startCountDown(Button button, int seconds, int span) {
        codeTimer = new CodeCountDownTimer(this, seconds * 1000, span * 1000 - 10, button);
    }


    public void beginCodeCountDown(Button button) {
        if (codeTimer == null) {
            // The timer is built once, with the button it is first given: 60 seconds at a 990 ms
            // tick (1 * 1000 - 10).
            startCountDown(button, 60, 1);
        }
        // Cancelling before start makes a repeated tap restart the full countdown instead of
        // running a second tick chain beside the first.
        codeTimer.cancel();
        button.setEnabled(false);
        codeTimer.start();
    }

    public void resetCodeButton(Button button) {
        // Does nothing before the first countdown; otherwise it stops the countdown and restores
        // the enabled get-code label.
        if (codeTimer != null) {
            codeTimer.cancel();
            button.setEnabled(true);
            button.setText("获取验证码");
        }
    }

    public abstract boolean canGoBack();
}
