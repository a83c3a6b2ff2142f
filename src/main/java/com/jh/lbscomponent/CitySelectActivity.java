/*
 * Lists the fixed city names from R.array.home_cities. A tap saves that city as the one in use
 * through LBSInterfaceManagerImpl.useCity, which also posts SelectCityEvent, and returns RESULT_OK
 * to the starting activity. Leaving with back sets no result, so the caller gets RESULT_CANCELED.
 */
package com.jh.lbscomponent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jh.lbscomponentinterface.CityInfoDto;
import com.pelmedor.commonlib.R;

/** Picks the city in use from the list of cities. */
public class CitySelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String[] cities = getResources().getStringArray(R.array.home_cities);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The name doubles as the code: a tap on entry X stores name X and code X.
				LBSInterfaceManagerImpl.useCity(new CityInfoDto(cities[position], cities[position]));
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(list);
	}
}
