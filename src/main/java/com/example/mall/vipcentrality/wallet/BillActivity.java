/*
 * Shows the user's bill as a pull-to-refresh list, fed page by page from the Integral service with
 * Method BILL. The first load and each pull-down refresh reset currentPageNO to 1 and replace
 * listData. Scrolling to the last row asks for the next page and appends it. The canLoad flag
 * allows only one next-page request at a time: the scroll listener clears it before asking, and it
 * is set again when a page with rows arrives or the list is refreshed.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 账单
 */
public class BillActivity extends MyBaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Backing list shared with the adapter. A refresh clears and refills it in place, and each
     * next page is appended to it.
     */
    private List<HashMap<String,Object>> listData;
    private PullToRefreshListView mListView;
    private ListViewAdapter_bill adapter_bill;

    private final int DATACODE = 1;
    private final int CODE_LOAD = 2; //加载更多
    private final int CODE_REFRESH =3; //刷新

    private boolean canLoad = true; //控制只能下载一次当前页面数据

    /**
     * Page number sent as PAGENO. It is 1 after a load or refresh and is raised by one just before
     * each next-page request.
     */
    private int currentPageNO = 1; //当前页码

    @Override
    public void initWidget() {
        setContentView(R.layout.vip_recommend);
        mContext = this;

        listData = new ArrayList<HashMap<String,Object>>();

        initHeadView();
        init();
        getData(DATACODE);

    }

    private void initHeadView(){
        View headView = findViewById(R.id.head);
        ImageView img_ok = (ImageView)headView.findViewById(R.id.img_ok);
        img_ok.setImageResource(R.drawable.ok);
        img_ok.setVisibility(View.INVISIBLE);
        ImageView img_back = (ImageView)headView.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)headView.findViewById(R.id.tv_title)).setText("账单");

    }

    private void init(){
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
    }

    private void getData(int tag){
        if(CODE_LOAD != tag){ //非加载更多就要显示 正在加载dialog
            // Reset only for the first load and for a refresh, so a CODE_LOAD request keeps the
            // page number the scroll listener just raised.
            currentPageNO = 1;
            showLoadingDialog(mContext);
        }

        String url = MyApplication.IPCONFIG + "UserInfo/Integral.ashx";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Method", "BILL"));
        params.add(new BasicNameValuePair("PAGENO", String.valueOf(currentPageNO)));

        // The tag comes back unchanged in getListDataBack, which uses it to choose between
        // replacing and appending.
        getListData(url, params, tag);
    }

    @Override
    public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
        switch (tag) {
            case DATACODE:
            case CODE_REFRESH:
                //-控制只能下载一次当前页面数据
                canLoad = true;
                //-结束刷新
                mListView.onRefreshComplete();
                // On a null reply the list is emptied on screen, but listData keeps its old rows
                // until the next successful refresh.
                if(list!=null){
                    listData.clear();
                    listData.addAll(list);

                    // Listeners are attached only here. So the scroll listener, and any next-page
                    // load, exists only after a page has arrived and adapter_bill is set.
                    adapter_bill = new ListViewAdapter_bill(listData,mContext);
                    mListView.setAdapter(adapter_bill);
                    mListView.setOnItemClickListener(new MyItemClickListener());
                    mListView.setOnScrollListener(new MyScrollListener());
                    //-设置上拉下拉监听
                    mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            getData(CODE_REFRESH);
                        }
                    });
                }else{
                    mListView.setAdapter(null);
                    mListView.setOnItemClickListener(null);
                }
                break;
            case CODE_LOAD: //加载更多
                // An empty or null page leaves canLoad false, so scrolling asks for no more pages
                // until a refresh sets it true again. currentPageNO also stays at the page that
                // came back empty.
                if (list != null && list.size()>0) {
                    listData.addAll(list);
                    adapter_bill.notifyDataSetChanged();
                    canLoad=true;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        }
    }
    private class MyScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

            //-控制自动加载下一页数据
            if (firstVisibleItem+visibleItemCount==totalItemCount) {
                // Example: with 20 rows and 5 visible from row 15, 15 + 5 == 20 starts a load. The
                // test also holds when every row fits on screen, as 0 + 3 == 3 for three rows.
                synchronized(this){ //同步
                    // canLoad is checked and cleared under one lock, so repeated scroll events at
                    // the same bottom position send a single request.
                    if (canLoad) {
                        canLoad = false;

                        currentPageNO = currentPageNO + 1; //下一页

                        getData(CODE_LOAD);
                    }
                }
            }
        }

    }
}
