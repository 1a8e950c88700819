/*
 * Fetches issue-category counts from the categorylist service each time the view is created and
 * shows them as percentage labels and a pie chart. categoryListService builds the request and
 * hands it to NetworkCall. categoryListResponse receives the parsed CategoryList and, on success,
 * stores its beans and calls showData. showData matches each bean by name to one of seven labels
 * and chart colours, gives the chart its slices and then fades the chart in.
 */
package in.rendatro.new_delhi.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.bean.CategoryBean;
import in.rendatro.new_delhi.bean.CategoryList;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.piechart.PieChart;
import in.rendatro.new_delhi.piechart.TitleValueColorEntity;
import in.rendatro.new_delhi.views.AnimationFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsFragment extends Fragment {
	private PieChart  pieChart;
	private RelativeLayout  upprPieRing;
    private TextView tv_water,tv_electricity,tv_hospital,tv_snatching,tv_roads,tv_corruption,tv_other;
    /**
     * Starts empty and is replaced by the list from a successful response.
     */
    private ArrayList<CategoryBean> categoryBeans = new ArrayList<CategoryBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.frag_stats, container, false);
        pieChart = (PieChart)v.findViewById(R.id.piechart1);
        upprPieRing = (RelativeLayout)v.findViewById(R.id.showOffLay) ;
        tv_corruption = (TextView)v.findViewById(R.id.corruption_percent) ;
        tv_water = (TextView)v.findViewById(R.id.water_percent) ;
        tv_electricity = (TextView)v.findViewById(R.id.electricity_percent) ;
        tv_other = (TextView)v.findViewById(R.id.other_percent) ;
        tv_hospital = (TextView)v.findViewById(R.id.hospital_percent) ;
        tv_roads = (TextView)v.findViewById(R.id.road_percent) ;
        tv_snatching = (TextView)v.findViewById(R.id.snatching_percent) ;

        // A request is sent on every view creation, so returning to this screen fetches fresh
        // counts.
        categoryListService();
        return v;
    }

    /**
     * The request shows a loader with the loading text and carries the access key as its only
     * parameter, service_access_key. It names categorylist as the method and keeps this fragment
     * as the calling object.
     */
    private void  categoryListService(){
        RequestBean request = new RequestBean();
        request.setActivity(getActivity());
        request.setMethodName("categorylist");
        request.setCallingClassObject(this);
        request.setLoadingMessage(getResources().getString(R.string.loading));
        request.setLoader(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
        request.setMap(map);
        NetworkCall networkCall = new NetworkCall(request);
        networkCall.execute("");
    }

    /**
     * Only error code 1 is handled; any other code leaves the labels and the chart as they were.
     */
    public void categoryListResponse(CategoryList categorylist) {
        int code = categorylist.getError_code();
        switch (code) {
            case 1:
                categoryBeans = categorylist.getmCategoryBeans();
                showData();
                break;

        }
    }
	
	public void onNewStatsDataFetched(ArrayList<CategoryBean> mCategoryBeans){

	}

    /**
     * Walks the beans in order and matches each name, ignoring case, against Electricity, Water,
     * Corruption, Roads, Hospitals, Snatching and Others; a bean with any other name adds no label
     * text and no slice. The count is shown with a percent sign added and no scaling, so a count
     * of 25 reads 25%. The same number becomes the slice value, with an empty title. A label whose
     * category is absent keeps the text from the layout.
     */
    private void showData(){
        List<TitleValueColorEntity> data = new ArrayList<TitleValueColorEntity>();
        for (int i = 0; i<categoryBeans.size();i++ ){
            // Negative counts are skipped, while a count of 0 still gives a 0% label and a slice
            // entry.
            if(categoryBeans.get(i).getCategoryCount() >= 0 ){
                if(categoryBeans.get(i).getCategoryName().equalsIgnoreCase("Electricity")){
                    tv_electricity.setText(categoryBeans.get(i).getCategoryCount() + "%");
                    data.add(new TitleValueColorEntity("", categoryBeans.get(i).getCategoryCount(), getResources().getColor(R.color.electricity)));
                }
                else if(categoryBeans.get(i).getCategoryName().equalsIgnoreCase("Water")){
                    tv_water.setText(categoryBeans.get(i).getCategoryCount() + "%");
                    data.add(new TitleValueColorEntity("", categoryBeans.get(i).getCategoryCount(), getResources().getColor(R.color.water)));
                }
                else if(categoryBeans.get(i).getCategoryName().equalsIgnoreCase("Corruption")){
                    tv_corruption.setText(categoryBeans.get(i).getCategoryCount() + "%");
                    data.add(new TitleValueColorEntity("", categoryBeans.get(i).getCategoryCount(), getResources().getColor(R.color.corruption)));
                }
                else if(categoryBeans.get(i).getCategoryName().equalsIgnoreCase("Roads")){
                    tv_roads.setText(categoryBeans.get(i).getCategoryCount() + "%");
                    data.add(new TitleValueColorEntity("", categoryBeans.get(i).getCategoryCount(), getResources().getColor(R.color.roads)));
                }
                else if(categoryBeans.get(i).getCategoryName().equalsIgnoreCase("Hospitals")){
                    tv_hospital.setText(categoryBeans.get(i).getCategoryCount() + "%");
                    data.add(new TitleValueColorEntity("", categoryBeans.get(i).getCategoryCount(), getResources().getColor(R.color.hospital)));
                }
                else if(categoryBeans.get(i).getCategoryName().equalsIgnoreCase("Snatching")){
                    tv_snatching.setText(categoryBeans.get(i).getCategoryCount() + "%");
                    data.add(new TitleValueColorEntity("", categoryBeans.get(i).getCategoryCount(), getResources().getColor(R.color.snatching)));
                }
                else if(categoryBeans.get(i).getCategoryName().equalsIgnoreCase("Others")){
                    tv_other.setText(categoryBeans.get(i).getCategoryCount() + "%");
                    data.add(new TitleValueColorEntity("", categoryBeans.get(i).getCategoryCount(), getResources().getColor(R.color.other)));
                }

            }
        }
        // The chart gets the whole list at once, after the loop, with the slices in the order the
        // matching beans arrived.
        pieChart.setData(data);
        fadeinupprRing();
    }

    /**
     * Fades in the pie chart itself, 100 ms after this call, through the chart's own message
     * queue.
     */
    private void fadeinupprRing(){
        pieChart.postDelayed(new Runnable() {
			
			@Override
			public void run() {
                AnimationFactory.fadeIn(pieChart);
			}
		}, 100);
    }
}
