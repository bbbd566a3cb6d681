/*
 * Lists the saved teams from TeamStore and lets the user open one or delete several. A delete
 * button toggles a delete mode, in which row taps flip each team's selected flag instead of
 * opening it. A second press of that button, with at least one team selected, opens a confirmation
 * dialog sized from the screen. Confirming deletes the selected teams and reloads the list. The
 * back key first leaves delete mode and only then closes the screen. A quick double tap on the
 * title jumps the list to one end.
 */
package com.quadevio.tosdex.team;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;

import data.TeamListAdapter;
import data.TeamStore;

import java.util.ArrayList;
import java.util.List;

import util.ViewUtils;

import loader.LoadingHelper;

public class TeamListActivity extends BaseActivity {
    /**
     * Dialog height as a fraction of its width.
     */
    private static final float DIALOG_ASPECT_RATIO = 0.44F;
    /**
     * Share of the computed area the dialog box actually takes.
     */
    private static final float DIALOG_BOX_RATIO = 0.8F;

	/**
	 * Created once; reloadTeams refills this same list in place, and row positions index into it.
	 */
	private List<Team> teams;
    private TeamStore teamStore;
    LoadingHelper loader;
    /**
     * False during the 350 ms after a first title tap; a tap in that window counts as a double
     * tap.
     */
    private boolean clickable;
    
    ListView listView;
    TextView titleView;
    LinearLayout cancelLayout;
    LinearLayout deleteLayout;
    TextView deleteText;
    
    TeamListAdapter adapter;
    
    public TeamListActivity() {
    	teams = new ArrayList<Team>();
    	clickable = true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMainActivity = false;
        // The store and loader must exist before initViews builds the adapter, and the views must
        // exist before bindListeners and reloadTeams use them.
        teamStore = new TeamStore(this);
        loader = new LoadingHelper(this, -1);
        initViews();
        bindListeners();
        reloadTeams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader.release();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed in both branches, so in delete mode it only leaves that mode.
            if(!adapter.isDeleteMode()) {
                finish();
            }else{
            	exitDeleteMode();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void initViews() {
    	ViewUtils.init(activityRef);
    	setContentView(R.layout.mydb_list);
    	
    	titleView = (TextView)findViewById(R.id.textViewTitle);
    	titleView.setText("\u968a\u4f0d\u6e05\u55ae");
    	listView = (ListView)findViewById(R.id.listView1);
    	
    	cancelLayout = (LinearLayout)findViewById(R.id.linearLayoutCancel);
    	deleteLayout = (LinearLayout)findViewById(R.id.linearLayoutDelete);
    	deleteText = (TextView)findViewById(R.id.textViewDelete);
    	
    	adapter = new TeamListAdapter(this, teams, loader);
    	listView.setAdapter(adapter);
    }
    
    private void bindListeners() {
    	ViewUtils.init(activityRef);
    	
    	cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDeleteMode();
			}
		});
    	
