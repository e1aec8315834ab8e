/*
 * Classifies a path by its extension using four fixed sets. Each method extracts the lowercase
 * extension and checks set membership, so a null path or one with no extension matches none.
 */
package com.melnetec.superclean.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 按文件后缀判断文件类型（压缩包、视频、音频、图片），不区分大小写
 */
public class AudioFileUtil {

    private static final Set<String> ZIP_EXT = new HashSet<>(Arrays.asList(
            "zip", "rar", "7z", "tar", "gz", "bz2", "xz"));
    private static final Set<String> VIDEO_EXT = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rm", "rmvb", "mpg", "mpeg", "m4v", "webm", "ts"));
    private static final Set<String> AUDIO_EXT = new HashSet<>(Arrays.asList(
            "mp3", "wav", "amr", "aac", "m4a", "flac", "ogg", "wma", "ape", "mid", "silk"));
    private static final Set<String> IMAGE_EXT = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp"));

    public static boolean isZipFile(String path) {
        return ZIP_EXT.contains(getExtension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO_EXT.contains(getExtension(path));
    }

    public static boolean isAudioFile(String path) {
        return AUDIO_EXT.contains(getExtension(path));
    }

    public static boolean isImageFile(String path) {
        return IMAGE_EXT.contains(getExtension(path));
    }

    /**
     * 最后一个点之后的后缀（小写），没有后缀返回 ""
     */
    private static String getExtension(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot at or before the last slash belongs to a directory, so "/a.b/file" has no
        // extension. Equality happens only when both are −1, meaning there is no dot at all.
        if (dot <= slash) return "";
        // Only the last suffix counts, so "x.tar.gz" yields "gz". A trailing dot yields "", which
        // matches nothing. Locale.ROOT keeps lowercasing independent of the device language.
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
