/*
 * Shows the signed-in user's submitted articles in a pull-to-refresh list that can be filtered by
 * review status, paged, and acted on per row. initWidget wires six filter tabs, the refresh and
 * load-more callbacks, a swipe menu and a long-press handler. It then calls initDate, which posts
 * uid, status and lastdownid and appends the parsed rows to the shared data list. The adapter
 * holds that same list, so clearing data before a reload also empties what is drawn. A swipe
 * action or long press records newsId and selectedStatus; showPopWindow then builds a popup whose
 * buttons open AddNews for editing, or post a recall and reload from the first page.
 */
package com.dormerex.mubiaonews.fabunews;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dormerex.pullswipemenulistview.PullSwipeMenu;
import cn.dormerex.pullswipemenulistview.PullSwipeMenuCreator;
import cn.dormerex.pullswipemenulistview.PullSwipeMenuItem;
import cn.dormerex.pullswipemenulistview.PullToRefreshSwipeMenuListView;
import cn.dormerex.pullswipemenulistview.PullToRefreshSwipeMenuListView.IXListViewListener;
import cn.dormerex.pullswipemenulistview.PullToRefreshSwipeMenuListView.OnMenuItemClickListener;
import cn.dormerex.swipepulltorefresh.SwipeRefreshTime;

import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

// 发布状态
public class FaBuZhuangTaiActivity extends BaseActivity {

	private ImageView iv_back;
	/**
	 * Status filter sent with every list request: "0" for the quanbu tab, while the other tabs set
	 * "4", "3", "1", "5" or "6".
	 */
	private String status = "0";
	/**
	 * Status code of the row last chosen for the popup, derived from its label; showPopWindow
	 * reads it to decide whether the edit button is enabled.
	 */
	private String selectedStatus = "0";
	/**
	 * Page counter kept as a string and sent as lastdownid; "0" is the first page, load-more adds
	 * one and a failed request takes one back.
	 */
	private String lastdownid = "0";
	private PullToRefreshSwipeMenuListView showList;
	/**
	 * Rows shown so far, across all loaded pages; the adapter keeps a reference to this very list
	 * rather than a copy of its own.
	 */
	private List<FaBuZhuangTaiListModel.FaBuZhuangTaiModel> data;
	private KJBitmap kjBitmap;
	private FabuzhuangtaiAdapter fabuzhuangtaiAdapter;
	private SharedpfTools sharedpfTools;
	private TextView quanbu;
	private TextView yifabu;
	private TextView shenhezhong;
	private TextView daishenhe;
	private TextView weitongguo;
	private TextView yichehui;
	/**
	 * Id of the row last chosen for the popup, passed to AddNews as the newsId extra or posted as
	 * id in a recall.
	 */
	private String newsId = "";

