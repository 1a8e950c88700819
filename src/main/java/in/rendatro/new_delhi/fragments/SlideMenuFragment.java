/*
 * Shows a navigation menu as a list and reports taps to an OnSlideMenuItemClickListener as numeric
 * ids. Each onResume rebuilds menuList from string resources and UserPrefrence flags, so the
 * volunteer and logout entries follow the stored state, and then clears the highlight. The inner
 * adapter draws its rows from that same menuList. previousIndex records which entry carries the
 * selected flag, so a later tap can clear it. setOnSlideMenuItemClickListener must be called
 * before the first tap, because both click handlers call the listener directly.
 */
package in.rendatro.new_delhi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.listeners.OnSlideMenuItemClickListener;
import in.rendatro.new_delhi.prefs.UserPrefrence;

import java.util.ArrayList;

public class SlideMenuFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListView menuListView;
	/**
	 * Kept from onCreateView so the adapter can inflate row views in getView.
	 */
	private LayoutInflater inflater;
	private SlideMenuListAdapter adapter;
	private TextView textView;
	private ImageView imageView;
    
    /* Non-views */
    private Activity activity;
    private DisplayImageOptions options;
    private OnSlideMenuItemClickListener mSlideMenuItemClickListener;
    
	/**
	 * Shared by the adapter and the click handlers; an index into this list is the position the
	 * ListView reports.
	 */
	private ArrayList<MenuItemBean> menuList = new ArrayList<MenuItemBean>();
	private UserPrefrence pref;
    
    /* Integers */
    private int count=0;
    /**
     * Index of the highlighted entry in menuList, or -1 when no entry is highlighted.
     */
    private int previousIndex = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slidemenu, null);
		activity = getActivity();
		pref = new UserPrefrence(getActivity().getApplicationContext());
		this.inflater = inflater;
		
		view.findViewById(R.id.layLoginLogo).setOnClickListener(this);
		adapter = new SlideMenuListAdapter();
		menuListView = (ListView) view.findViewById(R.id.listHomeMenu);
		menuListView.setOnItemClickListener(this);
		menuListView.setAdapter(adapter);
	
		imageView=(ImageView)view.findViewById(R.id.imgProfile);
		return view;
	}
	
	/**
	 * The fixed entries take indices 0 to 8, home through notification. When the preference is
	 * set, the volunteer entry sits at 9 and pushes the MPs list and the optional logout entry one
	 * place down. onItemClick and the adapter's badge at index 8 rely on this order.
	 */
	private void generateMenuItems() {
		menuList.clear();
		menuList.add(new MenuItemBean(getString(R.string.home)));
		menuList.add(new MenuItemBean(getString(R.string.social)));
		menuList.add(new MenuItemBean(getString(R.string.events)));
		menuList.add(new MenuItemBean(getString(R.string.localIssues)));
		menuList.add(new MenuItemBean(getString(R.string.localimpact)));
		menuList.add(new MenuItemBean(getString(R.string.polling)));
		menuList.add(new MenuItemBean(getString(R.string.suggestion)));
		menuList.add(new MenuItemBean(getString(R.string.stats)));
		menuList.add(new MenuItemBean(getString(R.string.notification)));

		if (pref.getIsBecomeVolunteer()) {
			menuList.add(new MenuItemBean(getString(R.string.volunteer)));
		}
		menuList.add(new MenuItemBean(getString(R.string.list_of_mps)));
		
		if(pref.getIsLogin())
			menuList.add(new MenuItemBean(getString(R.string.logout)));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		generateMenuItems();
		// the rebuilt entries start unhighlighted, and an old index may lie past a shorter list
		previousIndex = -1;
		adapter.notifyDataSetChanged();

	}
	
	/**
	 * A header tap reports id 0 with a null flag, then clears any highlight so that no list entry
	 * looks selected.
	 */
	@Override
	public void onClick(View v) {
		mSlideMenuItemClickListener.OnSlideMenuItemClick(0, v,null);
		
		if(previousIndex >= 0) {
			menuList.get(previousIndex).setSelected(false);
			adapter.notifyDataSetChanged();
		}
		previousIndex = -1;
	}

	/**
	 * Marks the tapped entry selected, clears the old one and turns the position into an id.
	 * Positions 0 to 8 give ids 1 to 9. Without the volunteer entry, position 9 (MPs) gives 11 and
	 * position 10 (logout) gives 12. With it, 9 gives 10, 10 gives 11 and 11 gives 12, so each
	 * entry keeps one id. The last argument is true only when itemId is -1; this adapter's ids are
	 * positions, which start at 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int possition, long itemId) {
		if(previousIndex >= 0) {
			menuList.get(previousIndex).setSelected(false);
		}
			menuList.get(possition).setSelected(true);
			
			// Without the volunteer entry, items from index 9 on map one id further
			if(possition>=9){
				if(!pref.getIsBecomeVolunteer())
					mSlideMenuItemClickListener.OnSlideMenuItemClick(possition+2, v,itemId==-1?true:false);
				else
					mSlideMenuItemClickListener.OnSlideMenuItemClick(possition+1, v,itemId==-1?true:false);
			}
			else
				mSlideMenuItemClickListener.OnSlideMenuItemClick(possition+1, v,itemId==-1?true:false);
				
			
			adapter.notifyDataSetChanged();
		// Remembered so that the next item tap or a header tap can clear this entry's flag.
		previousIndex = possition;
	}
	
	public void setOnSlideMenuItemClickListener(OnSlideMenuItemClickListener onSlideMenuItemClickListener) {
		mSlideMenuItemClickListener = onSlideMenuItemClickListener;
	}
	
	public OnSlideMenuItemClickListener getOnSlideMenuItemClickListener() {
		return mSlideMenuItemClickListener;
	}
	
	/**
	 * Adapter over menuList; ids are positions, and rows are recycled through SlideMenuHolder
	 * tags.
	 */
	private class SlideMenuListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SlideMenuHolder holder = null;
			// A new row gets a holder stored as its tag and a recycled row reuses it, so the
			// findViewById calls run once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_slide_menu, parent, false);
				holder = new SlideMenuHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (SlideMenuHolder) convertView.getTag();
			}
			// Only the notification entry at index 8 shows the unread badge, and only when the
			// user is logged in and the count is above 0. Every other case sets GONE explicitly,
			// because a recycled row may still show a badge from an earlier position.
			if(pref.getIsLogin()){
				if(position==8){
					if(pref.getUnreadMessageCount()>0){
						holder.counter.setVisibility(View.VISIBLE);
						holder.counter.setText(pref.getUnreadMessageCount()+"");
					}
					else
						holder.counter.setVisibility(View.GONE);
				}else{
					holder.counter.setVisibility(View.GONE);
				}
			}else{
				holder.counter.setVisibility(View.GONE);
			}

			holder.menuText.setText(menuList.get(position).getMenuText());
			// The background is set in both branches for the same reason: a recycled row would
			// otherwise keep the previous row's highlight.
			if(menuList.get(position).isSelected()) {
				holder.rl_View.setBackgroundColor(getResources().getColor(R.color.slide_color_selected));
			}
			else {
				holder.rl_View.setBackgroundColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}
		
		private class SlideMenuHolder {
			protected TextView menuText;
			protected RelativeLayout rl_View;
			protected TextView counter ;

			public SlideMenuHolder(View view) {
				menuText = (TextView) view.findViewById(R.id.tv_menuText);
				rl_View = (RelativeLayout)view.findViewById(R.id.item_view);
				counter=(TextView) view.findViewById(R.id.tv_counter);
			}
		}
	}
	
	/**
	 * One menu entry, holding its label and whether it is the highlighted one; drawableId is only
	 * stored and returned.
	 */
	private class MenuItemBean {
		private String textString;
		private int drawableId;
		private boolean isSelected;
		
		protected MenuItemBean(String menuText) {
			textString = menuText;
		}
		public String getMenuText() {
			return textString;
		}
		
		public int getDrawableId() {
			return drawableId;
		}
		
		public void setMenuText(String textString) {
			this.textString = textString;
		}
		
		public void setDrawableId(int drawableId) {
			this.drawableId = drawableId;
		}
		
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
	}

	/**
	 * Redraws the rows from the current menuList and preferences, which also re-reads the unread
	 * count for the badge.
	 */
	public void notifyadapter(){
		adapter.notifyDataSetChanged();
	}
}
