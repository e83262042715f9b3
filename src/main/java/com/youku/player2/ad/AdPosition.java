/*
 * Integer codes that identify the slot an ad plays in.
 */
package com.youku.player2.ad;

public interface AdPosition {
    int PRE = 7;
    int MID = 8;
    int POST = 9;
    int OPERATOR = 17;
}
