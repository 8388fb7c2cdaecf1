/* Stand-in for the WeChat SDK (sign-in), which can't be had here. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Resp extends BaseResp {
        public String code;

        public int getType() {
            return 1;
        }
    }
}
