/*
 * Lists the user's received orders with OPType "ReceiveNoJudge", as buyer ("B") or seller ("S").
 * onCreateView builds the view and sends the first request with the default buyer side.
 * refreshData switches the side and requests again. Each reply arrives in getListDataBack, which
 * fills or clears the list. initWidget sets the context that refreshData and the adapter use.
 */
package com.example.mall.vipcentrality.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.vipcentrality.order.adapter.ListViewAdapter_pingjia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fragment_pingjia extends MyBaseFragment {

    private final int DATA=1;
    private ListView listView;
    private Context context;

    private View mainView;
    /**
     * Side sent as UserType; starts as buyer and only refreshData changes it.
     */
    private String UserType="B";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Finds the list and requests data right away; unlike refreshData, no loading dialog is
        // shown here.
        mainView=inflater.inflate(R.layout.order_fragment,null);
        init();
        getData();
        return mainView;
    }

    @Override
    public void initWidget() {
        // Supplies the context used by refreshData's dialog and by the adapter.
        context = getActivity();
    }

    private void init(){
        listView = (ListView) mainView.findViewById(R.id.listView);
    }


    private void getData() {
        String cmd = MyApplication.IPCONFIG + "UserInfo/MyOrder.ashx";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("OPType", "ReceiveNoJudge"));
        params.add(new BasicNameValuePair("UserType", UserType));

        // Reply comes back in getListDataBack with tag DATA.
        getListData(cmd, params, DATA);
    }

    /**
     * Any role other than "buyer" switches to the seller side "S".
     */
    public void refreshData(String role){
        showLoadingDialog(context);
        if("buyer".equals(role)){
            UserType="B";
        }else{
            UserType="S";
        }
        getData();
    }

    @Override
    public void getListDataBack(List<HashMap<String, Object>> list, Integer TAG) {
        switch (TAG){
            case DATA:
                // A null reply empties the list rather than leaving older orders on screen.
                if(list==null){
                    listView.setAdapter(null);
                    return;
                }else{
                    ListViewAdapter_pingjia adapter = new ListViewAdapter_pingjia(context, list);
                    listView.setAdapter(adapter);
                }

                break;
        }
    }
}
