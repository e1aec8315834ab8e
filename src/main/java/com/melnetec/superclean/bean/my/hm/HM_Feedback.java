/*
 * Request body for feedback, and ServiceApi.submitFeedback fills all three fields.
 */
package com.melnetec.superclean.bean.my.hm;

public class HM_Feedback {

    public String contact;
    public String content;
    public String tags;
}
