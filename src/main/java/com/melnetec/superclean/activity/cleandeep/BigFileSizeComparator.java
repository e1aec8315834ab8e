/*
 * Orders big files largest first by comparing their sizes in reverse.
 */
package com.melnetec.superclean.activity.cleandeep;

import com.melnetec.superclean.bean.BigFileBean;

import java.util.Comparator;

/**
 * 大文件按大小从大到小排序
 */
public class BigFileSizeComparator implements Comparator<BigFileBean> {
    @Override
    public int compare(BigFileBean o1, BigFileBean o2) {
        // Long.compare avoids subtraction overflow, and swapping the arguments makes the order
        // descending, so a 5 MB file sorts before a 1 MB file.
        return Long.compare(o2.getFileSize(), o1.getFileSize());
    }
}
