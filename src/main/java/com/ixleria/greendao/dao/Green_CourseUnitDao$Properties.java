package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Column constants for Green_CourseUnit that are used to build queries against GREEN__COURSE_UNIT.
 */
public class Green_CourseUnitDao$Properties {
	
        /**
         * Each constant's first argument equals its column's position in createTable and its
         * cursor offset in readEntity. A new column would take the next number, 26, and must be
         * added in the DAO as well.
         */
        public final static f Cu_id = new f(0, Long.class, "cu_id", true, "CU_ID");
        
        public final static f Cu_name = new f(1, String.class, "cu_name", false, "CU_NAME");
        
        public final static f Cu_isFree = new f(2, int.class, "cu_isFree", false, "CU_IS_FREE");
        
        public final static f Cu_status = new f(3, int.class, "cu_status", false, "CU_STATUS");
        
        public final static f Video_type = new f(4, int.class, "video_type", false, "VIDEO_TYPE");
        
        public final static f Cu_type = new f(5, int.class, "cu_type", false, "CU_TYPE");
        
        public final static f AllProgressNums = new f(6, long.class, "allProgressNums", false, "ALL_PROGRESS_NUMS");
        
        public final static f ProgressCurrent = new f(7, long.class, "progressCurrent", false, "PROGRESS_CURRENT");
        
        public final static f Is_not_unit = new f(8, boolean.class, "is_not_unit", false, "IS_NOT_UNIT");
        
        public final static f IsVideo = new f(9, Boolean.class, "isVideo", false, "IS_VIDEO");
        
        public final static f KnowledgeId = new f(10, int.class, "knowledgeId", false, "KNOWLEDGE_ID");
        
        public final static f Download_type = new f(11, int.class, "download_type", false, "DOWNLOAD_TYPE");
        
        public final static f DownloadState = new f(12, int.class, "downloadState", false, "DOWNLOAD_STATE");
        
        public final static f Cu_isLock = new f(13, Boolean.class, "cu_isLock", false, "CU_IS_LOCK");
        
        public final static f RecordId = new f(14, int.class, "recordId", false, "RECORD_ID");
        
        public final static f Course_name = new f(15, String.class, "course_name", false, "COURSE_NAME");
        
        public final static f Cu_course_id = new f(16, long.class, "cu_course_id", false, "CU_COURSE_ID");
        
        public final static f Knowledge_type = new f(17, int.class, "knowledge_type", false, "KNOWLEDGE_TYPE");
        
        public final static f Sequence_num = new f(18, Integer.class, "sequence_num", false, "SEQUENCE_NUM");
        
        public final static f Video_number = new f(19, int.class, "video_number", false, "VIDEO_NUMBER");
        
        /**
         * The children query in the DAO filters on this column, and getUnitsByServiceIds treats
         * the value -1 as a top-level unit.
         */
        public final static f Parent_id = new f(20, Long.class, "parent_id", false, "PARENT_ID");
        
        public final static f Service_id = new f(21, Long.class, "service_id", false, "SERVICE_ID");
        
        public final static f Url = new f(22, String.class, "url", false, "URL");
        
        public final static f Is_support = new f(23, boolean.class, "is_support", false, "IS_SUPPORT");
        
        public final static f Video_id = new f(24, Integer.class, "video_id", false, "VIDEO_ID");
        
        public final static f HlsType = new f(25, Integer.class, "hlsType", false, "HLSTYPE");
    
}
