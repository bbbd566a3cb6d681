/*
 * Shows a swipeable pager of the user's saved cards, taken from the launching intent, and acts on
 * menu choices for the current page. The choices are: open the card in CreateCardActivity, export
 * a snapshot of the page to the gallery, or delete the card after a confirmation dialog. onCreate
 * sets up views and listeners before loadCardsFromIntent, which needs viewPager, and onNewIntent
 * reloads from a new intent. The activity and its adapter share one cards list and the fragments
 * map, which records live pages by position and which captureCurrentCard reads.
 */
package com.quadevio.tosdex.createcard;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseFragmentActivity;
import com.quadevio.tosdex.config.AppPaths;
import lib.common.util.file.FileDirs;
import com.quadevio.libs.image.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ShowMyCardsFragmentActivity extends BaseFragmentActivity {

	private MyCardDao cardStore;
	/**
	 * The same list instance the adapter reads, so removals here change the page count.
	 */
	List<MyCard> cards;

	/**
	 * Created by the adapter constructor, so it stays null until loadCardsFromIntent has run.
	 */
	HashMap<Integer, CardDetailFragment> fragments;

	ViewPager viewPager;
	CardPagerAdapter pagerAdapter;
	LinearLayout menuLayout;

	ImageLoader imageLoader;

	/**
	 * Reads the "filterList" and "position" extras, with the position defaulting to 0. Each call
	 * replaces any earlier adapter.
	 */
	void loadCardsFromIntent(Intent intent){
		cards = intent.getParcelableArrayListExtra("filterList");
		int displayPosition = intent.getIntExtra("position",0);
		pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(),cards);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(displayPosition);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	void handleMenuAction(String action){
		// Sends the current card as "mMyCard" to the editor and closes this screen.
		if(action.equals("進行編輯")){
			Intent intent = new Intent(ShowMyCardsFragmentActivity.this,CreateCardActivity.class);
			intent.putExtra("mMyCard", cards.get(viewPager.getCurrentItem()));
			startActivity(intent);
			ShowMyCardsFragmentActivity.this.finish();
		} else if(action.equals("輸出至相簿")){
			Date date = Calendar.getInstance().getTime();
			// The pattern yields 14 digits, so names look like MY_CARD_ followed by a
			// year-to-second stamp.
			String timeStamp = "MY_CARD_"+ new SimpleDateFormat("yyyyMMddHHmmss").format(date);
			boolean saveSuccess = saveBitmapToGallery(captureCurrentCard(), timeStamp);
			Toast toast;
			if(saveSuccess)toast=Toast.makeText(ShowMyCardsFragmentActivity.this, getString(R.string.card_allready_save_to)+"\n神魔圖鑑/"+timeStamp, Toast.LENGTH_LONG);
			else toast=Toast.makeText(ShowMyCardsFragmentActivity.this,"儲存圖片失敗，請檢查您是否有足夠的儲存空間", Toast.LENGTH_SHORT);
			toast.show();
			// refresh the pages
			pagerAdapter.notifyDataSetChanged();
		} else if(action.equals("刪除")){
			final Dialog dialog = new Dialog(ShowMyCardsFragmentActivity.this,R.style.ThemeDialog);
			dialog.setContentView(R.layout.dialog_confirm);
			LinearLayout root = dialog.findViewById(R.id.linearLayoutRoot);

			// Sizes the confirmation box to a 0.44 height-to-width ratio inside the usable screen,
			// then takes 80% of it. Example: 1080x1920 pixels at density 3 gives a usable height
			// of 1920-75-180=1665. Since 1665/1080 ≥ 0.44, the height becomes 475, and the final
			// size is 864x380.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float width = metrics.widthPixels;
			float height = metrics.heightPixels;
			int statusBarHeight = 0;
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
			    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}
			float density = getResources().getDisplayMetrics().density;
			// a missing or taller status bar counts as 25dp
			if(statusBarHeight == 0 || statusBarHeight > (int)(density*25.0f)) statusBarHeight = (int)(25.0f*density);
			height = height-statusBarHeight-(int)(density*60.0f);
			int dialogWidth = (int)width;
			int dialogHeight = (int)height;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
			if(height / width >= 0.44f){
				dialogHeight = (int)(width * 0.44f);
			} else {
				dialogWidth = (int)(height / 0.44f);
			}
			params.height = (int)(dialogHeight*0.8f);
			params.width = (int)(dialogWidth*0.8f);
			TextView mTextView = dialog.findViewById(R.id.textView);
			mTextView.setText("將刪除卡片");
			Button confirmBTN = dialog.findViewById(R.id.buttonConfirm);
			confirmBTN.setOnClickListener(new MyCardConfirmListener(this,dialog));
			Button cancelBTN = dialog.findViewById(R.id.buttonCancel);
			cancelBTN.setOnClickListener(new MyCardCancelListener(this,dialog));
			dialog.show();
		}
	}

	/**
	 * Inserts a MediaStore image row named imageName.png and writes the bitmap as PNG; on API
	 * level Q and later, relative_path places it under Pictures. Returns true only when the insert
	 * gives a uri, the stream opens, compress succeeds and close does not fail.
	 */
	private boolean saveBitmapToGallery(Bitmap bitmapImage,String imageName){
		boolean flag = false;
		ContentValues values = new ContentValues();
		values.put("description", "神魔圖鑑");
		values.put("_display_name", imageName+".png");
		values.put("mime_type", "image/png");
		values.put("title", imageName+".png");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put("relative_path", "Pictures/神魔圖鑑");
		}

		Uri URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cr = getApplicationContext().getContentResolver();
		Uri uri = cr.insert(URI, values);

		OutputStream outStream = null;
		try {
			if(uri!=null)outStream = cr.openOutputStream(uri);
			if (outStream != null) {
			    flag = bitmapImage.compress(Bitmap.CompressFormat.PNG,100, outStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			 if(outStream != null) {
			    try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					flag = false;
				}
			 }
		}
		return flag;
	}

	/**
	 * Deletes the current card from the store by cardId. The image file is removed only when
	 * deleteCard returns a positive value and imageName is not empty. The card is then removed
	 * from the list either way, and with POSITION_NONE the pages are rebuilt.
	 */
	final void deleteCurrentCard(){
		MyCard myCard = cards.get(viewPager.getCurrentItem());
		long id = cardStore.deleteCard(myCard.cardId);
		if(id>0&&!myCard.imageName.equals("")){
			File imageFile = new File(AppPaths.getMyCardPath(this)+myCard.imageName);
			FileDirs.deleteFile(imageFile);
		}
		cards.remove(viewPager.getCurrentItem());
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Draws the cached fragment of the current page into an RGB_565 bitmap, which has no alpha.
	 * The width comes from the page view and the height from the pager. A fragments entry must
	 * exist for the current position.
	 */
	private Bitmap captureCurrentCard(){
		View viewToCapture = pagerAdapter.getCachedFragment(viewPager.getCurrentItem()).getView();
		Bitmap bitmap = Bitmap.createBitmap(viewToCapture.getWidth(), viewPager.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		viewToCapture.layout(0, 0, viewToCapture.getWidth(),viewToCapture.getHeight());
		viewToCapture.draw(canvas);
		return bitmap;
	}


	private class CardPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter{

		List<MyCard> cards;

		public CardPagerAdapter(FragmentManager manager,List<MyCard> cards) {
			super(manager);
			// Replaces the activity's fragments map, so each new adapter starts with no recorded
			// pages.
			fragments = new HashMap<Integer, CardDetailFragment>();
			this.cards= cards;
		}

		// position of an item: always "none", so pages are rebuilt on refresh
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}


		// destroys the page at the position
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Keeps fragments limited to pages that are still alive.
			fragments.remove(position);
		}

		// records the page at the position, whether newly created or restored
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A restored page can come back without getItem being called; without this, fragments
			// would have no entry for it, and captureCurrentCard would find nothing.
			Object item = super.instantiateItem(container, position);
			fragments.put(position, (CardDetailFragment) item);
			return item;
		}

		// number of pages
		@Override
		public int getCount() {
			return cards.size();
		}

		// creates the page at the position
		@Override
		public Fragment getItem(int position) {
			// Each page gets the shared imageLoader and its card under "mMyCard", the same key
			// handleMenuAction sends to the editor.
			CardDetailFragment fragment = CardDetailFragment.newInstance(imageLoader);
			Bundle args = new Bundle();
			args.putParcelable("mMyCard", cards.get(position));
			fragment.setArguments(args);
			fragments.put(position, fragment);
			return fragment;
		}

		public CardDetailFragment getCachedFragment(int position){
	    	return fragments.get(position);
		}
	}
	protected void onResume() {
		super.onResume();
	}

	 @Override
	public void onNewIntent (Intent intent){
		loadCardsFromIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Page changes go to MyCardPageChangeListener, and taps on the menu area go to
	 * MenuClickListener.
	 */
	private void setListeners(){
		View.OnClickListener menuClickListener = new MenuClickListener(this);
		menuLayout.setOnClickListener(menuClickListener);
		viewPager.setOnPageChangeListener(new MyCardPageChangeListener(this));
	}

	/**
	 * Must run before setListeners and loadCardsFromIntent, since both use these views.
	 */
	private void initViews() {
		setContentView(R.layout.show_mycards);
		menuLayout = findViewById(R.id.linearLayoutMenu);
		viewPager = findViewById(R.id.mViewPager);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = new ImageLoader(this, -1);
		cardStore = new MyCardDao(getApplicationContext());
		initViews();
		setListeners();

		loadCardsFromIntent(getIntent());

	}


}
