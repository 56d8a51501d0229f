/*
 * A dialog for choosing a province and then a city, set up over the lifecycle in order. onAttach
 * takes the host as a RegionPickListener. onCreate reads the screen density and makes a
 * CityPickerHandler. onActivityCreated builds the animator, binds the province, city and back
 * listeners, and asks the data manager for provinces with that handler. showProvinces, showCities
 * and onLoadError redraw the two lists or report errors. They and the shared fields are
 * package-private, so the handler and the listener classes, each built with this fragment, can
 * reach them.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.GenericListAdapter;
import com.quanelio.kullo.ishangdai.anim.ViewAnimations;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.bean.City;

import java.util.ArrayList;
import java.util.List;

public class PickBankCityDialogFragment extends DialogFragment implements
	View.OnClickListener {

    ListView provinceListView;
    private ListView cityListView;

    private LayoutInflater inflater;
    private RelativeLayout itemView;
    private List<RelativeLayout> provinceItems = new ArrayList<RelativeLayout>();
    private List<RelativeLayout> cityItems = new ArrayList<RelativeLayout>();
    private GenericListAdapter<RelativeLayout> provinceAdapter;
    ArrayList<City> provinces, cities;
    private GenericListAdapter<RelativeLayout> cityAdapter;
    RelativeLayout provinceShadeLayout, cityLayout;
    RelativeLayout provinceTitleLayout;
    TextView titleText;
    View backButton;
    /**
     * Pixels per dp from the display metrics, filled in onCreate.
     */
    public float density;

    private RelativeLayout provinceProgress;
    RelativeLayout cityProgress;

    ViewAnimations animator;
    RegionPickListener listener;

    Handler handler;
    String provinceId, provinceName, cityId, cityName;

    public static PickBankCityDialogFragment newInstance() {
	return new PickBankCityDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	this.inflater = inflater;
	View rootView = inflater.inflate(R.layout.fragment_pick_bank_city,
		container, false);

	provinceProgress = (RelativeLayout) rootView.findViewById(R.id.progress_province);
	cityProgress = (RelativeLayout) rootView.findViewById(R.id.progress_city);
	provinceListView = (ListView) rootView.findViewById(R.id.listView);
	cityListView = (ListView) rootView.findViewById(R.id.listView_city);

	cityLayout = (RelativeLayout) rootView.findViewById(R.id.layout_city);

	provinceShadeLayout = (RelativeLayout) rootView
		.findViewById(R.id.layout_province_shade);
	provinceTitleLayout = (RelativeLayout) rootView
		.findViewById(R.id.layout_province_title);
	titleText = (TextView) provinceTitleLayout.findViewById(R.id.text);
	backButton = provinceTitleLayout.findViewById(R.id.button_back);
	// The shade and title bar start hidden. titleText and backButton are looked up inside the
	// title bar, not in the root view.
	provinceShadeLayout.setVisibility(View.GONE);
	provinceTitleLayout.setVisibility(View.GONE);
	return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Throws ClassCastException if the host activity does not implement RegionPickListener.
	listener = (RegionPickListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The handler is created here so it exists before onActivityCreated passes it to
	// getProvinces.
	density = getResources().getDisplayMetrics().density;
	handler = new CityPickerHandler(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);

	animator = new ViewAnimations(getActivity());
	bindListeners();
	ApplicationContext.getInstance().getDataManager().getProvinces(handler);
    }

    @Override
    public void onClick(View v) {
    }

    int slideDistance = 0;

    private void bindListeners() {

	provinceListView.setOnItemClickListener(new CityFirstLevelClickListener(this));

	cityListView.setOnItemClickListener(new CitySecondLevelClickListener(this));

	backButton.setOnClickListener(new CityBackClickListener(this));
    }

    /**
     * Counts a failed request as answered, as showCities does, and then shows the error text.
     * Unlike showCities, it does not reset a negative count to zero.
     */
    void onLoadError(String text) {
	pendingRequests--;
	showToast(text);
    }

    // Requests still awaiting a reply
    int pendingRequests = 0;

    /**
     * The first call creates the province adapter; later calls replace its rows and notify it.
     * Either way the province spinner is hidden. Unlike showCities, it leaves pendingRequests
     * untouched.
     */
    void showProvinces(ArrayList<City> provinces) {
	this.provinces = provinces;

	if (provinceAdapter == null) {

	    provinceAdapter = new GenericListAdapter<RelativeLayout>(
		    buildProvinceItems(provinces));

	    provinceListView.setAdapter(provinceAdapter);
	}

	else {
	    provinceAdapter.setItems(buildProvinceItems(provinces));

	    provinceAdapter.notifyDataSetChanged();
	}

	provinceProgress.setVisibility(View.GONE);

    }

    void showToast(String text) {
	Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the reply that brings pendingRequests down to zero redraws the list, though every
     * reply's cities are stored first. Example: with 2 pending, the first reply leaves 1 and
     * returns early; the second leaves 0 and draws. A reply arriving at 0 gives -1, which is reset
     * to 0 and drawn.
     */
    void showCities(ArrayList<City> cities) {
	pendingRequests--;
	this.cities = cities;
	if (pendingRequests > 0)
	    return;
	else
	    pendingRequests = 0;

	if (cityAdapter == null) {

	    cityAdapter = new GenericListAdapter<RelativeLayout>(
		    buildCityItems(cities));

	    cityListView.setAdapter(cityAdapter);
	}

	else {
	    cityAdapter.setItems(buildCityItems(cities));

	    cityAdapter.notifyDataSetChanged();
	}

	cityProgress.setVisibility(View.GONE);

    }

    /**
     * Inflates one title row per province, using the name from getaName, in place of the rows of
     * an earlier reply. A null list leaves it empty.
     */
    private List<RelativeLayout> buildProvinceItems(ArrayList<City> provinces) {
	provinceItems.clear();
	if (provinces != null) {
	    for (City province : provinces) {
		// Inflated with no parent; itemView is only a scratch field reused for each row.
		itemView = (RelativeLayout) inflater.inflate(
			R.layout.layout_just_title_item, null);
		((TextView) itemView.findViewById(R.id.text))
			.setText(province.getaName());
		provinceItems.add(itemView);
	    }
	}
	return provinceItems;
    }

    /**
     * Works like buildProvinceItems for cities. cityItems is cleared and refilled, so the adapter
     * receives the same list object on each call. A null list gives an empty list.
     */
    private List<RelativeLayout> buildCityItems(ArrayList<City> cities) {
	cityItems.clear();
	if (cities != null) {
	    for (City city : cities) {
		itemView = (RelativeLayout) inflater.inflate(
			R.layout.layout_just_title_item, null);
		((TextView) itemView.findViewById(R.id.text)).setText(city
			.getaName());
		cityItems.add(itemView);
	    }
	}
	return cityItems;
    }
}
