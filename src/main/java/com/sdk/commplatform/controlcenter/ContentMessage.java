/*
 * Carries a message id, optional sender and receiver view ids, and a string-keyed parameter map
 * between screens.
 */
package com.sdk.commplatform.controlcenter;

import java.util.HashMap;

/**
 * @ClassName: ContentMessage
 * @Description: 界面消息类，用于界面间消息传递
 * 
 */
public class ContentMessage {
    protected int mId = -1;
    protected int mSenderId = -1;
    protected int mReceivedId = -1;
    protected HashMap<String, Object> mParam;

    /**
     * Sender and receiver are left at -1 when only the message id is given.
     */
    public ContentMessage(int aId) {
        this(aId, -1, -1);
    }

    public ContentMessage(int aId, int aSenderId, int aReceiverId) {
        this.mId = aId;
        this.mSenderId = aSenderId;
        this.mReceivedId = aReceiverId;

        mParam = new HashMap<String, Object>();
    }

    public int getId() {
        return this.mId;
    }

    public int getSender() {
        return this.mSenderId;
    }

    public int getReceiver() {
        return this.mReceivedId;
    }

    public Object put(String aKey, Object aValue) {
        // Because the key is removed first, HashMap.put finds no previous entry, so this method
        // always returns null.
        mParam.remove(aKey);
        return mParam.put(aKey, aValue);
    }

    public Object get(String aKey) {
        return mParam.get(aKey);
    }

    public Object remove(String aKey) {
        return mParam.remove(aKey);
    }

    public void clearMessage() {
        this.mParam.clear();
    }

    public void remove() {
        // Drops the map itself, unlike clearMessage, which keeps it usable; after this call get,
        // put, remove(String) and clearMessage throw NullPointerException.
        this.mParam = null;
    }
}
