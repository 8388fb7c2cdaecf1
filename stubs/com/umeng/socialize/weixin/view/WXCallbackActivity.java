/* Stand-in for the Umeng social SDK's WeChat callback screen, which can't be had here: an empty
 * Activity. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
