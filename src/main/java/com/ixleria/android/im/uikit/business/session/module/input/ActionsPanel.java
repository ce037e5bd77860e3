/*
 * Drives the bottom photo panel of a chat window: init wires two buttons and starts a background
 * scan of the device's images, and the scan's result is shown in a multi-select picker fragment.
 * Selection callbacks from that fragment maintain a list of chosen photos keyed by image id, and
 * the send button's label and enabled state follow the size of that list. Sending hands the
 * selection to SendImageHelper, turns each file it returns into an image message for a chat room
 * or another session type, and passes that message to the container's proxy. A camera entry at the
 * head of the scanned list asks for permissions before opening ImageAction.
 */
package com.ixleria.android.im.uikit.business.session.module.input;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.im.uikit.business.session.actions.ImageAction;
import com.ixleria.android.im.uikit.business.session.helper.SendImageHelper;
import com.ixleria.android.im.uikit.business.session.module.IMContainer;
import com.ixleria.android.im.uikit.common.media.dao.MediaDAO;
import com.ixleria.android.im.uikit.common.media.picker.fragment.PickerImageFragment;
import com.ixleria.android.im.uikit.common.media.picker.model.PhotoInfo;
import com.ixleria.android.im.uikit.common.util.file.FileUtil;
import com.ixleria.android.utils.LogUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天窗口actions按钮容器。
 */
public class ActionsPanel implements View.OnClickListener, PickerImageFragment.OnPhotoSelectClickListener {

    // container
    private IMContainer container;

    // view
    protected View actionPanelBottomLayout; // 按钮栏布局


    private TextView mTxtPhotos;
    private TextView mTxtSend;
    private SendCallBackListener mSendCallBackListener;

    //手机所有图片的List集合
    private List<PhotoInfo> photoList = new ArrayList<>();
    /**
     * Always true here, so every scan puts the camera entry first in photoList.
     */
    private boolean isPanel = true;

    /**
     * Must run before any other method, since all of them use the views or container set here. The
     * container is assigned before loadImages because the background scan reads
     * container.activity.
     */
    public void init(IMContainer container, View view, SendCallBackListener sendCallBackListener) {

        mTxtSend = view.findViewById(R.id.nim_message_photos_send);
        mTxtPhotos = view.findViewById(R.id.nim_message_photos);
        actionPanelBottomLayout = view.findViewById(R.id.actionsLayout);
        this.mSendCallBackListener = sendCallBackListener;


        mTxtPhotos.setOnClickListener(this);
        mTxtSend.setOnClickListener(this);
        this.container = container;
        loadImages();
    }

    /**
     * Each call starts a new scan that appends to photoList, and nothing in this class clears that
     * list between scans.
     */
    public void loadImages() {
        new ImageScanAsyncTask().execute();
    }

    /**
     * Chosen photos in the order they were picked, matched by image id and not by object identity.
     */
    private List<PhotoInfo> hasSelectList = new ArrayList<>();

    /**
     * A null photo is ignored. The photo's isChoose flag decides the action: when set, the photo
     * is added unless an entry with the same image id is already held; when clear, every entry
     * with that id is removed. The send button is refreshed afterwards.
     */
    @Override
    public void onPhotoSelectClick(PhotoInfo photoInfo) {
        if (photoInfo != null) {
            boolean checked = photoInfo.isChoose();

            if (checked) {
                if (!checkSelectPhoto(photoInfo)) {
                    addSelectPhoto(photoInfo);
                }
            } else {
                removeSelectPhoto(photoInfo);
            }
            updateSelectBtnStatus();
        }
    }

    /**
     * With three photos selected, for example, the button is enabled and shows the
     * picker_image_send_select format string filled with 3. With none selected, it is disabled and
     * shows the plain send label.
     */
    private void updateSelectBtnStatus() {
        int num = hasSelectList.size();
        if (num > 0) {
            mTxtSend.setBackgroundColor(Color.parseColor("#28bca8"));
            mTxtSend.setEnabled(true);
            mTxtSend.setText(String.format(container.activity.getResources().getString(R.string.picker_image_send_select), num));
        } else {
            mTxtSend.setEnabled(false);
            mTxtSend.setText(R.string.picker_image_send);
            mTxtSend.setBackgroundColor(Color.parseColor("#a6a6a6"));
        }
    }

    /**
     * Puts the button into the same disabled state as an empty selection but leaves hasSelectList
     * untouched, so a later selection change restores the count label.
     */
    public void unenbleSendBtn() {
        mTxtSend.setEnabled(false);
        mTxtSend.setText(R.string.picker_image_send);
        mTxtSend.setBackgroundColor(Color.parseColor("#a6a6a6"));
    }

    /**
     * Iterator.remove is used so that entries can be dropped during the loop without a
     * ConcurrentModificationException. All entries with a matching id are removed, not just the
     * first.
     */
    private void removeSelectPhoto(PhotoInfo info) {
        Iterator<PhotoInfo> iterator = hasSelectList.iterator();

        while (iterator.hasNext()) {
            PhotoInfo photoInfo = iterator.next();
            if (photoInfo.getImageId() == info.getImageId()) {
                iterator.remove();
            }
        }
    }

    public void clearSelectPhoto() {


        hasSelectList.clear();

        updateSelectBtnStatus();
    }

    private void addSelectPhoto(PhotoInfo info) {
        hasSelectList.add(info);
    }

