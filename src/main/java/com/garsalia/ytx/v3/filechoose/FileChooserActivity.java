package com.garsalia.ytx.v3.filechoose;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v3.image.BitmapUtil2;
import com.garsalia.ytx.v3.image.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Picks files from the device's storage: folders open on a tap, files are ticked, at most
 * "CURRENT_FILE_SIZE" of them, and only with an extension of "filter_extension" when it names
 * any. The confirm button leaves the chosen files in BitmapUtil2.cache, by path, and closes with
 * result 110.
 */
public class FileChooserActivity extends JYActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	public static final int RESULT_CHOSEN = 110;

	private final File root = Environment.getExternalStorageDirectory();
	private File folder = root;
	private final List<File> entries = new ArrayList<File>();
	private final Map<String, File> chosen = new LinkedHashMap<String, File>();
	private ArrayList<String> extensions;
	private int maxCount;
	private ListView lv_files;
	private TextView tv_path;
	private Button btn_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_filechooser);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment)).setTitle("本地文件");
		extensions = getIntent().getStringArrayListExtra("filter_extension");
		maxCount = getIntent().getIntExtra("CURRENT_FILE_SIZE", 10);
		lv_files = (ListView) findViewById(R.id.lv_files);
		tv_path = (TextView) findViewById(R.id.tv_path);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		lv_files.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_files.setOnItemClickListener(this);
		btn_confirm.setOnClickListener(this);
		show(root);
	}

	private boolean accepted(File f) {
		if (f.isDirectory() || extensions == null || extensions.isEmpty()) {
			return true;
		}
		String name = f.getName().toLowerCase(Locale.US);
		return extensions.contains(name.substring(name.lastIndexOf('.') + 1));
	}

	/** Lists a folder: its parent first (above the storage root none), then folders, then files. */
	private void show(File dir) {
		folder = dir;
		entries.clear();
		File[] files = dir.listFiles();
		List<File> folders = new ArrayList<File>(), plain = new ArrayList<File>();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (!f.isHidden() && accepted(f)) {
					(f.isDirectory() ? folders : plain).add(f);
				}
			}
		}
		if (!dir.equals(root)) {
			entries.add(dir.getParentFile());
		}
		entries.addAll(folders);
		entries.addAll(plain);
		List<String> names = new ArrayList<String>();
		for (File f : entries) {
			names.add(f.equals(dir.getParentFile()) ? ".." : f.isDirectory() ? f.getName() + "/" : f.getName());
		}
		tv_path.setText(dir.getAbsolutePath());
		lv_files.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < entries.size(); i++) {
			lv_files.setItemChecked(i, chosen.containsKey(entries.get(i).getAbsolutePath()));
		}
		updateButton();
	}

	private void updateButton() {
		btn_confirm.setText("确定(" + chosen.size() + ")");
		btn_confirm.setEnabled(!chosen.isEmpty());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File f = entries.get(position);
		if (f.isDirectory()) {
			show(f);
			return;
		}
		String path = f.getAbsolutePath();
		if (chosen.containsKey(path)) {
			chosen.remove(path);
		} else if (chosen.size() >= maxCount) {
			ToastUtil.show(this, "最多支持选择" + maxCount + "个文件");
		} else {
			chosen.put(path, f);
		}
		lv_files.setItemChecked(position, chosen.containsKey(path));
		updateButton();
	}

	@Override
	public void onClick(View v) {
		for (Map.Entry<String, File> f : chosen.entrySet()) {
			BitmapUtil2.cache.put(f.getKey(), new FileItem(f.getValue()));
		}
		setResult(RESULT_CHOSEN);
		finish();
	}
}
