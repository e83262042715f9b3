/*
 * A serializable pair of a title string and its WordActionEntity. The nested action's report
 * survives serialization through that class's own writeObject and readObject.
 */
package com.youku.ai.textsearch.hotword.entity;

import java.io.Serializable;

public class WaitWordsEntity implements Serializable {

    private static final long serialVersionUID = -2914607703847125537L;

    private String title;

    private WordActionEntity wordActionEntity;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WordActionEntity getWordActionEntity() {
        return wordActionEntity;
    }

    public void setWordActionEntity(WordActionEntity wordActionEntity) {
        this.wordActionEntity = wordActionEntity;
    }

    @Override
    public String toString() {
        return "WaitWordsEntity{" +
                "title='" + title + '\'' +
                ", wordActionEntity=" + wordActionEntity +
                '}';
    }
}
