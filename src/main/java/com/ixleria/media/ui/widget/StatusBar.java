/*
 * Builds the player's top bar: a back area, a title, a playback-speed button, a clock and a
 * battery icon. The child views are found in onFinishInflate, so the bar must be inflated from a
 * layout before setSpeed or setTitle is called. Clicks go to StatusBarClickListener and
 * BackAreaClickListener, which both receive this bar, and the package-visible fields hold what
 * setActivity and setMenuConfig pass in. Each time the bar or its parent changes visibility, the
 * clock text is refreshed. When it becomes visible, the inner BatteryController registers for the
 * battery broadcast once, updates the icon and unregisters itself.
 */
package com.ixleria.media.ui.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.media.ui.PlayerInfo;
import com.ixleria.media.ui.ViewIds;
import com.ixleria.media.ui.menu.items.MenuItemBase;
import com.ixleria.media.ui.menu.items.MenuItemListener;
import com.ixleria.media.ui.menu.items.SecondaryMenuItem;
import com.ixleria.media.ui.menu.items.TertiaryMenuItem;
import com.ixleria.media.ui.util.TimeFormatter;

public class StatusBar extends RelativeLayout {

  RelativeLayout contentArea;
  Activity	  activity;
  PlayerInfo               playerHost;
  MenuItemListener<MenuItemBase> menuHandler;
  BatteryController        batteryController;
  TertiaryMenuItem menuManager;
  SecondaryMenuItem    menuHelper;
  
  private OnClickListener	clickListener = new StatusBarClickListener(this);
  private RelativeLayout	  backArea;
  View	  backView;
  private TextView        titleView;
  
  /**
   * The speed shown on the button. For example, 1.5 is shown as "1.5X" and the default 1.0 is
   * shown as "1.0X".
   */
  private Float	speed=1.0f;
  Button speedButton;
  private TextView        timeView;
  private BatteryStatusIconView   batteryIcon;

  public void setSpeed(float speed){
	  this.speed=speed;
	  speedButton.setText(speed+"X");
  }
  
  public StatusBar(Context context) {
    super(context);
    initBatteryController();
  }

  public StatusBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBatteryController();
  }

  private void initBatteryController() {
    // The receiver is registered on the application context, not on the view's context.
    batteryController = new BatteryController(getContext().getApplicationContext());
  }

  public void setActivity(Activity activity) {
	  this.activity=activity;
  }
  public void setMenuConfig(PlayerInfo playerHost, RelativeLayout contentArea,
      MenuItemListener<MenuItemBase> menuHandler) {
    this.playerHost = playerHost;
    this.contentArea = contentArea;
    this.menuHandler = menuHandler;
  }

  public void setTitle(CharSequence title, CharSequence subTitle) {
    titleView.setText(title);
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    backArea =(RelativeLayout)findViewById(ViewIds.vp_back_area);
    backArea.setOnClickListener(new BackAreaClickListener(this));
    titleView = (TextView) findViewById(ViewIds.vp_top_title);
    titleView.setOnClickListener(clickListener);
    backView= findViewById(ViewIds.vp_top_back);
    backView.setOnClickListener(clickListener);
    batteryIcon = (BatteryStatusIconView) findViewById(ViewIds.vp_battery);
    timeView = (TextView) findViewById(ViewIds.vp_current_time);
    speedButton=(Button) findViewById(ViewIds.btn_set_speed);
    speedButton.setText(speed+"X");
    speedButton.setOnClickListener(clickListener);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // onVisibilityChanged also fires for changes higher up the view tree. Only a change to this
    // bar or to its direct parent refreshes the clock and, when the bar becomes visible,
    // re-registers for the battery broadcast.
    if (changedView == this || changedView == getParent()) {
      timeView.setText(TimeFormatter.formatCurrentTime("HH:mm"));
      if (visibility == VISIBLE) {
        batteryController.register(batteryIcon);
      }
    }
  }
  
  /**
   * 电池广播接收器
   */
  public class BatteryController extends BroadcastReceiver{

    private BatteryStatusIconView   iconView;
    private int                     batteryLevel   = 0;
    private boolean                 plugged        = false;
    private final Context           context;
    
    public BatteryController(Context context){
       this.context = context; 
    }
    public void unregister(){
      try {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. That
        // exception is swallowed here, so a repeated call does nothing.
        context.unregisterReceiver(this);
      } catch(Exception e) {}
    }
    
    public void register(BatteryStatusIconView iconView) {
      this.iconView = iconView;
      // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is delivered
      // soon after registering. The icon is stored first so that onReceive can use it.
      context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();
      if (action.equals( Intent.ACTION_BATTERY_CHANGED)) {
      boolean oldPlugged = plugged;
      // EXTRA_PLUGGED is 0 when running on battery and nonzero for any charger source.
      // ChargeStateNotifier is told only when this value flips.
      plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
      if (oldPlugged != plugged) {
        ChargeStateNotifier.getInstance(this.context).notifyChanged();
      }
      // The raw EXTRA_LEVEL value, defaulting to 0, is passed straight to the icon as its drawable
      // level.
      batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      iconView.setImageLevel(batteryLevel);
      iconView.setCharging(plugged);
      // one update per registration
      batteryController.unregister();
      }
    }
    

  }
}
