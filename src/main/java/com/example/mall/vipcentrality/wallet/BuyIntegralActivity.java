/*
 * Lets the user pick a points package from a grid loaded from the Integral service, then go on to
 * payment. The tapped item's AUTONO, PARAVALUE and position are kept in this activity, while the
 * adapter keeps its own highlight state. Both switch off on a second tap of the same item, so they
 * stay in step. The OK button hands AUTONO to PayModeActivity with the "buyJifen" role and waits
 * for its result, which is passed straight back to the caller before this page closes.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 购买积分页面
 */
public class BuyIntegralActivity extends MyBaseActivity implements View.OnClickListener {

    private Context context;
    private BuyIntegralGridAdapter adapter;
    private GridView gridView;

    private Button btn_ok;

    private final int DATACODE = 1;
    private final int CODE_SUBMIT = 2;

    //选择的积分
    private String currentIntegralValue;
    private String currentIntegralNO;
    /**
     * -1 means nothing is chosen; otherwise it holds the grid position of the highlighted package.
     */
    private int currentPosition = -1;

    @Override
    public void initWidget() {
        setContentView(R.layout.buy_integral);
        context = this;

        initHeadView();
        initView();
        getData();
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
        ((TextView)headView.findViewById(R.id.tv_title)).setText("购买积分");
    }

    private void initView(){
        btn_ok = (Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        gridView = (GridView)findViewById(R.id.gridView);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void getData(){
        String url = MyApplication.IPCONFIG + "UserInfo/Integral.ashx";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("METHOD", "GET"));

        // Rows arrive in getListDataBack under DATACODE. A null list leaves the grid empty.
        getListData(url, params, DATACODE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever PayModeActivity returns, a cancel included, is forwarded unchanged and this
        // page closes, so the caller sees the payment outcome directly.
        super.onActivityResult(requestCode, resultCode, data);

        setResult(resultCode); //直接返回
        finish();
    }

    @Override
    public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
        if(map!=null){
            switch(tag){
                // A non-null reply tagged CODE_SUBMIT opens BuyIntegral_confirmActivity with no
                // extras.
                case CODE_SUBMIT:

                    Intent intent = new Intent(context, BuyIntegral_confirmActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
        if(list != null){
            switch(tag){
                case DATACODE:
                    // The new adapter starts with nothing highlighted, which matches the starting
                    // currentPosition of -1.
                    adapter = new BuyIntegralGridAdapter(context, list);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new MyGridItemClick());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_ok:
                String url = MyApplication.IPCONFIG + "UserInfo/Recharge.ashx";

                // AUTONO identifies the chosen package and is forwarded as is, so it may be null
                // if no package is highlighted.
                Intent intent = new Intent(context,PayModeActivity.class)
                .putExtra("AUTONO", currentIntegralNO)
                .putExtra("role", "buyJifen");
                // Request code 1. onActivityResult does not check it.
                startActivityForResult(intent,1);
                break;
        }

    }

    private class MyGridItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
            // AUTONO and PARAVALUE are read from the server row behind the tapped item; a second
            // tap on it clears them, as it turns the highlight off.
            if (position == currentPosition) {
                // Example: tapping item 2 twice sets currentPosition to 2 and then back to -1,
                // while the changeBackground call below turns the adapter's highlight on and then
                // off for that same item.
                currentIntegralNO = null;
                currentIntegralValue = null;
                currentPosition = -1;
            } else {
                currentIntegralNO = typeChange.object2String(map.get("AUTONO"));
                currentIntegralValue = typeChange.object2String(map.get("PARAVALUE"));
                currentPosition = position;
            }

            //item背景变化
            adapter.changeBackground(position);

        }

    }
}
