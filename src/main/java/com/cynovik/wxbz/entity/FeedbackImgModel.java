/*
 * Holds one cell of the feedback image grid, which is either a picked media item or the trailing
 * add cell, told apart only by isAdd; both fields stay settable after construction.
 */
package com.cynovik.wxbz.entity;

import com.doris.media.picker.model.MediaModel;

/**
 * 反馈图片列表的一格；isAdd 为 true 的是末尾的“添加图片”格。
 */
public class FeedbackImgModel {
    /**
     * Nothing here checks that this is set when isAdd is false, or that it is empty when isAdd is
     * true.
     */
    private MediaModel mediaModel;
    private boolean isAdd;

    public FeedbackImgModel(MediaModel mediaModel, boolean isAdd) {
        this.mediaModel = mediaModel;
        this.isAdd = isAdd;
    }

    public MediaModel getMediaModel() {
        return mediaModel;
    }

    public void setMediaModel(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }
}
