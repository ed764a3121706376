// Stand-in for MiPushMessage of the Xiaomi push SDK (com.xiaomi.mipush.sdk): a message pushed by
// the push service. Part of a plain stand-in for the push service, which pushes no messages.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String mTopic;
    private String mAlias;

    public String getTopic() {
        return mTopic;
    }

    public String getAlias() {
        return mAlias;
    }

    @Override
    public String toString() {
        return "topic={" + mTopic + "}, alias={" + mAlias + "}";
    }
}
