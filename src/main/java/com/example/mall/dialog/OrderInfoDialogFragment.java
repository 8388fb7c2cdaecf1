/*
 * Shows a bottom sheet where the user picks options and a quantity for one product, then asks the
 * server for an order preview and opens the order confirmation screen. The product number travels
 * in the fragment arguments from newInstance to onCreate. onCreateView binds the views and starts
 * a background fetch of sizes and colours. The reply is stored in data and posted to the
 * main-thread handler as message 1, which fills in price, stock, option list and quantity footer.
 * Pressing OK reads the chosen options from the adapter and posts a preview request whose reply
 * comes back as message 2, which either toasts the server message or dismisses and opens the
 * confirmation screen.
 */
package com.example.mall.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.activity.OrderConfirm4BuyActivity;
import com.example.mall.adapter.OrderInfoListAdapter;
import com.example.mall.main.MyApplication;
import com.example.mall.utils.HttpUtils;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.TypeChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品详情页面-立即购买
 */
public class OrderInfoDialogFragment extends DialogFragment implements View.OnClickListener {

	private View mainView;
	private TextView tv_price, tv_inventory, tv_content, tv_ok, tv_amount;
	private ListView listView;
	private ImageView img_photo, img_close;
	// data
	private String PRODUCTNO;
	/**
	 * Quantity to order, starting at 1; the footer buttons change it and the subtract button never
	 * takes it below 1.
	 */
	private int amount = 1;
	/**
	 * Colour and size numbers are copied from the adapter when OK is pressed, so the confirmation
	 * screen gets the same values that were sent for the preview.
	 */
	private String colorNO = "";
	private String sizeNO = "";
	/**
	 * DATA object of the sizes/colours reply, holding an "INFO" map and a "PARAM" list; the worker
	 * thread writes it before posting message 1, and initData reads it on the main thread.
	 */
	private HashMap<String, Object> data;
	private TypeChange typeChange;
	private OrderInfoListAdapter listAdapter;

