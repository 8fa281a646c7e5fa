/*
 * Screen for publishing a news item, or for editing one when the intent carries a newsId. It has
 * two modes: text (moshi "0") with a single content field, and slideshow (moshi "1"). In slideshow
 * mode, images and their captions live in two parallel lists that addPicture keeps index-aligned
 * and that GridAdapter and ContentAdapter display. Editing first fills the form and the lists from
 * the server. Preview passes everything to YueLanNewsActivity by intent. Submit posts the form,
 * uploading new local images as files and existing ones as their http addresses.
 */
package com.dormerex.mubiaonews.fabunews;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.constants.UrlConnector;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.comment.model.NewsLongDetailModel;
import com.dormerex.mubiaonews.comment.model.NewsSlipModel;
import com.dormerex.mubiaonews.comment.model.ReporterNewsInfoModel;
import com.dormerex.mubiaonews.photoutils.ImageItem;
import com.dormerex.mubiaonews.photoutils.PublicWay;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.mubiaonews.utils.UtilityIndex;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

// 发布新闻, 带newsId时为修改新闻
public class AddNews extends BaseActivity {

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int TAKE_PICTURE = 1;// 拍照
	private static final int SELECT_PICTURE = 2;// 相册

	@BindView(id = R.id.iv_back, click = true)
	private ImageView iv_back;
	@BindView(id = R.id.addnews_title)
	private EditText addnews_title;
	@BindView(id = R.id.addnews_auther)
	private EditText addnews_auther;
	@BindView(id = R.id.addnews_tuwen, click = true)
	private RadioButton addnews_tuwen;
	@BindView(id = R.id.addnews_lunfan, click = true)
	private RadioButton addnews_lunfan;
	@BindView(id = R.id.addnews_car)
	private RadioButton addnews_car;
	@BindView(id = R.id.addnews_jinrong)
	private RadioButton addnews_jinrong;
	@BindView(id = R.id.addnews_jiaju)
	private RadioButton addnews_jiaju;
	@BindView(id = R.id.addnews_lvxing)
	private RadioButton addnews_lvxing;
	@BindView(id = R.id.lunfan_linear)
	private LinearLayout lunfan_linear;
	@BindView(id = R.id.noScrollgridview)
	private GridView noScrollgridview;
	@BindView(id = R.id.listView)
	private ListView listView;
	@BindView(id = R.id.addnews_content_text)
	private TextView addnews_content_text;
	@BindView(id = R.id.addnew_content)
	private EditText addnew_content;
	@BindView(id = R.id.xieyi_check, click = true)
	private CheckBox xieyi_check;
	@BindView(id = R.id.addnews_yuedu, click = true)
	private Button addnews_yuedu;
	@BindView(id = R.id.addnews_tijiao, click = true)
	private Button addnews_tijiao;

