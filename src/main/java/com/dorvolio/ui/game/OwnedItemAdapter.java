/*
 * Shows owned-item records as grid rows and fills a details popup for a tapped row. onItemClick
 * stores the record in selectedItem and sets the popup's buttons from its enabled, selected and
 * text fields. The close, sell and use listeners later read selectedItem and detailsPopup back
 * through this adapter. The constructor keeps the given list itself, so removeItemsNamed also
 * changes the caller's list.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.ui.PopupPanel;

import java.util.List;

import vn.talribex.cothu.R;

/**
 * This grid adapter is also its own click handler. It builds one details popup on the first click
 * and reuses it afterwards.
 */
final class OwnedItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{	
	/**
	 * Shown in place of a price when cost is zero or less. It is static, so changing it affects
	 * every adapter at once.
	 */
	static String freeLabel        = "Free";
	static String notForSaleLabel  = "Not For Sell";
	
	/**
	 * Compared with a record's text in onItemClick to decide whether the use button is hidden.
	 */
	String ownerName;
    /**
     * The sell and use listeners act on this record, not on the popup's tag.
     */
    OwnedItem selectedItem;
    List<OwnedItem> items;
    
    /**
     * Holds the popup shared by every click. The three button listeners reach it through this
     * field to dismiss it.
     */
    PopupPanel detailsPopup;
    
    public OwnedItemAdapter(List<OwnedItem> _items, String _ownerName)
    {
        items = _items;
        ownerName = _ownerName;
    }
    
    private OwnedItem itemAt(int position)
    {
    	return items.get(position);
    }
    
    /**
     * Removes every record whose text equals name, so each visited record's text must be non-null.
     * For example, with items A, B, A and name A, index 2 and then index 0 are removed, leaving B
     * and causing one notify.
     */
    public final void removeItemsNamed(String name)
    {
    	int count = 0;
        // Walking backwards means a removal never shifts indexes not yet visited. The adapter only
        // notifies when something was actually removed.
        for (int i = this.getCount() - 1; i >= 0; --i)
        {
        	if (itemAt(i).text.equals(name))
        	{
        		items.remove(i);
        		++count;
        	}
        }
        if (count > 0)
        	notifyDataSetChanged();
    }
        
	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return itemAt(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row keeps its old values, so every field below is set again on each call.
		if (convertView == null)
            convertView = com.dorvolio.ui.MainController.instance.inflate(R.layout.item_market);
        
		OwnedItem item = items.get(position);
		 
	    ((TextView)convertView.findViewById(R.id.market_item_name)).setText(item.label);
		// A cost of zero or less shows freeLabel for selected records and notForSaleLabel for the
		// others.
		if (item.selected)
			((TextView)convertView.findViewById(R.id.market_item_cost)).setText((item.cost > 0 ? GameUtils.formatCount((long) item.cost) : freeLabel));
		else	
			((TextView)convertView.findViewById(R.id.market_item_cost)).setText((item.cost > 0 ? GameUtils.formatCount((long) item.cost) : notForSaleLabel));
		
		// imageId and imageStamp go to ImageCache, which loads into the row's image view.
		ImageCache.requestImage(item.imageId, convertView.findViewById(R.id.market_item_img), item.imageStamp);
		return convertView;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		selectedItem = itemAt(position);
        // The popup's listeners get this adapter and read selectedItem or the root tag. Both are
        // therefore set on every click, before the popup shows.
        if (detailsPopup == null)
        {
            detailsPopup = new PopupPanel(R.layout.asset_item_details);
            // One close listener instance serves both the close and later buttons.
            View.OnClickListener closeListener = new OwnedItemCloseListener(this);
    		detailsPopup.findView(R.id.close).setOnClickListener(closeListener);
    		detailsPopup.findView(R.id.btn_later).setOnClickListener(closeListener);
    		detailsPopup.findView(R.id.btn_sell).setOnClickListener(new SellItemClickListener(this));
    		detailsPopup.findView(R.id.btn_use).setOnClickListener(new UseItemClickListener(this));
    		detailsPopup.withDismissOnTouch();
        }

        OwnedItem x = items.get(position);
        // The use button is hidden when the record is enabled or its text equals ownerName.
        if (x.enabled || (!x.enabled && x.text.equals(ownerName)))
        	detailsPopup.findView(R.id.btn_use).setVisibility(View.GONE);
        else
        	detailsPopup.findView(R.id.btn_use).setVisibility(View.VISIBLE);
        // The sell button shows only for selected records.
        if (x.selected)
        	detailsPopup.findView(R.id.btn_sell).setVisibility(View.VISIBLE);
        else
        	detailsPopup.findView(R.id.btn_sell).setVisibility(View.GONE);
        
        detailsPopup.getRootView().setTag(x);
        detailsPopup.findViewAs(R.id.market_item_details_name, TextView.class).setText(x.label);
        // Unlike the grid, the popup shows freeLabel for any cost of zero or less, whether the
        // record is selected or not.
        detailsPopup.findViewAs(R.id.market_item_details_cost, TextView.class).setText((x.cost > 0 ? GameUtils.formatCount((long) x.cost) : freeLabel));
        
        TextView itemDescription = detailsPopup.findViewAs(R.id.market_item_details_description, TextView.class);
        // A null or empty extra hides the description rather than showing a blank line.
        if (x.extra != null && x.extra.length() > 0)
        {
            itemDescription.setText(x.extra);
            itemDescription.setVisibility(View.VISIBLE);
        }
        else
        	itemDescription.setVisibility(View.GONE);
        
        // y is the day count from field 83, formatted into the ico_label_time string.
        detailsPopup.findViewAs(R.id.market_item_details_use_time, TextView.class).setText(String.format(com.dorvolio.ui.MainController.instance.getStringRes(R.string.ico_label_time), x.daysLeft));
    	// Same lookup as the grid row, into the popup's own image view.
    	ImageCache.requestImage(x.imageId, detailsPopup.findView(R.id.market_item_img), x.imageStamp);

        detailsPopup.initPopup();
	}
}
