/*
 * Collects a new payout account: the user picks an account type on PayModeActivity, then types the
 * account number and the holder name, and these three values go to ConfirmBankAccountActivity for
 * confirmation. The picked type is kept in payMode, which only onActivityResult sets, and a submit
 * tap will not go on until it is set. When the confirm step sends back a result code of 10, it is
 * passed on to the caller and this page closes.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;

/**
 *
 * 绑定收款账户
 */
public class AddBankAccountActivity extends MyBaseActivity implements View.OnClickListener{

    private Context mContext;
    private Button btn_ok;
    private ImageView img_payMode;
    private TextView tv_payMode;
    private RelativeLayout rela_mode;
    private EditText et_account;
    private EditText et_name;
    //提交信息
    private final int CODE_SUBMIT = 1;

    /**
     * Request code used when opening PayModeActivity. onActivityResult reads the chosen type only
     * when this request comes back with RESULT_PayMode.
     */
    private final int REQUEST_PayMode = 100;
    private final int RESULT_PayMode = 1;
    /**
     * Account type code sent as CARDTYPE. It stays null until a type is picked, and the submit
     * check tests for that.
     */
    private String payMode;

    @Override
    public void initWidget() {
        setContentView(R.layout.add_bank_account);
        mContext = this;

        initHeadView();
        initView();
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
        ((TextView)headView.findViewById(R.id.tv_title)).setText("绑定收款账户");
    }

    private void initView(){
        btn_ok = (Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        img_payMode = (ImageView)findViewById(R.id.img_payMode);
        tv_payMode = (TextView)findViewById(R.id.tv_payMode);
        rela_mode = (RelativeLayout)findViewById(R.id.rela_mode);
        rela_mode.setOnClickListener(this);

        et_account = (EditText)findViewById(R.id.et_account);
        et_name = (EditText)findViewById(R.id.et_name);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_PayMode && resultCode == RESULT_PayMode){
            // The role extra picks the type: "zhifubao" sets "ZFB" and "weixin" sets "WX". Any
            // other value leaves the earlier choice unchanged.
            String role = data.getStringExtra("role");
            if("zhifubao".equals(role)){
                payMode = "ZFB";
                tv_payMode.setText("支付宝");
                img_payMode.setImageResource(R.drawable.zhifubao);
            }else if("weixin".equals(role)){
                payMode = "WX";
                tv_payMode.setText("微信");
                img_payMode.setImageResource(R.drawable.weixin);
            }
        }
        //绑定账户成功后，结束本页面
        if(resultCode == 10){
            // The request code is not checked here, so any result of 10 is forwarded; the list
            // page reloads its accounts when it sees that code.
            setResult(10);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok://提交内容-确认页面
                // The type is checked before the text fields, so an empty form with no type shows
                // only the type prompt.
                if(payMode == null){
                    Toast.makeText(mContext, "请选择账户类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // TextUtils.isEmpty rejects only null or zero-length text, so input made of spaces
                // gets through.
                if(TextUtils.isEmpty(et_account.getText()) || TextUtils.isEmpty(et_name.getText())){
                    Toast.makeText(mContext, "请输入有效信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(mContext,ConfirmBankAccountActivity.class);
                intent.putExtra("CARDTYPE", payMode);
                intent.putExtra("CARDNO", typeChange.editable2String(et_account.getText()));
                intent.putExtra("UserName", typeChange.editable2String(et_name.getText()));
                // Started for a result so the confirm page can report back. The result code, not
                // this request code, decides whether this page closes.
                startActivityForResult(intent,10);
                break;
            case R.id.rela_mode://选择支付方式
                intent = new Intent(mContext,PayModeActivity.class);
                intent.putExtra("role", "select");
                // The choice comes back through onActivityResult under REQUEST_PayMode.
                startActivityForResult(intent,REQUEST_PayMode);
                break;
        }

    }

}
