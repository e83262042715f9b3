/*
 * Wraps the list of game status records for a course; the list is null until assigned.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;
import java.util.List;

public class LexueGameStatusResponseDTO implements Serializable {

    /**
     * 该课程下的游戏信息
     */
    public List<LexueGameStatusDTO> records;

}
