/*
 * Shows one product's detail page. initWidget binds the views, fills the image carousel and title
 * from the product summary in the launching intent, then asks the server for the full record.
 * getMapDataBack fills the spec rows, rating bars, rich-text body, review counts and first review
 * from that reply. The header's background opacity follows how far the page has scrolled across
 * the carousel. The bottom bar's favourite, cart and buy actions each need a login. They all act
 * on the product number held in DetailNO, which initData sets before any request is sent.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.custom_view.CircleFlowIndicator;
import com.example.mall.custom_view.CustomRefreshScrollView;
import com.example.mall.custom_view.LevelView;
import com.example.mall.custom_view.RichTextEditor;
import com.example.mall.custom_view.ViewFlow;
import com.example.mall.dao.DataConvert;
import com.example.mall.dialog.OrderInfoDialogFragment;
import com.example.mall.homepage.CirculateAdapter;
import com.example.mall.login.Login;
import com.example.mall.login.LoginUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.ChanpinModle;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.modle.RichTextModle;
import com.example.mall.modle.ShopGoodsInfo;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.ImageUtils;
import com.example.mall.utils.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChanpinDetailActivity extends MyBaseActivity implements View.OnClickListener {

    private ViewFlow viewFlow;
    private CircleFlowIndicator CFIndic;
    private Context context;
    private RelativeLayout rela_stockTime, rela_note, rela_richText, rela_fault,
            rela_season, rela_validity, rela_detailNote, rela_circleFlow, rela_dealMode, rela_logisticsSet,
            rela_amount, rela_weight, rela_goodsSet, rela_sizeFull,
            rela_ageGroup, rela_fristAppraise;
    private CustomRefreshScrollView scrollview;
    // 库存年份，成交方式，有效期，物流设置，商品设置，尺码全，年龄组，故障描述，适合季节，详细描述
    private TextView tv_stockTime, tv_dealMode, tv_validity, tv_logisticsSet, tv_goodsSet,
            tv_sizeFull, tv_ageGroup, tv_fault, tv_season, tv_detailNote, tv_title, tv_express, tv_price,
            tv_sales, tv_address, tv_amount, tv_note, tv_weight;

    private View headView;

    private RichTextEditor richText;

    private LinearLayout line_share;

    /**
     * Review count rows from the reply's COMMENT_TOTAL list; kept as a field but only passed on to
     * initAppraiseData.
     */
    private List<HashMap<String, Object>> appraiseList;

    /**
     * Labels for the four review tabs, read from the server reply and passed on to
     * AppraiseDetailActivity; they stay null until a reply with at least four count rows arrives.
     */
    private String str_appraise_all, str_appraise_middle, str_appraise_good, str_appraise_bad;

    private TextView tv_appraise_all, tv_appraise_good, tv_appraise_middle, tv_appraise_bad,
            tv_appraise_go, tv_collect, tv_appraise_time, tv_appraise_size, tv_appraise_color,
            tv_appraise_name, tv_appraise_content;
    private LevelView custom_level;
    private ImageView img_photo, img_collect;
    /**
     * Summary model from the launching intent, used to show images and title before the full
     * record arrives; may be null if the intent carried none.
     */
    private ChanpinSimpleModle simpleDataInfo;
    /**
     * Full product record from the detail reply; null until getMapDataBack handles a DETAILDATA
     * reply, so hideView and initDetailData must only run after that.
     */
    private ChanpinModle dataInfo;

    private SeekBar seekBar, seekBar2, seekBar3;

    /**
     * Request tags: the same value passed to a request comes back in getMapDataBack or
     * getMapDataBackFromSend, and is used there to choose how to handle the reply.
     */
    private final int DETAILDATA = 1, ADDTOSHOPPINGCHAR = 2, CODE_COLLECT = 3;

    /**
     * Whether the favourite icon currently shows the product as saved; starts false and changes
     * only through taps and the revert in getMapDataBackFromSend.
     */
    private boolean isCollected;

    /**
     * Product number sent with every request from this screen; starts empty and is replaced in
     * initData.
     */
    private String TAG = "ChanpinDetailActivity", DetailNO = "";

    /**
     * URLs handed to the full-screen image browser when a carousel item is tapped; the click
     * listener reads the field at tap time, so a later reassignment takes effect without
     * rebinding.
     */
    private ArrayList<String> imageList;

    private ImageUtils imageUtils;

    /**
     * Measured carousel height in pixels, used as the scroll distance over which the header fades
     * in; stays 0 until the first layout pass completes.
     */
    private int circleFlowHeight;

    private HashMap<String, Object> firstAppraise;
    
    /**
     * The call order matters. initHeadView must set headView before the scroll listener in
     * initView can call setHeadViewAlpha. The carousel and title views must exist before initData
     * may fill them. getData runs last because it needs the DetailNO that initData sets.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.chanpindetail);
        context = this;
        imageUtils = new ImageUtils();
        initHeadView();
        initAppraiseView();
        initView();
        initNavigationView();
        initCircleView();
        initData();
        getData();
    }

    private void initView() {

        rela_circleFlow = (RelativeLayout)findViewById(R.id.rela_circleFlow);
        // 测量view的高度
        ViewTreeObserver vto = rela_circleFlow.getViewTreeObserver();
        // Height is not known until layout, so it is read on the first global layout; until then
        // setHeadViewAlpha sees a height of 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the height is measured only once, not on
                // every later layout.
                rela_circleFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                circleFlowHeight = rela_circleFlow.getHeight();
            }

        });

        scrollview = (CustomRefreshScrollView)findViewById(R.id.scrollview);

        // Every scroll change recomputes the header opacity from the new offset.
        scrollview.setOnScrollListener(new CustomRefreshScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                setHeadViewAlpha(scrollY);
            }
        });

        // 库存年份
        tv_stockTime = (TextView)this.findViewById(R.id.tv_stockTime);
        // 成交方式
        tv_dealMode = (TextView)this.findViewById(R.id.tv_dealMode);
        // 有效期
        tv_validity = (TextView)this.findViewById(R.id.tv_validity);
        // 物流设置
        tv_logisticsSet = (TextView)this.findViewById(R.id.tv_logisticsSet);
        // 商品设置
        tv_goodsSet = (TextView)this.findViewById(R.id.tv_goodsSet);
        // 尺码全
        tv_sizeFull = (TextView)this.findViewById(R.id.tv_sizeFull);
        // 年龄组
        tv_ageGroup = (TextView)this.findViewById(R.id.tv_ageGroup);
        // 故障描述
        tv_fault = (TextView)this.findViewById(R.id.tv_fault);
        // 适合季节
        tv_season = (TextView)this.findViewById(R.id.tv_season);
        // 价格
        tv_price = (TextView)this.findViewById(R.id.tv_price);
        // 数量
        tv_amount = (TextView)this.findViewById(R.id.tv_amount);
        // 商品描述
        tv_note = (TextView)this.findViewById(R.id.tv_note);
        // 重量
        tv_weight = (TextView)this.findViewById(R.id.tv_weight);

        tv_detailNote = (TextView)this.findViewById(R.id.tv_detailNote);

        tv_title = (TextView)this.findViewById(R.id.tv_title);
        tv_express = (TextView)this.findViewById(R.id.tv_express);

        tv_sales = (TextView)this.findViewById(R.id.tv_sales);
        tv_address = (TextView)this.findViewById(R.id.tv_address);

        seekBar = (SeekBar)findViewById(R.id.seekBar);
        seekBar2 = (SeekBar)findViewById(R.id.seekBar2);
        seekBar3 = (SeekBar)findViewById(R.id.seekBar3);

        // Disabled so the three bars only display the workmanship, fabric and thickness values
        // from the server and cannot be dragged.
        seekBar.setEnabled(false);
        seekBar2.setEnabled(false);
        seekBar3.setEnabled(false);

        richText = (RichTextEditor)findViewById(R.id.richText);
        richText.setIntercept(true);

        rela_detailNote = (RelativeLayout)this.findViewById(R.id.rela_detailNote);
        rela_validity = (RelativeLayout)this.findViewById(R.id.rela_validity);
        rela_season = (RelativeLayout)this.findViewById(R.id.rela_season);
        rela_fault = (RelativeLayout)this.findViewById(R.id.rela_fault);
        rela_richText = (RelativeLayout)this.findViewById(R.id.rela_richText);
        rela_note = (RelativeLayout)this.findViewById(R.id.rela_note);
        rela_stockTime = (RelativeLayout)this.findViewById(R.id.rela_stockTime);
        rela_ageGroup = (RelativeLayout)this.findViewById(R.id.rela_ageGroup);
        rela_sizeFull = (RelativeLayout)this.findViewById(R.id.rela_sizeFull);
        rela_goodsSet = (RelativeLayout)this.findViewById(R.id.rela_goodsSet);
        rela_weight = (RelativeLayout)this.findViewById(R.id.rela_weight);
        rela_dealMode = (RelativeLayout)this.findViewById(R.id.rela_dealMode);
        rela_logisticsSet = (RelativeLayout)this.findViewById(R.id.rela_logisticsSet);
        rela_amount = (RelativeLayout)this.findViewById(R.id.rela_amount);
        rela_fristAppraise = (RelativeLayout)findViewById(R.id.rela_fristAppraise);

        line_share = (LinearLayout)this.findViewById(R.id.line_share);
        line_share.setOnClickListener(this);

    }

    /**
     * The header starts fully transparent, and the back arrow simply finishes this activity.
     */
    private void initHeadView() {
        headView = this.findViewById(R.id.head);
        // With circleFlowHeight still 0 and an offset of 0, neither branch in setHeadViewAlpha
        // applies, so the alpha is 0.
        setHeadViewAlpha(0);
        ImageView img_back = (ImageView)headView.findViewById(R.id.img_head_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv = (TextView)headView.findViewById(R.id.tv_head_title);
        tv.setText("产品详情");

    }

    /**
     * The collect, cart and buy controls all route their taps to onClick in this activity.
     */
    private void initNavigationView() {
        View navigation_buy = findViewById(R.id.navigation_buy);
        img_collect = (ImageView)navigation_buy.findViewById(R.id.img_collect);
        tv_collect = (TextView)navigation_buy.findViewById(R.id.tv_collect);
        LinearLayout line_collect = (LinearLayout)navigation_buy.findViewById(R.id.line_collect);
        line_collect.setOnClickListener(this);
        TextView tv_take_cart = (TextView)navigation_buy.findViewById(R.id.tv_take_cart);
        tv_take_cart.setOnClickListener(this);
        TextView tv_take_buy = (TextView)navigation_buy.findViewById(R.id.tv_take_buy);
        tv_take_buy.setOnClickListener(this);
    }

    private void initCircleView() {
        viewFlow = (ViewFlow)findViewById(R.id.viewflow);
        CFIndic = (CircleFlowIndicator)findViewById(R.id.viewflowindic);
        CFIndic.setFillColor(Color.rgb(250, 92, 13));
        CFIndic.setStrokeColor(Color.rgb(218, 218, 218));
    }

    /**
     * The four review-count tabs get the same background and the shared click handler; the
     * remaining views show the first review.
     */
    private void initAppraiseView() {
        View view = findViewById(R.id.layout_appraise);
        tv_appraise_go = (TextView)view.findViewById(R.id.tv_appraise_go);
        tv_appraise_go.setOnClickListener(this);
        tv_appraise_all = (TextView)view.findViewById(R.id.tv_appraise_all);
        setLayoutBackgroundColor(tv_appraise_all, Color.parseColor("#f8dcdb"));
        tv_appraise_all.setOnClickListener(this);
        tv_appraise_middle = (TextView)view.findViewById(R.id.tv_appraise_middle);
        setLayoutBackgroundColor(tv_appraise_middle, Color.parseColor("#f8dcdb"));
        tv_appraise_middle.setOnClickListener(this);
        tv_appraise_good = (TextView)view.findViewById(R.id.tv_appraise_good);
        setLayoutBackgroundColor(tv_appraise_good, Color.parseColor("#f8dcdb"));
        tv_appraise_good.setOnClickListener(this);
        tv_appraise_bad = (TextView)view.findViewById(R.id.tv_appraise_bad);
        setLayoutBackgroundColor(tv_appraise_bad, Color.parseColor("#f8dcdb"));
        tv_appraise_bad.setOnClickListener(this);

        tv_appraise_time = (TextView)view.findViewById(R.id.tv_appraise_time);
        tv_appraise_size = (TextView)view.findViewById(R.id.tv_appraise_size);
        tv_appraise_color = (TextView)view.findViewById(R.id.tv_appraise_color);
        tv_appraise_name = (TextView)view.findViewById(R.id.tv_appraise_name);
        tv_appraise_content = (TextView)view.findViewById(R.id.tv_appraise_content);
        custom_level = (LevelView)view.findViewById(R.id.custom_level);
        img_photo = (ImageView)view.findViewById(R.id.img_photo);
    }

    /**
     * The priority of intent extras is: a shopGoods type builds a summary from the ShopGoodsInfo
     * parcel, otherwise the info parcel is used as it is. A PUSHNO extra then overrides either
     * choice. The DetailNO string extra is kept only if no summary results.
     */
    private void initData() {
        DetailNO = getIntent().getStringExtra("DetailNO");
        // A shop goods entry carries one image, so the summary gets a one-element image list and
        // the price text.
        if ("shopGoods".equals(getIntent().getStringExtra("type"))) {
            simpleDataInfo = new ChanpinSimpleModle();
            ShopGoodsInfo shopGoodsInfo = getIntent().getParcelableExtra("info");
            simpleDataInfo.setPRODUCTNO(shopGoodsInfo.getPRODUCTNO());
            List<String> list = new ArrayList<String>();
            list.add(shopGoodsInfo.getFIRSTIMAGE());
            simpleDataInfo.setIMAGEURL(list);
            simpleDataInfo.setPRICENAME(shopGoodsInfo.getPRICE());
        }
        else {
            simpleDataInfo = getIntent().getParcelableExtra("info");
        }
        // A push only supplies a product number, so the fresh summary has no images or title and
        // the carousel stays empty until the detail reply arrives.
        if (getIntent().getStringExtra("PUSHNO") != null) {
            simpleDataInfo = new ChanpinSimpleModle();
            simpleDataInfo.setPRODUCTNO(getIntent().getStringExtra("PUSHNO"));
        }
        // When a summary exists its product number replaces the DetailNO extra, so getData queries
        // that product.
        if (simpleDataInfo != null) {
            DetailNO = simpleDataInfo.getPRODUCTNO();
        }

        if (simpleDataInfo != null) {
            if (simpleDataInfo.getIMAGEURL() != null && simpleDataInfo.getIMAGEURL().size() > 0) {
                // The browser gets these same URLs here, while initDetailData later swaps in the
                // high-resolution list.
                imageList = (ArrayList<String>)simpleDataInfo.getIMAGEURL();
                List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                // Each URL is wrapped in a map under the key IMAGEURL, the row shape passed to
                // CirculateAdapter.
                for (int i = 0; i < simpleDataInfo.getIMAGEURL().size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("IMAGEURL", simpleDataInfo.getIMAGEURL().get(i));
                    list.add(map);
                }
                initCircleViewData(list);
            }

            tv_title.setText(simpleDataInfo.getTITLE());
        }

    }

    /**
     * A row is hidden only when its value equals the empty string; a null value leaves the row
     * visible. Rows are never shown again here, so this relies on running once per screen.
     */
    private void hideView() {
        if ("".equals(dataInfo.getNOTE())) {
            rela_note.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getENDDATENAME())) {
            rela_validity.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getSEASON())) {
            rela_season.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getFAULT())) {
            rela_fault.setVisibility(View.GONE);
        }

        // The rich-text row is hidden when the list is null or empty, unlike the string checks
        // above.
        if (dataInfo.getRICHTEXTDATALIST() == null || dataInfo.getRICHTEXTDATALIST().size() == 0) {
            rela_richText.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getINVENTORYYEAR())) {
            rela_stockTime.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getAGEGROUP())) {
            rela_ageGroup.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getSIZEFULL())) {
            rela_sizeFull.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getGOODSSET())) {
            rela_goodsSet.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getWEIGHT())) {
            rela_weight.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getDEALMODENAME())) {
            rela_dealMode.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getLOGISTICSSETNAME())) {
            rela_logisticsSet.setVisibility(View.GONE);
        }
        if ("".equals(dataInfo.getNUM())) {
            rela_amount.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after dataInfo is set from the detail reply. It hides empty rows, rebuilds the
     * carousel, fills every text row and rating bar, then appends the rich-text body in list
     * order.
     */
    private void initDetailData() {

        hideView();
        // 判断是否有图片
        if (dataInfo.getIMAGEURL() != null && dataInfo.getIMAGEURL().size() > 0) {
            // The carousel shows getIMAGEURL, but a tap opens the browser on getIMAGEURL_HIGHT at
            // the same position index.
            imageList = (ArrayList<String>)dataInfo.getIMAGEURL_HIGHT();
            List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < dataInfo.getIMAGEURL().size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("IMAGEURL", dataInfo.getIMAGEURL().get(i));
                list.add(map);
            }
            initCircleViewData(list);
        }
        tv_title.setText(dataInfo.getTITLE());
        tv_price.setText(dataInfo.getPRICE());

        // Sales label joins the count and unit name without a separator after the prefix, e.g. a
        // count of 12 and unit 件 gives 销量:12件.
        tv_sales.setText("销量:" + dataInfo.getNUM() + dataInfo.getUNITNAME());
        tv_address.setText(dataInfo.getADDRESSNAME());

        tv_amount.setText(dataInfo.getNUM());
        tv_logisticsSet.setText(dataInfo.getLOGISTICSSETNAME());

        tv_dealMode.setText(dataInfo.getDEALMODENAME());
        tv_weight.setText(dataInfo.getWEIGHT());
        tv_goodsSet.setText(dataInfo.getGOODSSETNAME());
        tv_sizeFull.setText(dataInfo.getSIZEFULLNAME());
        tv_ageGroup.setText(dataInfo.getAGEGROUPNAME());
        tv_stockTime.setText(dataInfo.getINVENTORYYEARNAME());
        tv_fault.setText(dataInfo.getFAULTNAME());
        tv_season.setText(dataInfo.getSEASONNAME());
        tv_validity.setText(dataInfo.getENDDATENAME());

        tv_validity.setText(dataInfo.getENDDATENAME());
        tv_detailNote.setText(dataInfo.getNOTE());

        // Each named value is converted to an int and used directly as the bar's progress.
        seekBar.setProgress(typeChange.object2Integer(dataInfo.getWORKMANSHIPNAME()));
        seekBar2.setProgress(typeChange.object2Integer(dataInfo.getFABRICNAME()));
        seekBar3.setProgress(typeChange.object2Integer(dataInfo.getTHICKNESSNAME()));

        // Blocks are inserted in list order. TEXT appends text, IMAGE loads an image from the URL
        // value, and any other type is skipped.
        List<RichTextModle> richTextModles = dataInfo.getRICHTEXTDATALIST();
        if (richTextModles != null) {
            for (int i = 0; i < richTextModles.size(); i++) {
                if ("TEXT".equals(richTextModles.get(i).getType())) {
                    richText.insertText(richTextModles.get(i).getValue());
                }
                else if ("IMAGE".equals(richTextModles.get(i).getType())) {
                    richText.insertImageByURL(richTextModles.get(i).getValue());
                }
            }
        }
    }

    /**
     * Needs at least four rows. Index 0 is the total, 1 good, 2 middle and 3 bad. Note this
     * differs from the declaration order of the fields. With fewer rows nothing is set and the
     * four labels stay null.
     */
    private void initAppraiseData(List<HashMap<String, Object>> list) {
        if (list != null && list.size() >= 4) {

            // Each row's NOTE value is the tab's display text.
            str_appraise_all = typeChange.object2String(list.get(0).get("NOTE"));
            str_appraise_good = typeChange.object2String(list.get(1).get("NOTE"));
            str_appraise_middle = typeChange.object2String(list.get(2).get("NOTE"));
            str_appraise_bad = typeChange.object2String(list.get(3).get("NOTE"));

            tv_appraise_all.setText(str_appraise_all);
            tv_appraise_good.setText(str_appraise_good);
            tv_appraise_middle.setText(str_appraise_middle);
            tv_appraise_bad.setText(str_appraise_bad);
        }

    }

    /**
     * The first review block is filled only when the map has a NICKNAME key whose value is not the
     * empty string; otherwise the whole block is hidden.
     */
    private void initFirstAppraiseData(HashMap<String, Object> map) {
        if (map != null && map.containsKey("NICKNAME") && !"".equals(map.get("NICKNAME"))) {
            tv_appraise_time.setText(typeChange.object2String(map.get("COMMENTTIMENAME")));
            tv_appraise_size.setText(typeChange.object2String(map.get("BUYSIZENAME")));
            tv_appraise_color.setText(typeChange.object2String(map.get("BUYCOLORNAME")));

            tv_appraise_name.setText(typeChange.object2String(map.get("NICKNAME")));
            tv_appraise_content.setText(typeChange.object2String(map.get("COMMENTS")));

            // Credit level is converted to an int for the level view.
            custom_level.setLevel(typeChange.object2Integer(map.get("CREDITLEVEL")));

            ImageLoader.getInstance().displayImage(typeChange.object2String(map.get("PHOTOURL")), img_photo,
                    ImageLoaderUtils.getInstance().getCustomOptions());
        }
        else {
            rela_fristAppraise.setVisibility(View.GONE);
        }
    }

    private void initCircleViewData(List<HashMap<String, Object>> list) {

        // The adapter is replaced on each call, so initDetailData's list supersedes the one shown
        // from the intent summary.
        viewFlow.setAdapter(new CirculateAdapter(context, list));
        viewFlow.setFlowIndicator(CFIndic);
        viewFlow.setOnItemClickListener(new ViewFlow.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Opens the full-screen browser at the tapped index over whatever imageList holds
                // at that moment.
                imageUtils.imageBrower(context, position, imageList);
            }
        });
    }

    /**
     * Queries the full product record for DetailNO. The reply arrives in getMapDataBack tagged
     * DETAILDATA.
     */
    private void getData() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ProductNo", DetailNO));
        params.add(new BasicNameValuePair("OperType", "Product"));
        String url = MyApplication.IPCONFIG + "Mall/Query.ashx";
        showLoadingDialog(context);
        getMapData(url, params, DETAILDATA);
    }

    /**
     * OperType 1 adds the product to favourites and removeCollect sends 2 to remove it. Both
     * replies come back under CODE_COLLECT, so the handler cannot tell them apart and only reverts
     * the last toggle.
     */
    private void collect() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("TypeNo", DetailNO));
        params.add(new BasicNameValuePair("OperType", "1"));
        params.add(new BasicNameValuePair("CartType", "Product"));
        String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
        showLoadingDialog(context);
        sendDataToServier(url, params, CODE_COLLECT);
    }

    private void removeCollect() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("TypeNo", DetailNO));
        params.add(new BasicNameValuePair("OperType", "2"));
        params.add(new BasicNameValuePair("CartType", "Product"));
        String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
        showLoadingDialog(context);
        sendDataToServier(url, params, CODE_COLLECT);
    }

    /**
     * Adds one unit of the product to the cart. No loading dialog is shown here because onClick
     * shows it before calling.
     */
    private void addToShoppingChar() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ProductNo", DetailNO));
        params.add(new BasicNameValuePair("OperType", "1"));
        params.add(new BasicNameValuePair("CARTNUM", "1"));
        String url = MyApplication.IPCONFIG + "Other/ShoppingCart.ashx";
        sendDataToServier(url, params, ADDTOSHOPPINGCHAR);

    }

    /**
     * Opacity rises linearly from 0 at the top to 255 once the scroll covers the carousel height.
     * The integer steps truncate; for example, height 400 and scroll 100 give 100*100/400 = 25,
     * then 25*255/100 = 63. A negative offset counts by its absolute value.
     */
    private void setHeadViewAlpha(int scrolly) {
        int y = Math.abs(scrolly);
        int alpha = 0;
        if (circleFlowHeight != 0 && y <= circleFlowHeight) {
            alpha = (y * 100 / circleFlowHeight) * 255 / 100;
        }
        else if (y > circleFlowHeight) {
            // Past the carousel the header is fully opaque. This also happens when the height is
            // still 0 and any scroll has occurred.
            alpha = 255;
        }
        // The alpha is set on the header's background drawable only, so its title and back arrow
        // stay fully visible.
        headView.getBackground().setAlpha(alpha);
    }

    /**
     * Handles only the product-detail reply, and only when it contains INFO. The record must be
     * converted before initDetailData runs, because that method dereferences dataInfo.
     */
    @Override
    public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
        if (map != null) {
            switch (tag) {
            case DETAILDATA:
                if (map.containsKey("INFO")) {
                    dataInfo = DataConvert.getInstance().getChanpinInfo(
                            (HashMap<String, Object>)map.get("INFO"));
                    initDetailData();
                    // Review counts and the first review come from the same reply, and each
                    // handles its own null or short data.
                    appraiseList = (List<HashMap<String, Object>>)map.get("COMMENT_TOTAL");
                    initAppraiseData(appraiseList);

                    firstAppraise = (HashMap<String, Object>)map.get("FIRST_COMMENT");
                    initFirstAppraiseData(firstAppraise);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * The header is forced opaque while the screen is not visible; onRestart recomputes it from
     * the current scroll.
     */
    @Override
    protected void onStop() {
        super.onStop();
        headView.getBackground().setAlpha(255);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the scroll-based opacity that onStop overrode.
        setHeadViewAlpha(scrollview.getScrollY());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the header background opaque as the activity is destroyed, matching onStop.
        headView.getBackground().setAlpha(255);

    }

    private int mStackLevel = 0;

    /**
     * Orders DetailNO, which initData sets from whichever extra the intent carried.
     */
    private void showDialog() {
        mStackLevel++;

        // DialogFragment.show() will take care of adding the fragment
        // in a transaction. We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any dialog already showing under the tag "dialog" is removed in the same transaction, so
        // only one order dialog exists at a time.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Because the transaction is on the back stack, pressing back dismisses the dialog and
        // restores the previous state.
        ft.addToBackStack(null);

        // Create and show the dialog.
        OrderInfoDialogFragment newFragment = OrderInfoDialogFragment.newInstance(DetailNO);
        // The dialog is shown with the same tag that the lookup above uses.
        newFragment.show(ft, "dialog");
    }

    /**
     * Success needs SUCCESS to be exactly "T". Any other add-to-cart reply produces no message,
     * and any other favourite reply puts the shown state back.
     */
    @Override
    public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
        // A refused or failed favourite request puts the icon, label and flag back.
        if (tag == CODE_COLLECT && (map == null || !"T".equals(map.get("SUCCESS")))) {
            // onClick has already flipped the flag and icon before sending, so flipping again
            // restores the state from before the tap. For example, saving an unsaved product with
            // reply SUCCESS F returns to false, shoucang_n and 收藏.
            isCollected = !isCollected;
            img_collect.setImageResource(isCollected ? R.drawable.shoucang : R.drawable.shoucang_n);
            tv_collect.setText(isCollected ? "取消收藏" : "收藏");
        }
        if (map != null) {
            switch (tag) {
            case ADDTOSHOPPINGCHAR:
                // Only the cart reply produces a message; a failed cart reply is silent.
                if (map.containsKey("SUCCESS") && "T".equals(map.get("SUCCESS"))) {
                    Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }

        }
    }

    /**
     * Returns true only when already logged in. Otherwise it opens the login screen and returns
     * false, so the tapped action is dropped and must be tapped again after login.
     */
    private boolean isLogin() {
        boolean isCan = false;
        if (!LoginUtils.getInstance().isLogin) {
            Intent intent = new Intent(context, Login.class);
            startActivity(intent);
        }
        else {
            isCan = true;
        }
        return isCan;
    }

    /**
     * Share, favourite, cart and buy require login; opening the review list does not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.line_share:
            if (isLogin()) {
                ShareUtils shareUtils = new ShareUtils(context);
                shareUtils.share();
            }
            break;
        case R.id.tv_appraise_go:
            // The review screen gets the product number and the four tab labels read earlier,
            // which are null if the count list had fewer than four rows.
            Intent intent = new Intent(context, AppraiseDetailActivity.class);
            intent.putExtra("SearchType", "0");
            intent.putExtra("productno", DetailNO);
            intent.putExtra("appraise_all", str_appraise_all);
            intent.putExtra("appraise_good", str_appraise_good);
            intent.putExtra("appraise_middle", str_appraise_middle);
            intent.putExtra("appraise_bad", str_appraise_bad);
            startActivity(intent);
            break;
        case R.id.line_collect:
            if (isLogin()) {
                // The UI is switched before the request is sent, so the icon responds at once;
                // getMapDataBackFromSend undoes it if the request fails.
                if (isCollected) {
                    isCollected = false;
                    img_collect.setImageResource(R.drawable.shoucang_n);
                    tv_collect.setText("收藏");
                    removeCollect();
                }
                else {
                    isCollected = true;
                    img_collect.setImageResource(R.drawable.shoucang);
                    tv_collect.setText("取消收藏");
                    collect();
                }

            }

            break;
        case R.id.tv_take_cart:
            if (isLogin()) {
                // The loading dialog is shown here because addToShoppingChar, unlike the other
                // request methods, does not show one itself.
                showLoadingDialog(context);
                addToShoppingChar();
            }
            break;
        case R.id.tv_take_buy:
            if (isLogin()) {
                // Buying opens the order dialog for DetailNO instead of sending a request from
                // this screen.
                showDialog();
            }
            break;
        default:
            break;
        }
    }

}
