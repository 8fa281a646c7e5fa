/*
 * Shows the signed-in user's profile and lets them change it. init posts the stored user ID,
 * parses the JSON reply into PersonalItem and fills the text views. It runs on every onResume, so
 * coming back from any edit screen reloads the data. Name, phone, WeChat, signature and address
 * are edited in other activities, while avatar and sex changes are uploaded here by applyChange.
 * applyChange reuses the params object built by init and uses the changed flag to choose the field
 * it sends. Avatar images go through a camera or gallery intent, an optional system crop, and
 * sdcardTempFile before upload.
 */
package com.dormerex.personalinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.dormerex.constants.MubiaoConstants;
import com.dormerex.fun.LogV;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseActivity;
import com.dormerex.mubiaonews.mine.ReporterApproveActivity;
import com.dormerex.mubiaonews.utils.IconSelectDialog;
import com.dormerex.mubiaonews.utils.SexSelectDialog;
import com.dormerex.mubiaonews.utils.SharedpfTools;
import com.dormerex.mubiaonews.view.CircularImage;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;

public class PersonalInfomationActivity extends BaseActivity {

	@BindView(id = R.id.title)
	private TextView title;
	@BindView(click = true, id = R.id.back)
	private ImageView back;
	//头像
	@BindView(click = true, id = R.id.head_img_personalinfo)
	private CircularImage head_img_personalinfo;
	//用户名
	@BindView(click = true, id = R.id.user_name_ll_personalinfo)
	private LinearLayout user_name_ll_personalinfo;
	@BindView(id = R.id.user_name_txt_personalinfo)
	private TextView user_name_txt_personalinfo;
	//性别
	@BindView(click = true, id = R.id.sex_ll_personalinfo)
	private LinearLayout sex_ll_personalinfo;
	@BindView(id = R.id.sex_txt_personalinfo)
	private TextView sex_txt_personalinfo;
	//收货地址
	@BindView(click = true, id = R.id.address_ll_personalinfo)
	private LinearLayout address_ll_personalinfo;
	//联系电话
	@BindView(click = true, id = R.id.phone_ll_personalinfo)
	private LinearLayout phone_ll_personalinfo;
	@BindView(id = R.id.phone_txt_personalinfo)
	private TextView phone_txt_personalinfo;
	//微信
	@BindView(click = true, id = R.id.weixin_ll_personalinfo)
	private LinearLayout weixin_ll_personalinfo;
	@BindView(id = R.id.weixin_txt_personalinfo)
	private TextView weixin_txt_personalinfo;
	//个性签名
	@BindView(click = true, id = R.id.qianming_ll_personalinfo)
	private LinearLayout qianming_ll_personalinfo;
	@BindView(id = R.id.qianming_txt_personalinfo)
	private TextView qianming_txt_personalinfo;
	//用户认证
	@BindView(click = true, id = R.id.is_renzheng_ll_personalinfo)
	private LinearLayout is_renzheng_ll_personalinfo;
	@BindView(id = R.id.is_renzheng_txt_personalinfo)
	private TextView is_renzheng_txt_personalinfo;
	private KJBitmap bitmap;
	public static Bitmap mBitmap;
	private AbHttpUtil http;
	private AbRequestParams params;
	/**
	 * Holds the avatar that will be uploaded, filled by the gallery crop or by sentPicToNext. Its
	 * name uses the calling thread's CPU time, while tempFile below uses wall-clock time.
	 */
	private File sdcardTempFile = new File(MubiaoConstants.FILEPATH,
			"tmp_pic_" + SystemClock.currentThreadTimeMillis()
					+ ".jpg");
	/**
	 * Receives the full camera photo, which is then passed to the system crop rather than uploaded
	 * directly.
	 */
	private File tempFile = new File(MubiaoConstants.FILEPATH,
			System.currentTimeMillis() + ".jpg");
	// 拍照设置头像
	private final int TAKE_PICTURE = 33;
	// 从相册中上传头像的activity
	private final int SELECT_PICTURE = 313;
	// 拍照后裁剪取得的图片
	private final int TAKE_SELECT_PICTURE = 333;
	private String uid = "";
	public LayoutInflater mInflater;
	private PersonalItem personal;
	private Gson gson;
	private String headImg;
	/**
	 * Read by applyChange to pick the upload field; reset to 0 after a successful save.
	 */
	private int changed = 0; // 判断哪一个输入框被修改了，以便修改之后更新数据,0修改图片，1性别
	private String city = "";
	private String address = "";
	private String zcode = "";
	private SharedpfTools sharedpfTools = SharedpfTools
			.getInstance(this);

	@Override
	public void setRootView() {
		setAbContentView(R.layout.personal_information);
	}

	@Override
	public void initData() {
		super.initData();
		setTitleBarGone();
		title.setText("个人信息");
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
		title.requestFocusFromTouch();
		mInflater = LayoutInflater.from(this);
		http = AbHttpUtil.getInstance(this);
		http.setTimeout(100000);
		bitmap = new KJBitmap();
		gson = new Gson();
		init();
	}

