/*
 * Joke row: BoxFragment displays only its content text.
 */
package com.melnetec.superclean.activity.box.bean;

/**
 * 笑话
 */
public class JokeListBean extends BaseBean {
    public String id;
    public String content;
}
