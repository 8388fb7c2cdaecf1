/*
 * Hosts the app's four bottom tabs (home, publish, shopping cart, VIP) as fragments in one
 * container, and at start-up may open a detail screen chosen from a push-notification payload.
 * initWidget sets the layout and picks up any tab fragments the FragmentManager already holds by
 * tag. It then handles the push extras and the "status" extra, wires the tab views and shows the
 * current tab. setTabSelection switches tabs: it resets every tab's style, hides every existing
 * fragment, then adds or shows the chosen one in one transaction, and the publish, cart and VIP
 * tabs first require a login. Back is handled as a two-press exit using a Timer and a shared exit
 * flag.
 */
package com.example.mall.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.mall.R;
import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.activity.ChanpinDetailActivity;
import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.fragment.Fragment_VIP;
import com.example.mall.fragment.Fragment_homePage;
import com.example.mall.fragment.Fragment_publish;
import com.example.mall.fragment.Fragment_shoppingCart;
import com.example.mall.login.Login;
import com.example.mall.login.LoginUtils;
import com.example.mall.utils.ExitHelper;
import com.example.mall.utils.ExitTimerTask;
import com.example.mall.utils.JPushUtils;
import com.example.mall.utils.MyAppManager;
import com.example.mall.utils.VersionCheck;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class MainActivity extends MyBaseActivity implements View.OnClickListener {
    private static String TAG = "MainActivity";
    /**
     * Each tab has a clickable RelativeLayout plus an icon and label that are restyled when the
     * selection changes.
     */
    private RelativeLayout rela_homepage, rela_publish, rela_vip, rela_shoppingChart;
    private ImageView img_homepage, img_publish, img_vip, img_shoppingChart;
    private TextView tv_homepage, tv_publish, tv_vip, tv_shoppingChart, tv_badge;

    /**
     * Each fragment field stays null until its tab is first shown or initWidget finds it by tag;
     * hideFragments and onActivityResult skip null ones.
     */
    private Fragment_homePage fHomePage;
    private Fragment_publish fPublish;
    private Fragment_VIP fVIP;
    private Fragment_shoppingCart fShoppingCart;

    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Map parsed from the JPush extra; it stays null when the activity has no extras, the extra is
     * absent or the JSON fails to parse.
     */
    private HashMap<String, Object> extraMap;

    /**
     * The Timer and task pair drive the double-Back exit: a new task replaces the old one on each
     * first press, and onDestroy cancels the Timer.
     */
    private Timer tExit = new Timer();
    private ExitTimerTask exitTimerTask = new ExitTimerTask();

    /**
     * onClick sets this before calling setTabSelection, so it holds the requested tab even when
     * the login check keeps that tab from showing.
     */
    private int currentFragmentNO = 0;// 0=首页,1=发布,2=购物车,3=VIP

    /**
     * Holds a single listener, so a later call replaces an earlier one.
     */
    public void setMainDataListener(MainData m) {
        mMainData = m;
    }

    private MainData mMainData;

    /**
     * Callback that receives string-tagged list or map data once registered through
     * setMainDataListener.
     */
    public interface MainData {
        public void listData(String tag, List<HashMap<String, Object>> list);

        public void mapData(String tag, HashMap<String, Object> hashMap);
    }

    @Override
    public void initWidget() {
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.main);
        context = this;
        fragmentManager = this.getSupportFragmentManager();
        // After the activity is recreated the FragmentManager may already hold the tab fragments;
        // looking them up by the tags setTabSelection uses keeps references, so they are shown or
        // hidden instead of added a second time.
        fHomePage = (Fragment_homePage) fragmentManager.findFragmentByTag("fHomePage");
        fPublish = (Fragment_publish) fragmentManager.findFragmentByTag("fPublish");
        fShoppingCart = (Fragment_shoppingCart) fragmentManager.findFragmentByTag("fShoppingCart");
        fVIP = (Fragment_VIP) fragmentManager.findFragmentByTag("fVIP");
        Bundle extras = this.getIntent().getExtras();
        if (null != extras) {
            // Launch from a push notification: the JPush extra string is parsed as JSON and may
            // open a detail screen before the tabs are set up.
            extraMap = getExtraMap(extras.getString(JPushInterface.EXTRA_EXTRA));
            startActivityByID(extraMap);
        }
        // init must run before setTabSelection, because setTabSelection and clearSelection use the
        // views it looks up and would throw NullPointerException otherwise.
        initData();
        init();
        setTabSelection(currentFragmentNO);// 首页做初始化
        getData();
        // 启动时检查新版本(设置里关闭自动更新时不检查)
        VersionCheck.getInstance().versionCheck(context);

    }

    /**
     * Parses a JSON object string into a map with Jackson, returning null for null input or after
     * printing the stack trace of any parse or mapping error. For example, an object with FORMID
     * "HUOYUAN" and NO "12" yields a two-entry map. The cast works because Jackson's default Map
     * type is LinkedHashMap, a HashMap subclass.
     */
    private HashMap<String, Object> getExtraMap(String EXTRAString) {
        HashMap<String, Object> map = null;
        if (null != EXTRAString) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                map = (HashMap) objectMapper.readValue(EXTRAString, Map.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Picks the detail screen from the FORMID value, and nothing starts when the FORMID key is
     * absent or holds another value. PIFA and LINGSHOU both open ChanpinDetailActivity. The NO
     * value is passed on as the PUSHNO extra.
     */
    private void startActivityByID(HashMap<String, Object> map) {
        if (null != map) {
            Intent intent = new Intent();
            // PUSHNO is set before the target is chosen, so every detail screen receives it.
            intent.putExtra("PUSHNO", typeChange.object2String(map.get("NO")));
            if (map.containsKey("FORMID")) {
                if ("PIFA".equals(map.get("FORMID"))) {
                    intent.setClass(context, ChanpinDetailActivity.class);
                } else if ("LINGSHOU".equals(map.get("FORMID"))) {
                    intent.setClass(context, ChanpinDetailActivity.class);
                } else if ("HUOYUAN".equals(map.get("FORMID"))) {
                    intent.setClass(context, HuoyuanDetailActivity.class);
                } else if ("QIUGOU".equals(map.get("FORMID"))) {
                    intent.setClass(context, BuyDetailActivity.class);
                }
                // getComponent stays null when no setClass branch matched, so a FORMID such as
                // "OTHER" starts nothing.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Looks up the tab views and makes this activity their click listener; a view id missing from
     * R.layout.main makes setOnClickListener throw NullPointerException.
     */
    private void init() {
        rela_homepage = (RelativeLayout) findViewById(R.id.rela_homepage);
        rela_publish = (RelativeLayout) findViewById(R.id.rela_publish);
        rela_vip = (RelativeLayout) findViewById(R.id.rela_vip);
        rela_shoppingChart = (RelativeLayout) findViewById(R.id.rela_shoppingChart);

        img_homepage = (ImageView) findViewById(R.id.img_homepage);
        img_publish = (ImageView) findViewById(R.id.img_publish);
        img_vip = (ImageView) findViewById(R.id.img_vip);
        img_shoppingChart = (ImageView) findViewById(R.id.img_shoppingChart);

        tv_homepage = (TextView) findViewById(R.id.tv_homepage);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        tv_shoppingChart = (TextView) findViewById(R.id.tv_shoppingChart);

        tv_badge = (TextView) findViewById(R.id.tv_badge);

        rela_homepage.setOnClickListener(this);
        rela_publish.setOnClickListener(this);
        rela_vip.setOnClickListener(this);
        rela_shoppingChart.setOnClickListener(this);
    }

    /**
     * When the intent carries status "exit", the login screen opens on top, while this activity
     * stays and still sets up its tabs.
     */
    private void initData() {
        String status = this.getIntent().getStringExtra("status");
        if ("exit".equals(status)) {
            Intent intent = new Intent(context, Login.class);
            startActivity(intent);
        }
    }

    /**
     * Zero hides the badge with INVISIBLE, which keeps its layout space; any other count, negative
     * included, is shown as text, so 3 shows "3".
     */
    public void setBadge(int count) {
        if (0 == count) {
            tv_badge.setVisibility(View.INVISIBLE);
        } else {
            tv_badge.setVisibility(View.VISIBLE);
            tv_badge.setText(count + "");
        }
    }

    /**
     * Besides returning the login state, this opens the login screen when the user is not logged
     * in, so calling it has a visible side effect.
     */
    private boolean isLogin() {
        boolean flag = true;
        if (!LoginUtils.getInstance().isLogin) {
            Intent intent = new Intent(context, Login.class);
            startActivity(intent);
            flag = false;
        }
        return flag;
    }

    /**
     * Positions 0 to 3 match currentFragmentNO. If the login check fails, nothing is restyled or
     * hidden, the previous tab stays visible and an empty transaction is committed. For example,
     * position 2 while logged in hides all fragments, highlights the cart tab, and adds the cart
     * fragment under "fShoppingCart" the first time or shows it on later calls.
     */
    private void setTabSelection(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        switch (position) {
            case 0:// 首页
                clearSelection();
                hideFragments(fragmentTransaction);
                img_homepage.setImageResource(R.drawable.shouye);
                tv_homepage.setTextColor(Color.parseColor("#e83828"));
                if (fHomePage == null) {
                    fHomePage = new Fragment_homePage();
                    // This tag must match the one looked up in initWidget so the fragment is found
                    // again after recreation.
                    fragmentTransaction.add(R.id.frame_content, fHomePage, "fHomePage");
                } else {
                    fragmentTransaction.show(fHomePage);
                }
                break;
            case 1:// 发布
                if (isLogin()) {
                    clearSelection();
                    hideFragments(fragmentTransaction);
                    img_publish.setImageResource(R.drawable.fabu);
                    tv_publish.setTextColor(Color.parseColor("#e83828"));

                    if (fPublish == null) {
                        fPublish = new Fragment_publish();
                        fragmentTransaction.add(R.id.frame_content, fPublish, "fPublish");
                    } else {
                        fragmentTransaction.show(fPublish);
                    }
                }
                break;

            case 2:// 购物车
                if (isLogin()) {
                    clearSelection();
                    hideFragments(fragmentTransaction);
                    img_shoppingChart
                            .setImageResource(R.drawable.gouwuche);
                    tv_shoppingChart.setTextColor(Color.parseColor("#e83828"));
                    if (fShoppingCart == null) {
                        fShoppingCart = new Fragment_shoppingCart();
                        fragmentTransaction.add(R.id.frame_content, fShoppingCart, "fShoppingCart");
                    } else {
                        fragmentTransaction.show(fShoppingCart);

                    }
                }
                break;
            case 3:// V认证
                if (isLogin()) {
                    clearSelection();
                    hideFragments(fragmentTransaction);
                    img_vip.setImageResource(R.drawable.huiyuan);
                    tv_vip.setTextColor(Color.parseColor("#e83828"));
                    if (fVIP == null) {
                        fVIP = new Fragment_VIP();
                        fragmentTransaction.add(R.id.frame_content, fVIP, "fVIP");
                    } else {
                        fragmentTransaction.show(fVIP);

                    }
                }
                break;

        }
        // commit schedules the transaction rather than running it at once, and it throws
        // IllegalStateException if called after the activity state has been saved.
        fragmentTransaction.commit();
    }

    private void clearSelection() {
        img_homepage.setImageResource(R.drawable.shouye_n);
        tv_homepage.setTextColor(Color.parseColor("#595757"));

        img_publish.setImageResource(R.drawable.fabu_n);
        tv_publish.setTextColor(Color.parseColor("#595757"));

        img_vip.setImageResource(R.drawable.huiyuan_n);
        tv_vip.setTextColor(Color.parseColor("#595757"));

        img_shoppingChart.setImageResource(R.drawable.gouwuche_n);
        tv_shoppingChart.setTextColor(Color.parseColor("#595757"));
    }

    /**
     * Hides every fragment created so far, so only the one added or shown afterwards in the same
     * transaction is visible.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (fHomePage != null) {
            fragmentTransaction.hide(fHomePage);
        }
        if (fPublish != null) {
            fragmentTransaction.hide(fPublish);
        }
        if (fShoppingCart != null) {
            fragmentTransaction.hide(fShoppingCart);
        }
        if (fVIP != null) {
            fragmentTransaction.hide(fVIP);
        }
    }

    private void getData() {
        getPublishData();
    }

    // 获取发布信息
    private void getPublishData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For requests started from a fragment, the support FragmentActivity stores the fragment's
        // index in the upper 16 bits of the request code. Masking keeps the lower 16 bits, so each
        // fragment sees the code it used and must check that code itself.
        requestCode = requestCode & 0xffff;
        if (fHomePage != null) {
            fHomePage.onActivityResult(requestCode, resultCode, data);
        }
        if (fVIP != null) {
            fVIP.onActivityResult(requestCode, resultCode, data);
        }
        if (fPublish != null) {
            fPublish.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the JPush message receiver and cancels the Timer, which discards any pending
        // exit task.
        JPushUtils.getInstance().unregisterMessageReceiver();
        tExit.cancel();
    }

    /**
     * Each recognised click records the tab index and delegates to setTabSelection; any other view
     * id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_homepage:// 首页
                currentFragmentNO = 0;
                setTabSelection(currentFragmentNO);
                break;
            case R.id.rela_publish:// 发布
                currentFragmentNO = 1;
                setTabSelection(currentFragmentNO);
                break;
            case R.id.rela_shoppingChart:// 购物车
                currentFragmentNO = 2;
                setTabSelection(currentFragmentNO);
                break;

            case R.id.rela_vip:// V认证
                currentFragmentNO = 3;
                setTabSelection(currentFragmentNO);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // flag is set only for Back, which is reported as handled, so the default Back behaviour
        // never runs. Other keys get the default handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first press sets the shared exit flag, shows a toast and schedules a fresh task
            // 2000 ms later. The old task is cancelled and replaced because a TimerTask cannot be
            // scheduled twice. A press while the flag is set clears it and exits through
            // MyAppManager.
            if (!ExitHelper.getIsExit()) {
                ExitHelper.setIsExit(true);
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                if (tExit != null) {
                    if (null != exitTimerTask) {
                        exitTimerTask.cancel();
                    }
                    exitTimerTask = new ExitTimerTask();
                    tExit.schedule(exitTimerTask, 2000);
                }
            } else {
                ExitHelper.setIsExit(false);
                MyAppManager.getAppManager().AppExit(context);
            }
            flag = true;
        }
        return flag || super.onKeyDown(keyCode, event);
    }

}
