/*
 * Lists the user's saved payout accounts from the BankCard service and lets the user delete or add
 * them, or choose one when the page was opened for picking. The role extra read at start sets the
 * mode: with ROLE_query the add button is hidden and tapping a row returns that account to the
 * caller. Deletion takes two steps that share deleteBANKCARDNO: the adapter's delete callback
 * stores the number and opens the confirm dialog, and the dialog's confirm callback sends the
 * Delete request. Each successful delete, and each result code 10 coming back from the add page,
 * sends a new Select request that rebuilds the list.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 账户管理
 */
public class BankAccountActivity extends MyBaseActivity implements View.OnClickListener {

    private Context mContext;
    private ListView listView;
    private ListViewAdapter_bankAccount adapter_bankAccount;

    private CustomDialog customDialog;
    /**
     * Written by the row delete callback and read only when the dialog is confirmed. A second
     * delete tap before confirming replaces it, so only the last tapped account is deleted.
     */
    private String deleteBANKCARDNO; //待删除的账户

    private Button btn_add;

    /**
     * Mode taken from the launching intent. Null, or any value other than ROLE_query, behaves as
     * management mode.
     */
    private String role; //进入页面类型
    public static final String ROLE_query = "query"; //查询-选择执行操作账户
    public static final String ROLE_add = "add"; //管理

    //查询账户数据
    private final int CODE_DATA = 1;
    //删除
    private final int CODE_DELETE = 2;
    //回传码
    private final int RESULT_BankAccount = 1;

    @Override
    public void initWidget() {
        setContentView(R.layout.bank_account);
        mContext = this;

        role = getIntent().getStringExtra("role");

        // The dialog must exist before any list row can ask for a delete, so it is built before
        // the data is loaded.
        initCustomDialog(); //删除提示
        initHeadView();
        initView();

        getData(); //拉取数据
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
        ((TextView)headView.findViewById(R.id.tv_title)).setText("银行卡");
    }

    private void initView(){
        listView = (ListView)findViewById(R.id.listView);
        btn_add = (Button)findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        //如果是挑选页面则不要显示 添加收款账户
        if(ROLE_query.equals(role)){
            btn_add.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 删除确认提示
     */
    private void initCustomDialog() {
        customDialog = new CustomDialog();
        customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {
            @Override
            public void confirmed() {
                deleteAccount(deleteBANKCARDNO);
            }
        });
    }

    /**
     * 拉取数据
     */
    private void getData(){
        String url = MyApplication.IPCONFIG + "UserInfo/BankCard.ashx";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Method", "Select"));

        showLoadingDialog(mContext);
        // The response comes back to getListDataBack under CODE_DATA. The loading dialog is shown
        // only for this fetch, not for deletes.
        getListData(url, params, CODE_DATA);
    }

    /**
     * 删除账户
     */
    private void deleteAccount(String BANKCARDNO){
        String url = MyApplication.IPCONFIG + "UserInfo/BankCard.ashx";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Method", "Delete"));
        // The account is identified by the BANKCARDNO field of its row, as passed by the adapter's
        // delete callback.
        params.add(new BasicNameValuePair("BANKCARDNO", BANKCARDNO));

        sendDataToServier(url, params, CODE_DELETE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result of 10 reloads the list, whatever the request code. AddBankAccountActivity
        // forwards this code after a binding completes.
        if(resultCode == 10){
            getData();
        }
    }

    @Override
    public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
        switch (tag) {
            case CODE_DELETE:
                // There are three outcomes: SUCCESS "T" reloads the list; any other SUCCESS value
                // shows the server's MESSAGE; a null map, or one without SUCCESS, shows a generic
                // failure.
                if(map != null && map.containsKey("SUCCESS")){
                    if("T".equals(map.get("SUCCESS"))){
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                        getData(); //重新拉取数据
                    }else{
                        Toast.makeText(mContext, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
        // A null list leaves the current adapter and its rows in place.
        if(list!=null){
            switch (tag) {
                case CODE_DATA:
                    // A new adapter is built on every load, so the delete listener and the item
                    // click listener are attached again each time.
                    adapter_bankAccount = new ListViewAdapter_bankAccount(list, mContext,role);
                    adapter_bankAccount.setOnDeleteListener(new ListViewAdapter_bankAccount.OnDeleteListener() {
                        @Override
                        public void delete(String BANKCARDNO) {
                            // The dialog is shown before the number is stored. This still works
                            // because confirming needs a later tap by the user.
                            customDialog.showConfirmDialog(mContext, "确定删除此账户?");
                            deleteBANKCARDNO = BANKCARDNO;
                        }
                    });
                    listView.setAdapter(adapter_bankAccount);
                    //如果本页面是挑选银行卡，则选择后，点击返回，并携带数据
                    if(ROLE_query.equals(role)){
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                HashMap<String,Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);

                                Intent intent = new Intent();
                                // Three fields of the tapped row go back to the caller: CARDTYPE,
                                // the BANKCARDNO that keys the account, and CARDNO.
                                intent.putExtra("CARDTYPE",typeChange.object2String(map.get("CARDTYPE")));
                                intent.putExtra("BANKCARDNO",typeChange.object2String(map.get("BANKCARDNO")));
                                intent.putExtra("CARDNO",typeChange.object2String(map.get("CARDNO")));
                                setResult(RESULT_BankAccount,intent);
                                finish();
                            }
                        });
                    }else{
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                HashMap<String,Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);

                                Intent intent = new Intent();
                                intent.putExtra("type",typeChange.object2String(map.get("CARDTYPE")));
                                intent.putExtra("cardno",typeChange.object2String(map.get("CARDNO")));
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add: //添加收款账户页面
                Intent intent = new Intent(this, AddBankAccountActivity.class);
                // The add page returns result code 10 once an account is bound, and
                // onActivityResult above turns that into a reload.
                startActivityForResult(intent,1);
                break;
        }
    }
}
