package net.ixleria.koolearnvideolib.webserver;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * Serves the device's downloaded video files (an m3u8 playlist, its segments and keys) over HTTP on
 * the loopback address, so that the player can play a downloaded m3u8 whose entries are local
 * addresses. A request for /some/path answers the file at that absolute path when it lies in the
 * played playlist's folder. The server is a thread, started once; once it listens, the handler
 * gets MSG_STARTED.
 */
public class LocalVideoServer extends Thread {
	public static final int MSG_STARTED = 100;
	public static final int PORT = 18_181;
	private static final String TAG = "LocalVideoServer";

	private final Context context;
	private final Handler handler;
	private final File folder;
	private volatile ServerSocket serverSocket;

	public LocalVideoServer(Context context, Handler handler, String playlist) {
		super(TAG);
		this.context = context;
		this.handler = handler;
		this.folder = new File(playlist).getAbsoluteFile().getParentFile();
	}

	public boolean isRunning() {
		return serverSocket != null && !serverSocket.isClosed();
	}

	@Override
	public void run() {
		try {
			serverSocket = new ServerSocket(PORT, 8, InetAddress.getByName("127.0.0.1"));
			handler.sendEmptyMessage(MSG_STARTED);
			while (isRunning()) {
				serve(serverSocket.accept());
			}
		} catch (IOException e) {
			Log.w(TAG, "stopped: " + e);
		}
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String line = in.readLine();
			OutputStream out = socket.getOutputStream();
			String[] parts = line == null ? new String[0] : line.split(" ");
			File file = parts.length > 1 ? new File(URLDecoder.decode(parts[1], "UTF-8")) : null;
			if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
				out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
			} else {
				String type = file.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes("UTF-8"));
				InputStream fileIn = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = fileIn.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					fileIn.close();
				}
			}
			out.flush();
		} catch (IOException e) {
			Log.w(TAG, "request failed: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void shutdown() {
		ServerSocket socket = serverSocket;
		serverSocket = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
