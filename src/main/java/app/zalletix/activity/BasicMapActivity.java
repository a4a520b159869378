/*
 * Shows one marker titled with the given address on a 2D AMap map, at the latitude and longitude
 * passed in the intent, with the camera centred there at zoom 16. Every activity lifecycle call is
 * forwarded to the MapView, which needs them to manage the map.
 */
package app.zalletix.activity;

import android.app.Activity;
import android.os.Bundle;

import app.zalletix.a15454.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class BasicMapActivity extends Activity{
	private MapView mapView;
	private AMap aMap;
	private double lat;
	private double lng;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basicmap_activity);
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mapView.onCreate(savedInstanceState);
		// Missing coordinates default to 0, so the marker is then placed at latitude 0, longitude
		// 0.
		lat = getIntent().getDoubleExtra("AMAP_LAT",0);
		lng = getIntent().getDoubleExtra("AMAP_LNG",0);
		address = getIntent().getStringExtra("AMAP_ADDRESS");
		init();
		
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Takes the map from the view once and reuses it on any later call.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		LatLng latLng = new LatLng(lat,lng);
		aMap.addMarker(new MarkerOptions().position(latLng).title(address));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}
}
