/*
 * Lists the recorded points of a map track passed as the "mapTrackBean" argument, with the total
 * distance shown above them, or an empty-state image when there are no points. setStatusIcon is a
 * static helper that maps an event type to its list icon.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.MapPoint;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;

public class MapTrackListFragment  extends JYFragment{

	@InjectView(id = R.id.lv_record)
	private RecordListview lv_record;
	
	private MapTrackAdapter adapter;
	
	@InjectView(id = R.id.tv_totalMapkm)
	private TextView tv_totalMapkm;
	
	
	@InjectView(id = R.id.iv_nullofInfo)
	private ImageView iv_nullofInfo;
	
	ArrayList<MapPoint> mapPoints;
	
	/**
	 * Types 1, 2 and 3 get the start, end and signup icons. Any other value, including 0 or a
	 * negative one, falls back to the sign icon.
	 */
	public static void setStatusIcon(ImageView iv_status,int eventType){
		switch (eventType) {
		case 1:
			iv_status.setImageResource(R.drawable.icon_list_start);
			
			break;
		case 2:
			iv_status.setImageResource(R.drawable.icon_list_end);
			
			break;
		case 3:
			iv_status.setImageResource(R.drawable.icon_list_signup);
			break;
		default:
			iv_status.setImageResource(R.drawable.icon_list_sign);
			break;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View v = findView(R.layout.v5_activity_maptracklist);
		// Arguments must be set. The "distance" string is read only when there are points, and it
		// must be present then.
		mapPoints = (ArrayList<MapPoint>)getArguments().getSerializable("mapTrackBean");
		if(mapPoints == null || mapPoints.size() == 0){
			tv_totalMapkm.setVisibility(View.GONE);
			iv_nullofInfo.setVisibility(View.VISIBLE);
		}else{

			tv_totalMapkm.setVisibility(View.VISIBLE);
			lv_record.setDivider(null);
			adapter = new MapTrackAdapter(this);
			lv_record.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			String totalLocal = "总行程约"+getArguments().getString("distance")+"公里";
			TextView tv_totalLocal = tv_totalMapkm;
			SpannableStringBuilder spanTotalLocal = new SpannableStringBuilder(totalLocal);
			ForegroundColorSpan s = new ForegroundColorSpan(
					tv_totalLocal.getContext().getResources().getColor(R.color.km_text_color));
			// The prefix "总行程约" is four characters long, so a span from 4 to 4 plus the distance
			// length colours exactly the distance; "12.5" gives the range 4 to 8.
			spanTotalLocal.setSpan(s, 4, getArguments().getString("distance").length()+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_totalLocal.setText(spanTotalLocal);
			iv_nullofInfo.setVisibility(View.GONE);
		}
		
		

		return v;
	}
}
