/*
 * Holds one video playback record and fills it from local course data according to the product
 * type. All string fields start as "" until set. getVideoInfo sends the IXLERIA type to
 * getIxleriaVideoInfo, which reads a course unit and its course through CourseDbManager and stores
 * the unit URL after passing it through ByteEncoder. The other four types each read one course row
 * through their own DAO. Every one of these five lookups parses video_zhishidian as a long, so
 * setVideo_zhishidian must be called with a decimal string before getVideoInfo.
 */
package com.ixleria.android.videostatistics.data;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.db.CourseDbManager;
import com.ixleria.android.mycourse.chuguo.ChuGuoYaSiCourseDao;
import com.ixleria.android.mycourse.chuguo.ChuGuoTuoFuCourseDao;
import com.ixleria.android.mycourse.shark.dao.gaokao.SharkGaoKaoCourseDao;
import com.ixleria.android.mycourse.shark.dao.kaoyan.SharkKaoYanCourseDao;
import com.ixleria.android.util.ByteEncoder;
import com.ixleria.android.utils.UserManager;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

public class VideoInfo extends AbstractVideo {

    /**
     * The IXLERIA path sets this to video_zhishidian. The Shark paths set it to the course's video
     * id, and the ChuGuo paths set it to the course item.
     */
    private String video_id = "";

    private String video_url = "";  //视频 url

    private long video_time_length; // 视频长度

    /**
     * Rebuilt on each lookup from the current user id and System.currentTimeMillis(), so it
     * changes from one call to the next.
     */
    private String video_play_id = "";

    private String video_productid = "";//产品id

    private String video_kechengid = "";//课程id

    private String video_zhishidian = "";//知识点id

    /**
     * Every lookup path sets this to false, and nothing in this class sets it to true.
     */
    private boolean offline;

    /**
     * Leaves every field at its default: strings "", the length 0 and offline false.
     */
    public VideoInfo() {
    }

    public String getVideo_productid() {
        return video_productid;
    }

    public void setVideo_productid(String video_productid) {
        this.video_productid = video_productid;
    }

    public String getVideo_kechengid() {
        return video_kechengid;
    }

    public void setVideo_kechengid(String video_kechengid) {
        this.video_kechengid = video_kechengid;
    }

    public String getVideo_zhishidian() {
        return video_zhishidian;
    }

