/*
 * Empty event; subscribers match on this class, since it holds no fields.
 */
package com.melnetec.superclean.bean.eventtypes;

public class PaySuccessEvent {
}
