/*
 * Exercises the search screen and the search_history table it keeps through DBManager. A search
 * starts the list screen for the chosen type with the keyword and adds a history row. The history
 * list, built from that table, can search again or be cleared. `history` queries the table
 * directly, so assertions see what the screen stored.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.custom_view.ClearEditText;
import com.example.mall.db.DBManager;
import com.example.mall.homepage.activity.ChanpinActivity;
import com.example.mall.homepage.activity.HuoyuanActivity;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search by type and keyword, and the search history. */
public class SearchActivityTest extends AppTestCase {

	private List<HashMap<String, Object>> history() {
		// Reads every history row; the null argument passes no selection arguments.
		return DBManager.getInstance().queryBySql("select * from search_history", null);
	}

	@Test
	public void searchOpensTheListOfTheChosenTypeWithTheKeywordAndKeepsIt() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
		// Position 2 of the spinner is 零售. The wait lets the selection settle before the search
		// reads it.
		spinner.setSelection(2);
		waitFor(() -> "零售".equals(spinner.getSelectedItem()));
		((ClearEditText) activity.findViewById(R.id.et_content)).setText("T恤");
		activity.findViewById(R.id.btn_ok).performClick();

		// 零售 leads to ChanpinActivity with role lingshou and the keyword as TITLE.
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChanpinActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("lingshou", list.getStringExtra("role"));
		assertEquals("T恤", list.getStringExtra("TITLE"));
		// One search writes exactly one row with keyword and type.
		assertEquals(1, history().size());
		assertEquals("T恤", history().get(0).get("content"));
		assertEquals("零售", history().get(0).get("type"));
	}

	@Test
	public void aHistoryRowSearchesAgainAndClearingEmptiesTheHistory() throws Exception {
		ContentValues row = new ContentValues();
		row.put("content", "布料");
		row.put("type", "货源");
		// The row is seeded before the screen is built, because the list is filled on creation.
		DBManager.getInstance().insert("search_history", null, row);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		// 头部 + 1 条历史 + 清空
		assertEquals(3, listView.getAdapter().getCount());
		// Position 1 is the only history row, between the header at 0 and the clear row at 2.
		android.view.View rowView = listView.getAdapter().getView(1, null, listView);
		assertEquals("布料", text(rowView, R.id.tv_content));

		// A 货源 row searches again through HuoyuanActivity.
		listView.performItemClick(rowView, 1, 1);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(HuoyuanActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("布料", list.getStringExtra("TITLE"));

		// The clear button is in the last row and asks for confirmation before deleting.
		listView.getAdapter().getView(2, null, listView).findViewById(R.id.btn_clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> history().isEmpty());
		// Only the header and the clear row remain: 3 − 1 = 2.
		assertEquals(2, listView.getAdapter().getCount());
		// The intent from the history tap was already taken, so null means clearing started
		// nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
