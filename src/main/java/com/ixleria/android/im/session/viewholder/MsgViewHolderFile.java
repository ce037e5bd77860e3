/*
 * Renders a file-type chat message row and opens or fetches its attachment on tap. bindContentView
 * sets the icon and name through initDisplay, then chooses the status line: a non-empty local path
 * goes to loadImageView, otherwise the attachment's transfer status picks between a progress bar
 * and updateFileStatusLabel. updateFileStatusLabel checks the save location on disk, sets
 * fileStatus and, when a path is known, stores it in AppPrefs under the attachment's MD5.
 * onItemClick reads that flag and that stored path back, so it relies on an earlier bind.
 */
package com.ixleria.android.im.session.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.R;
import com.ixleria.android.im.session.file.FileIcons;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderBase;
import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ixleria.android.im.uikit.common.util.file.AttachmentStore;
import com.ixleria.android.im.uikit.common.util.file.FileUtil;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.libattachment.ui.PreviewAttachActivity;
import com.ixleria.android.utils.AppPrefs;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.io.File;

public class MsgViewHolderFile extends MsgViewHolderBase {

    private ImageView iconDownloaded;
    private ImageView fileIcon;
    private TextView fileNameLabel;
    private TextView fileStatusLabel;
    /**
     * True only when the last updateFileStatusLabel call found the file on disk; onItemClick uses
     * it to choose between preview and download.
     */
    private boolean fileStatus;
    private ProgressBar progressBar;
    /**
     * Reassigned on every bind, and read by all the helper methods, so none of them may run before
     * bindContentView.
     */
    private FileAttachment msgAttachment;

    public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_file;
    }

    @Override
    protected void inflateContentView() {
        fileIcon = (ImageView)view.findViewById(R.id.message_item_file_icon_image);
        fileNameLabel = (TextView) view.findViewById(R.id.message_item_file_name_label);
        fileStatusLabel = (TextView) view.findViewById(R.id.message_item_file_status_label);
        progressBar = (ProgressBar) view.findViewById(R.id.message_item_file_transfer_progress_bar);
        iconDownloaded = (ImageView)findViewById(R.id.nim_send_file_page_icon_downloaded);
    }

    @Override
    protected void bindContentView() {
        // A message whose attachment is not a FileAttachment would throw ClassCastException here.
        msgAttachment = (FileAttachment) message.getAttachment();

        String path = msgAttachment.getPath();

        // Icon and name are set first for every branch, so the branches below only adjust the
        // status line, progress bar and downloaded marker.
        initDisplay();

        if (!TextUtils.isEmpty(path)) {
            loadImageView();
        }
        else {
            AttachStatusEnum status = message.getAttachStatus();
            switch (status) {
                case def:
                    updateFileStatusLabel();
                    break;
                case transferring:
                    progressBar.setVisibility(View.VISIBLE);

                    String size = FileUtil.formatFileSize(msgAttachment.getSize());
                    fileStatusLabel.setText(size + "  " + "下载中");

                    // The adapter's progress fraction is scaled to a 0–100 percentage and
                    // truncated, e.g. 0.374 gives 37. A result of 0 leaves the bar's current
                    // progress as it was.
                    int progress_value=(int) (getMsgAdapter().getProgress(message)*100);
                    if (progress_value!=0){
                        progressBar.setProgress(progress_value);
                        Log.e("ykl","已下载："+progress_value);
                    }
                    break;
                case transferred:
                // Transferred and failed messages share the disk check, so the label reflects
                // whether the file exists locally rather than the transfer outcome.
                case fail:
                    updateFileStatusLabel();
                    break;
            }
        }
    }

    private void loadImageView()
    {
        // Incoming messages get the disk check; outgoing ones show only the formatted size with
        // the progress bar hidden.
        if (message.getDirect() == MsgDirectionEnum.In) {
            updateFileStatusLabel();

        } else { // 发送
            fileStatusLabel.setVisibility(View.VISIBLE);
            String size = FileUtil.formatFileSize(msgAttachment.getSize());
            fileStatusLabel.setText("" + size);
            progressBar.setVisibility(View.INVISIBLE);

        }
    }

    private void initDisplay() {
        int resId =  FileIcons.smallIcon(msgAttachment.getDisplayName());
        fileIcon.setImageResource(resId);
        fileNameLabel.setText(msgAttachment.getDisplayName());
    }

    private void updateFileStatusLabel() {
        fileStatusLabel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(FileUtil.formatFileSize(msgAttachment.getSize()));
        stringBuilder.append("  ");

        // The file counts as present if it is found at the save path either as is or with its
        // extension, which covers a file that onItemClick has already renamed.
        boolean fileExists = AttachmentStore.isFileExist(msgAttachment.getPathForSave()) || AttachmentStore.isFileExistWithExtension(msgAttachment.getPathForSave(), msgAttachment.getExtension());
        if (!fileExists) {
            stringBuilder.append(context.getString(R.string.file_transfer_state_undownload));
            fileStatus = false;
            iconDownloaded.setVisibility(View.INVISIBLE);
        } else {
            stringBuilder.append(context.getString(R.string.file_transfer_state_downloaded));
            iconDownloaded.setVisibility(View.VISIBLE);
            fileStatus = true;
            if (!StringUtil.isEmpty(msgAttachment.getPath())) {
                // Storing the path under the MD5 is what lets onItemClick find the file later; an
                // empty path is never stored.
                AppPrefs.putString(msgAttachment.getMd5(),msgAttachment.getPath());
            }

        }

        fileStatusLabel.setText(stringBuilder.toString());
    }

    @Override
    protected void onItemClick() {
        // Sent messages and files found on disk go to preview; anything else is handed to
        // downloadAttachment.
        if (fileStatus || isSendedMessage()) {
            String path = AppPrefs.getString(msgAttachment.getMd5(),"");
            if (!StringUtil.isEmpty(path) && !StringUtil.isEmpty(msgAttachment.getExtension())) {
                // The preview target is the stored path plus "." plus the extension, e.g. "/d/abc"
                // with "pdf" gives "/d/abc.pdf". The extensionless file is renamed to that name
                // only if the target does not already exist.
                File desFile = new File(path+"."+msgAttachment.getExtension());
                if (!desFile.exists()) {
                    new File(path).renameTo(desFile);
                }
                Intent intent = new Intent(context,PreviewAttachActivity.class);
                intent.putExtra("title",msgAttachment.getDisplayName());
                intent.putExtra("fileSize",FileUtil.formatFileSize(msgAttachment.getSize()));
                intent.putExtra("path",path+"."+msgAttachment.getExtension());
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity(context,intent );
                }
            } else {
                // Reached when no path is stored for this MD5 or the attachment has no extension,
                // so no preview target can be built.
                Toast toast = Toast.makeText(context,"暂不支持预览",Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast((Toast)toast);
                }
            }

        } else {
            downloadAttachment();
        }
    }

    @Override
    protected int leftBackground() {
        // The bubble drawable for the left side comes from a white background resource, while
        // rightBackground below supplies the blue one.
        return R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_right_blue_bg;
    }


}
