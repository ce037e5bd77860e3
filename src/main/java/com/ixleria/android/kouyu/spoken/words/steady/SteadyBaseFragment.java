package com.ixleria.android.kouyu.spoken.words.steady;

import android.content.Context;

import com.ixleria.android.BaseFragment;

/**
 * Base of the steady-practice pages: they report to the host screen (WordsSteadyActivity) through
 * listener, set while attached.
 */
public abstract class SteadyBaseFragment extends BaseFragment {

    public interface SteadyListener {
        /** Starts recording the page's word; false when it could not start. */
        boolean startRecord();

        void stopRecord();

        /** The score of a recorded word was tapped: its recording is played back. */
        void onScoreClick();

        /** An option of a choice page was picked. */
        void onOptionSelected();
    }

    protected SteadyListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SteadyListener) {
            listener = (SteadyListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
