package com.example.mall.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享
 */
public class WXEntryActivity extends WXCallbackActivity {
}
