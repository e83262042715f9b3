/*
 * View callback that receives the list of tag names for a book.
 */
package com.yc.buss.picturebook.presenter;

import java.util.List;

public interface IBookDetailPresentView {
    void getTagNames(List<String> tagNames);
}
