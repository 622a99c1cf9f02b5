/*
 * Turns a comma-separated string of "name/number" entries into rows, each a map with "name",
 * "mobile" and, when known, "type" keys, and shows them through a MobilesAdapter while tracking
 * one selected row. load clears the list, fills it through loadMobiles, posts a message to the
 * MobilesHandler and refreshes the adapter. With several entries and a mode other than 1, each
 * entry becomes one row. With a single entry, or in mode 1, one entry is looked up in DBManager
 * and expanded into one row per non-empty phone field of the matching contact. getSelected reads
 * the row at selectedIndex, so the index must stay inside the list after each load.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 显示可选择的手机号列表
 * 
 */
public class ContactRecordMobilesListView extends RecordListview {

	/**
	 * 加载完成后接收消息的Handler
	 */
	private Handler handler = new MobilesHandler(this);
	Context context;
	/**
	 * 用来存放需要显示的所有手机号码
	 */
	List<HashMap> mobiles = new ArrayList<HashMap>();
	/**
	 * Compared with the row count in bottomViewUpdateContent; it starts at 0 and nothing in this
	 * class assigns it.
	 */
	private int total = 0;
	/**
	 * 来源电话号码字符串
	 */
	String source = "";
	/**
	 * 数据加载模式(为1时使用第二项的联系人)
	 */
	int mode = 0;
	
	/**
	 * Created on the first call to load and reused afterwards.
	 */
	MobilesAdapter adapter;
	/**
	 * loadMobiles takes DBManager.getInstance() into locals of the same name rather than using
	 * this field.
	 */
	DBManager recordManager;

	/**
	 * 被选中的子项的索引值，默认为0
	 */
	int selectedIndex = 0;

