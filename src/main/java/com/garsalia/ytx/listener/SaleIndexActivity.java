/*
 * Shows the sales home screen: a tabbed, paged list of CompanyInfo records loaded through
 * SaleIndexAdapter, with filter parameters kept per tab. Tab clicks, scrolling, item clicks and
 * button clicks go to listener classes built with this activity. onActivityResult handles three
 * kinds of return: a captured business card sent to HWCloudManager on a worker thread, selected
 * contacts opened in ClueActivity, and filter results stored per tab and used to reload. An
 * ACTION_UPDATE_CLUE broadcast reloads the current tab.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.gardanex.HWCloudManager;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.ContactLoader;
import com.garsalia.ytx.v5.adapter.SaleIndexAdapter;
import com.garsalia.ytx.view.RecordListview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//销售主页
public class SaleIndexActivity extends JYActivity {

	@InjectView(id=R.id.iv_back)
	private ImageButton iv_back;
	
	@InjectView(id=R.id.titletabview)
	private TitleTabView titletabview;
	
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	
	@InjectView(id = R.id.iv_search)
	ImageButton iv_search;
	
	@InjectView(id = R.id.ibtn_commit)
	ImageButton ibtn_commit;
	
	SaleIndexAdapter adapter;
	
	/**
	 * The adapter receives this same list instance, so both work on the same records.
	 */
	List<CompanyInfo> records = new ArrayList<CompanyInfo>();
	
	/**
	 * Active tab index passed to every loadPage call; it starts at the first tab.
	 */
	int selectedTab = 0;
	
	//选项卡筛选参数
	HashMap<String, Object> firstTabParams,secondTabParams,thirdTabParams;
	
	PopupWindow popupWindow;
	
	String tabTitles[] = new String[]{"手动添加","名片扫描","从手机创建"};
	
	String[] subList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_saleindex);
		
		titletabview.setOnTabClickListener(new SaleIndexTabClickListener(this));
		
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new SaleIndexScrollListener(this));
		lv_record.setOnItemClickListener(new SaleIndexItemClickListener(this));
		
		iv_back.setOnClickListener(new SaleIndexClickListener(this));
		// The adapter is created inline here so that loadPage on the following lines can use it.
		lv_record.setAdapter(adapter = new SaleIndexAdapter(records, handler,this));
		lv_record.setDivider(null);
		
		//首次加载
		adapter.loadPage(true, selectedTab);
		
		ibtn_commit.setOnClickListener(new SaleIndexClickListener(this));
		iv_search.setOnClickListener(new SaleIndexClickListener(this));
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this handler exists when
	 * onCreate hands it to the adapter.
	 */
	private Handler handler = new SaleIndexHandler(this);

	//打开筛选页面，带上当前选项卡的筛选参数
	static void openFilter(SaleIndexActivity activity, int tab) {
		Intent intent = new Intent(activity.getActivity(), SearchActivity.class);
		int requestCode;
		HashMap<String, Object> params;
		// Tabs 0 and 1 map to request codes 1993 and 1994; any other tab uses 1995 and the third
		// tab's params. The code is also sent as an extra, and params may still be null if that
		// tab has never been filtered.
		if (tab == 0) {
			requestCode = 1993;
			params = activity.firstTabParams;
		} else if (tab == 1) {
			requestCode = 1994;
			params = activity.secondTabParams;
		} else {
			requestCode = 1995;
			params = activity.thirdTabParams;
		}
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("params", params);
		intent.putExtra("subList", activity.subList);
		activity.startActivityForResult(intent, requestCode);
	}

	//打开名片拍照页面
	static void openCardCamera(SaleIndexActivity activity) {
		// onActivityResult treats result code 99 as a captured card.
		activity.startActivityForResult(new Intent(activity.getActivity(), CameraActivity.class), 99);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is tested first: 99, and 1 with data, are handled before any requestCode
		// check, so filter results are reached only when their result code is neither of these.
		if(resultCode==99){
			 // The recognition client is created on the first card result and reused afterwards.
			 if(cloudManager==null){
				 cloudManager = new HWCloudManager(getActivity(), ApiUrls.appKey);
		    	}
			 File imagePath = new File(FileUtils.getImageDir(), "/jy_mpsb.jpg");
			 // Recognition runs only if the photo file exists. The progress dialog is shown before
			 // the worker thread starts, and the task reports back through handler.
			 if (imagePath.exists()) {
				 JYApplication.getInstance().showProgressDialog(null, "正在识别名片，请您稍等！");
				 new Thread(new CardRecognitionTask(cloudManager,handler)).start();
	         }
		}else if(resultCode==1&&data!=null){
			
			@SuppressWarnings("unchecked")
			ArrayList<String> selecetUsersId = (ArrayList<String>) data.getSerializableExtra("selectContacts");
			if(selecetUsersId!=null&&!selecetUsersId.isEmpty()){
				List<Contact> lis = ContactLoader.loadContacts(getActivity(), selecetUsersId);
				Intent intent = new Intent(getActivity(),ClueActivity.class);
				intent.putExtra("type", 1);
				// Only the first loaded contact is passed on, with type 1.
				intent.putExtra("scanOrSelectResult", lis.get(0));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			}
		}//校验筛选结果
		else if(requestCode ==1993 && data != null){
			// Each filter result replaces that tab's stored params, reloads the current tab with
			// them, then hands them to the adapter via setParams.
			firstTabParams = (HashMap<String, Object>) data.getSerializableExtra("params");
			adapter.loadPage(true, selectedTab,firstTabParams);
			adapter.setParams(firstTabParams);
		}
		else if(requestCode ==1994&&data!=null){
			secondTabParams = (HashMap<String, Object>) data.getSerializableExtra("params");
			adapter.loadPage(true, selectedTab,secondTabParams);
			adapter.setParams(secondTabParams);
		}else if(requestCode ==1995&&data!=null){
			thirdTabParams = (HashMap<String, Object>) data.getSerializableExtra("params");
			adapter.loadPage(true, selectedTab,thirdTabParams);
			adapter.setParams(thirdTabParams);
		}
	}

	@Override
	public IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE_CLUE");
		return filter;
	}
	private HWCloudManager cloudManager;
	
	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		// Reloads the current tab through the two-argument loadPage, without passing that tab's
		// stored filter params.
		if(intent.getAction().equalsIgnoreCase("ACTION_UPDATE_CLUE")){
			adapter.loadPage(true,selectedTab);
		}
	}
}