	private RadioButton[] cats;// 分类, 下标加1即cat_id
	private String newsId;// 修改的新闻id
	// 轮番的图片和每张图片的说明
	private ArrayList<ImageItem> lunfantempSelectBitmap = new ArrayList<ImageItem>();
	/**
	 * Captions, index-aligned with lunfantempSelectBitmap: entry i describes image i, and both
	 * lists only grow together, in addPicture.
	 */
	private ArrayList<String> contentList = new ArrayList<String>();
	private GridAdapter gridAdapter;
	private ContentAdapter contentAdapter;
	/**
	 * Set just before the camera is launched; onActivityResult reads it back as the path of the
	 * captured image.
	 */
	private File photoFile;// 拍照保存的文件
	private PopupWindow pop;
	private LinearLayout ll_popup;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_add_news);
	}

	@Override
	public void initWidget() {
		// Order matters here: index i is sent as cat_id i+1 and loaded back the same way, e.g.
		// addnews_jiaju at index 2 is cat_id 3.
		cats = new RadioButton[] { addnews_car, addnews_jinrong, addnews_jiaju,
				addnews_lvxing };
		// Initialises the global Universal Image Loader before GridAdapter calls
		// getInstance().displayImage.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		gridAdapter = new GridAdapter();
		noScrollgridview.setAdapter(gridAdapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the trailing add cell opens the picker; with 2 images, the add cell is
				// position 2. Once all PublicWay.num cells hold images, no position equals size,
				// so the picker can't open.
				if (position == lunfantempSelectBitmap.size()) {
					showPopWindow();
				}
			}
		});
		contentAdapter = new ContentAdapter();
		listView.setAdapter(contentAdapter);
		// The screen starts in text mode; loadNews may switch it when its reply arrives.
		setType(false);
		newsId = getIntent().getStringExtra("newsId");
		if (newsId != null) {
			loadNews();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.addnews_tuwen:
		case R.id.addnews_lunfan:
			// Both radio buttons route here, and only the checked state of the slideshow button
			// decides the mode.
			setType(addnews_lunfan.isChecked());
			break;
		case R.id.xieyi_check:// 勾选时打开发布协议
			if (xieyi_check.isChecked()) {
				// The agreement screen opens only when the box becomes checked; unchecking does
				// nothing more.
				startActivity(new Intent(this, XieYiActivity2.class));
			}
			break;
		case R.id.addnews_yuedu:// 预览
			if (check()) {
				Intent intent = new Intent(this, YueLanNewsActivity.class);
				// Images go to the preview as a list of path strings, and captions go as a list in
				// the same order.
				intent.putExtra("type", addnews_lunfan.isChecked() ? "1" : "0");
				intent.putExtra("title", addnews_title.getText().toString());
				intent.putExtra("author", addnews_auther.getText().toString());
				// With no category checked, catIndex falls back to 0, so the first category's
				// label is sent.
				intent.putExtra("tag", cats[catIndex()].getText().toString());
				intent.putExtra("content", addnew_content.getText().toString());
				ArrayList<String> paths = new ArrayList<String>();
				for (ImageItem item : lunfantempSelectBitmap) {
					paths.add(item.imagePath);
				}
				intent.putStringArrayListExtra("lunfantempSelectBitmap", paths);
				intent.putStringArrayListExtra("contentList", contentList);
				startActivity(intent);
			}
			break;
		case R.id.addnews_tijiao:// 提交
			if (!check()) {
				break;
			}
			// Field validation runs before the agreement check, so missing fields are reported
			// first.
			if (!xieyi_check.isChecked()) {
				Toast.makeText(this, "请同意发布协议", Toast.LENGTH_SHORT).show();
				break;
			}
			submit();
			break;
		default:
			break;
		}
	}

	// 图文显示内容, 轮番显示图片和说明
	private void setType(boolean lunfan) {
		// Slideshow mode shows the image grid and captions and hides the text label and field;
		// text mode does the reverse. Text already typed in the hidden mode is kept.
		lunfan_linear.setVisibility(lunfan ? View.VISIBLE : View.GONE);
		addnews_content_text.setVisibility(lunfan ? View.GONE : View.VISIBLE);
		addnew_content.setVisibility(lunfan ? View.GONE : View.VISIBLE);
	}

	private int catIndex() {
		for (int i = 0; i < cats.length; i++) {
			if (cats[i].isChecked()) {
				return i;
			}
		}
		return 0;
	}

	// 标题和内容(轮番为图片)不能为空
	private boolean check() {
		String msg = null;
		// The title is checked first. Then slideshow mode needs at least one image (captions may
		// be empty), while text mode needs non-blank content. Only the first rule that fails is
		// shown.
		if (TextUtils.isEmpty(addnews_title.getText().toString().trim())) {
			msg = "请输入标题";
		} else if (addnews_lunfan.isChecked()) {
			if (lunfantempSelectBitmap.isEmpty()) {
				msg = "请添加图片";
			}
		} else if (TextUtils.isEmpty(addnew_content.getText().toString().trim())) {
			msg = "请输入内容";
		}
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		return msg == null;
	}

	/**
	 * Adds the image and its caption together so the two lists keep equal length, refreshes both
	 * adapters, and then recomputes the caption list's height from its children.
	 */
	private void addPicture(String path, String content) {
		ImageItem item = new ImageItem();
		item.imagePath = path;
		lunfantempSelectBitmap.add(item);
		contentList.add(content);
		gridAdapter.notifyDataSetChanged();
		contentAdapter.notifyDataSetChanged();
		UtilityIndex.setListViewHeightBasedOnChildren(listView);
	}

	// 修改时读取原新闻
	private void loadNews() {
		RequestParams params = new RequestParams();
		// Given the item's id, the REPAIR_NEWS endpoint returns the stored item.
		params.addBodyParameter("id", newsId);
		new HttpUtils().send(HttpMethod.POST, UrlConnector.REPAIR_NEWS, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(AddNews.this, "加载失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The reply parses into NewsLongDetailModel: rs holds the text fields and
						// category, and rsim holds the slideshow images with their captions.
						NewsLongDetailModel detail = new Gson().fromJson(
								arg0.result, NewsLongDetailModel.class);
						ReporterNewsInfoModel rs = detail.getRs();
						addnews_title.setText(rs.getTitle());
						addnews_auther.setText(rs.getAuthor());
						addnew_content.setText(rs.getContent());
						// cat_id is one-based, so "3" checks cats[2].
						cats[Integer.parseInt(rs.getCat_id()) - 1].setChecked(true);
						// Any moshi other than "0" is treated as slideshow.
						boolean lunfan = !rs.getMoshi().equals("0");
						(lunfan ? addnews_lunfan : addnews_tuwen).setChecked(true);
						setType(lunfan);
						if (detail.getRsim() != null) {
							for (NewsSlipModel slip : detail.getRsim()) {
								// Existing images arrive as server addresses and are stored as-is,
								// so submit later sends them back as addresses rather than files.
								addPicture(slip.getImg_source(), slip.getContent());
							}
						}
					}
				});
	}

	private void submit() {
		RequestParams params = new RequestParams();
		// Including id makes the ADD_NEWS post refer to that existing item.
		if (newsId != null) {
			params.addBodyParameter("id", newsId);
		}
		params.addBodyParameter("uid", SharedpfTools.getInstance(this)
				.getUserID());
		params.addBodyParameter("title", addnews_title.getText().toString());
		params.addBodyParameter("author", addnews_auther.getText().toString());
		params.addBodyParameter("cat_id", String.valueOf(catIndex() + 1));
		if (addnews_lunfan.isChecked()) {
			params.addBodyParameter("moshi", "1");
			// Images and captions are sent as numbered pairs img0/content0, img1/content1, and so
			// on, which relies on both lists having the same length.
			for (int i = 0; i < lunfantempSelectBitmap.size(); i++) {
				String path = lunfantempSelectBitmap.get(i).imagePath;
				// 修改时原有的图片传地址, 新加的图片传文件
				if (path.startsWith("http")) {
					params.addBodyParameter("img" + i, path);
				} else {
					params.addBodyParameter("img" + i, new File(path));
				}
				params.addBodyParameter("content" + i, contentList.get(i));
			}
		} else {
			// Text mode sends only the single content field; slideshow images picked earlier are
			// not sent.
			params.addBodyParameter("moshi", "0");
			params.addBodyParameter("content", addnew_content.getText()
					.toString());
		}
		new HttpUtils().send(HttpMethod.POST, UrlConnector.ADD_NEWS, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(AddNews.this, "提交失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							// The server's message is always shown; the screen closes only when
							// status is "1".
							JSONObject jsonObject = new JSONObject(arg0.result);
							Toast.makeText(AddNews.this,
									jsonObject.getString("message"),
									Toast.LENGTH_SHORT).show();
							if (jsonObject.getString("status").equals("1")) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled camera or picker results are ignored, so the lists stay unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == TAKE_PICTURE) {
			// The camera wrote directly to photoFile through EXTRA_OUTPUT, so that path is added
			// with an empty caption.
			addPicture(photoFile.getAbsolutePath(), "");
		} else if (requestCode == SELECT_PICTURE && data != null) {
			// 相册选取的图片复制到本地文件再上传
			File file = new File(getExternalCacheDir(),
					System.currentTimeMillis() + ".jpg");
			try {
				InputStream in = getContentResolver().openInputStream(
						data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				// Copies the picked image in 8192-byte chunks until the stream ends.
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
				// Only a completed copy is added; any exception skips addPicture and is only
				// logged.
				addPicture(file.getAbsolutePath(), "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示选择图片的popupwindow: 拍照, 相册, 取消
	 */
	private void showPopWindow() {
		// A new popup is built each time the add cell is tapped.
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// The background drawable, together with focusable and outside-touchable, lets a tap
		// outside the popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The capture file is named from the current time, placed in the external cache,
				// and handed to the camera as a file Uri.
				if (v.getId() == R.id.item_popupwindows_camera) {
					photoFile = new File(getExternalCacheDir(),
							System.currentTimeMillis() + ".jpg");
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));
					startActivityForResult(intent, TAKE_PICTURE);
				} else if (v.getId() == R.id.item_popupwindows_Photo) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, SELECT_PICTURE);
				}
				// Every button, including cancel and the backdrop, closes the popup and stops the
				// slide-in animation.
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		};
		view.findViewById(R.id.parent).setOnClickListener(listener);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				listener);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				listener);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				listener);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		pop.showAtLocation(noScrollgridview, Gravity.BOTTOM, 0, 0);
	}

	// 已选图片, 未满PublicWay.num张时最后一格为添加
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for adding, capped at PublicWay.num; e.g. if num is 9, 3 images give
			// 4 cells and 9 images give 9 cells with no add cell.
			return Math.min(lunfantempSelectBitmap.size() + 1, PublicWay.num);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			if (position == lunfantempSelectBitmap.size()) {
				// Any pending load is cancelled so that a recycled cell does not receive a late
				// image over the add icon.
				ImageLoader.getInstance().cancelDisplayTask(image);
				image.setImageResource(R.drawable.btn_add_picture);
			} else {
				String path = lunfantempSelectBitmap.get(position).imagePath;
				ImageLoader.getInstance().displayImage(
						path.startsWith("http") ? path : "file://" + path, image);
			}
			return convertView;
		}
	}

	// 每张图片的说明
	class ContentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contentList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is a bare EditText. The watcher is attached only when the view is new, and
			// the tag holds the row's current position so that a reused view writes to the right
			// caption.
			final EditText edit = convertView == null ? new EditText(
					AddNews.this) : (EditText) convertView;
			if (convertView == null) {
				edit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Writes every edit back into contentList at the tagged index, so preview
						// and submit see the typed captions.
						contentList.set((Integer) edit.getTag(), s.toString());
					}
				});
			}
			edit.setTag(position);
			edit.setHint("第" + (position + 1) + "张图片的说明");
			// setText also fires the watcher, which writes the same value back at the tagged
			// index. That is why the tag is updated before the text.
			edit.setText(contentList.get(position));
			return edit;
		}
	}
}