	public ContactRecordMobilesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}

	public ContactRecordMobilesListView(Context context) {
		super(context);
		this.context = context;
	}

	public ContactRecordMobilesListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 处理数据,并保存于mobiles成员变量中
	 */
	@SuppressWarnings("unchecked")
	private void loadMobiles(String key, int mode) 
			throws JSONException{
		// split(",") drops trailing empty parts, so "a,b," gives two entries. An empty key gives
		// one empty entry, which later produces no rows. A null key throws NullPointerException.
		String[] _keyArray = key.split(",");
		// Example: "Li/138,Wang/139" in mode 0 has two entries, so it takes this branch and adds
		// two rows, one per entry, with no contact expansion.
		if(mode != 1 && _keyArray.length != 1){
			HashMap map = null;
			DBManager recordManager = DBManager.getInstance();		
			for(int i = 0; i < _keyArray.length; ++i){
				map = new HashMap();
				// An entry with a slash but nothing after it, such as "Li/", keeps an empty number.
				if(_keyArray[i].indexOf("/") != -1){
					// The limit -1 keeps a trailing empty part. "a/b/c" splits into three parts,
					// but only the first two are read.
					String[] _k = _keyArray[i].split("/", -1);
					// A slash at the start, as in "/138", leaves an empty name, which is shown as
					// "未知号码".
					if(_k[0] != null && !"".equals(_k[0])){
						map.put("name",  _k[0]);
					}else {
						map.put("name", "未知号码");
					}
					map.put("mobile",  _k[1]);
					// The number is passed first and the name second. "type" is set only when a
					// contact is found, so unmatched rows carry no "type" key at all.
					Contact contact = recordManager.getContactByName(_k[1],_k[0]);
					if(contact != null){
						map.put("type", contact.getAlias());
					}
				}else {
					map.put("name",  "未知号码");
					map.put("mobile",  _keyArray[i]);
				}
				mobiles.add(map);
			}
			// Returns so that the single-entry expansion below never runs for a multi-entry key.
			return;
		}
		HashMap _map;
		
		String _mobileKey;
		String _name;
		DBManager recordManager = DBManager.getInstance();
		// Mode 1 reads the second entry and yields no rows without one; an entry without a
		// slash is taken as a bare number.
		String[] _entry;
		if(mode == 1){
			if(_keyArray.length < 2){
				return;
			}
			_entry = _keyArray[1].split("/", -1);
		}else{
			_entry = _keyArray[0].split("/", -1);
		}
		// Examples: "Li/138" gives number "138" and name "Li"; a bare "138" gives number "138" and
		// an empty name.
		_mobileKey = _entry.length > 1 ? _entry[1] : _entry[0];
		_name = _entry.length > 1 ? _entry[0] : "";
		
		// An empty number adds nothing, so the list stays empty.
		if(_mobileKey != null && !"".equals(_mobileKey)){
			Contact contact = recordManager.getContactByName(_mobileKey, _name);
			if(contact != null){
				// Rows are added in a fixed order: common mobile, office mobile, home mobile,
				// common landline, office landline, home landline. Each row is added only when its
				// field is non-empty, and each row reuses the name parsed from the key.
				if(contact.getMobile() != null && !"".equals(contact.getMobile())){
					_map = new HashMap();
					_map.put("name", _name);
					_map.put("mobile", contact.getMobile());
					_map.put("type", "常用手机");
					mobiles.add(_map);
				}
				if(contact.getBackupPhone1() != null 
						&& !"".equals(contact.getBackupPhone1())){
					_map = new HashMap();
					_map.put("name", _name);
					_map.put("mobile", contact.getBackupPhone1());
					_map.put("type", "办公手机");
					mobiles.add(_map);
				}
				if(contact.getHomeMobile() != null 
						&& !"".equals(contact.getHomeMobile())){
					_map = new HashMap();
					_map.put("name", _name);
					_map.put("mobile", contact.getHomeMobile());
					_map.put("type", "家庭手机");
					mobiles.add(_map);
				}
				if(contact.getOfficePhoneKey() != null 
						&& !"".equals(contact.getOfficePhoneKey())){
					_map = new HashMap();
					_map.put("name", _name);
					_map.put("mobile", contact.getOfficePhoneKey());
					_map.put("type", "常用座机");
					mobiles.add(_map);
				}
				if(contact.getBackupPhone2Key() != null 
						&& !"".equals(contact.getBackupPhone2Key())){
					_map = new HashMap();
					_map.put("name", _name);
					_map.put("mobile", contact.getBackupPhone2Key());
					_map.put("type", "办公座机");
					mobiles.add(_map);
				}
				if(contact.getHomePhoneKey() != null 
						&& !"".equals(contact.getHomePhoneKey())){
					_map = new HashMap();
					_map.put("name", _name);
					_map.put("mobile", contact.getHomePhoneKey());
					_map.put("type", "家庭座机");
					mobiles.add(_map);
				}
				
			}else{
				// A number with no matching contact still gives one row, with an empty type.
				_map = new HashMap();
				_map.put("mobile", _mobileKey);
				_map.put("name", "未知号码");
				_map.put("type", "");
				mobiles.add(_map);
			}
		}
	}
	
	/**
	 * 得到哪个手机号被选中
	 * 
	 * @return
	 */
	public final HashMap getSelected() {
		// Precondition: selectedIndex must be below mobiles.size(), or List.get throws
		// IndexOutOfBoundsException, for example after a load that produced no rows.
		int index;

		index = selectedIndex;

		return mobiles.get(index);
	}

	/**
	 * 设置某个手机号为选中状态并刷新列表
	 * 
	 * @param index
	 */
	public final void setSelected(int index) {
		// The index is not range-checked here. Refreshing the adapter lets the rows redraw their
		// selection state.
		selectedIndex = index;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载待显示的项目
	 * 
	 * @param mobiles
	 *            来源电话号码字符串
	 * @param mode
	 *            数据加载模式
	 */
	public final void load(String mobiles,  int mode) {		
		// The parameter shadows the mobiles field, so the field is reached below as this.mobiles.
		this.source = mobiles;
		this.mode = mode;
		
		// Requires the view to be attached to no other adapter; it is created and set only once.
		if (adapter == null) {
			adapter = new MobilesAdapter(this);
			setAdapter(adapter);
		}
		// Clearing before parsing keeps repeated loads from adding to the rows of the previous
		// one.
		if(this.mobiles != null){
			this.mobiles.clear();
		}
				
		Message msg = new Message();
		msg.what = 0;
		// If parsing throws, the exception is only printed; rows added before the failure stay in
		// the list.
		try{
			loadMobiles(mobiles, mode);
		}catch(JSONException e){
			e.printStackTrace();
		}
		handler.sendMessage(msg);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void headViewUpdateContent() {
	}

	/**
	 * 滚到底部且还有更多的子项待显示时，显示加载状态
	 */
	@Override
	protected void bottomViewUpdateContent(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The loading footer shows only when fewer rows exist than total, the last visible item is
		// the last item, and the item count is not 2. Example: first visible 0, 5 visible, 5 items
		// in all means the end is reached.
		if (mobiles != null) {
			if (mobiles.size() < total
					&& firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount != 2) {
				setLoading(1);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void myHandleMessage(Message msg) {
	}
	
	/**
	 * Returns the live list, so callers see later loads and can change it.
	 */
	public final List getMobiles(){
		return mobiles;
	}
}
