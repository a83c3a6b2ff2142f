/*
 * Drives the goods search screen against the server that ShopTestSupport starts. Hot words load
 * into one row, and every search adds its word to the front of the recent-words row. The result
 * grid or the no-data panel then shows what came back. Each check after a click goes through
 * waitFor, because the rows and the grid fill only after the request returns.
 */
package com.jh.qgp.module.goodserach.activity;

import static com.jh.qgp.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.qgp.ShopTestSupport;
import com.pelmedor.commonlib.R;

@RunWith(RobolectricTestRunner.class)
public class GoodsSearchActivityTest {

	@Before
	public void setUp() throws Exception {
		ShopTestSupport.startServer();
	}

	/**
	 * Reads the i-th word of a row and skips child 0, so word(hot, 0) reads child 1.
	 */
	private static String word(LinearLayout words, int i) {
		return ((TextView) words.getChildAt(i + 1)).getText().toString();
	}

	@Test
	public void hotWordsSearchAndLastWords() throws Exception {
		GoodsSearchActivity a = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
		LinearLayout hot = a.findViewById(R.id.qgp_search_hotwords);
		LinearLayout last = a.findViewById(R.id.qgp_search_lastwords);
		GridView grid = a.findViewById(R.id.gridview);
		// Five children are child 0 plus four hot words, since word() skips child 0.
		waitFor(() -> hot.getChildCount() == 5);
		assertEquals("苹果", word(hot, 0));
		// One child means there are no recent words yet. Each search below adds one, and the
		// newest is read at index 0.
		assertEquals(1, last.getChildCount());

		((EditText) a.findViewById(R.id.qgp_search_input)).setText("果");
		a.findViewById(R.id.qgp_search_button).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 3 && last.getChildCount() == 2);
		assertEquals("果", word(last, 0));

		// Child 3 is hot word index 2. Clicking it runs a search just as the button does, and it
		// also records the word as the newest recent word.
		hot.getChildAt(3).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1 && last.getChildCount() == 3);
		assertEquals("草莓", word(last, 0));

		((EditText) a.findViewById(R.id.qgp_search_input)).setText("榴莲糖");
		a.findViewById(R.id.qgp_search_button).performClick();
		waitFor(() -> a.findViewById(R.id.qgp_nonetdata).getVisibility() == View.VISIBLE);
		assertEquals("没有找到相关商品", ((TextView) a.findViewById(R.id.no_data_tv)).getText().toString());
	}
}
