/*
 * As the seller, ships a paid order from the to-ship tab. The test types a tracking number, opens
 * the express company list, and picks 顺丰速运 by name. It feeds that screen's result back into the
 * shipping form, submits, checks the stored status, company code and number, and returns the
 * result so the tab reloads empty.
 */
package com.example.mall.vipcentrality.order.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.citylist.SortModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The seller ships a paid order from the list, with a company picked from the express list and a tracking number. */
public class FahuoActivityTest extends AppTestCase {

	@Test
	public void theSellerShipsWithThePickedCompanyAndTheListReloads() throws Exception {
		String no = order("PAY", "");
		login("13800000002");
		OrderActivity orders = orderList("seller", 3);
		final ListView toShip = list(orders, "fragment_fahuo");
		row(toShip, 0).findViewById(R.id.btn_vip_order_SFH).performClick();
		Intent toShipping = shadowOf(orders).getNextStartedActivity();
		// The shipping screen receives the order number from the row.
		assertEquals(no, toShipping.getStringExtra("ORDERNO"));
		final FahuoActivity shipping = Robolectric.buildActivity(FahuoActivity.class, toShipping).setup().get();
		type(shipping, R.id.et_logisticsNo, "SF20240001");
		shipping.findViewById(R.id.tv_logisticsCompanyName).performClick();
		Intent toCompanies = shadowOf(shipping).getNextStartedActivity();
		final LogisticsCompanyListActivity companies = Robolectric.buildActivity(LogisticsCompanyListActivity.class, toCompanies).setup().get();
		final ListView list = (ListView) companies.findViewById(R.id.country_lvcountry);
		// The company list fills asynchronously; the wait ends only once all 8 companies are in.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 8);
		int shunfeng = 0;
		// The sorted position of 顺丰速运 is not assumed; the loop walks the items until a name
		// matches.
		while (!"顺丰速运".equals(((SortModel) list.getItemAtPosition(shunfeng)).getCname())) {
			shunfeng++;
		}
		list.performItemClick(null, shunfeng, shunfeng);
		assertEquals(true, companies.isFinishing());
		// The picked company travels back in the finished screen's result intent, and the form
		// shows its display name.
		shadowOf(shipping).receiveResult(toCompanies, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
		assertEquals("顺丰速运", text(shipping, R.id.tv_logisticsCompanyName));

		shipping.findViewById(R.id.btn_ok).performClick();
		waitFor(shipping::isFinishing);
		assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> shipped = server.store().find("order", "ORDERNO", no);
		assertEquals("DELIVERY", shipped.get("STATUS"));
		// The order stores the company code shunfeng rather than the displayed name.
		assertEquals("shunfeng", shipped.get("EXPRESS"));
		assertEquals("SF20240001", shipped.get("EXPRESSORDERNO"));

		shadowOf(orders).receiveResult(toShipping, shadowOf(shipping).getResultCode(), null);
		// The shipped order leaves the to-ship tab, which reloads with no adapter.
		waitFor(() -> toShip.getAdapter() == null);
	}
}
