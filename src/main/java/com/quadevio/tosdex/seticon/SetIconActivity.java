/*
 * Lets the user pick an installed launcher app, name it, and make a shortcut to it that uses the
 * icon of the card passed as mCard. The first onResume shows a wait dialog and starts LoadAppsTask
 * on a new thread. That task fills apps and then messages SetIconHandler, which attaches the
 * adapter. The list listener sets selectedPosition and nameEdit, and the button listener reads
 * them.
 */
package com.quadevio.tosdex.seticon;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quadevio.libs.image.ImageLoader;

public class SetIconActivity extends BaseActivity 
{
	ImageView selectedIcon;
	/**
	 * -1 means no row has been chosen yet. The set button refuses to act until the list listener
	 * stores a row index here.
	 */
	int selectedPosition = -1;
	/**
	 * Drawable id of the card icon, found by name in onCreate and used as the shortcut's icon.
	 */
	int iconResId;
	
	EditText nameEdit;
	ListView appList;
	private Button setButton;
	
	private ImageView iconImage;

	AppListAdapter adapter;
	List<Map<String, Object>>apps = new ArrayList<Map<String, Object>>();
	
	private boolean firstResume = true;
	private ImageLoader imageLoader;
	
	final void loadInstalledApps()
	{
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = getPackageManager();
		// Only activities that answer a MAIN intent with the LAUNCHER category are listed, one map
		// each, with their flags stored as a decimal string.
		List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);
		for (int i = 0; i < packages.size(); i++) {
			ResolveInfo resolveInfo = packages.get(i);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("APPName", resolveInfo.loadLabel(pm).toString());
			item.put("Icon", resolveInfo.activityInfo.loadIcon(pm));
			item.put("PackageName",resolveInfo.activityInfo.packageName);
			item.put("ClassName", resolveInfo.activityInfo.name);
			item.put("Flags", Integer.toString(resolveInfo.activityInfo.flags));
			apps.add(item);
		}
		AppNameComparator comparator = new AppNameComparator(this);
		// Sorting before the handler builds the adapter fixes the row order that selectedPosition
		// indexes.
		Collections.sort(apps, comparator);

		
	}

	private void bindListeners() 
	{
		AppLogger.logEnter(studioName);
		
		setButton.setOnClickListener(new SetIconClickListener(this));
		
		appList.setOnItemClickListener(new AppItemClickListener(this));

	}
	
	private void initViews() 
	{
		AppLogger.logEnter(studioName);
		setContentView(R.layout.set_icon);
		selectedIcon = findViewById(R.id.imageView1);
		iconImage = findViewById(R.id.imageView2);
		nameEdit = findViewById(R.id.editText1);
		setButton = findViewById(R.id.button1);
		appList = findViewById(R.id.listView1);

	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		exitOnBack = false;
		
		imageLoader = new ImageLoader(this, -1);
		
		initViews();
		
		bindListeners();
		
		Intent intent = getIntent();
		Card card = intent.getParcelableExtra("mCard");
		// The name is built from the card id: a card id X12 looks up drawable tos_icon_x12.
		// getIdentifier gives 0 when no such drawable exists.
		iconResId = getResources().getIdentifier("tos_icon_" + card.cardId.toLowerCase(), "drawable", getPackageName());
		imageLoader.displayImage(Integer.toString(iconResId), iconImage, 200, 200, ImageLoader.DEFAULT_STYLE);
		
	}	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// The guard keeps later resumes from starting another load, which would append every app
		// to apps again.
		if (firstResume) {
			showPleaseWait();
			SetIconHandler handler = new SetIconHandler(this);
			Thread thread = new Thread(new LoadAppsTask(this, handler));
			thread.start();
		}
		
		firstResume = false;		
	}
}
