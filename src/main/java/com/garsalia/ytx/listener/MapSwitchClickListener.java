/*
 * Handles the map switch controls. The change button opens the map selection dialog. Each map icon
 * sets the button's top drawable to the matching small icon. If the dialog exists, it also closes
 * the dialog, clears the Baidu map overlays and calls switchMap with 0 or 1.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;

/** 地图切换按钮点击 */
final class MapSwitchClickListener implements View.OnClickListener {
	final MapDetailActivity activity;
	MapSwitchClickListener( MapDetailActivity mapDetailActivity ) {
		this.activity = mapDetailActivity;
	}
	@Override
	public final void onClick( final View v ) {
		switch( v.getId() ) {
			case R.id.bt_change_map: // 地图选择
				activity.showMapSelectDialog();
				break;
			case R.id.iv_baidu: // 切换至百度地图
				if( activity.defaultIcon == null ) {
					// The icon is loaded once and cached on the activity. setBounds is needed
					// because setCompoundDrawables, unlike
					// setCompoundDrawablesWithIntrinsicBounds, draws nothing without bounds.
					activity.defaultIcon = activity.getResources().getDrawable(
							R.drawable.v5_map_baidu_small_selector );
					activity.defaultIcon.setBounds( 0, 0, activity.defaultIcon.getMinimumWidth(),
							activity.defaultIcon.getMinimumHeight() );
				}
				activity.bt_change_map.setCompoundDrawables( null, activity.defaultIcon, null, null );
				// The button icon changes even without a dialog, but the map is only switched once
				// the dialog has been created.
				if( activity.mapSelectDialog != null ) {
					activity.mapSelectDialog.dismiss();
					activity.baiduMap.clear();
					activity.switchMap( 0 );
				}
				break;
			case R.id.iv_amap: // 切换至高德地图
				// The same load-once caching and explicit bounds apply to the second map's icon.
				if( activity.highlightIcon == null ) {
					activity.highlightIcon = activity.getResources().getDrawable(
							R.drawable.v5_map_gaode_small_selector );
					activity.highlightIcon.setBounds( 0, 0,
							activity.highlightIcon.getMinimumWidth(),
							activity.highlightIcon.getMinimumHeight() );
				}
				activity.bt_change_map.setCompoundDrawables( null, activity.highlightIcon, null, null );
				if( activity.mapSelectDialog != null ) {
					activity.mapSelectDialog.dismiss();
					activity.baiduMap.clear();
					activity.switchMap( 1 );
				}
				break;
		}
	}
}
