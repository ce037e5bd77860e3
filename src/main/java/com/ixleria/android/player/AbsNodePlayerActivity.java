/*
 * Empty abstract base activity that only gathers the player interfaces: network and call-state
 * listeners, player view, share, controller and media callbacks.
 */
package com.ixleria.android.player;

import android.support.v7.app.AppCompatActivity;

import com.ixleria.android.player.presenter.PlayerView;
import com.ixleria.android.player.ui.MediaPlayListener;
import com.ixleria.android.player.ui.control.OnShareClickListener;
import com.ixleria.android.player.ui.control.PlayerController;

public abstract class AbsNodePlayerActivity extends AppCompatActivity implements ConnectivityReceiver.NetworkListener, PhoneStateReceiver.CallStateListener, PlayerView, OnShareClickListener, PlayerController, MediaPlayListener {

}
