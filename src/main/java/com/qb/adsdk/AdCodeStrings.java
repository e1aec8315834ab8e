/*
 * Holds three string constants, "1" through "3", for shared use.
 */
package com.qb.adsdk;

public interface AdCodeStrings {
    String ONE = "1";
    String TWO = "2";
    String THREE = "3";
}
