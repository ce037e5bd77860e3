/*
 * Reads a room's XML description into nested maps and saves parts of it to disk as serialized
 * files. It then builds the list of page images and video streams to download as FileInfo entries.
 * parse must be used as the entry point because it sets docName, mode and baseDir, which
 * readRoomInfo and both add methods read. readRoomInfo resets fileInfos on each call, and
 * addImageFiles and addVideoFiles append to that list. A null return means parsing or saving
 * failed, not that the room is empty.
 */
package com.minevan.storage;

import android.util.Xml;

import com.minevan.DownloadConfig;
import com.minevan.download.entites.FileInfo;
import com.minevan.utils.DownloadUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class RoomInfoParser {

    private String docName;
    private String baseDir = "";
    /**
     * Passed to DownloadUtils to choose the cloud type and base URL for video entries.
     */
    private int mode = 1;
    private ArrayList<FileInfo> fileInfos;

    public ArrayList<FileInfo> parse(String docName, int mode) {
        this.docName = docName;
        this.mode = mode;
        // The doc name is appended directly to DownloadConfig.baseDir with no separator added
        // here.
        this.baseDir = DownloadConfig.baseDir + docName;
        return this.readRoomInfo();
    }

    public ArrayList<FileInfo> readRoomInfo() {

        DownloadUtils.ensureDirectory(this.baseDir);

        this.fileInfos = new ArrayList<>();

        Map<String, Object> docsAll;
        // These five sections are moved out of the room map into one combined file. Every other
        // top-level entry is saved to its own file below.
        String[] roominfos = {"recordinfo", "roominfo", "docsall", "shapeIndex", "playBackInfo"};
        FileInputStream fis = null;
        try {
            // The expected input path is baseDir/docName.new.xml.
            String roomFileName = this.baseDir + "/" + this.docName + ".new.xml";
            fis = new FileInputStream(roomFileName);
            XmlPullParser parser = Xml.newPullParser();  //Pull解析器
            parser.setInput(fis, "UTF-8");
            Map<String,Object> xmlMap = parseXmlMap(parser);

            // The outer MAP element is looked up under the empty-string key, so it must carry an
            // empty name attribute. If that entry is absent, roomMap is null and the resulting
            // exception makes the method return null.
            Map<String,Object> roomMap = (Map<String,Object>)xmlMap.get("");
            Map<String,Object> roomInfoToSave = new HashMap<String,Object>();

            for(int i=0;i<roominfos.length;i++){
                // A section missing from the XML is stored with a null value rather than skipped.
                roomInfoToSave.put(roominfos[i], roomMap.get(roominfos[i]));
                roomMap.remove(roominfos[i]);
            }

            // The old file is deleted before the rewrite, and the result of the write is not
            // checked.
            FileUtils.deletePath(this.baseDir + "/" + this.docName + "_roominfo");
            FileUtils.writeObject(this.baseDir + "/" + this.docName + "_roominfo", roomInfoToSave);
            int i = 0;

            Map<String, Object> roomInfoGroup = new HashMap<String, Object>();
            for(Iterator it = roomMap.keySet().iterator(); it.hasNext();) {
                Object key = it.next();

                // These two keys are dropped entirely; they are neither written to disk nor turned
                // into downloads.
                if ("scrollBarInfo".equals(key) || "attaches".equals(key)) continue;

                Map<String, Object> map = new HashMap<String, Object>();
                // Each entry is wrapped in a one-entry map under its own name. For example, key
                // "x" with value v becomes {"x": v} and is later written to baseDir/x.
                map.put((String) key, roomMap.get(key));
                roomInfoGroup.put((String) key, map);
            }

            for(Iterator it = roomInfoGroup.keySet().iterator(); it.hasNext();) {
                final String key = (String)it.next();
                final Map<String, Object> group = (Map<String, Object>)roomInfoGroup.get(key);
                i++;
                final String dir = this.baseDir + "/" + key;
                // Each group is written on its own thread, and this method does not wait for them.
                // The returned list can therefore be ready before these files exist, and
                // writeObject's class lock makes the writes run one after another.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        FileUtils.deletePath(dir);
                        FileUtils.writeObject(dir, group);
                    }
                });
                t.start();
            }

           //image
            docsAll = (Map<String, Object>) roomInfoToSave.get("docsall");
            // Page ids referenced by playback operations act as a filter, so only pages that
            // appear in playback become image downloads.
            Map<String, Object> playBackInfo = (Map<String, Object>) roomInfoToSave.get("playBackInfo");
            Map<String,String> pageMaps = collectPageIds(playBackInfo);
            addImageFiles(docsAll, pageMaps);

            //video
            addVideoFiles(playBackInfo);

            System.out.println("readXMLByPull over write roominfo to file");

            // On the success path the stream is closed here. On failure the catch below closes it
            // and returns null.
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (fis != null) {
                try { fis.close(); } catch (Exception ignored) { }
            }
            return null;
        }

        return this.fileInfos;
    }

    /**
     * The playback map is walked as entry -> "data" -> entry -> "operation" -> "pageId". Each
     * pageId is stored as both key and value, so the map works as a set and duplicates collapse. A
     * null map or a non-map value throws, and the exception reaches readRoomInfo's catch.
     */
    public Map<String,String> collectPageIds(Map<String,Object>  map){
        int num = 0;
        Map<String,String> pageMaps = new HashMap<String,String>();

        for(Iterator it = map.keySet().iterator();it.hasNext();){
            Object key = it.next();
            Map<String,Object> pageData = (Map<String,Object>)map.get(key);
            if(pageData.containsKey("data")) {
                Map<String, Object> data = (Map<String, Object>) pageData.get("data");
                for (Iterator itdata = data.keySet().iterator(); itdata.hasNext(); ) {
                    Object keydata = itdata.next();
                    Map<String, Object> data2 = (Map<String, Object>) data.get(keydata);

                    if (data2.containsKey("operation")) {
                        Map<String, Object> operation = (Map<String, Object>) data2.get("operation");
                        if (operation.containsKey("pageId")) {
                            num++;
                            String pageId = String.valueOf(operation.get("pageId"));
                            pageMaps.put(pageId, pageId);
                        }
                    }
                }
            }
        }

        return pageMaps;
    }

    /**
     * Turns each page of each document into a FileInfo, skipping documents whose DocType is "1".
     * PageCount is parsed before that check, so every document needs a numeric PageCount. A
     * missing value becomes "null", and parsing it throws.
     */
    public void addImageFiles(Map<String, Object> docsAll, Map<String,String> pageMaps){
        for(Iterator it = docsAll.keySet().iterator();it.hasNext();){
            Object doc = it.next();

            Map<String,Object> map = (Map<String,Object>)docsAll.get(doc);
            String bkFile = String.valueOf(map.get("BKFile"));
            String docId = String.valueOf(map.get("DocID"));
            String docName = String.valueOf(map.get("DocName"));

            String docType = String.valueOf(map.get("DocType"));
            int pageCount = Integer.parseInt(String.valueOf(map.get("PageCount")));

            if("1".equals(docType)) continue;

            for (int i = 1; i <= pageCount; i++) {
                String imgName = FileUtils.padIndex(i);
                // The filter key is DocID followed by the padded page number. For example, DocID
                // "12" and page 3 give "120003".
                if(pageMaps == null || !pageMaps.containsKey(docId + imgName))
                    continue;

                FileInfo fileInfo = new FileInfo();
                // docName must be numeric, because otherwise parseInt throws and readRoomInfo
                // returns null.
                fileInfo.setId(Integer.parseInt(this.docName));
                fileInfo.setStatus(3);

                String strFilename = imgName + ".png";
                fileInfo.setFileName(strFilename);
                // The placeholder "xxxx" in BKFile becomes the padded page number. For example,
                // ".../xxxx.png" for page 3 becomes ".../0003.png".
                String strImgUrl = bkFile.replace("xxxx", imgName);

                fileInfo.setUrl(strImgUrl);
                fileInfo.setFinished(0L);
                fileInfo.setDirName(this.docName+"/"+docId);
                this.fileInfos.add(fileInfo);
            }

        }
    }

    /**
     * Each playback operation that has a streamName becomes one video FileInfo. Ids are numbered
     * 1, 2, 3 and so on in the HashMaps' iteration order, so which stream gets which id is not
     * fixed between runs.
     */
    public void addVideoFiles(Map<String,Object> playBackInfo){
        int streamNum = 0;

        for(Iterator it = playBackInfo.keySet().iterator();it.hasNext();){
            Object key = it.next();
            Map<String,Object> pageData = (Map<String,Object>)playBackInfo.get(key);

            if (pageData.containsKey("data")) {
                Map<String, Object> data = (Map<String, Object>) pageData.get("data");
                for(Iterator itdata = data.keySet().iterator();itdata.hasNext();) {
                    Object keydata = itdata.next();
                    Map<String, Object> data2 = (Map<String, Object>)data.get(keydata);
                    if (data2.containsKey("operation")) {
                        Map<String, Object> operation = (Map<String, Object>) data2.get("operation");
                        if (operation.containsKey("streamName")) {

                            streamNum++;
                            String videoName = String.valueOf(operation.get("streamName"));
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setId(streamNum);

                            // For the cloud type selected by mode, the stream is fetched as .mp4
                            // instead of .flv, and the saved file name changes the same way.
                            if(videoName != null && DownloadUtils.isBaishanCloud(this.mode)) {
                                videoName = videoName.replace(".flv", ".mp4");
                            }

                            // The URL is the mode's base URL, then docName, then "/" and the
                            // stream name.
                            fileInfo.setUrl(DownloadUtils.getBaseUrl(this.mode) + this.docName + "/"+videoName);
                            fileInfo.setStatus(2);
                            fileInfo.setDirName(this.docName);
                            fileInfo.setFinished(0L);
                            fileInfo.setFileName(videoName);
                            this.fileInfos.add(fileInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Recursively turns the pull events into nested maps, keying each element by its "name"
     * attribute. A MAP element becomes a sub-map, and any other element becomes its text. For
     * example, <MAP name=""><MAP name="a"><S name="b">1</S></MAP></MAP> yields {"": {"a": {"b":
     * "1"}}}. Any exception is rethrown as a RuntimeException, so readRoomInfo returns null.
     */
    public Map<String,Object> parseXmlMap(XmlPullParser parser){
        Map<String,Object> map = new HashMap<String,Object>();
        try{
            int eventType = parser.getEventType();
            while(eventType!=XmlPullParser.END_DOCUMENT){
                String nodeName = null;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        nodeName = parser.getAttributeValue("","name");
                        if("MAP".equals(parser.getName())){
                            // nested MAP element: parse its children into a sub-map
                            parser.next();
                            map.put(nodeName, parseXmlMap(parser));
                            // The recursive call has already moved past the child's end tag, so
                            // the current event is read again and continue skips the next() at the
                            // bottom. Advancing here would lose an event.
                            eventType = parser.getEventType();
                            continue;
                        }else{
                            parser.next();
                            // This reads only the event right after the start tag. For an empty
                            // element that event is the end tag, so the stored value is null.
                            String value = parser.getText();
                            map.put(nodeName, value);
                        }
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        break;
                    }
                    case XmlPullParser.END_TAG:{
                        // A MAP end tag closes the current level. The parser is advanced past the
                        // tag first, so the caller resumes at the following event.
                        if("MAP".equals(parser.getName())){
                            parser.next();
                            return map;
                        }
                        break;
                    }
                }
                eventType = parser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return map;
    }
}
