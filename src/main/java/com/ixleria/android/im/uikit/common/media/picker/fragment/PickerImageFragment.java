/*
 * Builds a four-column grid from three fragment arguments ("photo_list", "muti_select_mode",
 * "muti_select_size_limit") and reports taps to the listener set with
 * setOnPhotoSelectClickListener. Each photo's chosen state lives on its own PhotoInfo. The
 * selection limit is checked by counting those flags across the whole list each time a box is
 * checked. Cells are built anew on every getView call.
 */
package com.ixleria.android.im.uikit.common.media.picker.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixleria.android.im.uikit.common.media.picker.model.PhotoInfo;

import java.io.File;
import java.util.List;

/**
 * A grid of photos ("photo_list"): a tap on a photo is a single click, its check box chooses it
 * (in "muti_select_mode", at most "muti_select_size_limit" at once).
 */
public class PickerImageFragment extends Fragment {

    public interface OnPhotoSelectClickListener {
        void onPhotoSelectClick(PhotoInfo photoInfo);

        /**
         * Receives the full list together with the tapped index, not just the one photo.
         */
        void onPhotoSingleClick(List<PhotoInfo> photoInfos, int position);
    }

    private OnPhotoSelectClickListener listener;

    public void setOnPhotoSelectClickListener(OnPhotoSelectClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All three arguments are needed. Without "photo_list", getCount fails on a null list.
        // Without "muti_select_size_limit", the limit reads as 0, so chosen(photos) >= 0 holds and
        // every check is undone at once.
        final List<PhotoInfo> photos = (List<PhotoInfo>) getArguments().getSerializable("photo_list");
        final boolean multi = getArguments().getBoolean("muti_select_mode");
        final int limit = getArguments().getInt("muti_select_size_limit");
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return photos.size(); }

            public Object getItem(int position) { return photos.get(position); }

            public long getItemId(int position) { return position; }

            public View getView(final int position, View convertView, ViewGroup parent) {
                final PhotoInfo photo = photos.get(position);
                LinearLayout item = new LinearLayout(parent.getContext());
                item.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(parent.getContext());
                // A photo with no absolute path shows its drawable resource instead, and the check
                // below gives it no check box.
                if (photo.getAbsolutePath() == null) {
                    image.setImageResource(photo.getImageId());
                } else {
                    image.setImageURI(Uri.fromFile(new File(photo.getAbsolutePath())));
                }
                image.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) listener.onPhotoSingleClick(photos, position);
                    }
                });
                // The image fills the cell's width at a fixed height of 200 pixels.
                item.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                if (multi && photo.getAbsolutePath() != null) {
                    CheckBox check = new CheckBox(parent.getContext());
                    check.setChecked(photo.isChoose());
                    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            // With a limit of 9 and nine photos already chosen, a tenth check is
                            // undone at once, while unchecking is never blocked. setChecked(false)
                            // calls this listener again with checked false, which sets the flag
                            // false and reports the photo to onPhotoSelectClick.
                            if (checked && chosen(photos) >= limit) {
                                button.setChecked(false);
                                return;
                            }
                            // The flag is set before the listener runs, so the listener already
                            // sees the photo's new state.
                            photo.setChoose(checked);
                            if (listener != null) listener.onPhotoSelectClick(photo);
                        }
                    });
                    item.addView(check);
                }
                return item;
            }
        });
        return grid;
    }

    /**
     * Counts over every photo in the list, not only the visible cells.
     */
    private static int chosen(List<PhotoInfo> photos) {
        int n = 0;
        for (PhotoInfo photo : photos) {
            if (photo.isChoose()) n++;
        }
        return n;
    }
}
