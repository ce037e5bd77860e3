/*
 * The in-memory map is filled by loadProgress or putProgress and read by getProgress, and each
 * putProgress rewrites the whole file from the map. loadProgress also sets PlayerConfig.playSpeed
 * from the file, and buildXml writes it back, so the file carries that shared player setting
 * alongside the progress values. The file is gk_playback.xml at the root of external storage.
 */
package com.utils;

import android.os.Environment;
import android.util.Xml;

import com.renlania.BaseClass.PlayerConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Keeps playback progress per class id in memory and mirrors it to an XML file on external
 * storage. The play speed is kept as a root attribute.
 */
public class PlaybackProgressStore {

    private static PlaybackProgressStore instance;
    /**
     * Null until loadProgress or the first putProgress; while it is null, every getProgress
     * returns 0.
     */
    private Map<String, Long> progressMap = null;

    private final String rootTag = "playback";
    private final String classTag = "class";
    private final String classIdTag = "classid";
    private final String progressTag = "progress";
    private final String speedTag = "speed";

    private PlaybackProgressStore() {

    }

    public static synchronized PlaybackProgressStore getInstance() {
        if (null == instance) {
            instance = new PlaybackProgressStore();
        }
        return instance;
    }

    /**
     * Creates the map if needed, stores the value and writes the whole map to disk. Any exception
     * is swallowed, so a failed write leaves only the in-memory value.
     */
    public void putProgress(String classId, long progress) {
        try {
            if (null == progressMap) {
                progressMap = new HashMap<String, Long>();
            }
            progressMap.put(classId, progress);
            saveProgress(progressMap);
        } catch (Exception ee) {

        }
    }

    public long getProgress(String classId) {
        // Both an unknown id and an unloaded map give 0.
        return (null != progressMap && progressMap.containsKey(classId)) ? progressMap.get(classId) : 0l;
    }

    public void saveProgress(Map<String, Long> progress) {
        writeFile(buildXml(progress));
    }

    /**
     * After the XML declaration, produces <playback type="list"
     * speed="…"><class><classid>42</classid><progress>1500</progress></class>…</playback>, with
     * speed taken from String.valueOf(PlayerConfig.playSpeed). A null or empty map, or any
     * serializer exception, returns null, and writeFile then writes nothing.
     */
    public String buildXml(Map<String, Long> progress) {

        if (null == progress || progress.size() == 0) {
            return null;
        }

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String result = null;

        try {
            serializer.setOutput(writer);
            // Declares UTF-8 encoding and standalone="yes".
            serializer.startDocument("utf-8", true);

            serializer.startTag("", rootTag);
            serializer.attribute("", "type", "list");
            serializer.attribute("", speedTag, String.valueOf(PlayerConfig.playSpeed));

            for (Map.Entry<String, Long> iter : progress.entrySet()) {
                if (null != iter) {
                    String keyId = iter.getKey();
                    Long value = iter.getValue();
                    serializer.startTag("", classTag);
                    serializer.startTag("", classIdTag);
                    serializer.text(keyId);
                    serializer.endTag("", classIdTag);
                    serializer.startTag("", progressTag);
                    serializer.text(value.toString());
                    serializer.endTag("", progressTag);
                    serializer.endTag("", classTag);
                }
            }
            serializer.endTag("", rootTag);
            serializer.endDocument();

            result = writer.toString();
        } catch (Exception ex) {

        }

        return result;
    }

    /**
     * Returns true only when the whole string was written and both streams closed. Null or blank
     * input returns false and leaves any existing file as it is. Otherwise the file is
     * overwritten, not appended to.
     */
    public boolean writeFile(String xml) {
        boolean flag = false;

        if (xml == null || xml.trim().isEmpty())
            return flag;

        try {
            FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/gk_playback.xml");
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            try {
                writer.write(xml);
                writer.close();
                fos.close();
                flag = true;
            } catch (IOException e) {

            } finally {
                // The finally block closes both streams again, which also covers the path where
                // write threw.
                try {
                    writer.close();
                } catch (IOException e3) {
                }
                try {
                    fos.close();
                } catch (IOException e4) {
                }
            }
        } catch (FileNotFoundException e2) {

        }

        return flag;
    }

    public void loadProgress() {
        // The map is reset first, so a missing file leaves it null and every progress then reads
        // 0. A parse failure is printed and keeps whatever entries were read before it.
        progressMap = null;
        FileInputStream inputStream = null;
        try {
            inputStream = openFile();
            if (inputStream != null) {
                XmlPullParser pullParser = Xml.newPullParser();
                pullParser.setInput(inputStream, "UTF-8");
                int eventType = pullParser.getEventType();
                progressMap = new HashMap<String, Long>();

                String keyName = null;
                Long vedioPos = 0l;

                while ((eventType = pullParser.next()) != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = pullParser.getName();
                            // The root's speed attribute overwrites PlayerConfig.playSpeed when
                            // present and non-blank; a non-numeric value throws and ends parsing.
                            if (pullParser.getName().equals(rootTag)) {
                                String attrSpeed = pullParser.getAttributeValue("", speedTag);
                                if (null != attrSpeed && !attrSpeed.trim().equals("")) {
                                    PlayerConfig.playSpeed = Float.parseFloat(attrSpeed);
                                }

                            } else if (tagName.equals(classIdTag)) {
                                // Holds the id until its progress tag arrives; this depends on
                                // classid preceding progress in each class element, as buildXml
                                // writes them.
                                keyName = pullParser.nextText();

                            } else if (tagName.equals(progressTag)) {
                                vedioPos = Long.parseLong(pullParser.nextText());
                                // A progress with no earlier classid is stored under a null key.
                                progressMap.put(keyName, vedioPos);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Throws FileNotFoundException when the file is absent; the caller must close the stream.
     */
    public FileInputStream openFile() throws FileNotFoundException {
        return new FileInputStream(Environment.getExternalStorageDirectory() + "/gk_playback.xml");
    }

    /**
     * Removes only the file; the in-memory map keeps its entries until the next loadProgress.
     */
    public void deleteFile() {
        ToolsUtils.deleteFile(Environment.getExternalStorageDirectory() + "/gk_playback.xml");
    }
}