	// 创建fragment对象，传递参数
	public static OrderInfoDialogFragment newInstance(String PRODUCTNO) {
		// The product number goes into the arguments bundle, which the framework restores when it
		// recreates the fragment; onCreate reads it back from there.
		OrderInfoDialogFragment fragment = new OrderInfoDialogFragment();
		Bundle args = new Bundle();
		args.putString("PRODUCTNO", PRODUCTNO);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only filled when the fragment was built through newInstance.
		PRODUCTNO = getArguments().getString("PRODUCTNO");
		typeChange = TypeChange.getInstance();
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle);
	}

	/**
	 * Sized here rather than in onCreate because the dialog window exists by onStart.
	 */
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams layoutParams = getDialog()
				.getWindow().getAttributes();
		layoutParams.width = dm.widthPixels;
		// Integer arithmetic multiplies before dividing, so a 1920-pixel-high display gives 1920 *
		// 3 / 4 = 1440 pixels.
		layoutParams.height = dm.heightPixels * 3 / 4;
		layoutParams.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(layoutParams);
		getDialog().setCanceledOnTouchOutside(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater
				.inflate(R.layout.dialog_orderinfo, container, false);
		tv_price = (TextView) mainView.findViewById(R.id.tv_price);
		tv_inventory = (TextView) mainView.findViewById(R.id.tv_inventory);
		tv_content = (TextView) mainView.findViewById(R.id.tv_content);
		tv_ok = (TextView) mainView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		listView = (ListView) mainView.findViewById(R.id.listView);
		img_photo = (ImageView) mainView.findViewById(R.id.img_photo);
		img_close = (ImageView) mainView.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The views must be bound before the fetch starts, because message 1 writes into them.
		init();
		getData();
		return mainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages so that initData or dismiss does not run after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	private void init() {

	}

	private void initData() {
		HashMap<String, Object> info = (HashMap<String, Object>) data
				.get("INFO");
		tv_price.setText(typeChange.object2String(info.get("PRICENAME")));
		tv_inventory.setText(typeChange.object2String(info.get("UNIT")));
		// The footer is added before setAdapter and is not selectable, so taps on it do not count
		// as list item clicks.
		listView.addFooterView(getFooterView(), null, false);
		listAdapter = new OrderInfoListAdapter(getActivity(),
				(List<HashMap<String, Object>>) data.get("PARAM"));
		listAdapter
				.setImageChangeListener(new OrderInfoListAdapter.ImageChangeListener() {

					@Override
					public void imageChange(String url) {
						// Choosing an option that has its own picture replaces the product photo.
						getImage(url);
					}
				});
		listView.setAdapter(listAdapter);
		getImage(typeChange.object2String(info.get("URL")));
	}

	private void getImage(String url) {
		ImageLoader.getInstance().displayImage(url, img_photo,
				ImageLoaderUtils.getInstance().getCustomOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// A null bitmap leaves the image view as the loader left it.
						if (loadedImage != null) {
							img_photo.setScaleType(ImageView.ScaleType.FIT_XY);
							img_photo.setImageBitmap(loadedImage);
						}
					}
				});
	}

	private View getFooterView() {
		// 加载布局为一个视图
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.orderinfo_list_footer, null);
		ImageView img_add = (ImageView) view.findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		ImageView img_subtract = (ImageView) view
				.findViewById(R.id.img_subtract);
		img_subtract.setOnClickListener(this);
		// tv_amount exists only once the footer is built in initData, and the add and subtract
		// buttons live in that same footer.
		tv_amount = (TextView) view.findViewById(R.id.tv_amount);
		return view;
	}

	/**
	 * Message 1 is posted only when SUCCESS equals "T" and DATA is non-null. On any other reply
	 * nothing happens: the option list never appears and OK stays inert.
	 */
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = MyApplication.IPCONFIG
						+ "Other/ProductSizesColors.ashx";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("productno", PRODUCTNO));
				HashMap<String, Object> map = HttpUtils.getInstance()
						.getMapResultByPost(url, params);
				if (map != null && map.containsKey("SUCCESS")
						&& "T".equals(map.get("SUCCESS"))) {
					if (map.containsKey("DATA") && map.get("DATA") != null) {
						data = (HashMap<String, Object>) map.get("DATA");
						handler.sendEmptyMessage(1);
					}
				}
			}
		}).start();
	}

	/**
	 * Any non-null preview reply, whether it succeeds or fails, is forwarded as message 2 with the
	 * map in obj; a null reply posts nothing.
	 */
	private void sendData(final String Num, final String SizeNo,
			final String ColorNo) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = MyApplication.IPCONFIG
						+ "Other/OrderPreview.ashx";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("OPType", "Prod"));
				params.add(new BasicNameValuePair("CartNos", PRODUCTNO));
				params.add(new BasicNameValuePair("Num", Num));
				params.add(new BasicNameValuePair("SizeNo", SizeNo));
				params.add(new BasicNameValuePair("ColorNo", ColorNo));
				HashMap<String, Object> map = HttpUtils.getInstance()
						.getMapResultByPost(url, params);
				if (map != null) {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = map;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * A Handler built with no Looper binds to the thread that constructs the fragment, so both
	 * worker replies are handled on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply posted after the dialog has gone finds no activity and is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				initData();
				break;
			case 2:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				// Only an explicit "F" stops the flow with a toast; any other reply, including one
				// without SUCCESS, goes on to confirmation.
				if (map.containsKey("SUCCESS") && "F".equals(map.get("SUCCESS"))) {
					Toast.makeText(OrderInfoDialogFragment.this.getActivity(), typeChange.object2String(map.get("MESSAGE")),
							Toast.LENGTH_SHORT).show();	
				}
				else {
					dismiss();
					Intent intent = new Intent(getActivity(),
							OrderConfirm4BuyActivity.class);
					// The request sent Num as a string, but this extra carries amount as an int.
					intent.putExtra("Num", amount);
					intent.putExtra("SizeNo", sizeNO);
					intent.putExtra("ColorNo", colorNO);
					intent.putExtra("CartNos", PRODUCTNO);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// listAdapter exists only after message 1, so OK does nothing before the options have
			// loaded. The selection is read at the moment OK is pressed.
			if (listAdapter == null) {
				break;
			}
			colorNO = listAdapter.getColorNO();
			sizeNO = listAdapter.getSizeNO();
			sendData(String.valueOf(amount), sizeNO, colorNO);
			break;
		case R.id.img_add:
			// There is no upper limit on the quantity here.
			amount++;
			tv_amount.setText(amount + "");
			break;
		case R.id.img_subtract:
			if (amount > 1) {
				amount--;
				tv_amount.setText(amount + "");
			}
			break;
		default:
			break;
		}
	}

}
