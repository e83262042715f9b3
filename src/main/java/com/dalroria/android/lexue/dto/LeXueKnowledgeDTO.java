/*
 * Serializable record for one knowledge item: cover, title, video id, game ids as a string plus a
 * single gameId, level, duration, age, study and preview values, and game status. Boxed numeric
 * fields stay null when unset.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;

public class LeXueKnowledgeDTO implements Serializable {

    public Long id;

    public String coverImage;

    public Long categoryId;

    public String title;

    public String videoId;

    public String gameIds;

    public Long gameId;

    public Long subjectId;

    public Long sortOrder;

    public String status;

    public Integer level;

    public Integer duration;

    public String age;

    public Integer studyStatus;

    public Integer previewEnabled;

    public Integer previewDuration;

    public String gameStatus;
}
