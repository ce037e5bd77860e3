/*
 * Static helpers for the downloader: they fetch text from the signing service with retries, get a
 * signature or signed URL for a file, probe its size and preallocate it on disk, fetch a cut.xml
 * file, and read fields from JSON replies. prepareDownload and downloadSegment first get a
 * signature (a POST through requestSignature for cloud type 2, otherwise a GET through
 * requestText), then open a GET that carries it in an Authorization header or a sign query
 * parameter. Service replies reach the JSON parsers as strings, and the parsers fall back to
 * values such as 1002, 1 or false when JSON parsing fails. No state is kept between calls beyond
 * DownloadConfig's static values such as serviceUrl and baseDir.
 */
package com.minevan.utils;

import android.content.Context;
import android.util.Base64;

import com.minevan.DownloadConfig;
import com.minevan.DownloadController;
import com.minevan.download.db.DebugLog;
import com.minevan.download.entites.FileInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DownloadUtils {

    //http请求返回文本，可以解析
    public static String requestText(String url) {
        // Makes up to 10 attempts and retries while the body is null, empty or contains "html"
        // anywhere, so an HTML error page counts as a failure. Lines are joined with no separator
        // because readLine strips line endings.
        String result = null;
        int i = 0;
        while (i < 10) {
            HttpURLConnection conn = null;
            InputStreamReader in = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                in = new InputStreamReader(conn.getInputStream());
                BufferedReader buffer = new BufferedReader(in);
                StringBuffer sbf = new StringBuffer();
                String line;
                while ((line = buffer.readLine()) != null) {
                    sbf.append(line);
                }
                result = sbf.toString();
            } catch (Exception e) {
                // An exception sets the result to "2". That value is neither empty nor contains
                // "html", so the loop stops at once and the caller gets "2", not null.
                result = "2";
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                //关闭输入流
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (result == null || result.equals("") || result.indexOf("html") >= 0) {
                i++;
                continue;
            } else {
                break;
            }
        }

        // After 10 failed attempts, a null or empty body becomes null, but a body that still
        // contains "html" is returned as is.
        if (result == null || result.equals(""))
            result = null;
        return result;
    }

    public static String getFileName(String url) {
        // Takes everything after the last slash, so "a/b/c.mp4" gives "c.mp4". With no slash,
        // lastIndexOf gives -1 and the whole string is returned. A query string stays attached.
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    // Returns the file info on success, otherwise an error code, the failed sign result or null
    public static Object prepareDownload(FileInfo fileInfo) {
        String nodeUrl;
        String sign;

        // For cloud type 2, the signature is requested over the path "/videoId/fileName", with the
        // sign key map sent as headers. A null signature ends the call with null.
        if (isBaishanCloud(fileInfo.getCloudType())) {
            StringBuilder builder = new StringBuilder();
            builder.append("/");
            builder.append(fileInfo.getVideoId());
            builder.append("/");
            builder.append(fileInfo.getFileName());
            sign = requestSignature(fileInfo.getSignKey(), builder.toString());
            if (sign == null) {
                return sign;
            }
            // Only the URL that is fetched swaps ".flv" for ".mp4". The signature still covers the
            // unchanged fileName.
            nodeUrl = fileInfo.getUrl().replace(".flv", ".mp4");
        } else {
            // For other types the service replies with either a signature or an error code.
            // DownloadConfig.isValidCode decides which, and a rejected reply goes back to the
            // caller as a String.
            sign = requestSignedUrl(fileInfo.getVideoId(), fileInfo.getFileName(), DownloadConfig.serviceUrl + "sign/", fileInfo.getSignParam());

            if (!DownloadConfig.isValidCode(sign)) {
                return sign;
            }
            nodeUrl = fileInfo.getUrl() + "?sign=" + sign;
        }
        // The signature is stored before the probe, so it is kept on fileInfo even when the size
        // turns out to be unknown.
        fileInfo.setSign(sign);

        HttpURLConnection connInner = null;
        long fileSize = 0;

        RandomAccessFile raf = null;

        try {
            connInner = (HttpURLConnection) new URL(nodeUrl).openConnection();
            connInner.setConnectTimeout(3000);
            connInner.setRequestMethod("GET");
            // Asking for the identity encoding stops the server from compressing the body, so
            // Content-Length matches the bytes that end up on disk.
            connInner.setRequestProperty("Accept-Encoding", "identity");
            connInner.setRequestProperty("Referer", nodeUrl);
            connInner.setRequestProperty("Charset", "UTF-8");
            connInner.setRequestProperty("Connection", "Keep-Alive");
            //白山云
            if (DownloadUtils.isBaishanCloud(fileInfo.getCloudType())) {
                // Cloud type 2 sends the signature in the Authorization header. Other types
                // already carry it as the sign query parameter in nodeUrl.
                connInner.setRequestProperty("Authorization", sign);
            }

            if (connInner.getResponseCode() == HttpURLConnection.HTTP_OK || connInner.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                // getContentLength returns an int and gives -1 when the header is absent or too
                // large for an int. In that case the raw header is parsed as a long.
                fileSize = connInner.getContentLength();
                if (fileSize == -1)
                    fileSize = DownloadUtils.parseContentLength(connInner);

                // A size of zero or less returns fileInfo without setting a length and without
                // creating the directory or file.
                if (fileSize <= 0)
                    return fileInfo;

                File dir = new File(DownloadConfig.baseDir + fileInfo.getDirName());
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, fileInfo.getFileName());

                // In "rwd" mode content writes go straight to storage. setLength makes the file
                // the full size up front, so later writes can seek to any offset; for example,
                // 10485760 gives a file of 10485760 bytes.
                raf = new RandomAccessFile(file, "rwd");
                raf.setLength(fileSize);

                fileInfo.setLength(fileSize);

                return fileInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a failed connection or a failed preallocation, yields the
            // Integer 1008. The finally block still disconnects and closes the file.
            return 1008;
        } finally {
            if (connInner != null) {
                connInner.disconnect();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the response code is neither 200 nor 206.
        return null;
    }

    /**
     * get file length
     *
     * @param conn http url connection
     */
    public static synchronized long parseContentLength(HttpURLConnection conn) {
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        List<String> lengthH = headerFields.get("Content-Length");
        DebugLog.log(lengthH.toString());
        // Only the first value of the header is used. Text that is not a number throws
        // NumberFormatException, which prepareDownload's catch turns into 1008.
        return Long.parseLong(lengthH.get(0));
    }

    public static void deleteFileAt(String fileName, String fileDir) {
        // The directory and name are joined as plain strings, so fileDir must end with a
        // separator, e.g. "/data/dl/" + "a.mp4".
        File fileTarget = new File(fileDir + fileName);
        if (fileTarget.exists()) {
            deleteRecursive(fileTarget);
        }
    }

    public static void deleteRecursive(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                // Children are deleted first because File.delete cannot remove a non-empty
                // directory. Each directory is renamed to its path plus the current milliseconds
                // before deleting, which frees the original name at once.
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(to);
                to.delete();
            } else {
                for (File childFile : files) {
                    deleteRecursive(childFile);
                }
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(to);
                to.delete();
            }
        }
    }

    public static boolean ensureDirectory(String dirName) {
        File file = new File(dirName);
        // Returns true for any existing path, even a regular file of that name.
        if (file.exists())
            return true;
        return file.mkdirs();
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static double roundTo(Double inputVal, int precision) {
        // BigDecimal.valueOf uses the double's shortest decimal form. For example, 2.675 rounds
        // to 2.68 at precision 2. A null input throws on
        // unboxing.
        BigDecimal bd = BigDecimal.valueOf(inputVal);
        bd = bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public static String decodeValue(String value) {
        // Fixes the trim counts at 4 characters from the front and 6 from the end of the decoded
        // text.
        return decodeBase64Hex(value, 6, 4);
    }

    public static String decodeBase64Hex(String code, int tail, int head) {
        String value;
        // Null, blank or shorter-than-10-character input is returned unchanged.
        if (code == null || code.trim().equals("") || code.length() < 10)
            return code;

        // Drops the first character and the last three before Base64 decoding.
        code = code.substring(1, code.length() - 3);
        //Base64解码
        byte[] byteData = Base64.decode(code.getBytes(), Base64.DEFAULT);
        code = new String(byteData);
        //去头去尾
        code = code.substring(head, code.length() - tail);
        //十六进制转10进制
        try {
            // The text left over is read as hexadecimal and divided by 16 as an integer, so "a0"
            // gives 160 and then "10", and "1f" gives 31 and then "1". Text that is not
            // hexadecimal gives "0".
            value = String.valueOf(Integer.parseInt(code, 16) / 16);
        } catch (Exception e) {
            value = "0";
        }
        return value;
    }

    public static String requestSignedUrl(String code, String fileName, String baseRequestUrl, String fileDiff) {
        // First checks the download endpoint, with fileDiff as the query. A non-zero code is
        // mapped through errorCodeMap, codes that are not in the map become 1002, and the result
        // is returned as a string.
        int errorCode = requestErrorCode(baseRequestUrl, fileDiff);
        if (errorCode != 0) {
            String value = "" + (DownloadConfig.errorCodeMap.containsKey(errorCode) ? DownloadConfig.errorCodeMap.get(errorCode) : 1002);
            return value;
        } else {
            StringBuilder signBuilder = new StringBuilder();
            signBuilder.append(baseRequestUrl);
            signBuilder.append("qcloud-sign/");
            signBuilder.append(code);
            signBuilder.append("/");
            signBuilder.append(fileName);
            signBuilder.append("?");
            signBuilder.append(fileDiff);
            String signUrl = signBuilder.toString();

            // The reply from requestText is returned raw, so it may be null or "2" when every
            // attempt failed.
            String result = requestText(signUrl);
            return result;
        }
    }

    public static void downloadSegment(String prevDomain, String segmentUrl, String baseRequestUrl,
                                       String fileDiff, Map<String, String> metaMap, int cloudType) {
        // Asks the download endpoint whether a cut file exists. The method returns silently when
        // there is no reply or cut_exist is not true.
        String cutListUrl = DownloadConfig.serviceUrl + "sign/download?" + fileDiff;
        String cutListStr = requestText(cutListUrl);

        final int bufferSize = 1024 * 4;

        if (cutListStr == null || !DownloadUtils.hasCutFile(cutListStr)) return;

        HttpURLConnection connSeg = null;
        RandomAccessFile raf = null;
        InputStream is = null;
        try {
            String sign;

            if (isBaishanCloud(cloudType)) {
                StringBuilder builder = new StringBuilder();
                builder.append("/");
                builder.append(prevDomain);
                builder.append("/");
                builder.append(segmentUrl);
                // For cloud type 2 the signature covers "/prevDomain/segmentUrl". A null signature
                // ends the call with no file written.
                sign = requestSignature(metaMap, builder.toString());
                if (sign == null) return;
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(DownloadConfig.serviceUrl + "sign/qcloud-sign/");
                builder.append(prevDomain);
                builder.append("/");
                builder.append(segmentUrl);
                builder.append("?");
                builder.append(fileDiff);
                sign = requestText(builder.toString());
                if (!DownloadConfig.isValidCode(sign)) return;
                // For other types the signature goes into the query of the fetched URL instead of
                // a header.
                baseRequestUrl = baseRequestUrl + "?sign=" + sign;
            }

            connSeg = (HttpURLConnection) new URL(baseRequestUrl).openConnection();
            connSeg.setConnectTimeout(3000);
            connSeg.setRequestMethod("GET");
            connSeg.setRequestProperty("Accept-Encoding", "identity");
            connSeg.setRequestProperty("Referer", baseRequestUrl);
            connSeg.setRequestProperty("Charset", "UTF-8");
            connSeg.setRequestProperty("Connection", "Keep-Alive");
            //白山云
            if (DownloadUtils.isBaishanCloud(cloudType)) {
                connSeg.setRequestProperty("Authorization", sign);
            }

            File cutFileDir = new File(DownloadConfig.baseDir + "/" + prevDomain);
            if (!cutFileDir.exists()) {
                cutFileDir.mkdirs();
            }

            // The target is always baseDir/prevDomain/cut.xml. The directory is created above
            // because RandomAccessFile does not create parent directories.
            File file = new File(DownloadConfig.baseDir, prevDomain + "/cut.xml");

            // Opening creates an empty file if none exists, so a response other than 200 or 206
            // can leave an empty cut.xml behind.
            raf = new RandomAccessFile(file, "rwd");
            raf.seek(0);

            final int responseCode = connSeg.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {
                is = connSeg.getInputStream();
                byte[] buf = new byte[bufferSize];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    raf.write(buf, 0, len);
                }
                // Truncating to the write position removes the tail of an older, longer copy.
                // Without it, a shorter new file would keep stale bytes at the end.
                raf.setLength(raf.getFilePointer());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (connSeg != null) connSeg.disconnect();
                if (raf != null) raf.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static int requestErrorCode(String baseRequestUrl, String fileName) {
        // The second parameter is used as the raw query string. Apart from its name, it is not a
        // file name here.
        String checkUrl = baseRequestUrl + "download?" + fileName;
        String checkResult = requestText(checkUrl);
        if (checkResult == null) {
            return 1002;
        } else if (!DownloadConfig.isValidCode(checkResult)) {
            // A reply that isValidCode rejects is treated as a bare numeric code. A JSON reply is
            // handed to parseResultCode.
            return Integer.parseInt(checkResult);
        } else {
            return parseResultCode(checkResult);
        }
    }

    public static int parseResultCode(String checkResult) {
        JSONTokener jsonParser = new JSONTokener(checkResult);
        int resultCode = 1002;
        try {
            JSONObject resultObj = (JSONObject) jsonParser.nextValue();
            if (checkResult == null) {
                return 1002;
            } else {
                // The code is read through String.valueOf, so both a number and a numeric string
                // work. Negative codes are returned as they are and others become 0: {"code":-3}
                // gives -3 and {"code":200} gives 0. A missing "code" throws JSONException, which
                // is caught, and the result is 1002.
                int code = Integer.parseInt(String.valueOf(resultObj.get("code")));
                resultCode = code;
                return resultCode < 0 ? resultCode : 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    public static boolean hasCutFile(String checkResult) {
        if (checkResult == null) return false;
        JSONTokener jsonParser = new JSONTokener(checkResult);
        boolean cutExist = false;
        try {
            JSONObject resultObj = (JSONObject) jsonParser.nextValue();
            if (resultObj == null) {
                cutExist = false;
            } else {
                // parseBoolean is true only for "true" in any letter case. "1" gives false, and a
                // missing key throws inside the try, which also gives false.
                cutExist = Boolean.parseBoolean(String.valueOf(resultObj.get("cut_exist")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cutExist;
    }

    public static DownloadController createDownloader(Context context, int bizType) {
        // bizType 1 selects com.app.DownloadTask, and every other value selects the
        // minevan one.
        if (bizType == 1) {
            return new com.app.DownloadTask(context);
        }
        return new com.minevan.DownloadTask(context);
    }

    public static int getCloudType(String checkResult) {
        int resultCode = 1;
        JSONTokener jsonParser = new JSONTokener(checkResult);
        try {
            JSONObject resultObj = (JSONObject) jsonParser.nextValue();
            if (checkResult == null) {
                return 2;
            } else {
                // A missing key gives 0 and the exact string "true" gives 2. Any other value, such
                // as "TRUE" or false, keeps 1, and so does a JSONException.
                if (!resultObj.has("baishancloud")) {
                    resultCode = 0;
                } else {
                    String val = String.valueOf(resultObj.get("baishancloud"));
                    if (val.equals("true")) {
                        resultCode = 2;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    public static boolean isBaishanCloud(int cloudType) {
        // Type 2 is the only value treated this way. prepareDownload, downloadSegment,
        // parseFileSize and getBaseUrl all branch on it.
        return cloudType == 2;
    }

    public static long parseFileSize(String checkResult, int cloudType) {
        JSONTokener jsonParser = new JSONTokener(checkResult);
        long resultCode = 1002;
        try {
            JSONObject resultObj = (JSONObject) jsonParser.nextValue();
            if (checkResult == null) {
                return 1002;
            } else if (isBaishanCloud(cloudType)) {
                // For type 2 the size is the sum of two fields, so 5000 and 200 give 5200. The
                // result is 0 if either field is 0, and 1002 if either is missing, because get
                // throws JSONException.
                long cloudSize = Long.parseLong(String.valueOf(resultObj.get("bs_cloud_file_size")));
                long imageSize = Long.parseLong(String.valueOf(resultObj.get("doc_image_size")));
                if (cloudSize == 0 || imageSize == 0) {
                    return 0;
                }
                return cloudSize + imageSize;
            } else if (!resultObj.has("total_size")) {
                // For other types a missing total_size means 0, which callers cannot tell apart
                // from an empty file.
                return 0;
            } else {
                return Long.parseLong(String.valueOf(resultObj.get("total_size")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    public static String md5(String val) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            System.out.println(ex.toString());
            ex.printStackTrace();
            // If MD5 cannot be obtained, the result is an empty string.
            return "";
        }

        char[] charArray = val.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns the signed byte into the range 0 to 255. The leading zero keeps each
            // byte at two hex digits, so the result is always 32 lowercase characters.
            int val2 = ((int) md5Bytes[i]) & 0xff;
            if (val2 < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val2));
        }
        return hexValue.toString();
    }

    public static String requestSignature(Map<String, String> metaMap, String name) {
        String url = DownloadConfig.serviceUrl + "sign/cloud-replay";
        String jsonRes = DownloadUtils.postRequest(url, metaMap, name);
        if (jsonRes == null) {
            return null;
        }
        // The result is null when there is no reply, the reply is not a JSON object, or it has no
        // "signature" field.
        String signature = DownloadUtils.getJsonField("signature", jsonRes);
        return signature;
    }

    public static String postRequest(String url, Map<String, String> mapHeader, String body) {
        String result = null;
        int i = 0;

        while (i < 10) {
            HttpURLConnection conn = null;
            InputStreamReader in = null;

            try {
                URL urlHttp = new URL(url);
                conn = (HttpURLConnection) urlHttp.openConnection();

                conn.setRequestMethod("POST");

                // Headers come from the map entries whose value is not null. The second loop sets
                // the same headers again, which replaces them with the same values, while it
                // builds the JSON body.
                for (Map.Entry<String, String> entry : mapHeader.entrySet()) {
                    if (entry.getValue() != null) {
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                Iterator<Map.Entry<String, String>> iter = mapHeader.entrySet().iterator();
                int counter = 0;
                String jsova = "{";

                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    if (entry.getValue() != null) {
                        if (counter != 0) {
                            jsova += ",";
                        }
                        counter++;
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                        // Keys and values go into the body as they are, so {"k":"v"} plus a body
                        // of "/id/name" gives {"k":"v","file":"/id/name"}.
                        jsova += "\"" + entry.getKey() + "\":\"" + entry.getValue() + "\"";
                    }
                }
                jsova += ",\"file\":\"" + body + "\"}";


                conn.setDoOutput(true);
                conn.setDoInput(true);

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.write(jsova);
                out.flush();

                in = new InputStreamReader(conn.getInputStream());
                BufferedReader read = new BufferedReader(in);

                StringBuffer sbf = new StringBuffer();
                String line;

                while ((line = read.readLine()) != null) {
                    sbf.append(line);
                }
                result = sbf.toString();
            } catch (Exception e) {
                // Unlike requestText, an exception gives null here, so a failed attempt is retried
                // up to the 10-attempt limit.
                result = null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (result == null || result.equals("") || result.indexOf("html") >= 0) {
                i++;
                continue;
            } else {
                break;
            }
        }
        if (result == null || result.equals(""))
            result = null;
        return result;
    }

    public static String getJsonField(String fieldName, String param) {
        String result = null;
        // Null or empty input gives null without parsing.
        if (param == null || param.equals("")) {
            return result;
        }
        JSONTokener jsonParser = new JSONTokener(param);
        JSONObject resultObj = null;
        try {
            resultObj = (JSONObject) jsonParser.nextValue();
            if (resultObj.has(fieldName)) {
                // Any value is turned into text with String.valueOf, so a number 12 becomes "12".
                // A reply that is not an object is caught and gives null.
                result = String.valueOf(resultObj.get(fieldName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String getBaseUrl(int strategyType) {
        final String baishanCloudUrl = DownloadConfig.serviceUrl + "baishancloud/";
        final String qCloudUrl = DownloadConfig.serviceUrl + "qcloud/";
        // Type 2 selects the first path and any other value the second, matching isBaishanCloud.
        return isBaishanCloud(strategyType) ? baishanCloudUrl : qCloudUrl;
    }

    public static String formatSpeed(int speed){
        DecimalFormat df = new DecimalFormat("#.00");
        String value = "0K/s";
        // Zero gives "0K/s" with no decimals. The other branches always show two decimals.
        if(speed == 0) return value;
        // The input is in K units and each step is 1000: 512 gives "512.00K/s", 1500 gives
        // "1.50M/s" and 2500000 gives "2.50G/s".
        if (speed < 1000) {
            value = df.format(speed) + "K/s";
        }else if (speed < 1000 * 1000) {
            value = df.format(speed / (double) 1000) + "M/s";
        }else{
            value = df.format(speed / (double) (1000 * 1000)) + "G/s";
        }
        return value;
    }

}
