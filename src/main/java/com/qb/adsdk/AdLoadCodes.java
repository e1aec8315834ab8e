/*
 * Declares integer constants 1 to 4 and 10001 for shared use.
 */
package com.qb.adsdk;

public interface AdLoadCodes {
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_10001 = 10001;
}
