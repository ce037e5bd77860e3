package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Column constants for Green_CourseUnit that are used to build queries against GREEN__COURSE_UNIT.
 */
public class Green_CourseUnitDao$Properties {
	
        /**
         * Each constant's first argument equals its column's position in createTable and its
         * cursor offset in readEntity. A new column would take the next number, 26, and must be
         * added in the DAO as well.
         */
        public final static Property Cu_id = new Property(0, Long.class, "cu_id", true, "CU_ID");
        
        public final static Property Cu_name = new Property(1, String.class, "cu_name", false, "CU_NAME");
        
        public final static Property Cu_isFree = new Property(2, int.class, "cu_isFree", false, "CU_IS_FREE");
        
        public final static Property Cu_status = new Property(3, int.class, "cu_status", false, "CU_STATUS");
        
        public final static Property Video_type = new Property(4, int.class, "video_type", false, "VIDEO_TYPE");
        
        public final static Property Cu_type = new Property(5, int.class, "cu_type", false, "CU_TYPE");
        
        public final static Property AllProgressNums = new Property(6, long.class, "allProgressNums", false, "ALL_PROGRESS_NUMS");
        
        public final static Property ProgressCurrent = new Property(7, long.class, "progressCurrent", false, "PROGRESS_CURRENT");
        
        public final static Property Is_not_unit = new Property(8, boolean.class, "is_not_unit", false, "IS_NOT_UNIT");
        
        public final static Property IsVideo = new Property(9, Boolean.class, "isVideo", false, "IS_VIDEO");
        
        public final static Property KnowledgeId = new Property(10, int.class, "knowledgeId", false, "KNOWLEDGE_ID");
        
        public final static Property Download_type = new Property(11, int.class, "download_type", false, "DOWNLOAD_TYPE");
        
        public final static Property DownloadState = new Property(12, int.class, "downloadState", false, "DOWNLOAD_STATE");
        
        public final static Property Cu_isLock = new Property(13, Boolean.class, "cu_isLock", false, "CU_IS_LOCK");
        
        public final static Property RecordId = new Property(14, int.class, "recordId", false, "RECORD_ID");
        
        public final static Property Course_name = new Property(15, String.class, "course_name", false, "COURSE_NAME");
        
        public final static Property Cu_course_id = new Property(16, long.class, "cu_course_id", false, "CU_COURSE_ID");
        
        public final static Property Knowledge_type = new Property(17, int.class, "knowledge_type", false, "KNOWLEDGE_TYPE");
        
        public final static Property Sequence_num = new Property(18, Integer.class, "sequence_num", false, "SEQUENCE_NUM");
        
        public final static Property Video_number = new Property(19, int.class, "video_number", false, "VIDEO_NUMBER");
        
        /**
         * The children query in the DAO filters on this column, and getUnitsByServiceIds treats
         * the value -1 as a top-level unit.
         */
        public final static Property Parent_id = new Property(20, Long.class, "parent_id", false, "PARENT_ID");
        
        public final static Property Service_id = new Property(21, Long.class, "service_id", false, "SERVICE_ID");
        
        public final static Property Url = new Property(22, String.class, "url", false, "URL");
        
        public final static Property Is_support = new Property(23, boolean.class, "is_support", false, "IS_SUPPORT");
        
        public final static Property Video_id = new Property(24, Integer.class, "video_id", false, "VIDEO_ID");
        
        public final static Property HlsType = new Property(25, Integer.class, "hlsType", false, "HLSTYPE");
    
}