    	deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!adapter.isDeleteMode()) {
					adapter.setDeleteMode(true);
					deleteText.setText("\u78ba\u5b9a");
					cancelLayout.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}else{
					int i;
					// Finds the first selected team; if none is selected, i ends at size and the
					// press does nothing, staying in delete mode.
					for(i = 0; i < teams.size(); i++) {
						if(teams.get(i).selected)
							break;
					}
					if(i < teams.size()) {
						Dialog dialog = new Dialog(TeamListActivity.this, R.style.ThemeDialog);
						dialog.setContentView(R.layout.dialog_confirm);
						LinearLayout rootLayout = (LinearLayout)dialog.findViewById(R.id.linearLayoutRoot);
						DisplayMetrics dm = new DisplayMetrics();
						int statusBarHeight = 0;
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						float displayWidth = dm.widthPixels;
						float displayHeight = dm.heightPixels;
						int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
						if (resourceId > 0) {  
							statusBarHeight = getResources().getDimensionPixelSize(resourceId);  
						}
						float density = getResources().getDisplayMetrics().density;
						int maxStatusBarHeight = (int)(25 * density);
						// A missing status bar height, or one above 25 dp, is replaced by 25 dp.
						if(statusBarHeight == 0 || statusBarHeight > maxStatusBarHeight)
							statusBarHeight = maxStatusBarHeight;
						float maxHeight = displayHeight - statusBarHeight - (int)(60 * density);
						int width = (int)displayWidth;
						int height = (int)maxHeight;
						LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)rootLayout.getLayoutParams();
						// Portrait 1080x1920 at density 3 with a 72 px bar: maxHeight =
						// 1920-72-180 = 1668, ratio 1.54, so height = 1080*0.44 = 475 and the box
						// is 864x380. Landscape 1920x1080: maxHeight 828, ratio 0.43, so width =
						// 828/0.44 = 1881 and the box is 1504x662.
						if(maxHeight / displayWidth < DIALOG_ASPECT_RATIO) {
							width = (int) (maxHeight / DIALOG_ASPECT_RATIO);
						}else {
							height = (int) (displayWidth * DIALOG_ASPECT_RATIO);
						}
						param.height = (int)(height * DIALOG_BOX_RATIO);
						param.width = (int)(width * DIALOG_BOX_RATIO);
						TextView textView = (TextView)dialog.findViewById(R.id.textView);
						textView.setText("\u5c07\u522a\u9664\u9078\u64c7\u7684\u8cc7\u6599");
						Button buttonConfirm = (Button)dialog.findViewById(R.id.buttonConfirm);
						buttonConfirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// deleteSelectedTeams also leaves delete mode and reloads, so only
								// the dialog needs closing here.
								deleteSelectedTeams();
								dialog.dismiss();
							}
						});
						Button buttonCancel = (Button)dialog.findViewById(R.id.buttonCancel);
						buttonCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
						
					}
				}
			}
		});
    	
    	// A second tap within 350 ms scrolls the list to the other end
    	titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap arms the window, and a background thread re-arms it after 350 ms; a
                // second tap before then resets the flag and scrolls.
                if(clickable) {
                    clickable = false;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(350);
                                if(!clickable)
                                    clickable = true;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }else{
                    clickable = true;
                    // At the top it scrolls to the last team, otherwise back to the first.
                    if(listView.getFirstVisiblePosition() == 0)
                        listView.smoothScrollToPosition(teams.size() - 1);
                    else
                    	listView.smoothScrollToPosition(0);
                }
            }
        });
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(adapter.isDeleteMode()) {
					Team team = teams.get(position);
					// Only the flag changes; deletion waits for the confirmation dialog.
					team.selected = !team.selected;
					adapter.notifyDataSetChanged();
				}else{
					Intent intent = new Intent(TeamListActivity.this, TeamActivity.class);
					intent.putExtra("Team", (Parcelable) teams.get(position));
					startActivity(intent);
					// Finishing removes this list from the back stack once the team screen opens.
					finish();
				}
			}
    	});
    }
    
    private void reloadTeams() {
    	teams.clear();
    	// Clearing first keeps entries from appearing twice; the selection is reset to the top
    	// after the refill.
    	teams.addAll(teamStore.getTeams());
    	adapter.notifyDataSetChanged();
    	listView.setSelection(0);
    }
    
    private void exitDeleteMode() {
        adapter.setDeleteMode(false);
        deleteText.setText("\u522a\u9664");
        cancelLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void deleteSelectedTeams() {
    	// Deletes by id in the store, not from the in-memory list; reloadTeams then rebuilds the
    	// list from the store.
    	for(int i = 0; i < teams.size(); i++) {
    		Team team = teams.get(i);
    		if(team.selected)
    			teamStore.deleteTeam(team.id);
    	}
    	adapter.setDeleteMode(false);
        deleteText.setText("\u522a\u9664");
        cancelLayout.setVisibility(View.GONE);
        reloadTeams();
    }
}
