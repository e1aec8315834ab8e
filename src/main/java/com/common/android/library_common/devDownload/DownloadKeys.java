/*
 * Holds shared string and integer constants for the download code: key names for app info, error
 * details, progress, speed, pause flag and type, plus service and manager class names and a run of
 * status codes.
 */
package com.common.android.library_common.devDownload;

public class DownloadKeys {
    public static final String KEY_APP_INFO = "appInfo";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_INFO = "error_info";
    public static final String KEY_PROCESS_PROGRESS = "process_progress";
    public static final String KEY_PROCESS_SPEED = "process_speed";
    public static final String KEY_IS_PAUSED = "is_paused";
    public static final String KEY_TYPE = "type";

    
    /**
     * Fully qualified names are kept as plain strings, so nothing here loads or checks those
     * classes.
     */
    public class DownloadServiceNames {
        public static final String SERVICE_INTERFACE = "com.qw.android.services.IDownloadService";
        public static final String MANAGER_CLASS = "com.qw.android.DownloadMgr";
    }
    
    /**
     * Codes run consecutively, so STATUS_n equals 36864 plus n; for example, STATUS_8 is 36872.
     */
    public class DownloadStatusCodes {
        public static final int STATUS_0 = 36864; 
        public static final int STATUS_1 = 36865;
        public static final int STATUS_2 = 36866;
        public static final int STATUS_3 = 36867;
        public static final int STATUS_4 = 36868;
        public static final int STATUS_5 = 36869;
        public static final int STATUS_6 = 36870;
        public static final int STATUS_7 = 36871;
        public static final int STATUS_8 = 36872;
    }

}
