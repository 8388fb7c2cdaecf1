/*
 * Creates, edits or deletes one logistics template on the server's UserInfo/LogisticsSet.ashx
 * endpoint. initWidget reads the "status" extra. In "modify" mode it takes MODELID from the
 * parcelled "data" model and sends a Select request, and getMapDataBack passes the reply to
 * initViewData, which fills the form and adds one region row per ITEMS entry. Region rows are
 * inflated into line_specify, and each row's tag holds comma-joined region ids, set from loaded
 * data or from the city list result. The header OK button serializes the rows and posts Insert or
 * Update, the delete button posts Delete after a confirmation, and a "T" SUCCESS reply sets result
 * code 1 and finishes.
 */
package com.example.mall.vipcentrality.logistics;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.db.DBManager;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.LogisticsModle;
import com.example.mall.vipcentrality.activity.DetailCityListAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加(和编辑和查看)物流信息
 *
 */
public class AddLogisticsActivity extends MyBaseActivity implements View.OnClickListener
{
	private Context context;
	private CustomDialog customDialog;
	private DBManager dbManager;

	private TextView tv_expressMode;
	private TextView tv_address_origin;
	private TextView tv_first_item;
	private TextView tv_first_price;
	private TextView tv_second_item;
	private TextView tv_second_price;
	private TextView tv_currentAddress;// 临时的记住当前的地址textview

	private LinearLayout line_specify;
	private LinearLayout line_express;// 默认隐藏，选择指定物流配置的时候才出现

	private EditText et_name;
	private EditText et_first_item;
	private EditText et_first_price;
	private EditText et_second_item;
	private EditText et_second_price;
	private RadioButton rb_weight;
	private RadioButton rb_item;
	private Button btn_add;
	private Button btn_logistics_delete;

	/**
	 * PID, CID and DID are set only by initViewData or by the origin picker result, so on a new
	 * template they stay null until an origin is picked.
	 */
	private String PID;// 省份id
	private String CID;// 城市id
	private String DID;// 区县id
	private String TransMode;// 运输方式
	/**
	 * Built by getSpecifyViewData at submit time, with one
	 * "ids?firstUnit,firstPrice,nextUnit,nextPrice;" segment per region row.
	 */
	private String ITEMS;// n个指定地区
	private String address_origin;// 供货地址
	/**
	 * "P" when the by-item radio is checked, otherwise "W"; initViewData applies the same "P" test
	 * to the loaded value.
	 */
	private String PRICEMODE;// 运费模式
	/**
	 * Set only in modify mode from the parcelled model; both Update and Delete send it.
	 */
	private String MODELID;

	/**
	 * Transport mode choices read from the local database; if the query gives null, tapping the
	 * mode field opens no dialog.
	 */
	private List<HashMap<String, Object>> listExpressMode;

	// 用于请求和返回查询详细地址的物流城市列表界面使用
	private final int REQUEST_CITYLIST = 100;
	/**
	 * RESULT_CITYLIST and RESULT_DETAILCITYLIST are both 1, so onActivityResult tells the two
	 * pickers apart by request code alone.
	 */
	private final int RESULT_CITYLIST = 1;

	private final int RESULT_DETAILCITYLIST = 1;
	private final int REQUEST_DETAILCITYLIST = 200;

	/**
	 * Must equal the code LogisticsActivity checks before it reloads its list.
	 */
	private final int RESULT_AddLogistics = 1;// 返回到logisticsActivity界面1

	/**
	 * Request tags that come back to the callbacks to route replies: SUBMITCODE and DELETECODE
	 * arrive in getMapDataBackFromSend, DETAILDATA in getMapDataBack.
	 */
	private final int SUBMITCODE = 1;
	private final int DELETECODE = 2;

	private final int DETAILDATA = 3;

	private String status = "add";// 默认状态为添加，进行编辑的时候为modify
	/**
	 * Mirrors the pricing radio choice so that newly inflated region rows get matching labels; it
	 * starts as "item".
	 */
	private String RB_status = "item";

	@Override
	public void initWidget()
	{
		setContentView(R.layout.addlogistics);

		context = this;
		dbManager = DBManager.getInstance();

		listExpressMode = dbManager.queryByType("TransMode");

		setListDialogInterface();

		if (getIntent() != null)
		{
			// When the intent has no "status" extra this sets status to null, which takes the add
			// path because only "modify" is tested.
			status = getIntent().getStringExtra("status");
		}
		initHeadView();
		initView();

		// Runs after initView because the Select reply fills widgets and adds rows that initView
		// looks up.
		if ("modify".equals(status))
		{
			btn_logistics_delete.setVisibility(View.VISIBLE);
			initData();
		}
		else
		{
			btn_logistics_delete.setVisibility(View.GONE);
		}

	}

