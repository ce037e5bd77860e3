/*
 * Fetches a playlist from the task's subject URL with a shared OkHttp client, checks it, rewrites
 * its key and segment URIs to local file names and saves it as <taskId>.m3u8 in the task
 * directory. downloadM3u8 is the entry point: it returns success at once if the final file already
 * exists, otherwise it targets a "_temp" file and calls fetchM3u8, retrying once when the first
 * attempt reports -2. fetchM3u8 fills the shared content buffer, maps HTTP, content-type and JSON
 * errors to numeric codes, then calls parseAndSave, which writes the temp file and renames it. On
 * success the segment list is persisted through TsSegment, and counts, times and version go to
 * DownLoadDatabase. Request, response, reader, content and target file are fields reused across
 * calls rather than passed as arguments.
 */
package com.ixleria.downLoad.m3u8;

import android.content.Context;
import android.text.TextUtils;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.store.DownLoadDatabase;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.downLoad.utils.FileUtils;
import com.ixleria.downLoad.utils.M3u8Response;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * m3u8 下载
 */
public class M3u8Downloader {

    private OkHttpClient client;
    /**
     * Request, response and reader are kept as fields so the finally block in fetchM3u8 can
     * release whatever was opened before a failure.
     */
    private Request request;
    private Response response;
    private InputStreamReader reader;
    private Context context;
    private IxleriaDownLoadInfo info;
    /**
     * Playlist text of the latest fetch; it is cleared at the start of every fetchM3u8 call so a
     * retry does not append to the first attempt's text.
     */
    private StringBuffer content;
    private File dir;
    /**
     * File currently targeted: the final file while checking for a finished download, then the
     * "_temp" file that deleteTempFile removes and parseAndSave renames.
     */
    private File m3u8File;
    /**
     * Set by parseAndSave when writing the file fails, and appended to the 100000 error message.
     */
    private String errorMessage = "";

    public M3u8Downloader(Context context, IxleriaDownLoadInfo info) {
        this.context = context;
        this.info = info;
        // The client comes from the NetworkManager singleton, so its settings are shared with
        // other users of that manager.
        client = NetworkManager.getInstance(context).getOkHttpClient();
        content = new StringBuffer();
    }

    /**
     * 下载自定义的M3u8格式文件 保存为本地M3U8格式
     * @return 下载结果
     */
    public M3u8Response downloadM3u8() {
        // For example taskId 42 gives "42.m3u8" here and "42.m3u8_temp" below.
        String m3u8FileName = info.getTaskId() + ".m3u8";

        // M3U8 放在任务文件夹内
        dir = new File(FileUtils.getTaskDir(info));
        if(!dir.exists()) dir.mkdirs();

        // 如果M3U8文件 已经下载完毕
        m3u8File = new File(dir, m3u8FileName);

        if(m3u8File != null && m3u8File.exists()) {
            // A final file from an earlier run counts as done, so code 0 is returned without any
            // network request.
            return new M3u8Response(0, "");
        } else {
            m3u8FileName = m3u8FileName + "_temp";
            m3u8File = new File(dir, m3u8FileName);
            // The subject holds the playlist URL; if it is null or empty, code 100007 is returned
            // before any request is made.
            if (info.getSubject() == null || "".equals(info.getSubject())) {
                return new M3u8Response(100007, "M3U8\u4e0b\u8f7d\u5931\u8d25--\u5185\u5bb9\u4e0d\u5b8c\u6574--\u4e0b\u8f7durl\u4e3a\u7a7a" + content.toString());
            }

            M3u8Response response = fetchM3u8(0);
            // SSL 验证错误或连接失败时 再请求一次
            if (response.getCode() == -2) {
                response = fetchM3u8(1);
            }
            return response;
        }
    }

