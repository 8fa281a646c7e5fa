/*
 * Drives AddNews, the publishing form, as seed user 1. Covers text and slideshow modes, preview in
 * YueLanNewsActivity, the validation toasts, picking a picture from the album, and editing an
 * existing article. Tests fill fields and tap buttons. After submitting they wait until the
 * activity finishes, then look up the saved article by title in the backend dump. open() builds a
 * new activity for each test.
 */
package com.dormerex.mubiaonews.fabunews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.TestSupport;
import com.dormerex.mubiaonews.mine.MyKuolunActivity;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.NewsBackend;

/** 发布新闻: write (text or slideshow), preview, refuse empty fields, edit. */
@RunWith(RobolectricTestRunner.class)
public class AddNewsTest {

	private AddNews activity;

	@Before
	public void setUp() {
		TestSupport.session("1");
	}

	private void open(Intent intent) {
		activity = Robolectric.buildActivity(AddNews.class, intent).setup().get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/** The backend's article with this title, or null. */
	private JSONObject article(String title) throws Exception {
		// Scans the dump in order and returns the first match, so with duplicate titles the
		// earliest wins.
		JSONArray all = new JSONObject(NewsBackend.dump()).getJSONArray("articles");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString("title").equals(title)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private TextView previewView(int id) {
		// Consumes the next started intent, checks that it targets the preview, and builds the
		// preview from it so its fields can be read.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(YueLanNewsActivity.class.getName(), intent.getComponent().getClassName());
		Activity preview = Robolectric.buildActivity(YueLanNewsActivity.class, intent).setup().get();
		return (TextView) preview.findViewById(id);
	}

	@Test
	public void writesPreviewsAndPublishesATextArticle() throws Exception {
		MyKuolunActivity kuolun = Robolectric.buildActivity(MyKuolunActivity.class).setup().get();
		kuolun.findViewById(R.id.ll_fabuxinwen).performClick();
		open(shadowOf(kuolun).getNextStartedActivity());
		type(R.id.addnews_title, "新车上市");
		type(R.id.addnews_auther, "小明");
		type(R.id.addnew_content, "今天新车上市了");
		// After this choice the saved article has cat_id 2, and text mode is stored as moshi "0".
		click(R.id.addnews_jinrong);
		click(R.id.addnews_yuedu);
		assertEquals("今天新车上市了", previewView(R.id.tx_news_lg_content).getText().toString());
		click(R.id.xieyi_check);// 勾选时打开发布协议
		assertEquals(XieYiActivity2.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(R.id.addnews_tijiao);
		TestSupport.waitFor(() -> activity.isFinishing());
		JSONObject a = article("新车上市");
		assertEquals(1, a.getInt("uid"));
		assertEquals(2, a.getInt("cat_id"));
		assertEquals("0", a.getString("moshi"));
	}

	@Test
	public void refusesEmptyFieldsAndAnUntickedAgreement() {
		open(null);
		// Fields are checked in order: title, then content. In slideshow mode, preview asks for a
		// picture. Back in text mode with content, an unticked agreement is refused last.
		click(R.id.addnews_tijiao);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(R.id.addnews_title, "标题");
		click(R.id.addnews_tijiao);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		click(R.id.addnews_lunfan);
		click(R.id.addnews_yuedu);
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
		click(R.id.addnews_tuwen);
		type(R.id.addnew_content, "内容");
		click(R.id.addnews_tijiao);
		assertEquals("请同意发布协议", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the add cell (the grid's last) and picks picture n in the album. */
	private GridView pickFromAlbum(int n) {
		GridView grid = (GridView) activity.findViewById(R.id.noScrollgridview);
		// The last cell is the add button. Tapping it opens a popup whose photo item starts
		// ACTION_PICK for a result.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);// 添加
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/" + n);
		// The resolver shadow serves three bytes for the picked uri, and the result is delivered
		// as if the album had returned it.
		shadowOf(activity.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		return grid;
	}

	@Test
	public void theLastCellStaysTheAddButtonWhenPicturesLoad() {
		open(null);
		click(R.id.addnews_lunfan);
		GridView grid = pickFromAlbum(7);
		TestSupport.waitFor(() -> isPicture(grid, 0));
		pickFromAlbum(8);
		// After two pictures the grid has three cells. The extra idle lets late image loads
		// finish; they must not replace the add icon in the last cell.
		TestSupport.waitFor(() -> grid.getChildCount() == 3 && isPicture(grid, 0) && isPicture(grid, 1));
		TestSupport.waitFor(() -> true);
		ImageView add = (ImageView) grid.getChildAt(2);
		assertEquals(R.drawable.btn_add_picture, shadowOf(add.getDrawable()).getCreatedFromResId());
	}

	private static boolean isPicture(GridView grid, int i) {
		return ((ImageView) grid.getChildAt(i)).getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void publishesASlideshowWithAPictureFromTheAlbum() throws Exception {
		open(null);
		type(R.id.addnews_title, "阳台花园");
		click(R.id.addnews_lunfan);
		pickFromAlbum(7);
		// The caption list gives one EditText per picture. Its text becomes the image's content on
		// the server, and the uploaded img is stored as an http URL.
		ListView captions = (ListView) activity.findViewById(R.id.listView);
		((EditText) captions.getAdapter().getView(0, null, captions)).setText("种满了花");
		click(R.id.addnews_yuedu);
		assertEquals("种满了花", previewView(R.id.tv_slip_content).getText().toString());
		click(R.id.xieyi_check);
		click(R.id.addnews_tijiao);
		TestSupport.waitFor(() -> activity.isFinishing());
		JSONObject image = article("阳台花园").getJSONArray("images").getJSONObject(0);
		assertEquals("种满了花", image.getString("content"));
		assertTrue(image.getString("img").startsWith("http"));
	}

	@Test
	public void editsAnArticle() throws Exception {
		// The newsId extra puts the form in edit mode. The wait covers loading article 18, and the
		// saved record keeps id 18 under the new title.
		open(new Intent().putExtra("newsId", "18"));
		EditText title = (EditText) activity.findViewById(R.id.addnews_title);
		TestSupport.waitFor(() -> title.getText().toString().equals("试驾感受"));
		type(R.id.addnews_title, "试驾感受（修改）");
		click(R.id.xieyi_check);
		click(R.id.addnews_tijiao);
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals(18, article("试驾感受（修改）").getInt("id"));
	}
}
