package com.youku.service.download;

/** The video download manager, as the middleware hands it out. */
public interface IDownload {
    /** The video format downloads are made in. */
    int getDownloadFormat();

    /** The index, into LanguageOption.options, of the language downloads are made in. */
    int getDownloadLanguage();
}