    /**
     * Linear scan by image id, which keeps hasSelectList free of duplicate ids.
     */
    private boolean checkSelectPhoto(PhotoInfo info) {
        boolean result = false;
        for (int i = 0; i < hasSelectList.size(); i++) {
            if (hasSelectList.get(i).getImageId() == info.getImageId()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onPhotoSingleClick(List<PhotoInfo> photoInfos, int position) {
        // The camera entry is recognized by its image id being the camera drawable's resource id,
        // which getAllMediaPhotos assigns to it.
        if (photoInfos.get(position).getImageId() == R.drawable.nim_bottom_icon_camera) {
            new RxPermissions(container.activity)
                    .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            // The subscription is handed to the activity through addSubscrebe so
                            // that the activity holds the disposable for this request.
                            container.activity.addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                // 已经获取权限
                                ImageAction action = new ImageAction();
                                action.setContainer(container);
                                action.showPick(2);
                            } else {
                                container.activity.toast(container.activity.getString(R.string.permission_no_camera));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors from the permission request are swallowed, so neither the picker
                        // nor the toast appears in that case.
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });


        } else {
            // Single taps on ordinary photos only log their absolute path.
            Log.e("ykl", photoInfos.get(position).getAbsolutePath());

        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is first forwarded to VdsAgent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.nim_message_photos: {
                ImageAction imageAction = new ImageAction();
                imageAction.setContainer(container);
                imageAction.showPick(1);
            }

            break;
            case R.id.nim_message_photos_send:


                // The current selection is handed to the helper before it is cleared below. The
                // callback runs onPicked for each file the helper passes back, which turns the
                // file into a message and sends it.
                SendImageHelper.sendImageAfterSelfImagePicker(container.activity, hasSelectList, false, new SendImageHelper.Callback() {
                    @Override
                    public void sendImage(File image, boolean sendOriginalImage) {
                        LogUtils.debug(image.getAbsolutePath());
                        onPicked(image);
                    }
                });

                // The listener is notified and the selection cleared right after the helper call,
                // which also disables the send button again.
                mSendCallBackListener.sendCallBack();
                clearSelectPhoto();

                break;
            default:
                break;
        }
    }

    /**
     * Chat rooms need ChatRoomMessageBuilder; every other session type goes through MessageBuilder
     * with the container's sessionType. Both use the container's account as the target and the
     * file name as the display name.
     */
    public void onPicked(File file) {
        IMMessage message;
        if (container != null && container.sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomImageMessage(
                    container.account,
                    file,
                    file.getName());
        } else {
            message = MessageBuilder.createImageMessage(
                    container.account,
                    container.sessionType,
                    file,
                    file.getName());
        }
        sendMessage(message);
    }

    private void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }


    /**
     * 构造图片选择界面的参数
     *
     * @param photoList       待展示的图片
     * @param multiSelectMode 是否多选
     * @param maxChooseSize   最多可选数量
     * @return 参数Bundle
     */
    public Bundle makeDataBundle(List<PhotoInfo> photoList, boolean multiSelectMode, int maxChooseSize) {
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // and the List interface does not guarantee that.
        Bundle data = new Bundle();
        data.putSerializable("photo_list", new ArrayList<>(photoList));
        data.putBoolean("muti_select_mode", multiSelectMode);
        data.putInt("muti_select_size_limit", maxChooseSize);
        return data;
    }


    private void getAllMediaPhotos(Activity activity) {
        Cursor mCursor = null;
        try {

            mCursor = MediaDAO.getAllMediaPhotos(activity);
            if (isPanel) {
                //添加一个支持界面内拍照的Item 默认第一个
                PhotoInfo photoItem = new PhotoInfo();
                photoItem.setImageId(R.drawable.nim_bottom_icon_camera);
                photoList.add(photoItem);
            }
            // An empty or null cursor leaves only the camera entry in the list.
            if (mCursor != null && mCursor.moveToFirst()) {


                do {
                    // 获取图片的ID
                    int id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    // 获取图片大小
                    long size = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));

                    boolean validPath = FileUtil.isValidImageFile(path);
                    // In a do-while, continue jumps to the moveToNext condition, so a row with an
                    // invalid path is skipped without ending the loop.
                    if (!validPath) {
                        Log.d("PICKER", "it is not a vaild path:" + path);
                        continue;
                    }
                    PhotoInfo photoItem = new PhotoInfo();
                    photoItem.setImageId(id);
                    photoItem.setFilePath("file://" + path);
                    photoItem.setAbsolutePath(path);
                    photoItem.setSize(size);
                    photoList.add(photoItem);

                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure during the query or while reading rows is only printed, so the list
            // keeps whatever was added before the failure. The cursor is still closed in the
            // finally block.
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                try {
                    mCursor.close();
                } catch (Exception e2) {
                }

            }
        }

    }

    /**
     * The media query runs on a background thread; the fragment is built in onPostExecute, which
     * runs back on the main thread where fragment transactions are made.
     */
    private class ImageScanAsyncTask extends AsyncTask<String, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private PickerImageFragment photoFragment;

        @Override
        protected Object doInBackground(String... params) {

            getAllMediaPhotos(container.activity);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (container != null && photoList != null) {
                photoFragment = new PickerImageFragment();
                // Multi-select mode with at most 9 choosable photos. The same photoList instance
                // is copied into the bundle at this moment.
                photoFragment.setArguments(makeDataBundle(photoList, true, 9));
                photoFragment.setOnPhotoSelectClickListener(ActionsPanel.this);
                // Replaces whatever is in R.id.framelayout, even if the activity has already saved
                // its state.
                container.activity.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, photoFragment).commitAllowingStateLoss();
            }

        }
    }


    /**
     * Invoked each time the send button is handled, right after the selection is handed to
     * SendImageHelper.
     */
    public interface SendCallBackListener {
        void sendCallBack();
    }
}