    private M3u8Response fetchM3u8(int isExchange) {
        content.setLength(0);

        try {
            request = new Request.Builder().url(info.getSubject()).build();
            response = client.newCall(request).execute();
            if(!response.isSuccessful()) {
                // The code is built by prefixing "111" to the HTTP status, for example 404 becomes
                // 111404.
                return new M3u8Response(Integer.valueOf("111" + response.code()), "M3U8\u4e0b\u8f7d\u5931\u8d25--\u670d\u52a1\u5668\u54cd\u5e94\u5931\u8d25--Code:" + response.code());
            } else {
                MediaType mediaType = response.body().contentType();
                String contentType = "";
                if(mediaType != null) {
                    contentType = mediaType.toString().toLowerCase();
                }
                // An HTML or JSON content type is rejected with code 100006; on Wi-Fi a prefix of
                // the body, decoded by DownloadUtils.decodeUtf8Prefix, is added to the message.
                if(!TextUtils.isEmpty(contentType) && (contentType.contains("html") || contentType.contains("json"))) {
                    String encodeUtf8 = "";
                    if(DownloadUtils.isWifiConnected(context)) {
                        encodeUtf8 = DownloadUtils.decodeUtf8Prefix(response.body().bytes());
                    }
                    deleteTempFile();
                    return new M3u8Response(100006, "M3U8\u4e0b\u8f7d\u5931\u8d25--\u975e\u6cd5\u7684\u6587\u4ef6\u5185\u5bb9--contentType:" + contentType + "--" + encodeUtf8);
                }
                // Reading line by line and appending "\n" normalises line endings, which the
                // EXTINF pattern in parseAndSave depends on.
                reader = new InputStreamReader(response.body().byteStream());
                BufferedReader br = new BufferedReader(reader);
                String line;
                while((line = br.readLine()) != null) {
                    content.append(line + "\n");
                }
            }
        } catch(Exception e) {
            // On the first attempt, SSL handshake, timeout, connect and unknown-host failures
            // become -2 so downloadM3u8 retries; any other failure, or any failure on the retry,
            // deletes the temp file and is converted by DownloadUtils.toM3u8Response.
            if(isExchange == 0 && e instanceof SSLHandshakeException) {
                // SSL 验证错误 返回-2 重新请求
                return new M3u8Response(-2, "");
            } else if(isExchange == 0 && (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException)) {
                // 连接失败 返回-2 重新请求
                return new M3u8Response(-2, "");
            }
            deleteTempFile();
            return DownloadUtils.toM3u8Response("M3U8\u4e0b\u8f7d\u5931\u8d25--", e);
        } finally {
            if (request != null) {
                request = null;
            }
            if(response != null) {
                response.close();
            }
            if(reader != null) {
                try {
                    reader.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 如果内容不是M3U8 需要根据返回的 code 返回不同的错误码
        // 如果M3U8已完整则 解析切片地址并保存M3U8文件
        if(content.toString() == null || content.toString().trim().equals("") || !content.toString().trim().contains("#EXTM3U")) {
            try {
                JSONObject m3uOBJ = new JSONObject(content.toString().trim());
                if(m3uOBJ.has("code") && m3uOBJ.has("message")) {
                    return new M3u8Response(m3uOBJ.getInt("code"), m3uOBJ.getString("message"));
                }
            } catch(Exception e) {
                e.printStackTrace();
                return new M3u8Response(100000, "M3U8\u4e0b\u8f7d\u5931\u8d25--\u672a\u77e5\u9519\u8bef--" + e.toString());
            }

            return new M3u8Response(100000, "M3U8\u4e0b\u8f7d\u5931\u8d25--\u672a\u77e5\u9519\u8bef--" + content.toString());
        }

        if(content.toString().trim().equals("")) {
            return new M3u8Response(100007, "M3U8\u4e0b\u8f7d\u5931\u8d25--\u5185\u5bb9\u4e0d\u5b8c\u6574--m3u8\u6587\u4ef6\u5185\u5bb9\u4e3a\u7a7a");
        }

        if(!parseAndSave(content.toString())) {
            return new M3u8Response(100000, "M3U8\u4e0b\u8f7d\u5931\u8d25--\u672a\u77e5\u9519\u8bef--\u89e3\u6790\u5207\u7247\u5931\u8d25" + errorMessage);
        }

        // 构建M3U8文件成功
        if(info.getPieces() == null || info.getPieces().size() <= 1) {
            new File(dir, info.getTaskId() + ".m3u8").delete();
            return new M3u8Response(100007, "M3U8\u4e0b\u8f7d\u5931\u8d25--\u5185\u5bb9\u4e0d\u5b8c\u6574--\u5207\u7247\u6570\u91cf\u4e3a0" + content.toString());
        } else {
            // 将切片 URI 保存到相应地址下
            TsSegment tss = new TsSegment(info);
            tss.saveToFile();

            // The total counts the key entry too, for example a key plus 10 segments gives 11.
            info.setTotalAmount(info.getPieces().size());
            DownLoadDatabase.getInstance(context).updateTotalTs(info);
            // Each info field is set before the database update that persists it.
            info.setPausedTime(DownloadUtils.parseTimeParam(info.getSubject()));
            DownLoadDatabase.getInstance(context).updateVideoTimes(info);
            DownLoadDatabase.getInstance(context).updateM3u8Version(info);
        }

        return new M3u8Response(0, "");
    }

    /**
     * 删除 M3U8 文件
     */
    public void deleteTempFile(){
        // M3U8下载失败需要删除文件，清楚数据
        if(m3u8File != null && m3u8File.exists()) {
            // Deletes whichever file m3u8File points to; before downloadM3u8 runs it is null and
            // nothing happens.
            m3u8File.delete();
        }
    }

    /**
     * 解析完整M3U8信息
     * 1、将URI 换成 本地的keyFile地址
     * 2、记录播放时长 elapsedTime 以及 当前M3U8文件版本 remark
     * 3、添加所有的切片地址
     * 4、将切片下载地址换成 本地切片文件名
     */
    private boolean parseAndSave(String resultM3u8){
        // 查找 key 的URL 地址，
        Pattern pKeyUrl = Pattern.compile("\\bURI=\"(.*)\"");
        Matcher m = pKeyUrl.matcher(resultM3u8);
        if(m.find() && m.group(1) != null) {
            String replaceUrl = m.group(1);
            // The doubled scheme is collapsed only in the URL kept for downloading; the
            // replacement below still searches for the original matched text.
            if(m.group(1).contains("http://http://")) {
                replaceUrl = m.group(1).replace("http://http://","http://");
            }

            // 替换key 地址到固定文件名
            String resultM3u8Temp = resultM3u8.replace(m.group(1), DownloadUtils.getM3u8KeyFileName(info));

            // 记录当前M3U8文件的 运行时间 EXT-X-XDF-KE:
            Pattern pElapsedTime = Pattern.compile("#EXT-X-XDF-KE:(.*)");
            Matcher mElapsedTime = pElapsedTime.matcher(resultM3u8Temp);
            long elapsedTime = 0;
            // Only the first tag is read: a missing tag leaves 0, and a non-numeric value makes
            // the method return false.
            if(mElapsedTime.find()) {
                try {
                    elapsedTime = Long.valueOf(mElapsedTime.group(1));
                } catch(Exception e) {
                    return false;
                }
            }
            info.setElapsedTime(elapsedTime);

            // 记录当前M3U8文件的 版本 EXT-X-XDF-VERSION:
            Pattern pVersion = Pattern.compile("#EXT-X-XDF-VERSION:(.*)");
            Matcher mVersion = pVersion.matcher(resultM3u8Temp);
            String remark = "";
            // The rest of the tag's line becomes the remark; without the tag the remark is empty.
            if(mVersion.find()) {
                remark = mVersion.group(1);
            }
            info.setRemark(remark);

            //m3u8文件加密key地址
            info.getPieces().add(new TsSegment(replaceUrl));
            // 查找 所有的ts地址
            Pattern pTsUrl = Pattern.compile("#EXTINF.*\n(.*)\n");
            // Each match spans an EXTINF line and the URL line after it, so group 1 is that
            // segment's URL.
            Matcher m2 = pTsUrl.matcher(resultM3u8Temp);
            while(m2.find()) {
                String tempTsUrl = m2.group(1);
                info.getPieces().add(new TsSegment(tempTsUrl));
                String tsUrl = m2.group(1);
                // The matcher keeps scanning the unchanged earlier string, because replace returns
                // a new string, so every URL is still found after earlier ones are replaced in the
                // output text.
                resultM3u8Temp = resultM3u8Temp.replace(tsUrl, DownloadUtils.getFileNameFromUrl(tsUrl));
            }

            OutputStreamWriter writer = null;
            BufferedWriter bw = null;
            FileOutputStream os = null;
            try {
                // Writes to the "_temp" file with the platform default charset.
                os = new FileOutputStream(m3u8File);
                writer = new OutputStreamWriter(os);
                bw = new BufferedWriter(writer);
                bw.write(resultM3u8Temp);
            } catch(Exception e) {
                errorMessage = e.toString();
                return false;
            } finally {
                try {
                    // A failure while closing also returns false, even though the text was already
                    // written.
                    if(bw != null) bw.close();
                    if(writer != null) writer.close();
                    if(os != null) os.close();
                } catch(Exception e) {
                    e.printStackTrace();
                    errorMessage = e.toString();
                    return false;
                }
            }
            // Cutting at the last "_" turns "42.m3u8_temp" into "42.m3u8", the name downloadM3u8
            // checks for on later calls.
            File m3u8CompleteFile = new File(dir, m3u8File.getName().substring(0,m3u8File.getName().lastIndexOf("_")));
            // 下载完成重命名为完整名
            m3u8File.renameTo(m3u8CompleteFile);
        } else {
            return false;
        }
        return true;
    }
}