	private PopupWindow pop;// 弹窗
	/**
	 * Anchor given to showAtLocation; showPopWindow replaces it with a freshly inflated layout on
	 * each call.
	 */
	private View parentView;
	private LinearLayout ll_popup;// 弹窗所在布局

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_fabuzhuangtai);
	}

	@Override
	public void initWidget() {
		sharedpfTools = SharedpfTools.getInstance(this);
		quanbu = (TextView) findViewById(R.id.quanbu);
		yifabu = (TextView) findViewById(R.id.yifabu);
		shenhezhong = (TextView) findViewById(R.id.shenhezhong);
		daishenhe = (TextView) findViewById(R.id.daishenhe);
		weitongguo = (TextView) findViewById(R.id.weitongguo);
		yichehui = (TextView) findViewById(R.id.yichehui);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		kjBitmap = new KJBitmap();
		showList = (PullToRefreshSwipeMenuListView) findViewById(R.id.showListView);
		// Both gestures feed initDate: pull-down reloads from page 0, and pull-up fetches the next
		// page.
		showList.setPullRefreshEnable(true);
		showList.setPullLoadEnable(true);
		showList.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh starts again from the first page and drops the old rows before the
				// request, so the reply is not appended to them.
				lastdownid = "0";
				data.clear();
				fabuzhuangtaiAdapter.notifyDataSetChanged();
				initDate();
			}

			@Override
			public void onLoadMore() {
				// Advances to the next page, e.g. "2" becomes "3"; parseInt needs lastdownid to
				// hold a number, which every assignment in this class keeps.
				lastdownid = String.valueOf(Integer.parseInt(lastdownid) + 1);
				initDate();
			}
		});

		data = new ArrayList<FaBuZhuangTaiListModel.FaBuZhuangTaiModel>();
		// The adapter and the activity share one list object, so later adds and clears on data
		// show up after notifyDataSetChanged.
		fabuzhuangtaiAdapter = new FabuzhuangtaiAdapter(data);
		showList.setAdapter(fabuzhuangtaiAdapter);

		PullSwipeMenuCreator creator = new PullSwipeMenuCreator() {

			@Override
			public void create(PullSwipeMenu menu) {
				// Only one menu item is added, so it arrives at onMenuItemClick as index 0;
				// dp2px(90) turns its width into pixels for the current screen.
				PullSwipeMenuItem deleteItem = new PullSwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.caozuo_color);
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item title
				deleteItem.setTitle("操作");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		showList.setMenuCreator(creator);
		// 操作菜单
		
		showList.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, PullSwipeMenu menu,
					int index) {
				// Index 0 is the single menu item created above; any other index is ignored.
				switch (index) {
				case 0:

					// Rows labelled "已撤回" get no popup; other labels map to the same codes the
					// tabs use: "已发布" 4, "审核中" 3, "待审核" 1, "未通过" 5.
					if (!data.get(position).getStatus().toString()
							.equals("已撤回")) {
						newsId = String.valueOf(data.get(position).getId());
						if (data.get(position).getStatus().toString()
								.equals("已发布")) {
							selectedStatus = "4";
						} else if (data.get(position).getStatus().toString()
								.equals("审核中")) {
							selectedStatus = "3";
						} else if (data.get(position).getStatus().toString()
								.equals("待审核")) {
							selectedStatus = "1";
						} else if (data.get(position).getStatus().toString()
								.equals("未通过")) {
							selectedStatus = "5";
						} else if (data.get(position).getStatus().toString()
								.equals("已撤回")) {
							selectedStatus = "6";
						}
						// showPopWindow must run first, because it creates the pop and ll_popup
						// that the next two statements animate and show.
						showPopWindow();
						// 布局动画
						ll_popup.startAnimation(AnimationUtils.loadAnimation(
								FaBuZhuangTaiActivity.this,
								R.anim.activity_translate_in));
						// 弹窗位置
						pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
					}
					break;

				default:
					break;
				}
			}

		});

		showList.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions here are one past the data index, so position - 1 selects the row;
				// apart from that offset this repeats the swipe-menu handler.
				if (!data.get(position - 1).getStatus().toString()
						.equals("已撤回")) {
					newsId = String.valueOf(data.get(position - 1).getId());
					if (data.get(position - 1).getStatus().toString()
							.equals("已发布")) {
						selectedStatus = "4";
					} else if (data.get(position - 1).getStatus().toString()
							.equals("审核中")) {
						selectedStatus = "3";
					} else if (data.get(position - 1).getStatus().toString()
							.equals("待审核")) {
						selectedStatus = "1";
					} else if (data.get(position - 1).getStatus().toString()
							.equals("未通过")) {
						selectedStatus = "5";
					} else if (data.get(position - 1).getStatus().toString()
							.equals("已撤回")) {
						selectedStatus = "6";
					}
					showPopWindow();
					// 布局动画
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							FaBuZhuangTaiActivity.this,
							R.anim.activity_translate_in));
					// 弹窗位置
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}

		});

		// Each tab highlights itself with goods_tab_bg, resets the other five to index_03_2x,
		// empties the list, sets its status code and reloads from page 0.
		quanbu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				quanbu.setBackgroundResource(R.drawable.goods_tab_bg);
				yifabu.setBackgroundResource(R.drawable.index_03_2x);
				daishenhe.setBackgroundResource(R.drawable.index_03_2x);
				shenhezhong.setBackgroundResource(R.drawable.index_03_2x);
				weitongguo.setBackgroundResource(R.drawable.index_03_2x);
				yichehui.setBackgroundResource(R.drawable.index_03_2x);
				// Clearing before the request matters because onSuccess only appends rows.
				data.clear();
				fabuzhuangtaiAdapter.notifyDataSetChanged();
				status = "0";
				lastdownid = "0";
				initDate();
			}
		});

		yifabu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				yifabu.setBackgroundResource(R.drawable.goods_tab_bg);
				quanbu.setBackgroundResource(R.drawable.index_03_2x);
				daishenhe.setBackgroundResource(R.drawable.index_03_2x);
				shenhezhong.setBackgroundResource(R.drawable.index_03_2x);
				weitongguo.setBackgroundResource(R.drawable.index_03_2x);
				yichehui.setBackgroundResource(R.drawable.index_03_2x);
				data.clear();
				fabuzhuangtaiAdapter.notifyDataSetChanged();
				status = "4";
				lastdownid = "0";
				initDate();
			}
		});

		shenhezhong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shenhezhong.setBackgroundResource(R.drawable.goods_tab_bg);
				yifabu.setBackgroundResource(R.drawable.index_03_2x);
				quanbu.setBackgroundResource(R.drawable.index_03_2x);
				daishenhe.setBackgroundResource(R.drawable.index_03_2x);
				weitongguo.setBackgroundResource(R.drawable.index_03_2x);
				yichehui.setBackgroundResource(R.drawable.index_03_2x);
				data.clear();
				fabuzhuangtaiAdapter.notifyDataSetChanged();
				status = "3";
				lastdownid = "0";
				initDate();
			}
		});

		daishenhe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				daishenhe.setBackgroundResource(R.drawable.goods_tab_bg);
				shenhezhong.setBackgroundResource(R.drawable.index_03_2x);
				yifabu.setBackgroundResource(R.drawable.index_03_2x);
				quanbu.setBackgroundResource(R.drawable.index_03_2x);
				weitongguo.setBackgroundResource(R.drawable.index_03_2x);
				yichehui.setBackgroundResource(R.drawable.index_03_2x);
				data.clear();
				fabuzhuangtaiAdapter.notifyDataSetChanged();
				status = "1";
				lastdownid = "0";
				initDate();
			}
		});
		weitongguo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				weitongguo.setBackgroundResource(R.drawable.goods_tab_bg);
				daishenhe.setBackgroundResource(R.drawable.index_03_2x);
				shenhezhong.setBackgroundResource(R.drawable.index_03_2x);
				yifabu.setBackgroundResource(R.drawable.index_03_2x);
				quanbu.setBackgroundResource(R.drawable.index_03_2x);
				yichehui.setBackgroundResource(R.drawable.index_03_2x);
				data.clear();
				fabuzhuangtaiAdapter.notifyDataSetChanged();
				status = "5";
				lastdownid = "0";
				initDate();
			}
		});
		yichehui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				yichehui.setBackgroundResource(R.drawable.goods_tab_bg);
				weitongguo.setBackgroundResource(R.drawable.index_03_2x);
				daishenhe.setBackgroundResource(R.drawable.index_03_2x);
				shenhezhong.setBackgroundResource(R.drawable.index_03_2x);
				yifabu.setBackgroundResource(R.drawable.index_03_2x);
				quanbu.setBackgroundResource(R.drawable.index_03_2x);
				data.clear();
				fabuzhuangtaiAdapter.notifyDataSetChanged();
				status = "6";
				lastdownid = "0";
				initDate();
			}
		});

		// The first load uses the defaults: all statuses, page 0.
		initDate();
	}

	/**
	 * Posts the current user id, status filter and page counter, and appends whatever rows the
	 * reply holds; callers clear data themselves when they want a fresh list. Both callbacks stop
	 * the refresh and load-more indicators and stamp the refresh time, so the list never stays
	 * spinning.
	 */
	public void initDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",
				SharedpfTools.getInstance(this).getUserID());
		params.addBodyParameter("status", status);
		params.addBodyParameter("lastdownid", lastdownid);
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpMethod.POST, "http://news.example:5657/api/article/article_list", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The page counter is also rolled back one with a floor of 0. A failed
						// load-more that moved from "1" to "2" returns to "1", so the next pull-up
						// asks for "2" again, and a failed first page stays at "0".
						Toast.makeText(FaBuZhuangTaiActivity.this, msg, 1500)
								.show();
						// 这一页没有取到, 下次加载更多仍取这一页
						lastdownid = String.valueOf(Math.max(0,
								Integer.parseInt(lastdownid) - 1));
						// 设置刷新时间
						showList.setRefreshTime(SwipeRefreshTime
								.getRefreshTime(getApplicationContext()));
						// 停止刷新
						showList.stopRefresh();
						showList.stopLoadMore();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						FaBuZhuangTaiListModel faBuZhuangTaiModel = null;
						// A malformed reply is only logged; the model stays null and the null
						// check below skips it.
						try {
							faBuZhuangTaiModel = gson
									.fromJson(arg0.result,
											FaBuZhuangTaiListModel.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// 空回复、错误信息或没有 data 时不加行
						if (faBuZhuangTaiModel != null
								&& faBuZhuangTaiModel.getData() != null) {
							for (int i = 0; i < faBuZhuangTaiModel.getData().size(); i++) {
								data.add(faBuZhuangTaiModel.getData().get(i));
							}
						}
						// setList hands back the same list the adapter already holds, so this only
						// matters if the adapter had been given another list.
						fabuzhuangtaiAdapter.setList(data);
						fabuzhuangtaiAdapter.notifyDataSetChanged();
						// 设置刷新时间
						showList.setRefreshTime(SwipeRefreshTime
								.getRefreshTime(getApplicationContext()));
						// 停止刷新
						showList.stopRefresh();
						showList.stopLoadMore();
					}
				});
	}

	/**
	 * Converts dp to pixels through the display density and truncates the result; at density 2.0,
	 * 90 dp becomes 180 px.
	 */
	private int dp2px(int dp) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Reads rows straight from mlist by position; getItem and getItemId return placeholders, so
	 * lookups go through getView and the data list.
	 */
	class FabuzhuangtaiAdapter extends BaseAdapter {
		private List<FaBuZhuangTaiListModel.FaBuZhuangTaiModel> mlist;

		public List<FaBuZhuangTaiListModel.FaBuZhuangTaiModel> getList() {
			return mlist;
		}

		public void setList(List<FaBuZhuangTaiListModel.FaBuZhuangTaiModel> list) {
			this.mlist = list;
		}

		public FabuzhuangtaiAdapter(List<FaBuZhuangTaiListModel.FaBuZhuangTaiModel> list) {
			this.mlist = list;
		}

		@Override
		public int getCount() {
			return mlist.size();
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
			// New row views are inflated once. The ViewHolder constructor stores itself as the
			// view's tag, which is why its result is not kept and getTag below always finds a
			// holder.
			if (convertView == null) {
				convertView = View
						.inflate(getApplicationContext(),
								R.layout.fabuzhuangtai_adapter, null);
				new ViewHolder(convertView);

			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// Images are fetched only when the stored preference allows loading them.
			if (sharedpfTools.getLoadImage()) {
				kjBitmap.display(holder.zhuangtai_news_image, mlist
						.get(position).getImg());
			}
			holder.zhuangtai_news_title.setText(mlist.get(position).getTitle()
					.toString());
			holder.zhuangtai_news_time.setText(mlist.get(position)
					.getAdd_time().toString());
			holder.zhuangtai_news_zhuangtai.setText(mlist.get(position)
					.getStatus().toString());
			// Text color by label: "已发布" red, "审核中" and "待审核" caozuo_color, "未通过" gray_pressed,
			// and any other label, including "已撤回", red.
			if (mlist.get(position).getStatus().toString().equals("已发布")) {
				holder.zhuangtai_news_zhuangtai
						.setTextColor(getResources().getColor(R.color.red));
			} else if (mlist.get(position).getStatus().toString()
					.equals("审核中")) {
				holder.zhuangtai_news_zhuangtai.setTextColor(getResources()
						.getColor(R.color.caozuo_color));
			} else if (mlist.get(position).getStatus().toString()
					.equals("待审核")) {
				holder.zhuangtai_news_zhuangtai.setTextColor(getResources()
						.getColor(R.color.caozuo_color));
			} else if (mlist.get(position).getStatus().toString()
					.equals("未通过")) {
				holder.zhuangtai_news_zhuangtai.setTextColor(getResources()
						.getColor(R.color.gray_pressed));
			} else {
				holder.zhuangtai_news_zhuangtai
						.setTextColor(getResources().getColor(R.color.red));
			}
			return convertView;
		}
	}

	/**
	 * Caches the four child views of one row, so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {

		ImageView zhuangtai_news_image;
		TextView zhuangtai_news_title;
		TextView zhuangtai_news_time;
		TextView zhuangtai_news_zhuangtai;

		public ViewHolder(View view) {
			zhuangtai_news_image = (ImageView) view
					.findViewById(R.id.zhuangtai_news_image);
			zhuangtai_news_title = (TextView) view
					.findViewById(R.id.zhuangtai_news_title);
			zhuangtai_news_time = (TextView) view
					.findViewById(R.id.zhuangtai_news_time);
			zhuangtai_news_zhuangtai = (TextView) view
					.findViewById(R.id.zhuangtai_news_zhuangtai);
			view.setTag(this);
		}

	}

	/**
	 * 显示popupwindow
	 */
	private void showPopWindow() {
		// Builds a new window on each call from item_popupwindows and relies on the caller having
		// already set newsId and selectedStatus.
		parentView = getLayoutInflater()
				.inflate(R.layout.activity_fabuzhuangtai, null);

		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);

		// With a background set and the window focusable and outside-touchable, a touch outside
		// the window or the back key dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// 设置view
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		// The layout's three buttons are reused with new captions: bt1 edits, bt2 recalls, bt3
		// cancels.
		bt1.setText("修改");
		bt2.setText("撤回");
		bt3.setText("取消");

		// Rows coded 4 ("已发布") or 3 ("审核中") cannot be edited, so bt1 is grayed and disabled;
		// recall and cancel stay available for every row that reaches here.
		if (selectedStatus.equals("4") || selectedStatus.equals("3")) {
			bt1.setTextColor(getResources().getColor(R.color.grayfont));
			bt2.setTextColor(getResources().getColor(R.color.black));
			bt3.setTextColor(getResources().getColor(R.color.black));
			bt1.setEnabled(false);
			bt2.setEnabled(true);
			bt3.setEnabled(true);
		} else {
			bt1.setTextColor(getResources().getColor(R.color.black));
			bt2.setTextColor(getResources().getColor(R.color.black));
			bt3.setTextColor(getResources().getColor(R.color.black));
			bt1.setEnabled(true);
			bt2.setEnabled(true);
			bt3.setEnabled(true);
		}

		// 设置按钮监听
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the popup's outer area closes it like cancel; clearAnimation stops the
				// slide-in if it is still running.
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FaBuZhuangTaiActivity.this,
						AddNews.class);
				// AddNews receives the id as a string extra named newsId.
				intent.putExtra("newsId", newsId);
				startActivity(intent);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recall always posts status 6 for the chosen id; the popup closes at once, before
				// the reply arrives.
				RequestParams params = new RequestParams();
				params.addBodyParameter("id", newsId);
				params.addBodyParameter("status", "6");
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpMethod.POST, "http://news.example:5657/api/article/article_recall", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(FaBuZhuangTaiActivity.this,
										"撤回失败", 1500).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								JSONObject jsonObject;
								try {
									// The reply's message field is shown as it is, then the list
									// reloads from page 0 so the row's new label appears. If the
									// reply is not JSON or lacks message, the exception is logged
									// and the list is left unchanged.
									jsonObject = new JSONObject(arg0.result);
									Toast.makeText(FaBuZhuangTaiActivity.this,
											jsonObject.get("message")
													.toString(), 1500).show();
									lastdownid = "0";
									data.clear();
									fabuzhuangtaiAdapter.notifyDataSetChanged();
									initDate();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
}
