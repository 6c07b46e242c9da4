/*
 * Exercises the dry goods list, its keyword search and an item's details through the screens a
 * user reaches from the main screen. Each test opens a screen, taps or types, and lets queued work
 * run with idle(). It then reads rows straight from the XListView's adapter, skipping the header
 * at position 0 and the footer at the last position. collected() builds a fresh main screen on
 * every call, so it shows what the server stored rather than what a detail screen drew.
 */
package com.quanolin.andy.yuyangeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.quanolin.andy.yuyangeducation.context.Constants;
import com.quanolin.andy.yuyangeducation.myview.XListView;
import com.quanolin.andy.yuyangeducation.response.DryGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The dry goods list, its search and an item's details (collect, share). */
public class DryGoodsJobsTest extends JobTest {

	@Test
	public void homeShortcutListsDryGoodsPagesToTheEndAndOpensARow() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.company);
		DryGoodsActivity dry = follow(main, DryGoodsActivity.class);
		XListView list = (XListView) dry.findViewById(R.id.listview);
		// A first page is ten rows. The other two arrive with loadMore, after which the footer
		// hides and a no-more-data toast shows.
		assertEquals(10, rows(list).size());
		assertTrue(texts(dry).contains("高效记单词的五个方法"));
		assertTrue(texts(dry).contains("高效记单词的五个方法：整理了老师们常用的做法，按步骤练习就能见效。"));
		// Position 1 is the first data row, so getItem(1) is a DryGoodsBean, whose cover URL is
		// checked by its ending.
		assertTrue(((DryGoodsBean) list.getAdapter().getItem(1)).getPhoto().endsWith("/images/cover.png"));
		assertTrue(footerShown(list));

		loadMore(list);
		assertEquals(12, rows(list).size());
		assertEquals("没有更多数据", toast());
		assertFalse(footerShown(list));

		// Position 12 is the last of the twelve rows, because the header takes position 0.
		list.performItemClick(null, 12, 0);
		DryGoodsDetailsActivity details = follow(dry, DryGoodsDetailsActivity.class);
		assertTrue(texts(details).contains("练琴时间怎么安排"));
		click(dry, R.id.search);
		assertEquals("DryGoodsSearchActivity", started(dry));
	}

	@Test
	public void searchListsTheMatchesOfATypedKeywordAndOpensOne() throws Exception {
		DryGoodsActivity dry = open(DryGoodsActivity.class, new Intent());
		click(dry, R.id.search);
		DryGoodsSearchActivity search = follow(dry, DryGoodsSearchActivity.class);
		type(search, R.id.home_search, " 数学 ");
		click(search, R.id.searchbutton);
		XListView list = (XListView) search.findViewById(R.id.listview);
		// The spaces around the keyword still yield the single match.
		assertEquals(List.of("数学错题本怎么做"), rows(list));

		list.performItemClick(null, 1, 0);
		DryGoodsDetailsActivity details = follow(search, DryGoodsDetailsActivity.class);
		assertTrue(texts(details).contains("数学错题本怎么做"));
		// a keyword that matches nothing empties the list
		type(search, R.id.home_search, "围棋");
		click(search, R.id.searchbutton);
		assertEquals(List.of(), rows(list));
		assertTrue(texts(search).contains("暂无数据"));
	}

	@Test
	public void searchLoadsMorePagesAndANewKeywordStartsAtPageOne() throws Exception {
		DryGoodsSearchActivity search = open(DryGoodsSearchActivity.class, new Intent());
		XListView list = (XListView) search.findViewById(R.id.listview);
		// Submitting an empty keyword lists all items, paged like the main list.
		click(search, R.id.searchbutton);
		assertEquals(10, rows(list).size());
		loadMore(list);
		assertEquals(12, rows(list).size());
		assertEquals("没有更多数据", toast());

		type(search, R.id.home_search, "作文");
		click(search, R.id.searchbutton);
		// A new keyword replaces the twelve rows with its one match instead of adding to them, so
		// the search restarts at page one.
		assertEquals(List.of("中考作文高分技巧"), rows(list));
	}

	@Test
	public void detailsStarCollectsAndUncollectsAndTheCollectedTabFollows() throws Exception {
		login();
		// The details screen is opened from the id extra built by item().
		DryGoodsDetailsActivity details = open(DryGoodsDetailsActivity.class, item("2"));
		assertTrue(texts(details).containsAll(List.of("数学错题本怎么做", "数学错题本怎么做：整理了老师们常用的做法，按步骤练习就能见效。")));
		assertEquals(R.drawable.star, star(details));
		assertEquals(List.of("高效记单词的五个方法"), collected());

		click(details, R.id.collect);
		assertEquals("收藏成功", toast());
		assertEquals(R.drawable.star_1, star(details));
		// Collected titles come back in the order they were collected, with the new one last.
		assertEquals(List.of("高效记单词的五个方法", "数学错题本怎么做"), collected());

		click(details, R.id.collect);
		assertEquals("取消收藏成功", toast());
		assertEquals(R.drawable.star, star(details));
		assertEquals(List.of("高效记单词的五个方法"), collected());
	}

	@Test
	public void detailsStarAsksToLogInAndShareCarriesTitleTextAndLink() throws Exception {
		DryGoodsActivity dry = open(DryGoodsActivity.class, new Intent());
		((XListView) dry.findViewById(R.id.listview)).performItemClick(null, 3, 0);
		DryGoodsDetailsActivity details = follow(dry, DryGoodsDetailsActivity.class);
		// Logged out, the star starts LoginActivity instead of collecting.
		click(details, R.id.collect);
		assertEquals("LoginActivity", started(details));

		click(details, R.id.iv_new_contact);
		// Sharing starts a chooser, and the ACTION_SEND intent it wraps sits in EXTRA_INTENT.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("中考作文高分技巧", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the item's summary, a space, then the site root (the base URL with
		// everything from manager/ on removed), then page/cargo/ and id 3 of the third row.
		assertEquals("中考作文高分技巧：整理了老师们常用的做法，按步骤练习就能见效。 " + server.getBaseUrl().replaceAll("manager/.*", "")
				+ "page/cargo/3", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static Intent item(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), DryGoodsDetailsActivity.class).putExtra("id", id);
	}

	private static int star(DryGoodsDetailsActivity details) {
		return shadowOf(details.findViewById(R.id.collect).getBackground()).getCreatedFromResId();
	}

	/** Titles under the mine-side collect tab's dry goods. */
	private static List<String> collected() throws InterruptedException {
		// isedit is static and shared with other screens, so it is reset before the main screen is
		// built.
		Constants.isedit = 0;
		MainActivity main = open(MainActivity.class, new Intent());
		((ViewGroup) main.include2).getChildAt(3).performClick();
		// Child 3 of include2 was tapped to open the collect tab; idle lets it load before the dry
		// goods tab is picked.
		idle();
		click(main, R.id.dry);
		return rows((XListView) main.findViewById(R.id.contentc).findViewById(R.id.listview));
	}

	/** The first text of each row below the list's header. */
	private static List<String> rows(XListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// Positions 1 to count-2 are the data rows, so twelve rows mean a count of 14. An empty
		// list has count 2 and gives an empty result.
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			rows.add(texts(adapter.getView(i, null, list)).get(0));
		}
		return rows;
	}

	private static View footer(XListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer view is a wrapper; its first child is the part that is clicked and hidden.
		return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
	}

	private static boolean footerShown(XListView list) {
		return footer(list).getVisibility() == View.VISIBLE;
	}

	/** Taps the list's "load more" footer. */
	private static void loadMore(XListView list) throws InterruptedException {
		footer(list).performClick();
		idle();
	}
}
