/*
 * Keeps the messages-tab list in step with the IM SDK. Every change event from the recent-contact
 * observer triggers a full re-query, whose result replaces recents. notifyDataSetChanged then
 * rebuilds items, the list the adapter reads: the system row first, then tagged sessions, then the
 * rest. It also reports the summed unread count to the host callback. setSystemNotification and
 * refreshMessagesByRecentId feed the same rebuild, and both work before the view exists, because
 * the adapter refresh is skipped while the adapter is null. The observer is registered in
 * onCreateView and removed in onDestroyView.
 */
package com.ixleria.android.im.uikit.business.recent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.model.UnReadMsg;
import com.ixleria.android.utils.RecentContactTags;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab: the system notifications row first, then the recent IM sessions, pinned ones
 * (tag 1) before the others.
 */
public class RecentContactsFragment extends Fragment {
    /**
     * What the adapter shows, rebuilt from systemItem and recents on every notifyDataSetChanged.
     * Row positions index this list, so row 0 is the system row whenever one is set.
     */
    private final List<RecentContact> items = new ArrayList<>();
    /**
     * The last successful query result, replaced as a whole rather than merged.
     */
    private List<RecentContact> recents = new ArrayList<>();
    /**
     * Null until setSystemNotification runs, so no system row is shown before then.
     */
    private RecentContact systemItem;
    private RecentContactsCallback callback;
    private BaseAdapter adapter;
    private TextView emptyView;

    /**
     * The changed list passed in is ignored; any change causes a full re-query.
     */
    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            refreshRecentContacts();
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_recent_contacts, container, false);
        emptyView = (TextView) view.findViewById(R.id.emptyBg);
        ListView listView = (ListView) view.findViewById(R.id.recent_contact_list);
        adapter = new RecentAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (callback != null) {
                    callback.onItemClick(items.get(position));
                }
            }
        });
        // Paired with the removal in onDestroyView, so change events stop reaching this fragment
        // once its view is gone.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        // Loads the current list at once instead of waiting for the first change event.
        refreshRecentContacts();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
    }

    public void refreshRecentContacts() {
        // The returned string is discarded; the call only signals the host that a load is
        // starting.
        if (callback != null) {
            callback.getRecentContract();
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // A failed query leaves the previous list on screen and skips
                // onRecentContactsLoaded.
                if (code != 200 || result == null) {
                    return;
                }
                recents = new ArrayList<>(result);
                notifyDataSetChanged();
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                }
            }
        });
    }

    /** Pins (tag 1) or unpins (tag 0) the session recentId and sorts the list again. */
    public void refreshMessagesByRecentId(String recentId, long tag) {
        // Every session with a matching contact id gets the tag, because the session type is not
        // compared. The change lives only in recents, and the next query replaces recents with
        // whatever the SDK returns.
        for (RecentContact recent : recents) {
            if (recent.getContactId().equals(recentId)) {
                recent.setTag(tag);
            }
        }
        notifyDataSetChanged();
    }

    /** Shows the row of system notifications with their unread count. */
    public void setSystemNotification(UnReadMsg unReadMsg) {
        // A null message or a null payload counts as zero unread, which still creates the row,
        // with empty content.
        final int unread = unReadMsg != null && unReadMsg.getObj() != null ? unReadMsg.getObj().getUnReadMessage() : 0;
        // A fresh row is created each time, so its tag never carries over.
        systemItem = new SystemContact(unread);
        notifyDataSetChanged();
    }

    /** Asks the user to allow notifications when they are turned off for the app. */
    public void checkNotificationRight() {
        // Returns without a dialog when detached (getActivity() is null then) or when
        // notifications are already enabled.
        if (getActivity() == null || NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.nim_notification_right_tip)
                .setPositiveButton(R.string.nim_go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI opens this app's own details page in system settings,
                        // where notifications can be turned on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Example: with a system row S and recents [A untagged with 2 unread, B tagged with 1, C
     * untagged with 0], items becomes [S, B, A, C] and the host is told 3. The system row's own
     * unread is not part of that sum. Tagged and untagged sessions each keep the order of the
     * query.
     */
    private void notifyDataSetChanged() {
        items.clear();
        if (systemItem != null) {
            items.add(systemItem);
        }
        List<RecentContact> others = new ArrayList<>();
        int unread = 0;
        for (RecentContact recent : recents) {
            unread += recent.getUnreadCount();
            if (RecentContactTags.isTagged(recent, 1L)) {
                items.add(recent);
            } else {
                others.add(recent);
            }
        }
        items.addAll(others);
        // adapter and emptyView are both set in onCreateView, so this guard covers calls made
        // before the view exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The empty background shows only when there is neither a system row nor any session.
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (callback != null) {
            callback.onUnreadCountChange(unread);
        }
    }

    /**
     * Package-private and read by RecentAdapter. System rows, or a missing callback, show the raw
     * content. A tip uses the host's tip digest when it is not null. Everything else, text
     * included, goes to getDigestOfAttachment, even when the attachment is null.
     */
    String digestOf(RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.System || callback == null) {
            return recent.getContent();
        }
        if (recent.getMsgType() == MsgTypeEnum.tip) {
            String tip = callback.getDigestOfTipMsg(recent);
            if (tip != null) {
                return tip;
            }
        }
        return callback.getDigestOfAttachment(recent, recent.getAttachment());
    }

    private class RecentAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        RecentAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given, so every field below must be set each
            // time to overwrite the previous row's values.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.nim_recent_contact_item, parent, false);
            RecentContact recent = items.get(position);
            ((TextView) view.findViewById(R.id.tv_nickname)).setText(
                    recent.getSessionType() == SessionTypeEnum.System ? getString(R.string.nim_system_notification) : NimUIKit.getName(recent.getContactId(), recent.getSessionType()));
            ((TextView) view.findViewById(R.id.tv_message)).setText(digestOf(recent));
            TextView unread = (TextView) view.findViewById(R.id.unread_number_tip);
            // The badge text is always set, but the badge is visible only for a positive count.
            unread.setText(String.valueOf(recent.getUnreadCount()));
            unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }

    /** The system notifications row: it opens the user's notification page. */
    private static class SystemContact implements RecentContact {
        /**
         * Shown in this row's content as "[n]", for example "[3]" for 3, and as empty for 0.
         */
        private final int unread;
        /**
         * Held only to satisfy setTag; refreshMessagesByRecentId works on recents, which never
         * holds this row.
         */
        private long tag;

        SystemContact(int unread) {
            this.unread = unread;
        }

        /**
         * Fixed id marking this row. The click callback receives this object and can tell it apart
         * by this id or by its System session type.
         */
        public String getContactId() { return "system"; }

        public String getFromAccount() { return null; }

        public SessionTypeEnum getSessionType() { return SessionTypeEnum.System; }

        public MsgTypeEnum getMsgType() { return MsgTypeEnum.text; }

        public String getContent() { return unread > 0 ? "[" + unread + "]" : ""; }

        public String getRecentMessageId() { return null; }

        public MsgAttachment getAttachment() { return null; }

        public int getUnreadCount() { return unread; }

        public long getTag() { return tag; }

        public void setTag(long tag) { this.tag = tag; }
    }
}
