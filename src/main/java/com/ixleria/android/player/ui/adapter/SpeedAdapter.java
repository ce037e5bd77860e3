/*
 * Shows the selectable playback speeds in a RecyclerView and highlights the current one. Rows use
 * either a large or a small layout, fixed at construction. A row click records the tapped Speed as
 * selected, tells the registered OnSpeedSelectListener, and redraws every row so that only the new
 * choice is highlighted. The selection lives only in this adapter; callers learn of changes
 * through the listener.
 */
package com.ixleria.android.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.player.model.Speed;

import java.util.ArrayList;
import java.util.List;

public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder> {
  private List<Speed> speeds = new ArrayList<>();
  private Context context;
  /**
   * Chooses between player_item_speed_max and player_item_speed_min for every row; it cannot
   * change after construction.
   */
  private boolean useMaxLayout = false;
  private OnSpeedSelectListener listener;
  private Speed selectedSpeed;

  public SpeedAdapter(Context context, boolean useMaxLayout, List<Speed> speeds, Speed speed) {
    this.context = context;
    this.useMaxLayout = useMaxLayout;
    this.selectedSpeed=speed;
    // The caller's list is stored as given and replaces the empty default, so a null argument
    // makes getItemCount return 0.
    this.speeds=speeds;
  }

  public void setOnSpeedSelectListener(OnSpeedSelectListener listener) {
    this.listener = listener;
  }

  @Override public SpeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = null;
    if (useMaxLayout) {
      v = LayoutInflater.from(context).inflate(R.layout.player_item_speed_max, parent, false);
    } else {
      v = LayoutInflater.from(context).inflate(R.layout.player_item_speed_min, parent, false);
    }
    return new SpeedViewHolder(v);
  }

  @Override public void onBindViewHolder(SpeedViewHolder holder, int position) {
    Speed speed = speeds.get(position);
    // The speed value is turned into text with String.valueOf and placed in the player_cur_speed
    // string.
    holder.text.setText(context.getString(R.string.player_cur_speed,String.valueOf(speed.getSpeed())));
    if (speed.equals(selectedSpeed)){
      holder.background.setBackgroundResource(R.drawable.player_item_bg);
      holder.text.setTextColor(0xFF26D3BC);
    }else {
      // A color of 0 is fully transparent, which clears any background left on a recycled row.
      holder.background.setBackgroundColor(0);
      holder.text.setTextColor(0XFFFFFFFF);
    }
  }

  @Override public int getItemCount() {
    return speeds == null ? 0 : speeds.size();
  }

  protected class SpeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private LinearLayout background;
    private TextView text;

    public SpeedViewHolder(View view) {
      super(view);
      background = (LinearLayout) view.findViewById(R.id.ll_bg);
      text = (TextView) view.findViewById(R.id.ll_text);
      view.setOnClickListener(this);
    }

    @Override @Instrumented public void onClick(View v) {
      VdsAgent.onClick(this, v);
      // With no listener a click changes nothing, not even the highlight.
      if (listener != null) {
        int position = getAdapterPosition();
        // getAdapterPosition is negative while the holder has no valid position (for example
        // during removal), so such clicks are dropped rather than indexing the list.
        if (position >= 0) {
          selectedSpeed = speeds.get(position);
          listener.onSpeedSelected(selectedSpeed);
          // Every row is rebound, so the row highlighted before the click loses its highlight.
          notifyDataSetChanged();
        }
      }
    }
  }

  public interface OnSpeedSelectListener {
    void onSpeedSelected(Speed speed);
  }
}
