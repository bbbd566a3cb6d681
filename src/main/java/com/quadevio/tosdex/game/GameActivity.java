/*
 * Runs an Android screen where a gem is dragged across a 6-by-5 board, swapping with each cell it
 * enters; matching groups are then found, faded and dropped. Board state lives in gemGrid, indexed
 * [x][y]. Each value carries a cell state in the thousands and a gem code below that, and cells
 * are also addressed by the single index x + y * colCount. A drag goes through handleTouch, which
 * on release copies the path to replayMoves and calls resolveBoard. resolveBoard builds groups
 * with collectAdjacentGroups, collectLineGroups and mergeGroups, then hands them to
 * animateMatchGroup, which advances through delayed runnables. boardCode holds the starting board
 * as 4-digit cell codes that loadBoard, toggleCustomBoard, randomizeBoard, encodeState and
 * onCreate read or write.
 */
package com.quadevio.tosdex.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.quadevio.libs.log.AppLogger;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.libs.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends BaseActivity {

	/**
	 * Plays the one sound soundId on pick-up, on each step, on release and on each cleared group.
	 * It allows four overlapping streams on the music stream and is released in onDestroy.
	 */
	SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	int soundId;
	FrameLayout maskFrame /*蒙版*/, sortLeftFrame;
	/**
	 * Parent of every cell view and of dragPiece; its size sets the clamp in handleTouch.
	 */
	RelativeLayout boardRoot;

	/**
	 * Declared before the array fields because field initializers run in textual order; the arrays
	 * are sized once, so changing these later does not resize them.
	 */
	int colCount = 6;
	private int rowCount = 5;
	
	/**
	 * Gem views indexed [x][y]; a location index maps back as x = index % colCount, y = index /
	 * colCount, e.g. 20 is (2, 3).
	 */
	ImageView [][]cellViews = new ImageView[colCount][rowCount];
	/**
	 * Layer that shows the cell state (the thousands part of gemGrid) through setGemBackground.
	 */
	ImageView [][]cellBackViews = new ImageView[colCount][rowCount];
	/**
	 * Each value is cellState * 1000 + gem code, e.g. 2005 is gem 5 on a state-2 cell, and -1
	 * marks a cleared cell; gemTypeOf reduces the code to a type 0..5 or -1.
	 */
	int [][]gemGrid = new int[colCount][rowCount];
	
	private TextView useTimeText;
	private TextView comboText;
	private TextView moveCountText;
	private TextView moveFireCountText;
	
	Button shareButton;
	Button saveButton, loadButton;
	Button resetButton, okButton, customBoardButton;
	private Button randomButton, setBoardButton, replayButton;
	private TextView customBoardOkButton;
	
	ImageLoader imageLoader;
	
	GameDatabase database;
	
	LayoutScaler boardLayoutHelper;
	
	/**
	 * Milliseconds for one fade and one replay step; a falling gem takes half of this per row.
	 */
	private int animationDuration = 200;
	
	/**
	 * 移動中
	 */
	private static int STATE_MOVING = 1;
	/**
	 * 動畫中
	 */
	private static int STATE_ANIMATING = 2;
	/**
	 * 轉珠結束
	 */
	static int STATE_RESOLVED = 3;
	/**
	 * 自訂轉珠中
	 */
	static int STATE_CUSTOM_BOARD = 4;
	/**
	 * 閒置中
	 */
	static int STATE_IDLE = 0;
	/**
	 * 目前狀態
	 */
	int state;
	
	LinearLayout customBoardPanel;
	LinearLayout sortPanel, sortRightPanel;
	/**
	 * Per-type toggles in the filter panel; the link views are also gathered into linkViews.
	 */
	ImageView canNormal0View, canCount0View, canLink0View;
	ImageView canNormal1View, canCount1View, canLink1View;
	ImageView canNormal2View, canCount2View, canLink2View;
	ImageView canNormal3View, canCount3View, canLink3View;
	ImageView canNormal4View, canCount4View, canLink4View;
	ImageView canNormal5View, canCount5View, canLink5View;
	
	/**		
	 * 歷史移動紀錄
	 */
	private List<Integer> moveHistory = new ArrayList<Integer>();
	/**		
	 * 走過燃燒格的步數
	 */
	private int fireMoveCount = 0;
	
	/**
	 * Starting board as 30 four-digit cell codes in row-major order (120 characters). A drag does
	 * not change it, so loadBoard returns to the board as it was before the drag.
	 */
	private String boardCode;
	
	/**
	 * Path of the last completed drag as location indices, start cell included; playReplayStep
	 * replays it and encodeState writes it as 2-digit entries.
	 */
	List<Integer> replayMoves = new ArrayList<Integer>();
	/**
	 * Per-type settings for types 0..5, filled in onCreate from an imported code or with defaults.
	 * gemEnabled lets a type match at all. gemMode is the adjacency rule and the minimum group
	 * size: 0 turns adjacency off, and 1 puts every gem of the type into a group. gemLinked allows
	 * straight runs of three.
	 */
	Boolean[] gemEnabled = new Boolean[6];
	int[] gemMode = new int[6];
	Boolean[] gemLinked = new Boolean[6];
	
	/**
	 * Gem code without the thousands part, picked up on touch-down. It is written into each cell
	 * the drag enters, while the cell left behind takes the entered cell's gem.
	 */
	private int draggedGem;
	/**
	 * 移動開始系統時間
	 */
	private long moveStartTime;
	/**
	 * 目前位置
	 */
	int currentCell;
	
	/**
	 * Floating copy of the held gem that follows the finger and is slid by replay steps; it is
	 * hidden on release.
	 */
	private ImageView dragPiece;
	
	private AdView adView;
	
	/**
	 * Number of final matched groups per type for the current resolve; their sum is the combo
	 * count.
	 */
	private int [] groupCounts = new int[6];
	
	/**
	 * Groups to clear, each a list of location indices; filled by resolveBoard and walked by
	 * animateMatchGroup.
	 */
	private List<List<Integer>> matchedGroups = new ArrayList<List<Integer>>();
	
	/**
	 * Working lists for resolveBoard: groups of touching same-type gems, and groups built from
	 * straight runs of three.
	 */
	private List<List<Integer>> adjacentGroups = new ArrayList<List<Integer>>();
	private List<List<Integer>> lineGroups = new ArrayList<List<Integer>>();
	
	/**
	 * Link toggle views by type; index i is passed to its listener.
	 */
	ImageView[] linkViews = new ImageView[6];
	
	/**
	 * 選中的是第幾個圖示
	 */
	int selectedStoneType = 0;
	
	/**
	 * 玩家可選取的小圖樣
	 */
	List<ImageView> stoneTypeViews = new ArrayList<ImageView>();
	
	/**
	 * Created in the constructor, so it exists before onCreate runs.
	 */
	protected Handler handler;
	
	
	public GameActivity() {
		super();
		handler = new ShareResultHandler(this);
	}

	/**
	 * 依序播放第 index 組消除動畫, 全部播完後讓上方的珠往下掉
	 */
	void animateMatchGroup(int index) {
		// Does nothing once the activity is finishing.
		if (isFinishing()) { return; }
		
		// The combo total is redrawn on every call from groupCounts, which resolveBoard filled
		// before the first call.
		comboText.setText("Combo: "+(groupCounts[0]+groupCounts[1]+groupCounts[2]+groupCounts[3]+groupCounts[4]+groupCounts[5]));
		
		// Three stages, chosen by index. While index is within matchedGroups, that group fades.
		// Once past the end with at least one group, the gems above the holes drop. With no groups
		// at all, the countdown gems tick and the resolve ends.
		if (matchedGroups.size() > index) {
			Animation animation = new AlphaAnimation(1, 0);
			
			animation.setFillAfter(false);
			animation.setDuration(animationDuration);
			animation.setInterpolator(new LinearInterpolator());
			
			for (Integer location : matchedGroups.get(index)) {
				int x = location % colCount;
				int y = location / colCount;
				
				// fillAfter is false, so setAlpha(0) is what keeps the cell hidden after the fade;
				// the grid value becomes -1, which drops its cell state as well.
				cellViews[x][y].startAnimation(animation);
				cellViews[x][y].setAlpha(0);
				gemGrid[x][y]	= -1;
			}
			
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Volume is the music stream's current level over its maximum, e.g. 6 of 15 plays at
			// 0.4.
			float volume = (float)mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
			
			Handler handler = new Handler();
			// The next step is posted 10 ms before this fade ends, with the same index passed
			// along.
			handler.postDelayed(new NextStepRunnable(this, index), animationDuration - 10);
			
		} else if (matchedGroups.size() > 0) {
			
			// x是幾倉, y是該倉幾格, 值是需要往下放幾層
			int[][] upCount = new int[colCount][rowCount];
			
			// 求出每格往下疊幾格
			for (List<Integer> item : matchedGroups) {
				// upCount[x][row] counts the cleared cells below row in column x, which is how far
				// that gem must fall; e.g. cleared cells at rows 3 and 4 give rows 0 to 2 an
				// offset of 2.
				for (Integer item2 : item) {
					int x = item2 % colCount;
					int y = item2 / colCount;
					for (int row = 0; row < y; row++) {
						upCount[x][row]++;
					}
				}
			}

			// 與消除範圍相鄰的 36~71 珠降回較低的編號
			for (int gridx = 0; gridx < colCount; gridx++) {
				for (int gridy = rowCount - 1; gridy > -1; gridy--) {
					
					// Codes 36..71 form three tiers. A gem touching a cleared cell on one of its
					// four sides steps down one tier: 60..71 to 48..59, 48..59 to 36..47, and
					// 36..47 to the plain 0..11. The step keeps code % 12 and the cell state.
					int gem = gemGrid[gridx][gridy] % 1000;
					
					if (gem >= 36 && gem < 72) {
						
						boolean isMatched = false;
						
						for (List<Integer> item : matchedGroups) {
							for (Integer item2 : item) {
								if (gridx + 1 == item2 % colCount && gridy == item2 / colCount
										|| gridx - 1 == item2 % colCount && gridy == item2 / colCount
										|| gridx == item2 % colCount && gridy + 1 == item2 / colCount
										|| gridx == item2 % colCount && gridy - 1 == item2 / colCount) {
									isMatched = true;
								}
								
								// The step is chosen from the original code held in gem and keeps
								// code % 12, so isMatched staying true across later groups gives
								// the same result again. E.g. 50 becomes 38 and stays 38, so a
								// cell touching several groups still steps down once.
								if (isMatched) {
									if (gem >= 36) {
										if (gem < 48) {
											gemGrid[gridx][gridy] = gemGrid[gridx][gridy]/1000*1000 + (gemGrid[gridx][gridy]%1000)%12;
										} else if (gem < 60) {
											gemGrid[gridx][gridy] = gemGrid[gridx][gridy]/1000*1000 + (gemGrid[gridx][gridy]%1000)%12 + 36;
										} else if (gem < 72) {
											gemGrid[gridx][gridy] = gemGrid[gridx][gridy]/1000*1000 + (gemGrid[gridx][gridy]%1000)%12 + 48;
										}
									}
									break;
								}
							}
						}
					}
				}
			}
			
			// Views are redrawn before the fall so the stepped-down codes and the emptied cells
			// show; this also cancels old animations and resets alpha.
			refreshBoardViews();
			
			// 執行動畫
			int maxOffsetY = 0;
			
			for (int x = 0; x < colCount; x++) {
				// Rows go bottom-up, so each gem moves into a cell that was cleared or already
				// vacated by the gem below it.
				for (int row = rowCount - 1; row > -1; row--) {
					int offsetY = upCount[x][row];
					
					boolean flag = false;
					for (List<Integer> item : matchedGroups) {
						for (Integer item2 : item) {
							if (item2 == (x + row * colCount)) {
								flag = true;
							}
						}
					}
					
					// 有被消除的不能往下填
					if (offsetY > 0 && flag == false) {
						// Moves down by offsetY times the view's own height, taking 100 ms per row
						// at the default duration; fillAfter holds it there until its animation is
						// cancelled.
						TranslateAnimation fillGemAnimation = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0, 
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, offsetY);
						
						fillGemAnimation.setFillAfter(true);
						fillGemAnimation.setDuration(animationDuration * offsetY / 2);
						
						LinearInterpolator lin = new LinearInterpolator();
						fillGemAnimation.setInterpolator(lin);
						cellViews[x][row].startAnimation(fillGemAnimation);
						
						// The whole value moves with the gem, cell state included, and the source
						// becomes -1; the top cells vacated here are left at -1.
						gemGrid[x][row+offsetY] = gemGrid[x][row];
						gemGrid[x][row] = -1;
					}
					
					if (offsetY > maxOffsetY) {
						maxOffsetY = offsetY;
					}
				}
			}
			
			Handler handler = new Handler();
			// Waits for the longest fall, less 10 ms; e.g. a 3-row drop at 200 ms gives 300 ms.
			handler.postDelayed(new RefreshBoardRunnable(this), animationDuration * maxOffsetY / 2 - 10);

		} else {
			
			// 轉珠結束, 把所有保留倒計時減1
			for (int x = 0; x < colCount; x++) {
				for (int y = 0; y < rowCount; y++) {
					// Countdown codes cycle from 72..83 to 108..119, then 96..107, then 84..95,
					// then plain 0..11, each keeping code % 12. E.g. 75 becomes 111, 99, 87 and
					// finally 3 over four passes through this branch.
					int gem = gemGrid[x][y] % 1000;
					if (gem >= 72 ) {
						if (gem < 84) {
							gemGrid[x][y] = gemGrid[x][y]/1000 * 1000 + (gemGrid[x][y] % 1000) % 12 + 108;
						} else if (gem < 96) {
							gemGrid[x][y] = gemGrid[x][y]/1000 * 1000 + (gemGrid[x][y] % 1000) % 12;
						} else if (gem < 108) {
							gemGrid[x][y] = gemGrid[x][y]/1000 * 1000 + (gemGrid[x][y] % 1000) % 12 + 84;
						} else if (gem < 120) {
							gemGrid[x][y] = gemGrid[x][y]/1000 * 1000 + (gemGrid[x][y] % 1000) % 12 + 96;
						}
					}
				}
			}
			
			refreshBoardViews();
			// Only this branch sets STATE_RESOLVED, which toggleCustomBoard checks before it
			// restores boardCode.
			state = STATE_RESOLVED;
		}
	}

	/**
	 * 處理盤面上的按下, 拖曳與放開
	 */
	final void handleTouch(int action, float x, float y) {
		// Cells are square, so the view width serves for both axes.
		int cellSize = cellViews[0][0].getWidth();
		int halfCell = cellSize / 2;
		float half = halfCell;
		
		// 不可拖出盤面
		if (x < half) {
			x = half;
		}
		// E.g. with 180 px cells on a 1080 by 900 board, x is held to 90..990, so x / cellSize
		// never reaches column 6 and dragPiece stays on the board.
		if (x > boardRoot.getWidth() - halfCell) {
			x = boardRoot.getWidth() - halfCell;
		}
		if (y < half) {
			y = half;
		}
		if (y > boardRoot.getHeight() - halfCell) {
			y = boardRoot.getHeight() - halfCell;
		}
		
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float volume = (float)mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Read before the action is handled, so on a move it is the gem in the cell being left.
		int currentGem = gemGrid[currentCell % colCount][currentCell / colCount];
		
		if (action == MotionEvent.ACTION_DOWN) {
			// Touch-down starts a new path: the clock, the history and the held gem reset, and the
			// picked cell is dimmed to mark where the drag is.
			moveStartTime = System.currentTimeMillis();
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
			moveHistory.clear();
			currentCell = (int) (x / cellSize) + (int) (y / cellSize) * colCount;
			cellViews[currentCell % colCount][currentCell / colCount].setAlpha(0.5f);
			// The held gem drops the thousands part, so cell states stay with their cells.
			draggedGem = gemGrid[currentCell % colCount][currentCell / colCount] % 1000;
			setGemImage(dragPiece, draggedGem);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragPiece.getLayoutParams();
			// The margins centre dragPiece on the finger.
			layoutParams.leftMargin = (int) (x - half);
			layoutParams.topMargin = (int) (y - half);
			dragPiece.setLayoutParams(layoutParams);
			dragPiece.setVisibility(View.VISIBLE);
			moveHistory.add(currentCell);
		} else if (action == MotionEvent.ACTION_MOVE) {
			float row = y / cellSize;
			Log.v(studioName, "motionEventY:" + row);
			// The finger must move more than 0.7 cells from the current centre on either axis, 0.2
			// cells past the border, before a new cell is taken. This keeps jitter on an edge from
			// swapping back and forth; e.g. with 100 px cells and the centre at x = 150, x = 221
			// switches.
			double threshold = 0.7 * cellSize;
			
			// 離開目前格子中心夠遠才換格
			if (Math.abs(x - (currentCell % colCount + 0.5) * cellSize) > threshold
					|| Math.abs(y - (currentCell / colCount + 0.5) * cellSize) > threshold) {
				int column = (int) (x / cellSize);
				// Both axes are read together, so a diagonal move swaps with the diagonal cell
				// directly.
				int newCell = colCount * (int) row + column;
				Log.v(studioName, "locationNow :" + currentCell);
				Log.v(studioName, "locationNew :" + newCell);
				
				if (newCell != currentCell) {
					int newGem = gemGrid[newCell % colCount][newCell / colCount];
					soundPool.play(soundId, volume, volume, 1, 0, 1f);
					cellViews[currentCell % colCount][currentCell / colCount].setAlpha(1f);
					cellViews[newCell % colCount][newCell / colCount].setAlpha(0.5f);
					
					// 走到會中斷轉珠的格子
					boolean stop;
					// Entering a state-1 cell ends the drag after the swap. A state-2 cell adds to
					// fireMoveCount and lets the drag go on; other states have no effect here.
					if (newGem >= 1000) {
						if (newGem < 2000) {
							stop = true;
						} else {
							if (newGem < 3000) {
								fireMoveCount++;
							}
							stop = false;
						}
					} else {
						stop = false;
					}
					
					int currentType = currentGem % 1000;
					int newType = newGem % 1000;
					// Gem codes 24..35 at either end of the step also end the drag. Codes 144..155
					// at either end are reset to their plain code % 12 and end it too.
					if (24 <= currentType && currentType < 36 || 24 <= newType && newType < 36) {
						stop = true;
					} else if (144 <= currentType && currentType < 156 || 144 <= newType && newType < 156) {
						if (144 <= currentType && currentType < 156) {
							gemGrid[currentCell % colCount][currentCell / colCount] = currentGem / 1000 * 1000 + currentType % 12;
						}
						if (144 <= newType && newType < 156) {
							gemGrid[newCell % colCount][newCell / colCount] = newGem / 1000 * 1000 + newType % 12;
						}
						stop = true;
					}
					
					// 交換兩格的珠, 格子本身的狀態保留
					gemGrid[currentCell % colCount][currentCell / colCount] = gemGrid[currentCell % colCount][currentCell / colCount] / 1000 * 1000
							+ gemGrid[newCell % colCount][newCell / colCount] % 1000;
					// The new cell gets draggedGem rather than the code read earlier. The swap
					// reads gemGrid after the reset above, so a reset neighbour lands in the cell
					// just left.
					gemGrid[newCell % colCount][newCell / colCount] = gemGrid[newCell % colCount][newCell / colCount] / 1000 * 1000 + draggedGem;
					setGemImage(cellViews[newCell % colCount][newCell / colCount], gemGrid[newCell % colCount][newCell / colCount]);
					setGemImage(cellViews[currentCell % colCount][currentCell / colCount], gemGrid[currentCell % colCount][currentCell / colCount]);
					
					currentCell = newCell;
					moveHistory.add(currentCell);
					// Steps exclude the start cell, hence size - 1.
					moveCountText.setText("步數: " + (moveHistory.size() - 1));
					moveFireCountText.setText(fireMoveCount > 0 ? "走過燃燒: " + fireMoveCount : "");
					
					if (stop) {
						// Ending re-enters as a release; that branch does not use the coordinates.
						handleTouch(MotionEvent.ACTION_UP, 0f, 0f);
					}
				}
			}
			
			// Runs on every move, so dragPiece tracks the finger even when no cell changes.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragPiece.getLayoutParams();
			layoutParams.leftMargin = (int) (x - half);
			layoutParams.topMargin = (int) (y - half);
			dragPiece.setLayoutParams(layoutParams);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
			cellViews[currentCell % colCount][currentCell / colCount].setAlpha(1f);
			dragPiece.setVisibility(View.INVISIBLE);
			// Cancels a replay slide still running on dragPiece.
			Animation animation = dragPiece.getAnimation();
			if (animation != null) {
				animation.cancel();
			}
			
			// A tap without a step leaves replayMoves and the board untouched; one or more steps
			// save the path and start resolving.
			if (moveHistory.size() > 1) {
				replayMoves.clear();
				replayMoves.addAll(moveHistory);
				for (int i = 0; i < groupCounts.length; i++) {
					groupCounts[i] = 0;
				}
				// Elapsed time is shown in seconds, e.g. 3450 ms as 3.45. fireMoveCount is not
				// reset here; it keeps adding until loadBoard.
				useTimeText.setText("時間: " + (System.currentTimeMillis() - moveStartTime) / 1000.0F);
				comboText.setText("Combo: "+(groupCounts[0]+groupCounts[1]+groupCounts[2]+groupCounts[3]+groupCounts[4]+groupCounts[5]));
				moveCountText.setText("步數: " + (moveHistory.size() - 1));
				moveFireCountText.setText(fireMoveCount > 0 ? "走過燃燒: " + fireMoveCount : "");
				resolveBoard();
			}
		}
	}

	/**
	 * 把相鄰的同色群組合併
	 */
	private void mergeGroups(int start, List<List<Integer>> groups) {
		if (isFinishing()) { return; }
		
		// Tests groups[start] against each earlier group of the same type, judged by each group's
		// first cell. If one of its cells equals or sits beside a cell of that group (left, right,
		// above or below), its new cells are appended there and it is removed.
		if (groups.size() > start) {
			List<Integer> lastAdded = groups.get(start);
			boolean merged = false;
			for (int i = 0; i < start; i++) {
				List<Integer> group = groups.get(i);
				
				// 與現任群組不同色就不必判斷
				if (gemTypeOf(gemGrid[group.get(0) % colCount][group.get(0) / colCount])
						== gemTypeOf(gemGrid[lastAdded.get(0) % colCount][lastAdded.get(0) / colCount])) {
					List<Integer> currentAdded = new ArrayList<Integer>();
					for (Integer item : lastAdded) {
						int pos = item;
						boolean isNew = true;
						for (Integer item2 : group) {
							int pos2 = item2;
							if (pos == pos2) {
								isNew = false;
								merged = true;
							} else if (pos % colCount - 1 == pos2 % colCount && pos / colCount == pos2 / colCount
									|| pos % colCount + 1 == pos2 % colCount && pos / colCount == pos2 / colCount
									|| pos % colCount == pos2 % colCount && pos / colCount - 1 == pos2 / colCount
									|| pos % colCount == pos2 % colCount && pos / colCount + 1 == pos2 / colCount) {
								merged = true;
							}
						}
						if (isNew) {
							currentAdded.add(pos);
						}
					}
					if (merged) {
						for (Integer item : currentAdded) {
							group.add(item.intValue());
						}
						groups.remove(start);
						break;
					}
				}
			}
			
			// A merge can make the grown group touch groups already passed, so the scan restarts
			// from index 1; with no merge it moves on, ending when start reaches the list size.
			// E.g. same-type groups {0,1}, {7}, {2}: {7} joins since 7 sits below 1, then the
			// restart lets {2} join beside 1.
			if (merged) {
				mergeGroups(1, groups);
				return;
			}
			mergeGroups(start + 1, groups);
		}
	}

	/**
	 * Draws a gem code in two layers: a background resource picked from the code, and an overlay
	 * image loaded into the view. -1 and other unmatched codes leave resource 0 for both.
	 */
	void setGemImage(ImageView imageView, int gemColor) {
		// 相等就不改了
		if (imageView.getTag() != null && imageView.getTag().equals("" + gemColor)) {
			return;
		}

		int gemNumber = gemColor % 1000;
		int imageNumber = 0;
		int backNumber;
		// The base colour comes from code % 12, e.g. 27 gives gem_3; a negative code hits default
		// and clears the background.
		switch (gemNumber % 12) {
		case 0:
			backNumber = R.drawable.gem_0;
			break;
		case 1:
			backNumber = R.drawable.gem_1;
			break;
		case 2:
			backNumber = R.drawable.gem_2;
			break;
		case 3:
			backNumber = R.drawable.gem_3;
			break;
		case 4:
			backNumber = R.drawable.gem_4;
			break;
		case 5:
			backNumber = R.drawable.gem_5;
			break;
		case 6:
			backNumber = R.drawable.gem_6;
			break;
		case 7:
			backNumber = R.drawable.gem_7;
			break;
		case 8:
			backNumber = R.drawable.gem_8;
			break;
		case 9:
			backNumber = R.drawable.gem_9;
			break;
		case 10:
			backNumber = R.drawable.gem_10;
			break;
		case 11:
			backNumber = R.drawable.gem_11;
			break;
		default:
			backNumber = 0;
			break;
		}

		if (gemNumber >= 12) {
			if (gemNumber < 24) {
				// 12..23 map to six backgrounds, with n and n + 6 sharing one; e.g. 14 and 20 both
				// use gem_14.
				switch (gemNumber) {
				case 12:
				case 18:
					backNumber = R.drawable.gem_12;
					break;
				case 13:
				case 19:
					backNumber = R.drawable.gem_13;
					break;
				case 14:
				case 20:
					backNumber = R.drawable.gem_14;
					break;
				case 15:
				case 21:
					backNumber = R.drawable.gem_15;
					break;
				case 16:
				case 22:
					backNumber = R.drawable.gem_16;
					break;
				case 17:
				case 23:
					backNumber = R.drawable.gem_17;
					break;
				default:
					backNumber = 0;
					break;
				}
			} else if (gemNumber < 36) {
				imageNumber = R.drawable.gem_91;
			} else if (gemNumber < 48) {
				backNumber = R.drawable.gem_96;
			} else if (gemNumber < 60) {
				backNumber = R.drawable.gem_97;
			} else if (gemNumber < 72) {
				backNumber = R.drawable.gem_98;
			} else if (gemNumber < 84) {
				imageNumber = R.drawable.gem_92;
			} else if (gemNumber < 96) {
				imageNumber = R.drawable.gem_93;
			} else if (gemNumber < 108) {
				imageNumber = R.drawable.gem_94;
			} else if (gemNumber < 120) {
				imageNumber = R.drawable.gem_95;
			} else if (gemNumber >= 132 && gemNumber >= 144 && gemNumber < 156) {
				imageNumber = R.drawable.gem_90;
			}
		}
		imageLoader.loadImage(Integer.toString(imageNumber), imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		imageView.setBackgroundResource(backNumber);
		imageView.setTag("" + gemNumber);
	}

	/**
	 * 找出與相鄰同色珠組成的群組
	 */
	private void collectAdjacentGroups(List<Integer> checkedGems) {
		if (isFinishing()) { return; }

		// Takes one location per call from the front of checkedGems, recursing until the list is
		// empty, so resolveBoard must refill it before using it again.
		if (checkedGems.size() == 0) {
			return;
		}
		boolean flag = false;
		int location = checkedGems.get(0);
		checkedGems.remove(0);
		
		// 該珠編號
		int x = location % colCount;
		int y = location / colCount;
		
		// 該珠類型
		int gemType = gemTypeOf(gemGrid[x][y]);
		
		// 有類型, 且有開啟該類型
		if (gemType >= 0 && gemEnabled[gemType]) {
			
			// Mode 1 makes the gem a group by itself without looking at neighbours; mergeGroups
			// later joins the touching ones.
			if (gemMode[gemType] == 1) {
				flag = true;
			}
			int matched = -1;
			
			// Otherwise the first same-type neighbour found, in the order up, down, left, right,
			// pairs with this gem. With mode 0 a neighbour can be found, but flag stays false, so
			// no group forms.
			if (flag == false && y-1 >= 0 && gemType == gemTypeOf(gemGrid[x][y-1])) {
				matched = x + (y-1) * colCount;
				if (gemMode[gemType] > 0) {
					flag = true;
				}
			}
			if (flag == false && y+1 < rowCount && gemType == gemTypeOf(gemGrid[x][y+1])) {
				matched = x + (y+1) * colCount;
				if (gemMode[gemType] > 0) {
					flag = true;
				}
			}
			if (flag == false && x-1 >= 0 && gemType == gemTypeOf(gemGrid[x-1][y])) {
				matched = x-1 + y * colCount;
				if (gemMode[gemType] > 0) {
					flag = true;
				}
			}
			if (flag == false && x+1 < colCount && gemType == gemTypeOf(gemGrid[x+1][y])) {
				matched = x+1 + y * colCount;
				if (gemMode[gemType] > 0) {
					flag = true;
				}
			}
			
			if (flag) {
				// A -1 partner means only location is added.
				addToGroup(checkedGems, location, matched, -1, adjacentGroups);
			}
		}
		
		// 往後遞迴
		collectAdjacentGroups(checkedGems);
	}

	/**
	 * Adds up to three cells (location3 < 0 means none) to the first group holding any of them, or
	 * starts a new group. The partners are taken off checkedGems so no search starts from them
	 * again. Only one group is extended, so cells bridging two groups are joined later by
	 * mergeGroups.
	 */
	private void addToGroup(List<Integer> checkedGems, int location1, int location2, int location3, List<List<Integer>> groups) {
		// Boxing selects List.remove(Object); remove(int) would remove by index instead.
		checkedGems.remove(new Integer(location2));
		if (location3 >= 0) {
			checkedGems.remove(new Integer(location3));
		}
		
		boolean flag1 = false, flag2 = false, flag3 = false;
		for (List<Integer> item : groups) {
			for (Integer item2 : item) {
				if (item2 == location1) {
					flag1 = true;
				}
				if (location2 >= 0 && item2 == location2) {
					flag2 = true;
				}
				if (location3 >= 0 && item2 == location3) {
					flag3 = true;
				}
			}
			if (flag1 || flag2 || flag3) {
				
				if (flag1 == false) {
					item.add(location1);
				}
				if (location2 >= 0 && flag2 == false) {
					item.add(location2);
				}
				if (location3 >= 0 && flag3 == false) {
					item.add(location3);
				}
				
				// 找到就不用往下了
				break;
			}
		}
		if (!flag1 && !flag2 && !flag3) {
			List<Integer> group = new ArrayList<Integer>();
			group.add(new Integer(location1));
			if (location2 >= 0) {
				group.add(new Integer(location2));
			}
			if (location3 >= 0) {
				group.add(new Integer(location3));
			}
			groups.add(group);
		}
	}

	/**
	 * 該格沒有形成三顆同色連線時回傳true
	 */
	private boolean canPlaceGem(int x, int y) {
		// Tests the six ways the cell can be an end or the middle of a straight three: two above,
		// one above and one below, two below, and the same across. E.g. type 2 at (0,1), (0,2) and
		// (0,3) makes (0,3) fail the two-above test.
		int gemType = gemTypeOf(gemGrid[x][y]);
		
		boolean flag = false;
		if (y-1 >= 0 && gemType == gemTypeOf(gemGrid[x][y-1])) {
			if (y-2 >= 0 && gemType == gemTypeOf(gemGrid[x][y-2])) {
				flag = true;
			}
			if (!flag && y+1 < rowCount && gemType == gemTypeOf(gemGrid[x][y+1])) {
				flag = true;
			}
		}
		
		if (!flag && y+1 < rowCount && gemType == gemTypeOf(gemGrid[x][y+1])) {
			if (y+2 < rowCount && gemType == gemTypeOf(gemGrid[x][y+2])) {
				flag = true;
			}
		}
		
		if (!flag && x-1 >= 0 && gemType == gemTypeOf(gemGrid[x-1][y])) {
			if (x-2 >= 0 && gemType == gemTypeOf(gemGrid[x-2][y])) {
				flag = true;
			}
			if (!flag && x+1 < colCount && gemType == gemTypeOf(gemGrid[x+1][y])) {
				flag = true;
			}
		}
		
		if (!flag && x+1 < colCount && gemType == gemTypeOf(gemGrid[x+1][y])) {
			if (x+2 < colCount && gemType == gemTypeOf(gemGrid[x+2][y])) {
				flag = true;
			}
		}
		
		return !flag;
	}

	/**
	 * 珠的屬性 0~5, 無屬性時回傳 -1
	 */
	private int gemTypeOf(int value) {
		// Typed codes are below 36, 72..83, and 120 and up, reduced modulo 6, e.g. 20 gives 2 and
		// 75 gives 3. 36..71 and 84..119 give -1, and so does a cleared -1, since Java keeps the
		// sign of the remainder.
		int result = value % 1000;
		if (result < 36 || result >= 72 && (result < 84 || result >= 120)) {
			return result % 6;
		} else {
			return -1;
		}
	}

	/**
	 * Draws the cell state from the thousands part: 1 loads gem_88, 2 loads gem_89, and anything
	 * else loads resource 0. The tag stores the full value, so an unchanged value skips the load.
	 */
	final void setGemBackground(ImageView imageView, int gemColor) {
		// 相等就不改了
		if (imageView.getTag() != null && imageView.getTag().equals("" + gemColor)) {
			return;
		}

		int gemNumber = 0;
		if (gemColor >= 1000) {
			if (gemColor < 2000) {
				gemNumber = R.drawable.gem_88;
			} else if (gemColor < 3000) {
				gemNumber = R.drawable.gem_89;
			}
		}

		imageLoader.loadImage(Integer.toString(gemNumber), imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		imageView.setTag("" + gemColor);
	}

	/**
	 * 找出三顆同色連線的群組
	 */
	private void collectLineGroups(List<Integer> checkedGems) {
		if (isFinishing()) { return; }
		
		// Takes checkedGems one location per call, like collectAdjacentGroups.
		if (checkedGems.size() == 0) {
			return;
		}
		boolean flag = false;
		int location = checkedGems.get(0);
		checkedGems.remove(0);
		
		int x = location % colCount;
		int y = location / colCount;
		int gemType = gemTypeOf(gemGrid[x][y]);
		
		// Looks for a straight three through this cell, and every run needs gemLinked for the
		// type. The tries go above-above, above-below, below-below, left-left, left-right,
		// right-right and stop at the first match. A lone matching neighbour sets matched1 but not
		// flag, and is then ignored.
		if (gemType >= 0 && gemEnabled[gemType]) {
		
			// 位置1, 位置2
			int matched1 = -1, matched2 = -1;
			
			// 上1格
			if (y-1 >= 0 && gemType == gemTypeOf(gemGrid[x][y-1])) {
				
				matched1 = x + (y-1) * colCount;
				
				// 上2格
				if (y-2 >= 0 && gemType == gemTypeOf(gemGrid[x][y-2]) && gemLinked[gemType]) {
					matched1 = x + (y-1) * colCount;
					matched2 = x + (y-2) * colCount;
					flag = true;
				}
				
				// 下1格
				if (flag == false && y+1 < rowCount && gemType == gemTypeOf(gemGrid[x][y+1]) && gemLinked[gemType]) {
					matched1 = x + (y-1) * colCount;
					matched2 = x + (y+1) * colCount;
					flag = true;
				}
			}
			
			// 下1格
			if (flag == false && y+1 < rowCount && gemType == gemTypeOf(gemGrid[x][y+1])) {
				
				matched1 = x + (y+1) * colCount;
				
				// 下2格
				if (y+2 < rowCount && gemType == gemTypeOf(gemGrid[x][y+2]) && gemLinked[gemType]) {
					matched2 = x + (y+2) * colCount;
					flag = true;
				}
			}
			
			// 左1格
			if (flag == false && x-1 >= 0 && gemType == gemTypeOf(gemGrid[x-1][y])) {
				
				matched1 = x-1 + y * colCount;
				
				// 左2格
				if (x-2 >= 0 && gemType == gemTypeOf(gemGrid[x-2][y]) && gemLinked[gemType]) {
					matched2 = x-2 + y * colCount;
					flag = true;
				}
				
				// 右1格
				if (flag == false && x+1 < colCount && gemType == gemTypeOf(gemGrid[x+1][y]) && gemLinked[gemType]) {
					matched2 = x+1 + y * colCount;
					flag = true;
				}
			}
			
			// 右1格
			if (flag == false && x+1 < colCount && gemType == gemTypeOf(gemGrid[x+1][y])) {
					
				matched1 = x+1 + y * colCount;
				
				// 右2格
				if (x+2 < colCount && gemType == gemTypeOf(gemGrid[x+2][y]) && gemLinked[gemType]) {
					matched2 = x+2 + y * colCount;
					flag = true;
				}
			}
			
			if (flag) {
				// The two partners leave checkedGems, so no further search starts from a run's
				// cells.
				addToGroup(checkedGems, location, matched1, matched2, lineGroups);
			}
		}
		
		// 往後遞迴
		collectLineGroups(checkedGems);
	}

	/**
	 * 重播第 index 步
	 */
	final void playReplayStep(int index) {
		if (isFinishing()) { return; }
		
		// Index 0 replays as touch-down and later indices as moves to cell centres. Centres lie
		// one cell apart, past the 0.7-cell threshold in handleTouch, so each step takes exactly
		// one new cell.
		if (replayMoves.size() > index) {
			state = STATE_MOVING;
			int action = index == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			int location = replayMoves.get(index);
			int x = location % colCount;
			int y = location / colCount;
			handleTouch(action, (float) ((x + 0.5) * cellViews[0][0].getWidth()), (float) ((y + 0.5) * cellViews[0][0].getHeight()));
			
			int duration = animationDuration;
			if (replayMoves.size() > index + 1) {
				int next = replayMoves.get(index + 1);
				int nextX = next % colCount;
				int nextY = next / colCount;
				// dragPiece slides over duration by the cell difference in units of its own size,
				// e.g. from cell 7 to cell 8 by +1 across.
				Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, nextX - x,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, nextY - y);
				animation.setFillAfter(false);
				animation.setDuration(duration);
				animation.setInterpolator(new LinearInterpolator());
				dragPiece.startAnimation(animation);
			} else {
				Animation animation = dragPiece.getAnimation();
				if (animation != null) {
					animation.cancel();
				}
			}
			
			Handler handler = new Handler();
			// The next step is posted 10 ms before the slide ends.
			handler.postDelayed(new NextIndexRunnable(this, index), duration - 10);
		} else if (replayMoves.size() > 0) {
			handleTouch(MotionEvent.ACTION_UP, 0f, 0f);
		}
	}
	
	/**
	 * Opens the editing panel; when the panel is already open, closes it and saves the edited
	 * board to boardCode.
	 */
	final void toggleCustomBoard() {
		if (customBoardPanel.getVisibility() == View.GONE) {
			// Opening is refused while a drag or animation runs. After a resolve, the board from
			// boardCode is restored first, so editing starts from the layout before the drag.
			if (state == STATE_IDLE || state == STATE_RESOLVED) {
				
				if (state == STATE_RESOLVED) {
					loadBoard();
				}
				state = STATE_CUSTOM_BOARD;
				selectedStoneType = 0;
				
				// Only the selected tool, index 0, shows the marker icon.
				for (int i = 0; i < stoneTypeViews.size(); i++) {
					if (i == selectedStoneType) {
						stoneTypeViews.get(i).setImageResource(R.drawable.tos_icon_board);
					} else {
						stoneTypeViews.get(i).setImageResource(0);
					}
				}
				
				// 自右側滑入
				customBoardPanel.setVisibility(View.VISIBLE);
				// Starts one panel width to the right and slides into place over 300 ms.
				TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setFillAfter(false);
				animation.setInterpolator(new DecelerateInterpolator());
				animation.setDuration(300);// 设置动画持续时间

				customBoardPanel.startAnimation(animation);
			}
		} else {
			state = STATE_IDLE;
			
			// 記下自訂的盤面
			boardCode = "";
			// Writes each value as four digits, row by row, e.g. 2005 stays 2005 and 3 becomes
			// 0003, giving 120 characters for loadBoard.
			for (int y = 0; y < rowCount; y++) {
				for (int x = 0; x < colCount; x++) {
					boardCode += String.format("%04d", gemGrid[x][y]);
				}
			}
			
			customBoardPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * 依 boardCode 還原盤面
	 */
	final void loadBoard() {
		// Resets the shown counters, then fills gemGrid from boardCode, which must hold at least
		// 120 digit characters or parsing throws.
		fireMoveCount = 0;
		useTimeText.setText("時間: 0");
		comboText.setText("Combo: 0");
		moveCountText.setText("步數: 0");
		moveFireCountText.setText(fireMoveCount > 0 ? "走過燃燒: " + fireMoveCount : "");
		for (int x = 0; x < colCount; x++) {
			for (int y = 0; y < rowCount; y++) {
				// Cell (x, y) starts at character (y * 6 + x) * 4, e.g. (2, 1) reads characters
				// 32..35.
				gemGrid[x][y] = Integer.valueOf(boardCode.substring((y * colCount + x) * 4, (colCount * y + x + 1) * 4));
			}
		}
		// Both layers are redrawn because the values can carry cell states.
		refreshBoardViews();
		refreshBackViews();
	}

	/**
	 * 盤面, 各珠設定與移動路徑編成分享用的字串
	 */
	final String encodeState() {
		// Layout: 120 board characters, six type digits, two digits per path cell, a comma, then
		// six link digits; onCreate reads this format back.
		String modes = "";
		for (int i = 0; i < gemEnabled.length; i++) {
			// Type digit = 1 if enabled, + 2 for mode 2, + 4 for mode 3; e.g. enabled with mode 3
			// gives 5.
			modes += Integer.toString((gemEnabled[i].booleanValue() ? 1 : 0) + (gemMode[i] == 2 ? 2 : 0) + (gemMode[i] == 3 ? 4 : 0));
		}
		String moves = "";
		for (int i = 0; i < replayMoves.size(); i++) {
			moves += String.format("%02d", replayMoves.get(i));
		}
		String links = "";
		for (int i = 0; i < gemEnabled.length; i++) {
			// Link digit = 1 if linked, + 2 for mode 4, + 4 for mode 1. Each nonzero mode lands in
			// exactly one of the two digits, and mode 0 in neither.
			links += Integer.toString((gemLinked[i].booleanValue() ? 1 : 0) + (gemMode[i] == 4 ? 2 : 0) + (gemMode[i] == 1 ? 4 : 0));
		}
		return boardCode + modes + moves + "," + links;
	}

	/**
	 * 隨機、洗牌
	 */
	final void randomizeBoard() {
		
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < colCount; x++) {
				// The first pass fills every cell with a plain type 0..5, so the checks below
				// always see a full board.
				gemGrid[x][y] = (int) (Math.random() * 6);
			}
		}
		
		boardCode = "";
		
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < colCount; x++) {
				
				// Cells are settled in row-major order, and each straight three is checked when
				// its last cell is settled and the others are final. Rerolling until canPlaceGem
				// passes therefore leaves no run of three. The loop has no bound and relies on a
				// random draw to end.
				while (!canPlaceGem(x, y)) {
					gemGrid[x][y] = (int) (Math.random() * 6);
				}
				
				// boardCode is built in the same order and 4-digit format that loadBoard reads.
				boardCode += String.format("%04d", gemGrid[x][y]);
			}
		}
	}

	/**
	 * 還原盤面珠的圖
	 */
	final void refreshBoardViews() {
		for (int gridX = 0; gridX < colCount; gridX++) {
			for (int gridY = 0; gridY < rowCount; gridY++) {
				// setGemImage skips unchanged cells, but every cell's animation and alpha are
				// reset, which clears fades and held drops.
				setGemImage(cellViews[gridX][gridY], gemGrid[gridX][gridY]);
				
				Animation animation = cellViews[gridX][gridY].getAnimation();
				if (animation != null) { animation.cancel(); }
				cellViews[gridX][gridY].setAlpha(1f);
			}
		}
	}

	/**
	 * 還原背景珠的圖
	 */
	private void refreshBackViews() {
		for (int gridX = 0; gridX < colCount; gridX++) {
			for (int gridY = 0; gridY < rowCount; gridY++) {
				setGemBackground(cellBackViews[gridX][gridY], gemGrid[gridX][gridY]);
				
				Animation animation = cellBackViews[gridX][gridY].getAnimation();
				if (animation != null) { animation.cancel(); }
				cellBackViews[gridX][gridY].setAlpha(1f);
			}
		}
	}

	/**
	 * Attaches a listener object built with this activity to each control. The per-index views
	 * pass their index, so one class serves them all. Must run after initViews, which finds these
	 * views.
	 */
	private void bindListeners() {
		AppLogger.logEnter(studioName);
		sortPanel.setOnClickListener(new FilterPanelToggleListener(this));
		customBoardOkButton.setOnClickListener(new ActivityReloadListener(this));

		canCount0View.setOnClickListener(new FirstFilterToggleListener(this));
		canCount1View.setOnClickListener(new SecondFilterToggleListener(this));
		canCount2View.setOnClickListener(new ThirdFilterToggleListener(this));
		canCount3View.setOnClickListener(new FourthFilterToggleListener(this));
		canCount4View.setOnClickListener(new FifthFilterToggleListener(this));
		canCount5View.setOnClickListener(new ToggleIconFilter5Listener(this));

		for (int i = 0; i < gemMode.length; i++) {
			linkViews[i].setOnClickListener(new IconTypeCycleListener(this, i));
		}

		canNormal0View.setOnClickListener(new ToggleFilterFlag0Listener(this));
		canNormal1View.setOnClickListener(new ToggleFilterFlag1Listener(this));
		canNormal2View.setOnClickListener(new ToggleFilterFlag2Listener(this));
		canNormal3View.setOnClickListener(new ToggleFilterFlag3Listener(this));
		canNormal4View.setOnClickListener(new ToggleFilterFlag4Listener(this));
		canNormal5View.setOnClickListener(new ToggleFilterFlag5Listener(this));
		resetButton.setOnClickListener(new ResetAllIconsListener(this));
		okButton.setOnClickListener(new HideOverlaysListener(this));
		randomButton.setOnClickListener(new ResetModeClickListener(this));
		setBoardButton.setOnClickListener(new LeaveModeClickListener(this));
		replayButton.setOnClickListener(new PathClickListener(this));
		shareButton.setOnClickListener(new ShareLinkClickListener(this));
		customBoardButton.setOnClickListener(new HideOverlaysResetListener(this));
		saveButton.setOnClickListener(new OpenIconListListener(this));
		loadButton.setOnClickListener(new OpenGameListListener(this));

		for (int i = 0; i < stoneTypeViews.size(); i++) {
			stoneTypeViews.get(i).setOnClickListener(new SelectToolListener(this, i));
		}

		// Board touches are taken on boardRoot as a whole, not on single cells.
		boardRoot.setOnTouchListener(new BoardTouchListener(this));
	}

	/**
	 * Inflates the layout, finds every control, loads the filter icons and builds the board views;
	 * imageLoader must already exist.
	 */
	private void initViews() {
		AppLogger.logEnter(studioName);
		setContentView(R.layout.game);
		
		sortPanel = findViewById(R.id.linearLayoutSort);
		maskFrame = findViewById(R.id.frameLayoutMask);
		sortLeftFrame = findViewById(R.id.frameLayoutSortLeft);
		canCount0View = findViewById(R.id.imageViewCanCount0);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_0), canCount0View, canCount0View.getLayoutParams().width, canCount0View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canCount1View = findViewById(R.id.imageViewCanCount1);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_1), canCount1View, canCount1View.getLayoutParams().width, canCount1View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canCount2View = findViewById(R.id.imageViewCanCount2);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_2), canCount2View, canCount2View.getLayoutParams().width, canCount2View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canCount3View = findViewById(R.id.imageViewCanCount3);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_3), canCount3View, canCount3View.getLayoutParams().width, canCount3View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canCount4View = findViewById(R.id.imageViewCanCount4);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_4), canCount4View, canCount4View.getLayoutParams().width, canCount4View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canCount5View = findViewById(R.id.imageViewCanCount5);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_5), canCount5View, canCount5View.getLayoutParams().width, canCount5View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);

		canLink0View = findViewById(R.id.imageViewCanLink0);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_0), canLink0View, canLink0View.getLayoutParams().width, canLink0View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canLink1View = findViewById(R.id.imageViewCanLink1);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_1), canLink1View, canLink1View.getLayoutParams().width, canLink1View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canLink2View = findViewById(R.id.imageViewCanLink2);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_2), canLink2View, canLink2View.getLayoutParams().width, canLink2View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canLink3View = findViewById(R.id.imageViewCanLink3);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_3), canLink3View, canLink3View.getLayoutParams().width, canLink3View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canLink4View = findViewById(R.id.imageViewCanLink4);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_4), canLink4View, canLink4View.getLayoutParams().width, canLink4View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canLink5View = findViewById(R.id.imageViewCanLink5);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_5), canLink5View, canLink5View.getLayoutParams().width, canLink5View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		
		// Gathered by type index for the loop in bindListeners.
		linkViews[0] = canLink0View;
		linkViews[1] = canLink1View;
		linkViews[2] = canLink2View;
		linkViews[3] = canLink3View;
		linkViews[4] = canLink4View;
		linkViews[5] = canLink5View;

		canNormal0View = findViewById(R.id.imageViewCanNormal0);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_0), canNormal0View, canNormal0View.getLayoutParams().width, canNormal0View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canNormal1View = findViewById(R.id.imageViewCanNormal1);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_1), canNormal1View, canNormal1View.getLayoutParams().width, canNormal1View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canNormal2View = findViewById(R.id.imageViewCanNormal2);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_2), canNormal2View, canNormal2View.getLayoutParams().width, canNormal2View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canNormal3View = findViewById(R.id.imageViewCanNormal3);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_3), canNormal3View, canNormal3View.getLayoutParams().width, canNormal3View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canNormal4View = findViewById(R.id.imageViewCanNormal4);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_4), canNormal4View, canNormal4View.getLayoutParams().width, canNormal4View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		canNormal5View = findViewById(R.id.imageViewCanNormal5);
		imageLoader.loadImage(Integer.toString(R.drawable.icon_sort_type_5), canNormal5View, canNormal5View.getLayoutParams().width, canNormal5View.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
		
		resetButton = findViewById(R.id.buttonReset);
		okButton = findViewById(R.id.buttonOk);

		sortRightPanel = findViewById(R.id.linearLayoutSortRight);

		customBoardButton = findViewById(R.id.buttonCustomBoard);
		saveButton = findViewById(R.id.buttonSave);
		loadButton = findViewById(R.id.buttonLoad);

		customBoardPanel = findViewById(R.id.linearLayoutCustomBoard);
		// Nineteen tool views, in the order whose indices SelectToolListener receives.
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType0));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType1));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType2));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType3));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType4));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType5));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType6));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType7));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType8));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType9));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType10));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType11));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType12));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType13));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType14));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType15));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType16));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType17));
		stoneTypeViews.add((ImageView) findViewById(R.id.imageViewStoneType18));

		customBoardOkButton = findViewById(R.id.buttonCustomBoardOk);

		// Ads are initialised, and one banner request is made while the views are set up.
		MobileAds.initialize(this, new AdsInitListener(this));
		adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		randomButton = findViewById(R.id.buttonRandom);
		setBoardButton = findViewById(R.id.buttonSetBoard);
		replayButton = findViewById(R.id.buttonReplay);
		shareButton = findViewById(R.id.buttonShare);
		useTimeText = findViewById(R.id.textViewUseTime);
		comboText = findViewById(R.id.textViewCombo);
		moveCountText = findViewById(R.id.textViewMoveCount);
		moveFireCountText = findViewById(R.id.textViewMoveFireCount);

		boardRoot = findViewById(R.id.relativeLayoutRoot);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		float boardWidth = metric.widthPixels;
		// The board is as wide as the screen and its height is width / 6 * 5, so cells are square;
		// e.g. 1080 px gives 900 px and 180 px cells.
		int boardHeight = (int) (boardWidth / colCount * rowCount);

		// 盤面寬度是螢幕寬度, 高度依行列比例
		boardLayoutHelper = new LayoutScaler(this, boardRoot, (int) boardWidth, boardHeight);

		for (int x = 0; x < colCount; x++) {
			for (int y = 0; y < rowCount; y++) {
				// Positions are fractions of the board, e.g. (2, 3) starts 2/6 across and 3/5 down
				// and is 1/6 by 1/5 in size.
				cellViews[x][y] = boardLayoutHelper.createEmptyImageView(1f/colCount*x, 1f/rowCount*y, 1f/colCount, 1f/rowCount, ImageView.ScaleType.FIT_XY);
				boardRoot.addView(cellViews[x][y]);
				
				// Added after the gem view, so the cell-state layer draws on top.
				cellBackViews[x][y] = boardLayoutHelper.createEmptyImageView(1f/colCount*x, 1f/rowCount*y, 1f/colCount, 1f/rowCount, ImageView.ScaleType.FIT_XY);
				boardRoot.addView(cellBackViews[x][y]);
			}
		}
		
		// Added last, so it draws above every cell; handleTouch moves it through its margins.
		dragPiece = boardLayoutHelper.createEmptyImageView(0f, 0f, 1f/colCount, 1f/rowCount, ImageView.ScaleType.FIT_XY);
		boardRoot.addView(dragPiece);
	}

	/**
	 * 找出要消除的群組, 然後開始消除動畫
	 */
	final void resolveBoard() {
		// Marks the board busy, so toggleCustomBoard refuses to open while clearing runs.
		state = STATE_ANIMATING;
		
		List<Integer> checkedGems = new ArrayList<Integer>();
		// Only typed cells are queued, column by column from the bottom row up.
		for (int x = 0; x < colCount; x++) {
			for (int y = rowCount - 1; y > -1; y--) {
				if (gemTypeOf(gemGrid[x][y]) > -1) {
					checkedGems.add(colCount*y+x);
				}
			}
		}
		
		adjacentGroups.clear();
		collectAdjacentGroups(checkedGems);
		// Pieces from the scan are joined into touching same-type components.
		mergeGroups(1, adjacentGroups);
		
		// 珠數不足的相鄰群組不算
		for (int i = 0; i < adjacentGroups.size(); i++) {
			// Groups smaller than the type's mode are dropped, e.g. with mode 3 a pair goes; i--
			// rechecks the entry that shifted into slot i.
			if (adjacentGroups.size() > i) {
				List<Integer> group = adjacentGroups.get(i);
				if (group.size() < gemMode[gemTypeOf(gemGrid[group.get(0) % colCount][group.get(0) / colCount])]) {
					adjacentGroups.remove(i);
					i--;
				}
			}
		}
		
		// collectAdjacentGroups emptied checkedGems, so the same cells are queued again for the
		// run scan.
		for (int x = 0; x < colCount; x++) {
			for (int y = rowCount - 1; y > -1; y--) {
				if (gemTypeOf(gemGrid[x][y]) > -1) {
					checkedGems.add(colCount*y+x);
				}
			}
		}
		lineGroups.clear();
		collectLineGroups(checkedGems);
		
		matchedGroups.clear();
		matchedGroups.addAll(adjacentGroups);
		matchedGroups.addAll(lineGroups);
		// Adjacency groups and run groups are merged together, so touching or overlapping
		// same-type groups count as one combo.
		mergeGroups(1, matchedGroups);
		for (List<Integer> matched : matchedGroups) {
			int x = matched.get(0) % colCount, y = matched.get(0) / colCount;
			// groupCounts was zeroed on release; each final group adds one to its type.
			groupCounts[gemTypeOf(gemGrid[x][y])]++;
		}

		// 轉珠動畫開始
		animateMatchGroup(0);
	}
	
	/**
	 * Shows a name prompt in a reused input layout: both labels and the second field are hidden,
	 * leaving one single-line field whose text goes with cardId to SaveNameClickListener.
	 */
	void showCardNameDialog(String cardId) {
		View lm = LayoutInflater.from(this).inflate(R.layout.login_alertview, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		TextView textView1 = lm.findViewById(R.id.textViewFirst);
		textView1.setVisibility(View.GONE);
		TextView textView2 = lm.findViewById(R.id.textViewSecond);
		textView2.setVisibility(View.GONE);
		EditText nameText = lm.findViewById(R.id.editTextFirst);
		nameText.setSingleLine(true);
		EditText secondText = lm.findViewById(R.id.editTextSecond);
		secondText.setVisibility(View.GONE);
		builder.setTitle("請輸入轉珠資料名稱:");
		builder.setView(lm);
		//添加OKbutton
		builder.setPositiveButton(getString(R.string.ok), new SaveNameClickListener(this, nameText, cardId));
		//添加取消
		builder.setNegativeButton(getString(R.string.cancel), new EmptyClickListener(this));
		AlertDialog a = builder.create();
		a.show();
		// The soft input mode is set on the shown dialog's window, so the keyboard opens with it.
		a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Only request code 0 with RESULT_OK and data opens the name dialog, using the Card parcel
	 * stored under mCard.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
			Card mCard = data.getParcelableExtra("mCard");
			showCardNameDialog(mCard.cardId);
		}
	}

	/**
	 * Sets up storage, image loading, views and listeners in that order, then takes a game code
	 * from a replay link or a Game extra. A code that parses becomes the board and settings;
	 * anything else gives a random board with defaults. Both cases end in loadBoard.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitOnBack = false;
		database = new GameDatabase(this);
		imageLoader = new ImageLoader(this, -1);
		initViews();

		bindListeners();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		new Handler().post(new LoadDidiSoundRunnable(this));
		state = STATE_IDLE;

		Intent intent = getIntent();
		Uri data = intent.getData();
		boolean loaded;
		if (data != null || intent.getParcelableExtra("Game") != null) {

			Uri uri = intent.getData();
			String gameCode = "";
			// Only a link whose host is replay, in any case, supplies a code, taken from the path
			// with slashes removed. A link with another host leaves the code empty, which fails
			// the parse below and shows the import error.
			if (uri != null && uri.getHost() != null) {
				if (uri.getHost().toLowerCase().equals("replay")) {
					gameCode = uri.getPath().replace("/", "");
				}
			} else {
				Game game = intent.getParcelableExtra("Game");
				if (game != null) {
					gameCode = game.code;
				}
			}

			try {
				String[] codes = gameCode.split(",");

				// step1. 配珠
				boardCode = codes[0].substring(0, 120);
				for (int x = 0; x < colCount; x++) {
					for (int y = 0; y < rowCount; y++) {
						// The results are discarded; this only makes a non-numeric cell throw here
						// rather than in loadBoard.
						Integer.valueOf(boardCode.substring((colCount * y + x) * 4, (colCount * y + x + 1) * 4));
					}
				}
				
				// step2. 各種珠路徑狀態
				if (codes.length >= 2) {
					for (int i=0; i<gemEnabled.length; i++) {
						int code = Integer.valueOf(codes[1].substring(i, i+1));
						gemLinked[i] = code % 2 == 1;
						if (code / 2 / 2 % 2 == 1) {
							gemMode[i] = 1;
						} else if (code / 2 % 2 == 1) {
							gemMode[i] = 4;
						} else {
							gemMode[i] = 0;
						}
					}
				} else {
					for (int i=0; i<gemEnabled.length; i++) {
						// 若無, 則開啟路徑過濾
						gemLinked[i] = true;
						gemMode[i] = 0;
					}
				}

				// step3. 查看各珠開關
				for (int i=0; i<gemEnabled.length; i++) {
					// Type digits sit at characters 120..125. Bit 1 enables the type, bit 4 raises
					// the mode to 3, and bit 2 raises it to 2, unless the link digit already gave
					// 4. E.g. digit 5 with link digit 1 gives enabled, linked, mode 3.
					int code = Integer.valueOf(codes[0].substring(i + 120, i + 121));
					gemEnabled[i] = code % 2 == 1;
					if (code / 2 / 2 % 2 == 1) {
						gemMode[i] = gemMode[i] > 3 ? gemMode[i] : 3;
					} else if (code / 2 % 2 == 1) {
						gemMode[i] = gemMode[i] > 2 ? gemMode[i] : 2;
					}
				}
				
				// step4. 配珠步驟, 無則0步
				if (codes[0].length() >= 130) {
					String stepCodes = codes[0].substring(126, codes[0].length());
					for (int i = 0; i < stepCodes.length() / 2; i++) {
						replayMoves.add( Integer.valueOf(stepCodes.substring(i * 2, i * 2 + 2)) );
					}
				}
				
				// A code with three or more comma-separated parts counts as not loaded.
				loaded = codes.length < 3;
				
			} catch (Exception ex) {
				// Any parse failure shows a toast and falls back to the defaults below, which
				// overwrite anything set before the failure.
				Toast.makeText(this, "匯入資料異常，請更新APP版本或確認來源", Toast.LENGTH_SHORT).show();
				loaded = false;
			}
		} else {
			loaded = false;
		}

		if (!loaded) {

			// randomizeBoard also rewrites boardCode, which loadBoard then reads.
			randomizeBoard();

			gemEnabled[0] = true;
			gemEnabled[1] = true;
			gemEnabled[2] = true;
			gemEnabled[3] = true;
			gemEnabled[4] = true;
			gemEnabled[5] = true;
			
			// 預設路徑全關
			gemMode[0] = 0;
			gemMode[1] = 0;
			gemMode[2] = 0;
			gemMode[3] = 0;
			gemMode[4] = 0;
			gemMode[5] = 0;
			
			// 打開路徑過濾
			gemLinked[0] = true;
			gemLinked[1] = true;
			gemLinked[2] = true;
			gemLinked[3] = true;
			gemLinked[4] = true;
			gemLinked[5] = true;
			
			replayMoves.clear();
		}
		
		loadBoard();
	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed and dropped before the sound pool is released and the base
		// class runs.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		
		soundPool.release();
		
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only passes the intent on; getIntent, which onCreate reads, is not replaced here.
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests a garbage collection each time the screen resumes.
		System.gc();
	}
}
