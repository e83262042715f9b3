/*
 * Pairs a primitive int game_id with a boolean status, defaulting to 0 and false.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;

public class LexueGameStatusDTO implements Serializable {

    /**
     * 课程下的游戏Id
     */
    public int game_id;

    public boolean status;

}
