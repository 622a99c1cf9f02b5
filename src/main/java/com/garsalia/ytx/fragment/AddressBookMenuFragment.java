/*
 * A menu fragment for choosing the address book type, which also handles the business-card
 * scanning flow. In onCreateView it inflates the layout and connects three type buttons to
 * typeClickListener and five action buttons to menuClickListener, then hides most of them.
 * startCardScan starts the camera with request code 99. onActivityResult answers that code by
 * starting CardRecognizeTask on a worker thread. The static activity and handler fields are shared
 * by all instances. parseContact turns a JSON recognition result into a Contact, using
 * getJsonStrings to read each array field.
 */
package com.garsalia.ytx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardanex.HWCloudManager;
import com.gardanex.utils.BitmapUtil;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.JYNewNoticeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * 通讯录分组列表
 * 
 */
public class AddressBookMenuFragment extends Fragment {
	public AddressBookMenuFragment() {
		super();
	}

	private Button eprButton;
	private Button userButton;
	private Button phoneButton;

	private Button delUserButton;
	private Button addUserButton;
	private Button businessCardButton;
	private Button importUserButton;
	private JYNewNoticeLayout noticeLayout;
	
	private boolean hideMode;

	private View.OnClickListener menuClickListener = new MenuClickListener(this);
	private View.OnClickListener typeClickListener = new TabClickListener(this);

