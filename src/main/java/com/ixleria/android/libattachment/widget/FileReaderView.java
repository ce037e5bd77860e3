/*
 * Shows a file inside a frame. When the view is attached, it calls back the path listener so the
 * owner can pass a file to loadFile. loadFile shows .txt files as scrollable UTF-8 text and tells
 * the state listener whether the file is shown. Any other file, a missing file or a read error
 * reports false. release drops the text view, so the next text load builds a new one.
 */
package com.ixleria.android.libattachment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a downloaded handout inside the page. Once attached it asks its owner for the file
 * (OnGetFilePathListener); plain text is shown here, other kinds (pdf, office files) need a reader
 * the app does not hold, so the state listener hears "not ready" and the owner offers another app.
 */
public class FileReaderView extends FrameLayout {

    public interface OnGetFilePathListener {
        void onGetFilePath(FileReaderView fileReaderView);
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean isReady);
    }

    private OnGetFilePathListener onGetFilePathListener;
    private OnStateChangeListener onStateChangeListener;
    private TextView textView;

    public FileReaderView(Context context) {
        this(context, null);
    }

    public FileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        onGetFilePathListener = listener;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback runs only at attach time, so the listener must be set before the view joins
        // a window.
        if (onGetFilePathListener != null) {
            onGetFilePathListener.onGetFilePath(this);
        }
    }

    public void loadFile(File file) {
        // Lower-casing lets "NOTES.TXT" match the ".txt" test.
        String name = file.getName().toLowerCase();
        boolean ready = false;
        // isFile is false for a directory or a missing path, so those skip reading and report not
        // ready.
        if (file.isFile() && name.endsWith(".txt")) {
            try {
                showText(read(file));
                ready = true;
            } catch (IOException e) {
                // A failed read leaves any earlier text on screen but still reports not ready.
                ready = false;
            }
        }
        // The state listener hears exactly once per loadFile call, ready or not.
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChanged(ready);
        }
    }

    public void release() {
        removeAllViews();
        textView = null;
    }

    private void showText(String text) {
        // The scroll view and text view are built once and reused for each load until release
        // clears them.
        if (textView == null) {
            ScrollView scroll = new ScrollView(getContext());
            textView = new TextView(getContext());
            scroll.addView(textView);
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        textView.setText(text);
    }

    /**
     * Reads the whole file into memory in 8 KB chunks before any of it is shown.
     */
    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded as UTF-8 whatever the file's real encoding; invalid sequences
            // become replacement characters.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read throws, and the IOException still reaches
            // loadFile.
            in.close();
        }
    }
}
