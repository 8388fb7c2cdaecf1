/* Stand-in for the WeChat SDK (payment and sign-in), which can't be had here. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String openId;

    public abstract int getType();
}