	private void initHeadView()
	{
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.VISIBLE);
		// The OK icon is routed to onClick, where it shows the loading dialog and submits.
		img_ok.setOnClickListener(this);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);

		// Back finishes without setting a result, so the list screen does not reload.
		img_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AddLogisticsActivity.this.finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("物流设置");
	}

	private void initView()
	{
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		btn_logistics_delete = (Button) findViewById(R.id.btn_logistics_delete);
		btn_logistics_delete.setOnClickListener(this);

		tv_first_item = (TextView) findViewById(R.id.tv_first_item);
		tv_first_price = (TextView) findViewById(R.id.tv_first_price);
		tv_second_item = (TextView) findViewById(R.id.tv_second_item);
		tv_second_price = (TextView) findViewById(R.id.tv_second_price);

		tv_address_origin = (TextView) findViewById(R.id.tv_address_origin);
		tv_expressMode = (TextView) findViewById(R.id.tv_expressMode);
		tv_expressMode.setOnClickListener(this);
		tv_address_origin.setOnClickListener(this);

		line_specify = (LinearLayout) findViewById(R.id.line_specify);
		line_express = (LinearLayout) findViewById(R.id.line_express);
		line_express.setVisibility(View.GONE);

		et_name = (EditText) findViewById(R.id.et_name);
		et_first_item = (EditText) findViewById(R.id.et_first_item);
		et_first_price = (EditText) findViewById(R.id.et_first_price);
		et_second_item = (EditText) findViewById(R.id.et_second_item);
		et_second_price = (EditText) findViewById(R.id.et_second_price);

		rb_weight = (RadioButton) findViewById(R.id.rb_weight);
		rb_item = (RadioButton) findViewById(R.id.rb_item);

		// Only rb_item has a listener, and it fires on both check and uncheck, so the labels
		// follow every change of rb_item's state.
		rb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				rb_itemChange(isChecked);
			}
		});

		// Confirming the delete prompt sends the Delete request.
		customDialog = new CustomDialog();
		customDialog
				.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF()
				{
					@Override
					public void confirmed()
					{
						delete();
						showLoadingDialog(context);
					}
				});
	}

	private void initData()
	{
		// Keeps MODELID for a later Update or Delete and requests the full template, whose reply
		// arrives in getMapDataBack.
		LogisticsModle modle = getIntent().getParcelableExtra("data");
		MODELID = modle.getMODELID();
		getData(modle.getMODELID());
	}

	private void setListDialogInterface()
	{
		setListDialogSelect(new ListDialogSelect()
		{
			@Override
			public void listDialogSelect(String tag, String no, String name)
			{
				// Only the "tv_expressMode" tag is acted on: mode number "2" shows the
				// specified-logistics section, and any other number hides it again.
				if ("tv_expressMode".equals(tag))
				{
					tv_expressMode.setText(name);
					TransMode = no;

					if ("2".equals(no))
					{
						line_express.setVisibility(View.VISIBLE);
					}
					else
					{
						line_express.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getData(String no)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("MODELID", no));
		params.add(new BasicNameValuePair("Method", "Select"));
		String url = MyApplication.IPCONFIG + "UserInfo/LogisticsSet.ashx";
		// DETAILDATA routes the reply through getMapDataBack to initViewData.
		getMapData(url, params, DETAILDATA);
	}

	private void initViewData(HashMap<String, Object> map)
	{
		et_name.setText(typeChange.object2String(map.get("MODELNAME")));
		// Province, city and district names are concatenated with no separator.
		tv_address_origin.setText(typeChange.object2String(map.get("PNAME"))
				+ typeChange.object2String(map.get("CNAME"))
				+ typeChange.object2String(map.get("DNAME")));
		PID = typeChange.object2String(map.get("PID"));
		CID = typeChange.object2String(map.get("CID"));
		DID = typeChange.object2String(map.get("DID"));
		// The template's transport mode, shown as the picker would show it.
		TransMode = typeChange.object2String(map.get("TRANSMODE"));
		tv_expressMode.setText(typeChange.object2String(map.get("TRANSMODENAME")));
		line_express.setVisibility("2".equals(TransMode) ? View.VISIBLE : View.GONE);

		// "P" means per-item pricing, and any other or missing value selects weight. When this
		// changes rb_item's state, its listener updates RB_status and the labels before the rows
		// below are inflated.
		if ("P".equals(map.get("PRICEMODE")))
		{
			rb_item.setChecked(true);
		}
		else
		{
			rb_weight.setChecked(true);
		}
		et_first_item.setText(typeChange.object2String(map.get("DEFAULTUNIT")));
		et_first_price.setText(typeChange.object2String(map
				.get("DEFAULTUNITPRICE")));
		et_second_item.setText(typeChange.object2String(map.get("ONEUNIT")));
		et_second_price
				.setText(typeChange.object2String(map.get("ONEUNITPRICE")));

		// Each ITEMS entry becomes one region row built by addSpecifyView.
		if (map.get("ITEMS") != null)
		{
			@SuppressWarnings("unchecked")
			List<HashMap<String, Object>> items = (List<HashMap<String, Object>>) map
					.get("ITEMS");
			if (items != null)
			{
				for (int i = 0; i < items.size(); i++)
				{
					addSpecifyView(items.get(i));
				}
			}
		}
	}

	/**
	 * 
	 * @param isItem
	 *            true按件计价，false按照重量计价
	 */
	private void rb_itemChange(boolean isItem)
	{
		if (isItem)
		{
			tv_first_item.setText("首件(件)");
			tv_first_price.setText("首费(元)");
			tv_second_item.setText("续件(件)");
			tv_second_price.setText("续费(元)");
			RB_status = "item";
		}
		else
		{
			RB_status = "weight";
			tv_first_item.setText("首重(kg)");
			tv_first_price.setText("首费(元)");
			tv_second_item.setText("续重(kg)");
			tv_second_price.setText("续费(元)");
		}

		// RB_status above covers rows added later; this call relabels the rows already present.
		setSpecifyViewTitleName(isItem);
	}

	private void addSpecifyView(HashMap<String, Object> map)
	{
		// A null map adds an empty row (from the add button), and a non-null map is one ITEMS
		// entry from the server.
		View view = LayoutInflater.from(context).inflate(
				R.layout.logistics_specify_express, null);
		Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		// 未选地区的行没有地区id
		tv_address.setTag("");
		EditText et_first_item = (EditText) view.findViewById(R.id.et_first_item);
		EditText et_first_price = (EditText) view.findViewById(R.id.et_first_price);
		EditText et_second_item = (EditText) view.findViewById(R.id.et_second_item);
		EditText et_second_price = (EditText) view.findViewById(R.id.et_second_price);

		TextView tv_first_item = (TextView) view.findViewById(R.id.tv_first_item);
		TextView tv_first_price = (TextView) view.findViewById(R.id.tv_first_price);
		TextView tv_second_item = (TextView) view.findViewById(R.id.tv_second_item);
		TextView tv_second_price = (TextView) view.findViewById(R.id.tv_second_price);

		if ("item".equals(RB_status))
		{
			tv_first_item.setText("首件(件)");
			tv_first_price.setText("首费(元)");
			tv_second_item.setText("续件(件)");
			tv_second_price.setText("续费(元)");
		}
		else
		{
			tv_first_item.setText("首重(kg)");
			tv_first_price.setText("首费(元)");
			tv_second_item.setText("续重(kg)");
			tv_second_price.setText("续费(元)");
		}

		line_specify.addView(view);

		if (map != null)
		{
			@SuppressWarnings("unchecked")
			List<HashMap<String, Object>> pitems = map.get("PITEMS") == null ? null
					: (List<HashMap<String, Object>>) map.get("PITEMS");

			// PITEMS are joined into comma lists: entries (PNAME A, PID 11) and (PNAME B, PID 12)
			// give text "A,B" and tag "11,12", and null PITEMS leaves both empty.
			boolean first = true;
			String addressName = "";
			String addressID = "";
			if (pitems != null)
			{
				for (int i = 0; i < pitems.size(); i++)
				{
					if (first)
					{
						addressName = pitems.get(i).get("PNAME").toString();
						addressID = pitems.get(i).get("PID").toString();
						first = false;
					}
					else
					{
						addressName = addressName + ","
								+ pitems.get(i).get("PNAME").toString();
						addressID = addressID + ","
								+ pitems.get(i).get("PID").toString();
					}
				}
			}

			tv_address.setText(addressName);
			tv_address.setTag(addressID);

			// Row fields read FIRSTUNIT and FIRSTUNITPRICE rather than the template-level
			// DEFAULTUNIT keys, while the follow-on keys ONEUNIT and ONEUNITPRICE have the same
			// names at both levels.
			et_first_item.setText(typeChange.object2String(map
					.get("FIRSTUNIT")));
			et_first_price.setText(typeChange.object2String(map
					.get("FIRSTUNITPRICE")));
			et_second_item.setText(typeChange.object2String(map
					.get("ONEUNIT")));
			et_second_price.setText(typeChange.object2String(map
					.get("ONEUNITPRICE")));

		}
	}

	private void deleteSpecifyView(View v)
	{
		// The delete button must sit exactly two levels below the row's root view, because that
		// grandparent is the view that was added to line_specify.
		View parent = (View) v.getParent().getParent();

		line_specify.removeView(parent);
	}

	private String getSpecifyViewData()
	{
		// Example: a row tagged "11,12" with values 1, 10, 1, 5 yields "11,12?1,10,1,5;". No rows
		// give an empty string, and a row with no picked region starts with "?".
		String result = "";
		for (int i = 0; i < line_specify.getChildCount(); i++)
		{
			View view = line_specify.getChildAt(i);
			TextView tv_address = (TextView) view
					.findViewById(R.id.tv_address);
			EditText et_first_item = (EditText) view
					.findViewById(R.id.et_first_item);
			EditText et_first_price = (EditText) view
					.findViewById(R.id.et_first_price);
			EditText et_second_item = (EditText) view
					.findViewById(R.id.et_second_item);
			EditText et_second_price = (EditText) view
					.findViewById(R.id.et_second_price);

			result += tv_address.getTag().toString() + "?"
					+ typeChange.charSequence2String(et_first_item.getText())
					+ ","
					+ typeChange.charSequence2String(et_first_price.getText())
					+ ","
					+ typeChange.charSequence2String(et_second_item.getText())
					+ ","
					+ typeChange.charSequence2String(et_second_price.getText())
					+ ";";
		}
		return result;
	}

	/**
	 * 
	 * @param isItem
	 *            true按件计价，false按照重量计价
	 */
	private void setSpecifyViewTitleName(boolean isItem)
	{
		for (int i = 0; i < line_specify.getChildCount(); i++)
		{
			View view = line_specify.getChildAt(i);
			// Fields are looked up inside each row because every row reuses the same view ids.
			TextView tv_first_item = (TextView) view
					.findViewById(R.id.tv_first_item);
			TextView tv_first_price = (TextView) view
					.findViewById(R.id.tv_first_price);
			TextView tv_second_item = (TextView) view
					.findViewById(R.id.tv_second_item);
			TextView tv_second_price = (TextView) view
					.findViewById(R.id.tv_second_price);

			if (isItem)
			{
				tv_first_item.setText("首件(件)");
				tv_first_price.setText("首费(元)");
				tv_second_item.setText("续件(件)");
				tv_second_price.setText("续费(元)");
			}
			else
			{
				tv_first_item.setText("首重(kg)");
				tv_first_price.setText("首费(元)");
				tv_second_item.setText("续重(kg)");
				tv_second_price.setText("续费(元)");
			}
		}
	}

	private void getInputData()
	{
		// If neither radio is checked, the mode is "W".
		if (rb_item.isChecked())
		{
			PRICEMODE = "P";
		}
		else
		{
			PRICEMODE = "W";
		}
		// Rows are read at submit time, so rows deleted, added or edited since loading are all
		// reflected.
		ITEMS = getSpecifyViewData();
	}

	/**
	 * 提交数据
	 */
	private void submit()
	{
		getInputData();

		String url = MyApplication.IPCONFIG + "UserInfo/LogisticsSet.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Update carries MODELID, and Insert sends none.
		if ("modify".equals(status))
		{
			params.add(new BasicNameValuePair("Method", "Update"));
			params.add(new BasicNameValuePair("MODELID", MODELID));
		}
		else
		{
			params.add(new BasicNameValuePair("Method", "Insert"));
		}
		params.add(new BasicNameValuePair("MODELNAME", typeChange
				.charSequence2String(et_name.getText())));
		params.add(new BasicNameValuePair("DEFAULTUNIT", typeChange
				.charSequence2String(et_first_item.getText())));
		params.add(new BasicNameValuePair("DEFAULTUNITPRICE", typeChange
				.charSequence2String(et_first_price.getText())));
		params.add(new BasicNameValuePair("ONEUNIT", typeChange
				.charSequence2String(et_second_item.getText())));
		params.add(new BasicNameValuePair("ONEUNITPRICE", typeChange
				.charSequence2String(et_second_price.getText())));
		params.add(new BasicNameValuePair("PRICEMODE", PRICEMODE));
		// TransMode comes from the loaded template, or from the transport mode picker.
		params.add(new BasicNameValuePair("TransMode", TransMode));
		params.add(new BasicNameValuePair("ITEMS", ITEMS));

		params.add(new BasicNameValuePair("PID", PID));
		params.add(new BasicNameValuePair("CID", CID));
		params.add(new BasicNameValuePair("DID", DID));
		// The reply comes back through getMapDataBackFromSend with SUBMITCODE.
		sendDataToServier(url, params, SUBMITCODE);

	}

	private void delete()
	{
		// Only reachable in modify mode, where the delete button is visible and MODELID has been
		// set.
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG + "UserInfo/LogisticsSet.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Method", "Delete"));
		params.add(new BasicNameValuePair("MODELID", MODELID));
		sendDataToServier(url, params, DELETECODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Origin picker result: the display text plus the three ids that submit posts.
		if (requestCode == REQUEST_DETAILCITYLIST
				&& resultCode == RESULT_DETAILCITYLIST && data != null)
		{
			address_origin = data.getStringExtra("address");
			PID = data.getStringExtra("PID");
			CID = data.getStringExtra("CID");
			DID = data.getStringExtra("DID");
			tv_address_origin.setText(address_origin);
		}
		else if (requestCode == REQUEST_CITYLIST
				&& resultCode == RESULT_CITYLIST && data != null)
		{
			// Overwrites the tapped row's ids and names with the picks returned (comma-joined ids
			// and names).
			tv_currentAddress.setTag(data.getStringExtra("id"));
			tv_currentAddress.setText(data.getStringExtra("name"));
		}
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag)
	{
		// A null reply leaves the form as it is.
		if (map != null)
		{
			switch (tag)
			{
				case DETAILDATA:
					initViewData(map);
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Row delete buttons and row address fields share their ids across all rows, so v itself
		// identifies the row concerned.
		switch (v.getId())
		{
		// 选择运输方式
		case R.id.tv_expressMode:

			if (listExpressMode != null)
			{
				showListDialog(context, listExpressMode, "tv_expressMode");
			}

			break;
		case R.id.btn_add:
			addSpecifyView(null);
			break;
		// 详细地址
		case R.id.tv_address_origin:
			Intent intent_detailAddress = new Intent();
			intent_detailAddress.setClass(this,
					DetailCityListAcitvity.class);
			startActivityForResult(intent_detailAddress,
					REQUEST_DETAILCITYLIST);
			break;
		// 确定提交数据
		case R.id.img_ok:
			showLoadingDialog(context);
			submit();

			break;
		// 点击 删除指定地址
		case R.id.btn_delete:
			deleteSpecifyView(v);
			break;
		// 选择指定地址
		case R.id.tv_address:
			// Remembered so that onActivityResult writes the picker's result onto this row.
			tv_currentAddress = (TextView) v;
			Intent intent_address = new Intent();
			intent_address.setClass(context,
					LogisticsCityListActivity.class);
			startActivityForResult(intent_address, REQUEST_CITYLIST);
			break;
		// 删除
		case R.id.btn_logistics_delete:
			// The confirm callback set in initView performs the delete.
			customDialog.showConfirmDialog(context, "确定删除?");
			break;
		default:
			break;
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag)
	{
		// Submit and delete replies are handled alike. "T" in SUCCESS shows a toast, returns
		// result code 1 and closes, and any other value shows the server's MESSAGE. A null reply
		// or one without SUCCESS does nothing here.
		switch (tag)
		{
			case SUBMITCODE:
				if (map != null && map.containsKey("SUCCESS"))
				{
					if ("T".equals(map.get("SUCCESS")))
					{
						Toast.makeText(context, "操作成功",
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_AddLogistics);
						finish();
					}
					else
					{
						Toast.makeText(context, typeChange.object2String(map.get("MESSAGE")),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case DELETECODE:
				if (map != null && map.containsKey("SUCCESS"))
				{
					if ("T".equals(map.get("SUCCESS")))
					{
						Toast.makeText(context, "操作成功",
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_AddLogistics);
						finish();
					}
					else
					{
						Toast.makeText(context, typeChange.object2String(map.get("MESSAGE")),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

}
