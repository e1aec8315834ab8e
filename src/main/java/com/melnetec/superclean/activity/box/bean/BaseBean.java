package com.melnetec.superclean.activity.box.bean;

/**
 * 实体基类
 */
public class BaseBean {
}
