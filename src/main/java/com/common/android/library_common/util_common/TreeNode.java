/*
 * Tree node holding a title, a subtitle and a list of child nodes; the title and subtitle
 * accessors read and write nodeName and nodeValue.
 */
package com.common.android.library_common.util_common;

import java.util.List;

/**
 * @Class 树结构数据类
 **/
public class TreeNode {
    private String nodeName;
    private String nodeValue;
    /**
     * Stays null until setChildren is called.
     */
    private List<TreeNode> children;//表示多个TreeNode，子节点数据

    public void setTitle(String title) {
        nodeName = title;
    }

    public String getTitle() {
        return nodeName;
    }

    public String getSubtitle() {
        return nodeValue;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setSubtitle(String subtitle) {
        nodeValue = subtitle;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }
}
