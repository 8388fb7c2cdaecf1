/*
 * Shows the shipping progress of one order. getData posts the order number from the launching
 * Intent to Other/Express.ashx, and getMapDataBack receives the reply. From that reply,
 * initListViewHead builds a header with the courier status, name, number and image, and the
 * TIME_ADDRESS list feeds ListViewAdapter_getlogisticsinfo as the rows. The header is built for
 * each reply and attached before the adapter is set.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.vipcentrality.order.adapter.ListViewAdapter_getlogisticsinfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查看物流页面
 * */
public class GetLogisticsInfoActivity extends MyBaseActivity implements
		OnClickListener {
	/** 定义控件 */
	private ListView listView;
	/** listView_head */
	private View listView_head;
	private Context context;
	// 请求码
	private final int DATA = 1;

	@Override
	public void initWidget() {
		setContentView(R.layout.getlogisticsinfo);
		context = this;
		initHeadView();
		initView();
		// Views are found before getData runs, so listView exists when the reply arrives.
		getData();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}

	/** 设置头部内容 */
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("查看物流");
	}

	/**
	 * @Description: 设置 listViewHead 的内容
	 */
	private void initListViewHead(HashMap<String, Object> map) {
		// Inflated without a parent, because the ListView attaches it as a header later.
		listView_head = LayoutInflater.from(context).inflate(
				R.layout.getlogisticsinfo_head, null);
		/** 定义控件 */
		ImageView img_photo = (ImageView) listView_head
				.findViewById(R.id.img_photo);
		TextView tv_status = (TextView) listView_head
				.findViewById(R.id.tv_STATUS);
		TextView tv_expressname = (TextView) listView_head
				.findViewById(R.id.tv_EXPRESSNAME);
		TextView tv_expressNo = (TextView) listView_head
				.findViewById(R.id.tv_EXPRESSNO);
		// With a null map the header keeps its layout defaults; otherwise the IMAGE URL is loaded
		// into img_photo by ImageLoader with the shared display options.
		if (map != null) {
			tv_status.setText(typeChange.object2String(map.get("STATUS")));
			tv_expressname.setText(typeChange.object2String(map
					.get("EXPRESSNAME")));
			tv_expressNo.setText(typeChange.object2String(map.get("EXPRESSNO")));
			// 加载图片
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(
					typeChange.object2String(map.get("IMAGE")), img_photo,
					ImageLoaderUtils.getInstance().getCustomOptions());
		}

	}

	/**
	 * @Description: 获取数据
	 * @return void
	 */
	private void getData() {
		String url = MyApplication.IPCONFIG + "Other/Express.ashx";
		String ORDERNO = getIntent().getStringExtra("ORDERNO");
		List<NameValuePair> list_data = new ArrayList<NameValuePair>();
		list_data.add(new BasicNameValuePair("ORDERNO", ORDERNO));
		showLoadingDialog(context);
		getMapData(url, list_data, DATA);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// A null reply adds no header and sets no adapter.
		if (map != null) {
			switch (tag) {
			case DATA:
				initListViewHead(map);
				// Unchecked cast: TIME_ADDRESS is taken to be a list of row maps.
				List<HashMap<String, Object>> list_data = (List<HashMap<String, Object>>) map
						.get("TIME_ADDRESS");
				// Added before setAdapter, the order older Android releases require for header
				// views.
				listView.addHeaderView(listView_head);
				// A missing TIME_ADDRESS becomes an empty list, so the adapter gets a non-null
				// list and only the header shows.
				if (list_data == null) {
					list_data = new ArrayList<HashMap<String, Object>>();
				}
				ListViewAdapter_getlogisticsinfo adapter = new ListViewAdapter_getlogisticsinfo(
						context, list_data);
				listView.setAdapter(adapter);
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {

	}
}
