package com.example.mall.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AlipayPayActivityTest extends AppTestCase {

	@Test
	public void showsTheOrderAndAnUnpaidPaymentIsCancelled() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlipayPayActivity.class);
		intent.putExtra("tradeNo", "T1001");
		intent.putExtra("notifyUrl", "http://127.0.0.1/notify");
		intent.putExtra("price", "12.50");
		intent.putExtra("name", "童装T恤");
		intent.putExtra("detail", "2件");
		final AlipayPayActivity activity = Robolectric.buildActivity(AlipayPayActivity.class, intent).setup().get();
		assertEquals("童装T恤", ((TextView) activity.findViewById(R.id.product_subject)).getText().toString());
		assertEquals("2件", ((TextView) activity.findViewById(R.id.product_detail)).getText().toString());
		assertEquals("12.50", ((TextView) activity.findViewById(R.id.product_price)).getText().toString());

		activity.findViewById(R.id.pay).performClick();
		waitFor(activity::isFinishing);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