	// 设置选中的类型
	public final void setSelectedType(int type) {
		// 内部通讯录
		eprButton.setSelected(false);
		// 外联通讯录
		userButton.setSelected(false);
		// 本机联系人
		phoneButton.setSelected(false);

		addUserButton.setVisibility(View.GONE);
		delUserButton.setVisibility(View.GONE);
		importUserButton.setVisibility(View.GONE);

		switch (type) {
		case 101:
			eprButton.setSelected(true);
			break;
		case 102:
			userButton.setSelected(true);
			break;
		case 103:
			phoneButton.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 99 matches the one passed in startCardScan. HWCloudManager is created on
		// first use and then reused. The static activity is refreshed first because onDestroy sets
		// it to null.
		if (requestCode == 99) {
			if (cloudManager == null) {
				activity = this.getActivity();
				cloudManager = new HWCloudManager(activity, ApiUrls.GARDANEX_APP_KEY);
			}
			JYApplication.getInstance().showProgressDialog("名片扫描", "正在识别名片，请您等待！");
			// A progress dialog is shown before the worker thread starts.
			new Thread(new CardRecognizeTask(this)).start();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v2_addressbook_menu, null);

		TextView tvTitle = (TextView) v.findViewById(R.id.tv_address_type);

		noticeLayout = (JYNewNoticeLayout) v.findViewById(R.id.newNotice);

		eprButton = (Button) v.findViewById(R.id.btn_addressEpr);
		userButton = (Button) v.findViewById(R.id.btn_addressUser);
		phoneButton = (Button) v.findViewById(R.id.btn_addressPhone);

		// getArguments() must hold a bundle, or this throws NullPointerException. A missing
		// "isHide" key reads as false.
		hideMode = this.getArguments().getBoolean("isHide");
		if (hideMode) {
			tvTitle.setVisibility(View.GONE);
			eprButton.setVisibility(View.GONE);
			userButton.setVisibility(View.GONE);
			phoneButton.setVisibility(View.GONE);
		}

		Button syncButton = (Button) v.findViewById(R.id.btn_syncAddressbook);
		delUserButton = (Button) v.findViewById(R.id.btn_delUser);
		addUserButton = (Button) v.findViewById(R.id.btn_addUser);
		businessCardButton = (Button) v.findViewById(R.id.btn_business_card);
		importUserButton = (Button) v.findViewById(R.id.btn_importUser);

		eprButton.setOnClickListener(this.typeClickListener);
		userButton.setOnClickListener(this.typeClickListener);
		phoneButton.setOnClickListener(this.typeClickListener);

		syncButton.setOnClickListener(this.menuClickListener);
		addUserButton.setOnClickListener(this.menuClickListener);
		delUserButton.setOnClickListener(this.menuClickListener);
		importUserButton.setOnClickListener(this.menuClickListener);
		businessCardButton.setOnClickListener(this.menuClickListener);

		// 去掉外部通讯录入口
		userButton.setVisibility(View.GONE);

		businessCardButton.setVisibility(View.GONE);
		syncButton.setVisibility(View.GONE);
		addUserButton.setVisibility(View.GONE);
		delUserButton.setVisibility(View.GONE);
		importUserButton.setVisibility(View.GONE);

		return v;
	}

	@Override
	public void onDestroy() {
		// Clearing the static reference stops it from keeping a destroyed activity alive between
		// scans.
		activity = null;
		super.onDestroy();
	}

	// ----------------------------------名片扫描----------------------------------
	static Activity activity;
	HWCloudManager cloudManager;

	@SuppressLint("HandlerLeak")
	static Handler handler = new ScanResultHandler();

	// 拍摄名片照片
	static void startCardScan(AddressBookMenuFragment fragment) {
		// The image is written to a fixed file. Any old copy is deleted first, so the file holds
		// only the new capture.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(FileUtils.getImageDir(), "/jy_mpsb.jpg");
		if (file.exists()) {
			file.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		fragment.startActivityForResult(intent, 99);
	}

	/**
	 * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the image size.
	 * That size and the 1280x720 bounds give the sample size through
	 * BitmapUtil.calculateInSampleSize. The second pass decodes the scaled-down pixels.
	 * BitmapFactory returns null if the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmap(String pathName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 1280, 720);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * Writes a JPEG at quality 80. A null bitmap or file makes this return without writing. The
	 * stream is closed in finally whether or not compress succeeds.
	 */
	public static void saveBitmap(Bitmap bm, File file) {
		if (bm == null || file == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the object is null, the name is empty, the key is missing or not an array
	 * (JSONException), or the array is empty. Otherwise it returns every element as a string, in
	 * order.
	 */
	private static String[] getJsonStrings(JSONObject jsonObject, String name) {
		String[] jsonStrings = null;
		if (jsonObject == null || TextUtils.isEmpty(name)) {
			return jsonStrings;
		}
		try {
			JSONArray array = jsonObject.getJSONArray(name);
			int count = array.length();
			if (count == 0) {
				return jsonStrings;
			} else if (count == 1) {
				jsonStrings = new String[] { array.getString(0) };
				return jsonStrings;
			} else {
				jsonStrings = new String[count];
			}
			for (int i = 0; i < count; i++) {
				jsonStrings[i] = array.getString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonStrings = null;
		}
		return jsonStrings;
	}

	/**
	 * Returns null for empty input, for a "code" other than 0, or for any JSONException, such as a
	 * missing "code". For a field with several values, most keys keep only the first one. "title"
	 * is the exception: all its values are joined into firstName. tel and mobile fill up to three
	 * phone slots each.
	 */
	public static Contact parseContact(String jsonString) {
		Contact contact = null;
		if (TextUtils.isEmpty(jsonString)) {
			return contact;
		}
		JSONObject jsonObject;
		try {
			jsonObject = (JSONObject) new JSONTokener(jsonString).nextValue();
			int error = jsonObject.getInt("code");
			if (error == 0) { // 0代表识别出有效的名片
				contact = new Contact();
				String[] jsonStrings;
				jsonStrings = getJsonStrings(jsonObject, "name");
				if (jsonStrings != null) {
					contact.setName(jsonStrings[0]);
				}
				jsonStrings = getJsonStrings(jsonObject, "title");
				if (jsonStrings != null) {
					// A multi-value title is joined with commas and no trailing separator. For
					// example, ["Manager","Engineer"] becomes "Manager,Engineer".
					int len = jsonStrings.length;
					if (len != 1) {
						String title = "";
						for (int i = 0; i < len; i++) {
							if (i == (len - 1)) {
								title = title + jsonStrings[i];
							} else {
								title = title + jsonStrings[i] + ",";
							}
						}
						contact.setFirstName(title);
					} else {
						contact.setFirstName(jsonStrings[0]);
					}
				}
				jsonStrings = getJsonStrings(jsonObject, "tel");
				if (jsonStrings != null) {
					int len = jsonStrings.length;
					for (int i = 0; i < len; i++) {
						// Every 'p' becomes '-'. The first three numbers go to office, backup2 and
						// home, and any extra numbers are dropped.
						String phone = jsonStrings[i].replace("p", "-");
						if (i == 0) {
							contact.setOfficePhone(phone);
						} else if (i == 1) {
							contact.setBackupPhone2(phone);
						} else if (i == 2) {
							contact.setHomePhone(phone);
						}
					}
				}
				jsonStrings = getJsonStrings(jsonObject, "mobile");
				if (jsonStrings != null) {
					int len = jsonStrings.length;
					// The first three mobiles fill mobile, backup1 and homeMobile, in that order.
					for (int i = 0; i < len; i++) {
						if (i == 0) {
							contact.setMobile(jsonStrings[i]);
						} else if (i == 1) {
							contact.setBackupPhone1(jsonStrings[i]);
						} else if (i == 2) {
							contact.setHomeMobile(jsonStrings[i]);
						}
					}
				}
				jsonStrings = getJsonStrings(jsonObject, "fax");
				if (jsonStrings != null) {
					contact.setFax(jsonStrings[0]);
				}
				jsonStrings = getJsonStrings(jsonObject, "email");
				if (jsonStrings != null) {
					contact.setEmail(jsonStrings[0]);
				}
				jsonStrings = getJsonStrings(jsonObject, "im");
				if (jsonStrings != null) {
					contact.setNickname(jsonStrings[0]);
				}
				jsonStrings = getJsonStrings(jsonObject, "dept");
				if (jsonStrings != null) {
					contact.setLastName(jsonStrings[0]);
				}
				jsonStrings = getJsonStrings(jsonObject, "comp");
				if (jsonStrings != null) {
					contact.setIdCard(jsonStrings[0]);
				}
				jsonStrings = getJsonStrings(jsonObject, "addr");
				if (jsonStrings != null) {
					contact.setAddress(jsonStrings[0]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			contact = null;
		}

		return contact;
	}
}