	//从网络获取数据
	public void init() {
		// The folder and an empty sdcardTempFile must exist before any upload, because applyChange
		// sends nothing, not even a sex change, when that file is missing.
		File dirPath = new File(MubiaoConstants.FILEPATH);
		if (!dirPath.isDirectory()) {
			dirPath.mkdirs();
		}
		if (!(sdcardTempFile.exists())) {
			try {
				sdcardTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		uid = sharedpfTools.getUserID();
		// A new params object is built on every load, and applyChange adds its fields to whichever
		// instance the latest init created.
		params = new AbRequestParams();
		params.put("uid", uid);
		http.post("http://api.example:5657/api/user/userinfo", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						Log.i("shuchu", content);
						Toast.makeText(PersonalInfomationActivity.this,
								"请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						new LogV("", content);
						// The whole reply body is mapped onto PersonalItem, and its getters drive
						// every field shown below.
						personal = gson.fromJson(content, PersonalItem.class);
						bitmap.display(head_img_personalinfo,
								personal.getTouxiang());
						user_name_txt_personalinfo.setText(personal.getName());
						sex_txt_personalinfo.setText(personal.getSex());
						phone_txt_personalinfo.setText(personal.getMobile());
						weixin_txt_personalinfo.setText(personal.getWeixin());
						qianming_txt_personalinfo.setText(personal.getQianming());
						is_renzheng_txt_personalinfo.setText(personal.getIs_renzheng());
						// String concatenation turns a null getter result into the text "null"
						// instead of throwing; these three values are only passed on to
						// ChangeAddress.
						city = "" + personal.getCity();
						address = "" + personal.getAddress();
						zcode = "" + personal.getZcode();
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each row either opens an editor with the current text as "content" or handles the change
		// in place, as for avatar and sex.
		switch (v.getId()) {
		case R.id.head_img_personalinfo://头像修改
			showSelectIcon();
			break;
		case R.id.user_name_ll_personalinfo:
			startActivity(new Intent(this, ChangeInfoItemEdit.class)
					.putExtra("from", MubiaoConstants.EDIT_NAME).putExtra("content",
							user_name_txt_personalinfo.getText().toString()));
			break;
		case R.id.sex_ll_personalinfo:
			initWheelData();
			break;
		case R.id.address_ll_personalinfo://地址
			startActivity(new Intent(this, ChangeAddress.class)
					.putExtra("city", city).putExtra("address", address)
					.putExtra("zcode", zcode)
			);
			break;
		case R.id.phone_ll_personalinfo:
			startActivity(new Intent(this, ChangeInfoItemEdit.class)
					.putExtra("from", MubiaoConstants.EDIT_MOBILE).putExtra("content",
							phone_txt_personalinfo.getText().toString()));
			break;
		case R.id.weixin_ll_personalinfo:
			startActivity(new Intent(this, ChangeInfoItemEdit.class)
					.putExtra("from", MubiaoConstants.EDIT_WEIXIN).putExtra("content",
							weixin_txt_personalinfo.getText().toString()));
			break;
		case R.id.qianming_ll_personalinfo:
			// Request code 3 matches no case in onActivityResult, so the signature refresh comes
			// from onResume calling init.
			startActivityForResult(new Intent(this, ChangeInfoItemEdit.class)
					.putExtra("from", MubiaoConstants.EDIT_SIGNATURE).putExtra("content",
							qianming_txt_personalinfo.getText().toString()), 3);
			break;
		case R.id.is_renzheng_ll_personalinfo://用户认证
			startActivity(new Intent(this, ReporterApproveActivity.class));
			break;
		case R.id.back://返回
			onBackPressed();
		default:
			break;
		}
	}

	private void showSelectIcon() {
		final IconSelectDialog dialog = new IconSelectDialog(
				PersonalInfomationActivity.this);
		dialog.show();

		Button personal_btn_take_photo = (Button) dialog
				.findViewById(R.id.btn_photo_take);
		personal_btn_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				// The camera writes to tempFile, and the TAKE_PICTURE result then starts the crop
				// on that file.
				startActivityForResult(intent, TAKE_PICTURE);
				dialog.cancel();
			}
		});

		Button personal_btn_select_photo = (Button) dialog
				.findViewById(R.id.btn_photo_select);
		personal_btn_select_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is asked to crop to a 1:1 square of 300 by 300 and to write it
				// straight into sdcardTempFile, so SELECT_PICTURE only has to decode that file.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(sdcardTempFile));
				intent.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX outputY 是裁剪图片宽高
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				startActivityForResult(intent, SELECT_PICTURE);
				dialog.cancel();
			}
		});

		Button personal_btn_cancel = (Button) dialog
				.findViewById(R.id.btn_cancel);
		personal_btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialog取消
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked first, so a cancelled camera, picker or crop changes nothing
		// and uploads nothing.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case TAKE_PICTURE:// 照相回来，进行裁剪
				startPhotoZoom(Uri.fromFile(tempFile));
				break;
			case SELECT_PICTURE:// 相册选取的图片已保存在指定路径，读取后显示
				// The image is read back from sdcardTempFile, where the picker was told to write
				// it, not taken from the returned intent.
				Bitmap bmp = BitmapFactory.decodeFile(sdcardTempFile
						.getAbsolutePath());
				head_img_personalinfo.setImageBitmap(bmp);
				applyChange();
				break;
			// The camera crop returns its bitmap inside the intent because startPhotoZoom sets
			// return-data, so it must be written to sdcardTempFile before applyChange can upload
			// it.
			case TAKE_SELECT_PICTURE: {
				if (data != null) {// 取出裁剪结果显示在imageview上面并保存
					sentPicToNext(data);
				}
				applyChange();
				break;
			}
			}
			break;
		default:
			break;
		}
	}

	// 调用系统裁剪，裁剪结果随返回数据带回
	private void startPhotoZoom(Uri uri) {
		// Starts the camera app's crop action on the photo with the same 1:1, 300 by 300 settings
		// as the gallery path, and asks for the bitmap in the result under "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		// 去除人脸识别
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, TAKE_SELECT_PICTURE);
	}

	private void sentPicToNext(Intent picdata) {
		// Takes the "data" bitmap from the crop result, shows it, and replaces the contents of
		// sdcardTempFile with its JPEG bytes.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			if (photo != null) {
				head_img_personalinfo.setImageBitmap(photo);
			}
			BufferedOutputStream bos = null;
			ByteArrayOutputStream baos = null;
			FileOutputStream fos = null;
			try {
				baos = new ByteArrayOutputStream();
				// Quality 100 is the highest JPEG setting, so the 300 by 300 crop keeps as much
				// detail as JPEG allows.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] photodata = baos.toByteArray();
				System.out.println(photodata.toString());
				fos = new FileOutputStream(sdcardTempFile);
				bos = new BufferedOutputStream(fos);
				bos.write(photodata);
			} catch (Exception e) {
				e.printStackTrace();
				// no picture written: applyChange then uploads nothing
				sdcardTempFile.delete();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 上传头像或性别修改
	 */
	private void applyChange() {
		// Adds the user ID again and one changed field to the params from init, then posts them to
		// the save endpoint. Every path reloads the profile afterwards, so the views show what the
		// server holds.
		if (sdcardTempFile.exists()) {
			uid = sharedpfTools.getUserID();
			params.put("uid", uid);
			switch (changed) {
			case 0:
				// With changed at 0, the file is sent under "file"; a sex change instead sends the
				// text the dialog just put in the view.
				params.put("file", sdcardTempFile);
				break;
			case 1:// 性别
				params.put("sex", sex_txt_personalinfo.getText().toString());
				break;
			default:
				break;
			}
			http.post("http://api.example:5657/api/user/userinfo_save", params,
					new AbStringHttpResponseListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							Toast.makeText(PersonalInfomationActivity.this,
									"修改信息失败", Toast.LENGTH_SHORT).show();
							// Reloading after a failure puts the server's values back into the
							// views, for example undoing a sex choice shown by the dialog.
							init();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							// Clearing the flag means the next photo result uploads a file again,
							// not a sex value.
							changed = 0;
							try {
								JSONObject jsonObject = new JSONObject(content);
								Toast.makeText(PersonalInfomationActivity.this,
										jsonObject.get("msg").toString(),
										Toast.LENGTH_SHORT).show();
								// A String event goes to the default EventBus, so any subscriber
								// for String events learns that the profile was saved.
								EventBus.getDefault().post("");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							init();
						}
					});
		}
	}

	public void initWheelData() {
		final SexSelectDialog dialog = new SexSelectDialog(
				PersonalInfomationActivity.this);
		dialog.show();

		// The dialog's title, male and female views are looked up and labelled here in code, so
		// the dialog layout must contain those ids.
		TextView personal_txt_sex = (TextView) dialog.findViewById(R.id.title);
		personal_txt_sex.setText("请选择性别");

		Button personal_btn_male = (Button) dialog.findViewById(R.id.male);
		personal_btn_male.setText("男");
		personal_btn_male.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sex_txt_personalinfo.setText("男");

				dialog.cancel();
				changed = 1;
				// The chosen sex is written to the view first because applyChange reads the value
				// to send from that text.
				applyChange();
			}
		});

		Button personal_btn_female = (Button) dialog.findViewById(R.id.female);
		personal_btn_female.setText("女");

		personal_btn_female.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sex_txt_personalinfo.setText("女");
				changed = 1;
				applyChange();
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen, including from the editors and the approval screen, reloads
		// the profile from the server.
		init();
	}
}