    public void setVideo_zhishidian(String video_zhishidian) {
        this.video_zhishidian = video_zhishidian;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public long getVideo_time_length() {
        return video_time_length;
    }

    public void setVideo_time_length(long video_time_length) {
        this.video_time_length = video_time_length;
    }

    public String getVideo_play_id() {
        return video_play_id;
    }

    public void setVideo_play_id(String video_play_id) {
        this.video_play_id = video_play_id;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * Fills this object for the IXLERIA product type from the local course database, keyed by
     * video_zhishidian. That field must hold a decimal long, or Long.valueOf throws
     * NumberFormatException.
     */
    public void getIxleriaVideoInfo() {
        setOffline(false);
        setVideo_id(getVideo_zhishidian());
        // The unit is looked up by its own id here. The course lookup below uses
        // getUnitByZhishidian instead, so the two queries can return different rows.
        Green_CourseUnit courseUnit = CourseDbManager.getInstance().getCourseUnit(Long.valueOf(this.getVideo_zhishidian()));
        // With no unit, or a unit without a URL, video_url keeps its earlier value, which is "" on
        // a fresh object.
        if (courseUnit != null && courseUnit.getUrl() != null) {
            // getBytes() with no argument uses the platform's default charset before the bytes are
            // encoded.
            setVideo_url(ByteEncoder.encode(courseUnit.getUrl().getBytes()));
        }
        // Set before the course lookup, so the record gets a play id even when no course is found.
        setVideo_play_id(UserManager.getInstance(IxleriaApp.getInstance()).getUserId() + System.currentTimeMillis());
        // The course is reached through the unit's service id. If either lookup returns null, the
        // product and course ids stay as they were.
        Green_CourseUnit unit = CourseDbManager.getInstance().getUnitByZhishidian(Long.valueOf(getVideo_zhishidian()));
        if (unit != null) {
            Green_Course course = CourseDbManager.getInstance().getCourse(unit.getService_id());
            if (course != null) {
                // Appending "" turns the numeric ids into strings.
                setVideo_productid(course.getProduct_id() + "");
                setVideo_kechengid(course.getId() + "");
            }
        }
    }

    public void getVideoInfo(IxleriaDownLoadProductType courseType) {
        // A null video_zhishidian skips every step, so the object is left as it was.
        if (getVideo_zhishidian() != null) {
            // Any type outside the five handled here only gets offline and a play id set in the
            // else branch.
            if (courseType == IxleriaDownLoadProductType.IXLERIA) {
                getIxleriaVideoInfo();
            } else {
                // For the non-IXLERIA types, offline and the play id are set before the course
                // lookup, even if no course row matches.
                setOffline(false);
                setVideo_play_id(UserManager.getInstance(IxleriaApp.getInstance()).getUserId() + System.currentTimeMillis());
                if (courseType == IxleriaDownLoadProductType.SHARK_KAOYAN) {
                    SharkKaoYanCourseDao dao = new SharkKaoYanCourseDao();
                    SharkKaoYanCourse course = dao.getCourse(Long.valueOf(this.getVideo_zhishidian()));
                    if (course != null) {
                        // Shark courses use the video id as the URL too, unencoded, unlike the
                        // IXLERIA path.
                        setVideo_id(course.getVideoId() + "");
                        setVideo_url(course.getVideoId() + "");
                        setVideo_productid(course.getProduct_id() + "");
                        setVideo_kechengid(course.getCourse_id() + "");
                    }
                } else if (courseType == IxleriaDownLoadProductType.SHARK_GAOKAO) {
                    SharkGaoKaoCourseDao dao = new SharkGaoKaoCourseDao();
                    SharkGaoKaoCourse course = dao.getCourse(Long.valueOf(this.getVideo_zhishidian()));
                    if (course != null) {
                        setVideo_id(course.getVideoId() + "");
                        // As in the SHARK_KAOYAN branch, the URL field just repeats the video id.
                        setVideo_url(getVideo_id() + "");
                        setVideo_productid(course.getProduct_id() + "");
                        setVideo_kechengid(course.getCourse_id() + "");
                    }
                } else if (courseType == IxleriaDownLoadProductType.CHUGUO_TUOFU) {
                    ChuGuoTuoFuCourseDao dao = new ChuGuoTuoFuCourseDao();
                    ChuGuoTuoFuCourse course = dao.getCourse(Long.valueOf(this.getVideo_zhishidian()));
                    if (course != null) {
                        // The item is used only when it is present and does not start with "http".
                        // A null item or a full URL leaves id, URL, product and course unchanged.
                        if (course.getItem() != null && !course.getItem().startsWith("http")) {
                            setVideo_id(course.getItem() + "");
                            setVideo_url(getVideo_id() + "");
                            setVideo_productid(course.getProduct_id() + "");
                            setVideo_kechengid(course.getCourse_id() + "");
                        }

                    }
                } else if (courseType == IxleriaDownLoadProductType.CHUGUO_YASI) {
                    ChuGuoYaSiCourseDao dao = new ChuGuoYaSiCourseDao();
                    ChuGuoYaSiCourse course = dao.getCourse(Long.valueOf(this.getVideo_zhishidian()));
                    if (course != null) {
                        // Same rule as the CHUGUO_TUOFU branch: a null item or one starting with
                        // "http" is ignored.
                        if (course.getItem() != null && !course.getItem().startsWith("http")) {
                            setVideo_id(course.getItem() + "");
                            setVideo_url(getVideo_id() + "");
                            setVideo_productid(course.getProduct_id() + "");
                            setVideo_kechengid(course.getCourse_id() + "");
                        }

                    }
                }
            }
        }
    }
}
