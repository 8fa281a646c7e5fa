/*
 * Exercises MyFavoriteActivity for seed user 1, whose two favourites load asynchronously into a
 * ListView. The tests read titles by child index, open an article with a row click and delete
 * through the long-press popup. The last test opens two screens on the same data, so the second
 * delete meets a favourite the server no longer has.
 */
package com.dormerex.mubiaonews.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.comment.CommentNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest extends MineTestBase {

	private MyFavoriteActivity activity;
	private ListView list;

	private void open() {
		activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.lv_my_favorite);
		// Waits until both seed favourites have child views; title() and delete() index those
		// children directly.
		TestSupport.waitFor(() -> list.getChildCount() == 2);
	}

	private String title(int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.tv_title_favorite)).getText().toString();
	}

	private void delete(int i) {
		// This list has no header, so position, id and child index are all i.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.btn_del_favorite).performClick();
	}

	@Test
	public void showsCollectedArticlesAndOpensOne() {
		open();
		assertEquals("央行发布最新货币政策报告", title(0));
		assertEquals("新能源汽车销量再创新高", title(1));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentNewsActivity.class.getName(), next.getComponent().getClassName());
		// Row 1 is article 1, which CommentNewsActivity receives as the String extra "news_id".
		assertEquals("1", next.getStringExtra("news_id"));
	}

	@Test
	public void deleteRemovesTheRowAndTheFavourite() {
		open();
		delete(0);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		// The backend stores favourites as [uid, article] pairs; once row 0 is deleted, only [1,1]
		// is left, which is the article behind row 1.
		assertEquals("[[1,1]]", state().get("favorites").toString());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedDeleteKeepsTheRow() {
		open();
		MyFavoriteActivity first = activity;
		ListView firstList = list;
		// The second open() replaces activity and list, while first and firstList keep the earlier
		// screen, whose rows were loaded before any delete.
		open();
		delete(0);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		// the other screen still lists it: the server refuses and the row stays
		activity = first;
		list = firstList;
		delete(0);
		TestSupport.waitFor(() -> "没有这条收藏".equals(ShadowToast.getTextOfLatestToast()));
		// The stale screen still counts two rows, so a row is removed only when the server
		// confirms the delete.
		assertEquals(2, list.getAdapter().getCount());
	}
}
