/*
 * A spinner-like widget that shows the selected item's icon, title and description, and opens an
 * options dialog built from the same item list when tapped. setItems supplies the list, the
 * preselected index and the dialog title. SpinnerClickListener builds the dialog on the first
 * click, and SpinnerChoiceListener binds the chosen item and notifies the select listener. Icons
 * are looked up in a soft-reference memory map, then in the file cache; if both miss,
 * ResourceLoader fetches them, and its callback shows the bitmap and saves it to the file cache.
 */
package com.valnerio.androidzb.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.android.R;
import com.valnerio.androidzb.model.SpinnerItem;
import com.valnerio.androidzb.config.FileCache;
import com.valnerio.androidzb.config.ResourceLoader;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class CustomSpinner extends LinearLayout {
	
	/**
	 * Package-visible so IconLoadListener can put a downloaded bitmap on it.
	 */
	ImageView iconView ;
	
	private TextView titleView ;
	
	private TextView descView ;
	
	private View contentView ;
	
	/**
	 * Raw list of SpinnerItem objects; the click and choice listeners read it directly.
	 */
	List items ;
	
	int selectedIndex ;
	
	/**
	 * Built on the first click and then reused, so the dialog keeps the options it was built with.
	 */
	View dialogView ;
	
	OptionsDialog dialog ;
	
	OnSpinnerSelectListener onSelectListener ;
	
	String title ;
	
	Context context ;
	
	/**
	 * Maps an icon file name to a SoftReference of its bitmap, so the memory entry can be
	 * reclaimed and later reloaded from the file cache.
	 */
	private HashMap  bitmapCache=null;
	
	private final OnClickListener clickListener= new SpinnerClickListener(this); 
	
	/**
	 * Builds no child views, cache or click handler; only the attribute constructor sets those up.
	 */
	public CustomSpinner(Context context) {
		super(context);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context ;
		
		bitmapCache = new HashMap() ;
		
		contentView = LayoutInflater.from(context).inflate(R.layout.spinner_view, null);
		
		titleView = (TextView)contentView.findViewById(R.id.spinner_title_id);
		descView = (TextView)contentView.findViewById(R.id.spinner_desc_id);
		iconView = (ImageView)contentView.findViewById(R.id.spinner_icon_id);
		
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		contentView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		this.addView(contentView);
		this.setBackgroundResource(R.drawable.spinner_bg_css);
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		// A tap anywhere on the spinner goes to SpinnerClickListener.
		this.setOnClickListener(clickListener);
	}

	/** Sets the options, the preselected one (shown at once) and the dialog title; call before the first click. */
	public void setItems(List items, int selectedIndex, String title){
		this.items = items ;
		this.selectedIndex = selectedIndex ;
		this.title = title ;
		// A negative or out-of-range index still stores the values but leaves the display
		// unchanged; for example, index 3 with 3 items binds nothing.
		if(items!=null&&selectedIndex>=0&&selectedIndex<items.size()){
			bindItem((SpinnerItem)items.get(selectedIndex));
		}
	}
	
	public void setOnSelectListener(OnSpinnerSelectListener listener){
		this.onSelectListener = listener ;
	}

	/**
	 * Returns the bitmap for a bare file name from memory, or else decodes it from the file cache
	 * and stores a soft reference to it. Returns null when neither source has it, and a cleared
	 * reference falls through to the file decode.
	 */
	public Bitmap loadBitmap(String name){
		SoftReference softRef=(SoftReference)bitmapCache.get(name);
		 Bitmap map=softRef==null?null:(Bitmap)softRef.get();
		 
		 if(map==null){
			File cacheFile = FileCache.getCacheFile(name);
			if(cacheFile!=null){
				 map = BitmapFactory.decodeFile(cacheFile.getPath());
				 SoftReference sr=new SoftReference(map);
				 bitmapCache.put(name,sr); 
			}
		 }
		 return map ;
	}
	
	public void bindItem(SpinnerItem item){
		if(titleView!=null&&item!=null){
			// Both texts are cleared first so that fields an item leaves empty don't keep the
			// previous item's text; colours are not reset.
			descView.setText("");
			titleView.setText("");
			
			if(iconView!=null&&(item.iconPath==null|| "".equals(item.iconPath))){
				iconView.setVisibility(View.GONE);
			}
			
			if(iconView!=null&&item.iconPath!=null&&!"".equals(item.iconPath)){
				// The cache key is the last path segment, so "a/b/icon.png" becomes "icon.png".
				int idx = item.iconPath.lastIndexOf("/");
				String name = item.iconPath.substring(idx+1, item.iconPath.length());
				
				Bitmap loadBitmap = this.loadBitmap(name);
				// On a miss the icon view is left untouched here; IconLoadListener sets it when
				// the loader reports a result.
				if(loadBitmap==null){
					(new ResourceLoader(this.getContext(),new IconLoadListener(this,name))).load(item.iconPath) ;
				}else{
					iconView.setImageBitmap(loadBitmap);
					iconView.setVisibility(View.VISIBLE);
				}
			}
			
			if(item.titleColor!=null&&!"".equals(item.titleColor)){
				// Color.parseColor accepts forms such as "#RRGGBB" and throws on a string it
				// cannot parse.
				titleView.setTextColor(Color.parseColor(item.titleColor));
			}
			
			if(item.titleText!=null&&!"".equals(item.titleText)){
				titleView.setText(item.titleText);
			}
			
			if(item.descColor!=null&&!"".equals(item.descColor)){
				descView.setTextColor(Color.parseColor(item.descColor));
			}
			
			if(item.descText!=null&&!"".equals(item.descText)){
				descView.setText(item.descText);
			}
		}
	}

}
