/*
 * Contract for what the player UI asks of its controller. It supplies the speed and site lists
 * with their current entries and the listeners that SpeedAdapter and SiteAdapter rows report
 * selections to. It also covers filling a RecyclerView with the play list, moving to next videos,
 * feedback, and switching play state.
 */
package com.ixleria.android.player.ui.control;

import android.support.v7.widget.RecyclerView;

import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.model.Speed;
import com.ixleria.android.player.ui.adapter.SiteAdapter;
import com.ixleria.android.player.ui.adapter.SpeedAdapter;

import java.util.List;

public interface PlayerController {
  boolean playNext();

  void fillDataToPlayList(RecyclerView recyclerView) ;

  void playNextTypeVideo() ;

  void feedBack();

  boolean canPlay();

  SiteAdapter.OnSiteSelectedListener getSiteSelectListener();

  SpeedAdapter.OnSpeedSelectListener getSpeedSelectListener();

  List<Speed> getSpeedList();

  List<Site> getSiteList();

  Speed getCurrentSpeed();

  Site getCurrentSite();

  void switchPlayState(boolean play) ;

  interface PlaybackCallback {
    void onTriggered();
  }

  interface StateQuery {
    boolean isAvailable();

    boolean isEnabled();
  }
}
