/*
 * Pairs a view id with its screen object and an integer flag value.
 */
package com.sdk.commplatform.controlcenter;

import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * @ClassName: ControlCenterView
 * @Description: View控制单元
 * 
 */
class ControlCenterView {
    /**
     * The flags are single bits (0x01, 0x02), so they can be combined with OR, but setFlag
     * replaces the whole value.
     */
    public static final int FLAG_None = 0x00;
    public static final int FLAG_Multi_instance = 0x01;
    public static final int FLAG_new = 0x02;
    protected int mId;
    protected NdFrameInnerContent mContent;
    protected int mFlag = FLAG_None;

    public ControlCenterView(int aId, NdFrameInnerContent aContent) {
        mId = aId;
        mContent = aContent;
        // Every instance starts with FLAG_Multi_instance, overriding the FLAG_None field
        // initializer.
        mFlag = FLAG_Multi_instance;
    }

    public int getId() {
        return this.mId;
    }

    public NdFrameInnerContent getContent() {
        return this.mContent;
    }

    public int getFlag() {
        return this.mFlag;
    }

    public void setFlag(int aFlag) {
        this.mFlag = aFlag;
    }
}
