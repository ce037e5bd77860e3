/*
 * A CountDownTimer that, on each tick, sends handler a message with code messageWhat carrying
 * whole seconds left under "finishTime", e.g. 5999 ms becomes 5.
 */
package com.utils;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

public class CountdownTicker extends CountDownTimer
{
	@Override
	public void onTick(long millisUntilFinished) 
	{
		Message msg = new Message();
		msg.what = messageWhat;
		Bundle bundle = new Bundle();
		bundle.putLong("finishTime", millisUntilFinished / 1000);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void onFinish() 
	{
		
	}

	protected CountdownTicker()
	{
		super(0, 0);
	}

	private Handler handler;

	private int messageWhat;
}
