/*
 * Hosts two tabs in one container, a manager list and a download queue, and switches between them
 * by hiding and showing fragments rather than replacing them. initFragments either reuses
 * fragments found by tag or adds the manager fragment, and when queued or active downloads exist
 * it simulates a click on the second tab. The integer state on the queue fragment records which
 * tab is shown: 1 for the manager tab, 2 for the queue tab. onCreateOptionsMenu reads that state
 * to decide whether the delete item appears, and the delete and cancel items toggle edit mode on
 * whichever fragment is visible.
 */
package com.ixleria.android.download.downloadmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.R;
import com.ixleria.android.download.downloadmanager.downloadqueue.DownLoadQueueFragment;
import com.ixleria.android.utils.download.DownLoadDao;

public class DownLoadManagerActivity extends BaseActivity {

    private TextView tab1Text;
    private TextView tab2Text;

    private DownLoadManagerFragment managerFragment;
    /**
     * The queue fragment stays null until the second tab is first opened or is found by its tag.
     */
    private DownLoadQueueFragment queueFragment;

    /**
     * Reassigned on each tab switch; each transaction is begun and committed within a single call.
     */
    private FragmentTransaction transaction = null;

    private FragmentManager fragmentManager;

    /**
     * Assigned only in onCreateOptionsMenu, so both are null until the menu is built; the show and
     * hide helpers check for that.
     */
    private MenuItem deleteItem;
    private MenuItem cancelItem;

    /**
     * These tags let initFragments find fragments that the fragment manager re-creates from saved
     * state.
     */
    private static final String TAG_MANAGER = "tab_manager";
    private static final String TAG_QUEUE = "tab_queue";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initFragments();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_down_load_manager;
    }

    private void initViews() {
        tab1Text = (TextView) findViewById(R.id.txt_tab1);
        tab2Text = (TextView) findViewById(R.id.txt_tab2);
        // Both tabs send clicks to this activity's onClick, where the switch happens; the first
        // tab starts selected.
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab1Text.setSelected(true);
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        managerFragment = (DownLoadManagerFragment) fragmentManager.findFragmentByTag(TAG_MANAGER);
        if (managerFragment != null) {
            // Restored from saved state: reuse the restored fragments and keep the tab that was shown.
            queueFragment = (DownLoadQueueFragment) fragmentManager.findFragmentByTag(TAG_QUEUE);
            if (queueFragment != null) {
                // A hidden queue fragment means the manager tab was on screen, so state becomes 1;
                // otherwise it becomes 2.
                queueFragment.state = queueFragment.isHidden() ? 1 : 2;
                tab1Text.setSelected(queueFragment.isHidden());
                tab2Text.setSelected(!queueFragment.isHidden());
            }
            return;
        }
        managerFragment = DownLoadManagerFragment.newInstance();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content_layout, managerFragment, TAG_MANAGER);
        transaction.commit();

        // Open the download queue tab; the click creates the queue fragment
        if(!DownloadQueue.getInstance().isEmpty() || DownLoadDao.hasDownloadingTasks()){
            // performClick runs onClick synchronously, and that creates the queue fragment, so it
            // is non-null on the next line.
            tab2Text.performClick();
            queueFragment.state = 2;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the manager list each time the activity returns from being stopped.
        if (managerFragment != null)
            managerFragment.loadData();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txt_tab1:
                transaction = getSupportFragmentManager().beginTransaction();
                tab1Text.setSelected(true);
                tab2Text.setSelected(false);

                // The queue fragment does not exist yet if the second tab was never opened, so it
                // is hidden only when present.
                if (queueFragment != null)
                    transaction.hide(queueFragment);
                transaction.show(managerFragment);
                transaction.commit();
                managerFragment.loadData();

                // Marks the queue as the background tab (state 1) and closes its edit bar.
                if (queueFragment != null) {
                    queueFragment.state = 1;
                    queueFragment.updateEmptyState();
                    queueFragment.hideEditBar();
                }
                break;
            case R.id.txt_tab2:
                transaction = getSupportFragmentManager().beginTransaction();
                tab1Text.setSelected(false);
                tab2Text.setSelected(true);
                // The first visit adds the queue fragment under its tag; later visits reuse it and
                // call its onResume directly.
                if (queueFragment == null) {
                    queueFragment = DownLoadQueueFragment.newInstance();
                    transaction.add(R.id.content_layout, queueFragment, TAG_QUEUE);
                } else {
                    queueFragment.onResume();
                }
                if (managerFragment != null) {
                    transaction.hide(managerFragment);
                }
                transaction.show(queueFragment);
                transaction.commit();
                // Leaving the manager tab updates its empty view and ends its edit mode.
                if (managerFragment != null) {
                    managerFragment.refreshEmptyState();
                    managerFragment.exitEditMode();
                }
                if (queueFragment != null) {
                    queueFragment.state = 2;
                    queueFragment.hideEditBar();

                }
                break;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_downloadmanager, menu);
        deleteItem = menu.findItem(R.id.item_del);
        cancelItem = menu.findItem(R.id.item_cancel);

        // Queue tab showing: delete is offered only when the queue has items.
        if (queueFragment != null && queueFragment.state == 2) {
            if (queueFragment.getItemCount() > 0) {
                showDeleteMenu();
            } else {
                hideEditMenu();
            }
        }

        if (managerFragment != null) {
            // Manager tab showing, because there is no queue fragment or its state is 1: delete is
            // offered unless the list is empty. For example, a null queue fragment and a non-empty
            // list leave delete visible and cancel hidden.
            if (queueFragment == null || (queueFragment != null && queueFragment.state == 1)) {
                if (managerFragment.isListEmpty()) {
                    hideEditMenu();
                } else {
                    showDeleteMenu();
                }
            }

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean restult = true;
        VdsAgent.onOptionsItemSelected(this, item);
        switch (item.getItemId()) {

            case R.id.item_del:
                // Swaps delete for cancel and puts the visible fragment into edit mode; the
                // manager fragment is checked first.
                cancelItem.setVisible(true);
                deleteItem.setVisible(false);
                if (managerFragment != null && managerFragment.isVisible()) {
                    managerFragment.setEditMode(true);
                } else if (queueFragment != null && queueFragment.isVisible()) {
                    queueFragment.setEditMode(true);
                }
                VdsAgent.handleClickResult(new Boolean(true));
                break;
            case R.id.item_cancel:
                // Reverses the delete branch: delete returns, cancel hides, and the visible
                // fragment leaves edit mode.
                deleteItem.setVisible(true);
                cancelItem.setVisible(false);
                if (managerFragment != null && managerFragment.isVisible()) {
                    managerFragment.setEditMode(false);
                } else if (queueFragment != null && queueFragment.isVisible()) {
                    queueFragment.setEditMode(false);
                }
                VdsAgent.handleClickResult(new Boolean(true));
                break;
            default:
                // Other items go to the superclass; its result is both passed to VdsAgent and
                // returned.
                restult = super.onOptionsItemSelected(item);
                VdsAgent.handleClickResult(new Boolean(restult));
                break;
        }
        return restult;
    }

    /**
     * Hides both items, leaving no edit action in the menu.
     */
    public void hideEditMenu() {
        if (deleteItem != null) {
            deleteItem.setVisible(false);
        }

        if (cancelItem != null) {
            cancelItem.setVisible(false);
        }
    }

    /**
     * Resting state: delete is offered and cancel stays hidden until edit mode starts.
     */
    public void showDeleteMenu() {
        if (deleteItem != null) {
            deleteItem.setVisible(true);
        }

        if (cancelItem != null) {
            cancelItem.setVisible(false);
        }
    }
}
