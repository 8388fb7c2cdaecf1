/*
 * Shows one order's detail screen and the actions the current user may take on it. On start it
 * reads the order number and role from the launching intent and builds the option lists. It then
 * asks the server for the order with a DETAIL request. The reply fills the status, address,
 * message and goods sections, and its action list becomes up to four buttons, with any further
 * actions in a drop-down popup. Each action code, whether tapped as a button or picked in the
 * popup, either opens another screen, opens a list or confirm dialog whose choice comes back
 * through CustomDialog callbacks, or posts a request to the same order endpoint. Screens started
 * with request code DATA or the Alipay code cause the order to be fetched again on return, so the
 * view and buttons rebuild from the server's latest reply.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.alipay.AlipayPayActivity;
import com.example.mall.dao.DataConvertForOrder;
import com.example.mall.db.DBManager;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.OrderDetailModle;
import com.example.mall.modle.OrderItemModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.vipcentrality.order.adapter.ListViewAdapter_popup;
import com.example.mall.vipcentrality.wallet.ConfirmPayPswdActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click listener: the action buttons created at runtime and the logistics row all
 * reach onClick, which dispatches by view id.
 */
public class OrderDetailActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Action-mode tags are handed to CustomDialog as each dialog's tag and come back unchanged in
     * its callbacks; the two cancel tags are also sent to the server as OperType.
     */
    public static final String ACTIONMODE_BQXDD = "BQXDD";//买家取消订单
    public static final String ACTIONMODE_SGBDD = "SGBDD";//卖家关闭订单
    public static final String ACTIONMODE_DELETE = "DELETE";//删除
    public static final String ACTIONMODE_PAY = "PAY";//付款
    public static final String ACTIONMODE_TXFH = "TXFH";//发货提醒
    //卖家
    public static final String ROLE_S = "seller";
    //买家
    public static final String ROLE_B = "buyer";
    /**
     * Used both as the request code for child screens whose return triggers a reload and as the
     * callback tag of the DETAIL request.
     */
    private final int DATA = 1;

    /**
     * Callback tags for sendDataToServier replies, matched in getMapDataBackFromSend.
     */
    private final int CODE_TXFH = 3;
    private final int CODE_QXDD = 4;

    /**
     * Tag for the Alipay payment-info request; its reply is matched in getMapDataBack, which then
     * opens the Alipay screen.
     */
    private final int PAYMODE_ZHIFUBAO = 11;
    private final int PAYMODE_YUE = 12;
    private final int PAYMODE_WEIXIN = 13;
    /**
     * Request code for AlipayPayActivity; onActivityResult reloads the order when that screen
     * closes.
     */
    private final int REQUST_AlipayPay = 100;
    private final int RESULT_AlipayPay = 1;
    private RelativeLayout rela_message;
    private RelativeLayout rela_logistics;
    private LinearLayout line_status;
    private LinearLayout line_goods;
    private LinearLayout line_order_message;
    private TextView tv_status;
    private TextView tv_logistics_content;
    private TextView tv_logistics_time;
    private TextView tv_address_name;
    private TextView tv_address;
    private TextView tv_address_phone;
    private TextView tv_message;
    private TextView tv_shop_name;
    private Context context;
    private ListView lv_popup;//popup弹出列表
    private PopupWindow popupWindow;//popup弹出窗口
    /**
     * Pixel value of 35dp, computed in initData and passed to each action button's layout params.
     */
    private int BUTTONHEIGHT;
    /**
     * Order number taken from the launching intent; every request and child screen in this class
     * uses it.
     */
    private String ORDERNO;
    /**
     * Role string from the intent, sent as userType with the detail request and forwarded to the
     * customer service screen.
     */
    private String role;
    /**
     * Parsed detail reply; it is null until the first DATA reply arrives and is then read by the
     * more, refund, evaluation and customer service actions.
     */
    private OrderDetailModle orderData;

    private DBManager dbManager;//DB接口
    private List<HashMap<String, Object>> listOrderCancel_s;//取消订单原因 卖家
    private List<HashMap<String, Object>> listOrderCancel_b;//取消订单原因 买家
    private List<HashMap<String, Object>> listPayMode;//付款方式 支付宝、微信、余额
    private CustomDialog customDialog;//自定义对话框
    /**
     * Records which action the yes/no confirm dialog belongs to, because its confirmed callback
     * carries no tag; it is set right before showConfirmDialog.
     */
    private String currentActionMode;

    @Override
    public void initWidget() {
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.order_detail );
        // context must be assigned before initData runs, because initData uses it to convert 35dp
        // to pixels.
        context = this;

        initData();//获取上个页面传过来的订单编号
        initHeadView();
        initView();//初始化控件 textview、button
        initCustomDialog();
        // The fetch goes last because its reply handler writes into the views and uses the dialog
        // set up by the calls above.
        getData();//获取数据

    }

    /**
     * Sets up the shared header: it shows the back arrow, which only finishes this screen, and
     * sets the title text.
     */
    private void initHeadView() {
        View headView = findViewById(R.id.head);

        ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);

        tv_title.setText("订单详情");
    }

    private void initView() {
        rela_message = (RelativeLayout) findViewById(R.id.rela_message);
        rela_logistics = (RelativeLayout) findViewById(R.id.rela_logistics);
        // Tapping the logistics row is handled in onClick, which opens the logistics screen.
        rela_logistics.setOnClickListener(this);

        line_goods = (LinearLayout) findViewById(R.id.line_goods);//商品layout
        line_order_message = (LinearLayout) findViewById(R.id.line_order_message);//卖家留言信息列表layout
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_logistics_content = (TextView) findViewById(R.id.tv_logistics_content);
        tv_logistics_time = (TextView) findViewById(R.id.tv_logistics_time);
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address_phone = (TextView) findViewById(R.id.tv_address_phone);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
    }

    /**
     * Reads the intent extras and builds the option lists that the list dialogs display.
     */
    private void initData() {
        ORDERNO = getIntent().getStringExtra("ORDERNO");
        role = getIntent().getStringExtra("role");
        BUTTONHEIGHT = typeChange.dip2px(context, 35);
        dbManager = DBManager.getInstance();//获取DB访问实例
        // Cancel reasons are read from the local DB by type code. Each entry is shown by CODENAME,
        // and its CODENO is sent as the cancel note.
        listOrderCancel_s = dbManager.queryByType("SCancel");//卖家取消订单原因
        listOrderCancel_b = dbManager.queryByType("BCancel");//买家取消订单原因
        // Payment options are fixed in code; the dialog shows each CODENAME, and dealUserAction
        // checks the picked entry's CODEID.
        listPayMode = new ArrayList<>();

        HashMap<String, Object> map = new HashMap<>();
        map.put("CODEID", "yue");
        map.put("CODENAME", "余额");
        listPayMode.add(map);

        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("CODEID", "zhifubao");
        map1.put("CODENAME", "支付宝");
        listPayMode.add(map1);

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("CODEID", "weixin");
        map2.put("CODENAME", "微信");
        listPayMode.add(map2);
    }

    /**
     * Routes both dialog callbacks into the four-argument dealUserAction, each time with the
     * current ORDERNO.
     */
    private void initCustomDialog() {
        customDialog = new CustomDialog();
        customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {
            @Override
            public void confirmed() {
                // A confirm dialog passes no selection, so the map is null and the action is taken
                // from currentActionMode.
                dealUserAction(currentActionMode, 0, ORDERNO, null);
            }
        });
        customDialog.setListDialogSelect(new CustomDialog.ListDialogSelect() {
            @Override
            public void listDialogSelect(String tag, HashMap<String, Object> map) {
                // tag is the action mode given to showCustomListDialog, and map is the entry the
                // user picked from the list passed there.
                dealUserAction(tag, 0, ORDERNO, map);
            }
        });
    }

    /**
     * Dispatches an action code picked in the overflow popup, with the same code-to-screen mapping
     * as onClick uses for buttons, except that here ACKWL is started without a request code.
     */
    private void dealUserAction(String type) {
        if ("BFK".equals(type)) {
            //付款
            View view_fk = LayoutInflater.from(context).inflate(
                    R.layout.dialog_custom_listview, null);
            //创建自定义对话框实例
            customDialog.showCustomListDialog(context, view_fk, listPayMode, "CODENAME", "请选择付款方式", ACTIONMODE_PAY);
        } else if ("BQXDD".equals(type)) {//买家取消订单
            View view_b = LayoutInflater.from(context).inflate(
                    R.layout.dialog_custom_listview, null);
            //创建自定义对话框实例
            customDialog.showCustomListDialog(context, view_b, listOrderCancel_b, "CODENAME", "请选择取消订单原因", ACTIONMODE_BQXDD);

        } else if ("SGBDD".equals(type)) {//卖家关闭订单
            View view_s = LayoutInflater.from(context).inflate(
                    R.layout.dialog_custom_listview, null);
            //创建自定义对话框实例
            customDialog.showCustomListDialog(context, view_s, listOrderCancel_s, "CODENAME", "请选择关闭订单原因", ACTIONMODE_SGBDD);

        } else if ("BTXFH".equals(type)) {//提醒发货
            //弹出对话框让次用户选择
            currentActionMode = ACTIONMODE_TXFH;
            // The answer arrives in the confirmed callback from initCustomDialog, which reads the
            // currentActionMode set just above.
            customDialog.showConfirmDialog(context, "确定提醒发货?");
        } else if ("SFH".equals(type)) {//发货
            //跳转到发货页面
            Intent intent = new Intent(context, FahuoActivity.class);
            intent.putExtra("ORDERNO", ORDERNO);
            // Started for a result with DATA, so the order is reloaded when this screen returns.
            startActivityForResult(intent, DATA);
        } else if ("ACKWL".equals(type)) {//查看物流
            //打开物流查看页面
            Intent intent = new Intent(context, GetLogisticsInfoActivity.class);
            intent.putExtra("ORDERNO", ORDERNO);
            // Started without a request code, so returning from the logistics screen does not
            // reload the order.
            context.startActivity(intent);
        } else if ("BQRSH".equals(type)) {//确认收货
            //确认收货页面 填写收货信息
            Intent intent = new Intent(context, ConfirmShouHuoActivity.class);
            intent.putExtra("ORDERNO", ORDERNO);
            startActivityForResult(intent, DATA);
        } else if ("BPJ".equals(type)) {//提交评价
            //转到提交评价页面
            Intent intent = new Intent(context, AppraiseActivity.class);
            // Passes the whole parsed order rather than just its number, so OrderDetailModle must
            // be storable as an intent extra.
            intent.putExtra("info", orderData);
            startActivityForResult(intent, DATA);
        } else if ("SPJ".equals(type)) {//提交给买家的评价
            //转到提交卖家的评价页面
            Intent intent = new Intent(context, Appraise4SellerActivity.class);
            intent.putExtra("ORDERNO", ORDERNO);
            startActivityForResult(intent, DATA);
        } else if ("BZJPJ".equals(type)) {//追加评价
            //转到追加评价页面
            Intent intent = new Intent(context, AppraiseAgainActivity.class);
            intent.putExtra("ORDERNO", ORDERNO);
            startActivityForResult(intent, DATA);
        } else if ("BSQTK".equals(type)) {//申请退款
            //转到申请退款页面
            Intent intent = new Intent(context, RefundGoodsListActivity.class);
            intent.putExtra("ORDERNO", ORDERNO);
            startActivityForResult(intent, DATA);
        } else if ("STKCZ".equals(type)) {//退款操作
            Intent intent = new Intent(context, SellerRefundActivity.class);
            // Uses the refund number from the last detail reply, so orderData must already be
            // loaded.
            intent.putExtra("REFUNDNO", orderData.getREFUNDNO());//退款单编号
            startActivityForResult(intent, DATA);
        } else if ("ASQKF".equals(type)) {//售前客服
            //跳转到客服页面
            Intent intent = new Intent(context, CustomServiceActivity.class);
            intent.putExtra("ORDERNO", ORDERNO);
            // Takes the product number of the first goods entry; an order with no goods would make
            // get(0) throw.
            intent.putExtra("ProductNo", orderData.getOrderGoodsList().get(0).getPRODUCTNO());
            intent.putExtra("role", role);
            startActivityForResult(intent, DATA);
        } else if ("BYCSH".equals(type)) {//买家异常收货
            //跳转到异常收货页面
            Intent intent = new Intent(context, YcshActivity.class);
            intent.putExtra("ORDERNO", ORDERNO);
            // Passes the fixed letter B, unlike the role string forwarded to customer service.
            intent.putExtra("role", "B");//买家
            startActivityForResult(intent, DATA);
        } else if ("SYCSH".equals(type)) {//卖家异常收货
            //跳转到异常收货页面
            Intent intent = new Intent(context, YcshActivity.class);
            intent.putExtra("ORDERNO", ORDERNO);
            intent.putExtra("role", "S");//卖家
            startActivityForResult(intent, DATA);
        }
    }

    /**
     * Shows the actions beyond the first three as a drop-down list anchored under the more button,
     * 5 pixels below it.
     */
    private void showPopupWindow(View parent, List<OrderItemModle> list) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_more, null);
        lv_popup = (ListView) view.findViewById(R.id.listView);
        lv_popup.setAdapter(new ListViewAdapter_popup(list , context));
        // Each call builds a new window and list; the fields keep only the latest one so that the
        // item click can dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background, together with the focusable and outside-touchable flags, lets a touch
        // outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent, 0, 5);
        lv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderItemModle info = (OrderItemModle) parent.getAdapter().getItem(position);
                // Popup items carry the same action codes as the buttons, so the string-based
                // dealUserAction handles them.
                dealUserAction(info.getITEMID());
                if (popupWindow != null) popupWindow.dismiss();
            }
        });
    }

    /**
     * Asks the order endpoint for payment data; the reply comes to getMapDataBack under the given
     * tag, for example PAYMODE_ZHIFUBAO, which then opens the Alipay screen.
     */
    private void getPayInfo(String no, String AccountType, int tag) {
        String url = MyApplication.IPCONFIG + "Other/Order.ashx";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("OperType", "BFK"));//操作类型 BFK：付款
        params.add(new BasicNameValuePair("ORDERNO", no));//订单编号
        params.add(new BasicNameValuePair("AccountType", AccountType));//支付方式
        showLoadingDialog(context);
        getMapData(url, params, tag);
    }

    /**
     * Sends the buyer's reminder to ship; the result is only shown as a toast under CODE_TXFH and
     * does not reload the order.
     */
    private void txfh(String no) {
        String url = MyApplication.IPCONFIG + "Other/Order.ashx";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("OperType", "BTXFH"));//操作类型 BTXFH：买家提醒发货
        params.add(new BasicNameValuePair("ORDERNO", no));//订单编号
        showLoadingDialog(context);
        sendDataToServier(url, params, CODE_TXFH);
    }

    /**
     * Shared by buyer cancel and seller close, with the action mode itself sent as OperType; on
     * success getMapDataBackFromSend reloads the order.
     */
    private void qxdd(String OperType, String OrderNo, String Note) {
        String url = MyApplication.IPCONFIG + "Other/Order.ashx";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("OperType", OperType));//操作类型 BQXDD：买家取消订单  SGBDD：卖家关闭订单
        params.add(new BasicNameValuePair("ORDERNO", OrderNo));//订单编号
        // Note carries the CODENO of the chosen reason, not its display name.
        params.add(new BasicNameValuePair("Note", Note));//取消订单原因
        showLoadingDialog(context);
        sendDataToServier(url, params, CODE_QXDD);
    }

    /**
     * type is the dialog's action mode, and map is the picked list entry, or null when the call
     * comes from the confirm dialog.
     */
    private void dealUserAction(String type, int position, String no, HashMap<String, Object> map) {
        if (ACTIONMODE_PAY.equals(type)) {
            // Alipay first fetches payment data from the server before any payment screen opens.
            if (map != null && "zhifubao".equals(map.get("CODEID"))) {
                //要发送的数据：订单号
                getPayInfo(no, "ZFB", PAYMODE_ZHIFUBAO);
            } else if (map != null && "yue".equals(map.get("CODEID"))) {
                //跳转到输入支付密码页面
                Intent intent = new Intent(context, ConfirmPayPswdActivity.class);
                // Balance payment skips the payment-info request and opens the password screen
                // with DATA, so the order reloads on return.
                intent.putExtra("ORDERNO", no);
                intent.putExtra("tag", "goods");
                startActivityForResult(intent, DATA);
            } else if (map != null && "weixin".equals(map.get("CODEID"))) {

            }
        } else if (ACTIONMODE_TXFH.equals(type)) {
            txfh(no);
        } else if (ACTIONMODE_BQXDD.equals(type)) {
            // Both cancel modes read CODENO from the selected entry, so these branches need a
            // non-null map.
            qxdd(ACTIONMODE_BQXDD, no, typeChange.object2String(map.get("CODENO")));
        } else if (ACTIONMODE_SGBDD.equals(type)) {
            qxdd(ACTIONMODE_SGBDD, no, typeChange.object2String(map.get("CODENO")));
        }
    }

    /**
     * Rebuilds the action bar from the order's action list; a null list leaves the previous
     * buttons in place.
     */
    private void createStatusView(List<OrderItemModle> list) {
        if (list != null) {
            line_status = (LinearLayout) findViewById(R.id.line_status);
            // Cleared first so that a reload after a child screen does not stack a second set of
            // buttons.
            line_status.removeAllViews();

            //始终创建4个按钮：list.size()大于3时，第一个是更多按钮，
            //其余按钮从右往左显示list里面的前3项
            for (int i = 0; i < 4; i++) {
                Button button = new Button(context);
                line_status.addView(button);
                // Equal weight splits the row into four even columns; the 25dp height set on the
                // next line replaces the BUTTONHEIGHT value given here.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, BUTTONHEIGHT);
                params.weight = 1;
                params.height = typeChange.dip2px(context, 25);
                params.gravity = Gravity.CENTER;
                params.setMargins(0, 0, typeChange.dip2px(context, 20), 0);
                button.setLayoutParams(params);
                button.setTextSize(13);
                button.setTextColor(Color.BLACK);
                // Each button starts transparent, so any of the four slots not filled below stays
                // blank and gets no listener.
                button.setBackgroundColor(Color.parseColor("#00000000"));
            }

            // Example with five actions: child 0 becomes more, items 0, 1 and 2 go to children 3,
            // 2 and 1, and items 3 and 4 are left for the popup.
            if (list.size() > 3) {
                Button btn_more = (Button) line_status.getChildAt(0);
                btn_more.setText("更多");
                btn_more.setBackgroundResource(R.drawable.shape_round_all_custom_color);
                // mutate() gives this button its own copy of the shape, so recolouring it does not
                // change other views that use the same drawable resource.
                GradientDrawable background = (GradientDrawable) btn_more.getBackground().mutate();
                background.setColor(context.getResources().getColor(
                        R.color.mall_white));
                setButtonId(btn_more, "more");
            }

            for (int i = 0; i < (list.size() > 3 ? 3 : list.size()); i++) {
                // Index 3 - i puts item 0 at the far right; with two items, children 3 and 2 are
                // filled and children 0 and 1 stay blank.
                Button button = (Button) line_status.getChildAt(3 - i);
                button.setText(list.get(i).getITEMNAME());
                button.setBackgroundResource(R.drawable.shape_round_all_custom_color);
                setButtonId(button, list.get(i).getITEMID());
                // SETCOLOR 1 marks a highlighted action, shown as white text on rose; any other
                // value gives black text on white.
                if ("1".equals(list.get(i).getSETCOLOR())) {
                    button.setTextColor(Color.WHITE);
                    GradientDrawable background = (GradientDrawable) button.getBackground().mutate();
                    background.setColor(context.getResources().getColor(
                            R.color.mall_rose));
                } else {
                    button.setTextColor(Color.BLACK);
                    GradientDrawable background = (GradientDrawable) button.getBackground().mutate();
                    background.setColor(context.getResources().getColor(
                            R.color.mall_white));
                }
            }
        }
    }

    /**
     * Maps an action code to a fixed view id so that onClick can switch on it; an unknown code
     * leaves the id unset, and onClick's default case then ignores the tap.
     */
    private void setButtonId(Button button, String tag) {
        if ("BFK".equals(tag)) {
            button.setId(R.id.btn_vip_order_BFK);
        } else if ("BQXDD".equals(tag)) {
            button.setId(R.id.btn_vip_order_BQXDD);
        } else if ("SGBDD".equals(tag)) {
            button.setId(R.id.btn_vip_order_SGBDD);
        } else if ("BTXFH".equals(tag)) {
            button.setId(R.id.btn_vip_order_BTXFH);
        } else if ("SFH".equals(tag)) {
            button.setId(R.id.btn_vip_order_SFH);
        } else if ("ACKWL".equals(tag)) {
            button.setId(R.id.btn_vip_order_ACKWL);
        } else if ("BQRSH".equals(tag)) {
            button.setId(R.id.btn_vip_order_BQRSH);
        } else if ("BPJ".equals(tag)) {
            button.setId(R.id.btn_vip_order_BPJ);
        } else if ("SPJ".equals(tag)) {
            button.setId(R.id.btn_vip_order_SPJ);
        } else if ("BZJPJ".equals(tag)) {
            button.setId(R.id.btn_vip_order_BZJPJ);
        } else if ("BSQTK".equals(tag)) {
            button.setId(R.id.btn_vip_order_BSQTK);
        } else if ("STKCZ".equals(tag)) {
            button.setId(R.id.btn_vip_order_STKCZ);
        } else if ("ASQKF".equals(tag)) {
            button.setId(R.id.btn_vip_order_ASQKF);
        } else if ("BYCSH".equals(tag)) {
            button.setId(R.id.btn_vip_order_BYCSH);
        } else if ("SYCSH".equals(tag)) {
            button.setId(R.id.btn_vip_order_SYCSH);
        } else if ("more".equals(tag)) {
            button.setId(R.id.btn_vip_order_more);
        }

        // The listener is registered for every button passed in, so each filled slot reaches
        // onClick.
        button.setOnClickListener(this);
    }

    /**
     * Requests the full order detail; the reply arrives in getMapDataBack under tag DATA and
     * redraws the whole screen.
     */
    private void getData() {
        String url = MyApplication.IPCONFIG + "other/Order.ashx";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("OperType", "DETAIL"));
        params.add(new BasicNameValuePair("ORDERNO", ORDERNO));
        params.add(new BasicNameValuePair("userType", role));
        showLoadingDialog(context);
        getMapData(url, params, DATA);
    }

    /**
     * Inflates one goods row and fills it from the TITLE, NUM, PRICENAME and NOTE keys; a null map
     * returns the empty row template.
     */
    private View getGoodsItemView(HashMap<String, Object> info) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.order_detail_goods_item, null);
        if (info != null) {
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            ImageView img_goods = (ImageView) view.findViewById(R.id.img_goods);

            tv_title.setText(typeChange.object2String(info.get("TITLE")));
            tv_amount.setText(typeChange.object2String(info.get("NUM")));
            tv_price.setText(typeChange.object2String(info.get("PRICENAME")));
            tv_content.setText(typeChange.object2String(info.get("NOTE")));
            // The image is loaded asynchronously by Universal Image Loader from the FIRSTIMAGE
            // URL, using the app's shared display options.
            ImageLoader.getInstance().displayImage(typeChange.object2String(info.get("FIRSTIMAGE")), img_goods, ImageLoaderUtils.getInstance().getCustomOptions());
        }
        return view;
    }

    /**
     * Builds one message row; a null string returns the empty row template.
     */
    private View getMessageItemView(String info) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.order_detail_message_item, null);
        if (info != null) {
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(typeChange.object2String(info));
        }
        return view;
    }

    private void initMessageData(List<String> list) {
        // Cleared before refilling, so repeated fetches replace the rows instead of adding to
        // them; a null list leaves the section empty.
        line_order_message.removeAllViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                line_order_message.addView(getMessageItemView(list.get(i)));
            }
        }
    }

    private void initGoodsData(List<HashMap<String, Object>> list) {
        // Uses the same clear-then-fill rule as the message list, so the goods section matches the
        // latest reply.
        line_goods.removeAllViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                line_goods.addView(getGoodsItemView(list.get(i)));
            }
        }
    }

    /**
     * Fills the header fields from top-level keys of the detail reply; a null map leaves the
     * previous text untouched.
     */
    private void initViewData(HashMap<String, Object> map) {
        if (map != null) {
            tv_status.setText("交易状态:" + typeChange.object2String(map.get("CURORDERSTATUSNAME")));
            tv_logistics_content.setText(typeChange.object2String(map.get("WLADDRESS")));
            tv_logistics_time.setText(typeChange.object2String(map.get("WLTIME")));
            tv_address_name.setText(typeChange.object2String(map.get("RECUSERNAME")));
            tv_address.setText(typeChange.object2String(map.get("RECADDRESS")));
            tv_address_phone.setText(typeChange.object2String(map.get("RECMOBILE")));
            tv_shop_name.setText(typeChange.object2String(map.get("SHOPNAME")));
            // The message row is hidden when BUYERMESSAGE is empty.
            if (!"".equals(typeChange.object2String(map.get("BUYERMESSAGE")))) {
                rela_message.setVisibility(View.VISIBLE);
                tv_message.setText(typeChange.object2String(map.get("BUYERMESSAGE")));
            } else {
                rela_message.setVisibility(View.GONE);
            }
        }
    }

    //由发送请求发出数据，并监听返回数据
    @Override
    public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
        // Handles replies to sendDataToServier requests; a reply without a SUCCESS key produces no
        // toast at all.
        if (map != null) {
            switch (tag) {
                case CODE_TXFH:
                    if (map != null && map.containsKey("SUCCESS")) {
                        // Only the exact string T counts as success; any other value shows the
                        // server's MESSAGE, or an empty reason when there is none.
                        if ("T".equals(map.get("SUCCESS"))) {
                            Toast.makeText(context, "提醒成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "失败:" + (map.containsKey("MESSAGE") ? map.get("MESSAGE").toString() : ""), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case CODE_QXDD:
                    if (map != null && map.containsKey("SUCCESS")) {
                        if ("T".equals(map.get("SUCCESS"))) {
                            Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
                            // A successful cancel changes the order state, so the detail is
                            // fetched again and the buttons are rebuilt.
                            getData();
                        } else {
                            Toast.makeText(context, "失败:" + (map.containsKey("MESSAGE") ? map.get("MESSAGE").toString() : ""), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

            }
        }
    }

    //由获取数据请求返回的数据
    @Override
    public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
        if (map != null) {
            switch (tag) {
                // Replies to getMapData requests are dispatched by the tag given when the request
                // was made.
                case DATA:
                    // INFONO holds the message strings and ORDERTIMRES holds the goods maps; a
                    // missing key gives null and leaves that section empty.
                    List<String> list_message = (List<String>) map.get("INFONO");
                    List<HashMap<String, Object>> list_goods = (List<HashMap<String, Object>>) map.get("ORDERTIMRES");

                    initViewData(map);
                    initMessageData(list_message);
                    initGoodsData(list_goods);

                    //给按钮组添加数据
                    orderData = DataConvertForOrder.getInstance().getOrderDetailModleInfo(map);
                    // orderData is replaced before the buttons are built, so the more, refund,
                    // evaluation and customer service handlers read this reply.
                    createStatusView(orderData.getOrderItemList());
                    break;

                case PAYMODE_ZHIFUBAO:
                    //跳转的关键点 需要传递的参数
                    Intent intent = new Intent(context, AlipayPayActivity.class);
                    // The payment fields come from this server reply, not from orderData, and are
                    // passed to the Alipay screen as strings.
                    intent.putExtra("tradeNo", typeChange.object2String(map.get("TRADENO")));
                    intent.putExtra("notifyUrl", typeChange.object2String(map.get("NOTIFYURL")));
                    intent.putExtra("price", typeChange.object2String(map.get("AMOUNT")));
                    intent.putExtra("name", typeChange.object2String(map.get("PRODUCTNAME")));
                    intent.putExtra("detail", typeChange.object2String(map.get("PRODUCTDESCRIPTION")));
                    // Started with REQUST_AlipayPay, so the order is reloaded when the payment
                    // screen closes, whatever its result.
                    startActivityForResult(intent, REQUST_AlipayPay);
                    break;

                case PAYMODE_YUE:
                    //余额支付：
                    //跳转到输入支付密码页面
                    Intent intent3 = new Intent(context, ConfirmPayPswdActivity.class);
                    intent3.putExtra("ORDERNO", typeChange.object2String(map.get("ORDERNO")));
                    intent3.putExtra("tag", "goods");
                    startActivity(intent3);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: returning from any of these screens, even with the back key,
        // triggers a new fetch.
        if (requestCode == DATA || requestCode == REQUST_AlipayPay) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        // Button ids come from setButtonId, so each case here matches one action code.
        switch (v.getId()) {
            case R.id.btn_vip_order_BFK://付款
                View view_fk = LayoutInflater.from(context).inflate(
                        R.layout.dialog_custom_listview, null);
                //创建自定义对话框实例
                customDialog.showCustomListDialog(context, view_fk, listPayMode, "CODENAME", "请选择付款方式", "PAY");
                break;

            case R.id.btn_vip_order_BQXDD://买家取消订单
                View view_b = LayoutInflater.from(context).inflate(
                        R.layout.dialog_custom_listview, null);
                // The tag BQXDD comes back in listDialogSelect and selects the buyer cancel branch
                // of dealUserAction.
                customDialog.showCustomListDialog(context, view_b, listOrderCancel_b, "CODENAME", "请选择取消订单原因", "BQXDD");
                break;

            case R.id.btn_vip_order_SGBDD://卖家关闭订单
                View view_s = LayoutInflater.from(context).inflate(
                        R.layout.dialog_custom_listview, null);
                //创建自定义对话框实例
                customDialog.showCustomListDialog(context, view_s, listOrderCancel_s, "CODENAME", "请选择关闭订单原因", "SGBDD");
                break;

            case R.id.btn_vip_order_BTXFH://提醒发货
            /**弹出对话框让次用户选择*/
                currentActionMode = ACTIONMODE_TXFH;
                customDialog.showConfirmDialog(context, "确定提醒发货?");
                break;

            case R.id.btn_vip_order_SFH://发货
            /**跳转到发货页面*/
                Intent intent2 = new Intent(context, FahuoActivity.class);
                intent2.putExtra("ORDERNO", ORDERNO);
                startActivityForResult(intent2, DATA);
                break;
            case R.id.btn_vip_order_ACKWL://查看物流
                /**打开物流查看页面*/
                Intent intent3 = new Intent(context, GetLogisticsInfoActivity.class);
                intent3.putExtra("ORDERNO", ORDERNO);
                // Unlike the popup path and the logistics row, this button opens the logistics
                // screen for a result, so the order reloads when it returns.
                startActivityForResult(intent3, DATA);
                break;
            case R.id.btn_vip_order_BQRSH://确认收货
                /**确认收货页面 填写收货信息*/
                Intent intent4 = new Intent(context, ConfirmShouHuoActivity.class);
                intent4.putExtra("ORDERNO", ORDERNO);
                startActivityForResult(intent4, DATA);
                break;
            case R.id.btn_vip_order_BPJ://提交评价
                /**转到提交评价页面*/
                Intent intent5 = new Intent(context, AppraiseActivity.class);
                intent5.putExtra("info", orderData);
                startActivityForResult(intent5, DATA);
                break;
            case R.id.btn_vip_order_SPJ://提交给买家的评价
                /**转到提交卖家的评价页面*/
                Intent intent6 = new Intent(context, Appraise4SellerActivity.class);
                intent6.putExtra("ORDERNO", ORDERNO);
                startActivityForResult(intent6, DATA);
                break;
            case R.id.btn_vip_order_BZJPJ://追加评价
                /**转到追加评价页面*/
                Intent intent7 = new Intent(context, AppraiseAgainActivity.class);
                intent7.putExtra("ORDERNO", ORDERNO);
                startActivityForResult(intent7, DATA);
                break;
            case R.id.btn_vip_order_BSQTK://申请退款
                /**转到申请退款页面*/
                Intent intent8 = new Intent(context, RefundGoodsListActivity.class);
                intent8.putExtra("ORDERNO", ORDERNO);
                startActivityForResult(intent8, DATA);
                break;
            case R.id.btn_vip_order_STKCZ://退款操作
                /** 跳转到退款操作页面*/
                Intent intent9 = new Intent(context, SellerRefundActivity.class);
                intent9.putExtra("REFUNDNO", orderData.getREFUNDNO());//退款单编号
                startActivityForResult(intent9, DATA);
                break;
            case R.id.btn_vip_order_ASQKF://售前客服
                /**跳转到客服页面*/
                Intent intent10 = new Intent(context, CustomServiceActivity.class);
                intent10.putExtra("ORDERNO", ORDERNO);
                intent10.putExtra("ProductNo", orderData.getOrderGoodsList().get(0).getPRODUCTNO());
                intent10.putExtra("role", role);
                startActivityForResult(intent10, DATA);
                break;
            case R.id.btn_vip_order_SYCSH://卖家异常收货
                /**跳转到异常收货页面*/
                Intent intent11 = new Intent(context, YcshActivity.class);
                intent11.putExtra("ORDERNO", ORDERNO);
                intent11.putExtra("role", "S");//卖家
                startActivityForResult(intent11, DATA);
                break;
            case R.id.btn_vip_order_BYCSH://买家异常收货
                /**跳转到异常收货页面*/
                Intent intent12 = new Intent(context, YcshActivity.class);
                intent12.putExtra("ORDERNO", ORDERNO);
                intent12.putExtra("role", "B");//买家
                startActivityForResult(intent12, DATA);
                break;
            case R.id.btn_vip_order_more://更多操作
                List<OrderItemModle> list = orderData.getOrderItemList();
                // The more button exists only when there are more than three actions, so index 3
                // is within range; the popup gets the actions that are not shown as buttons.
                list = list.subList(3, list.size());
                showPopupWindow(v, list);
                break;
            case R.id.rela_logistics:
                //打开物流查看页面
                Intent intent13 = new Intent(context, GetLogisticsInfoActivity.class);
                intent13.putExtra("ORDERNO", ORDERNO);
                // The logistics row opens the same screen without a request code, so no reload
                // follows.
                context.startActivity(intent13);
                break;

            default:
                break;
        }
    }
}
