package com.ixleria.greendao.dao;

/**
 * Properties of entity Green_Course.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_CourseDao$Properties {
        /**
         * The first argument is the column position that Green_CourseDao binds at position + 1 and
         * reads at offset + position. The last argument must equal the column name in createTable.
         * Only Id passes true, matching ID as the primary key.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "ID");
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property LessonAmount2 = new org.greenrobot.greendao.Property(2, Float.class, "lessonAmount2", false, "LESSON_AMOUNT2");
        public final static org.greenrobot.greendao.Property ServiceType = new org.greenrobot.greendao.Property(3, int.class, "serviceType", false, "SERVICE_TYPE");
        public final static org.greenrobot.greendao.Property IsCourse = new org.greenrobot.greendao.Property(4, boolean.class, "isCourse", false, "IS_COURSE");
        public final static org.greenrobot.greendao.Property IsHasFreeUnit = new org.greenrobot.greendao.Property(5, boolean.class, "isHasFreeUnit", false, "IS_HAS_FREE_UNIT");
        public final static org.greenrobot.greendao.Property ServiceId = new org.greenrobot.greendao.Property(6, long.class, "serviceId", false, "SERVICE_ID");
        public final static org.greenrobot.greendao.Property TeacherNames = new org.greenrobot.greendao.Property(7, String.class, "teacherNames", false, "TEACHER_NAMES");
        public final static org.greenrobot.greendao.Property ProgressPercent = new org.greenrobot.greendao.Property(8, float.class, "progressPercent", false, "PROGRESS_PERCENT");
        public final static org.greenrobot.greendao.Property CourseStatus = new org.greenrobot.greendao.Property(9, int.class, "courseStatus", false, "COURSE_STATUS");
        public final static org.greenrobot.greendao.Property Lock = new org.greenrobot.greendao.Property(10, boolean.class, "lock", false, "LOCK");
        public final static org.greenrobot.greendao.Property Leaf = new org.greenrobot.greendao.Property(11, boolean.class, "leaf", false, "LEAF");
        public final static org.greenrobot.greendao.Property SelectNumber = new org.greenrobot.greendao.Property(12, int.class, "selectNumber", false, "SELECT_NUMBER");
        public final static org.greenrobot.greendao.Property NeedSelect = new org.greenrobot.greendao.Property(13, int.class, "needSelect", false, "NEED_SELECT");
        public final static org.greenrobot.greendao.Property Product_id = new org.greenrobot.greendao.Property(14, long.class, "product_id", false, "PRODUCT_ID");
        public final static org.greenrobot.greendao.Property Is_head = new org.greenrobot.greendao.Property(15, boolean.class, "is_head", false, "IS_HEAD");
        public final static org.greenrobot.greendao.Property Level = new org.greenrobot.greendao.Property(16, int.class, "level", false, "LEVEL");
        public final static org.greenrobot.greendao.Property OnlineProgress = new org.greenrobot.greendao.Property(17, String.class, "onlineProgress", false, "ONLINE_PROGRESS");
        public final static org.greenrobot.greendao.Property Sequence_num = new org.greenrobot.greendao.Property(18, int.class, "sequence_num", false, "SEQUENCE_NUM");
        /**
         * Pid is nullable and holds the ID of a parent course row. _queryGreen_Course_Children
         * filters on it, and the deep join uses it to load the parent.
         */
        public final static org.greenrobot.greendao.Property Pid = new org.greenrobot.greendao.Property(19, Long.class, "pid", false, "PID");
    }
