/*
 * Routes touches on the board. In the idle state the raw action and coordinates go to the
 * activity's handleTouch. In the custom-board state the finger paints the selected tool into
 * gemGrid, one cell at a time while dragging. currentCell, shared with the activity, is set on
 * press and moved on drag. After each change, that cell's image and background are redrawn from
 * the new gemGrid value and a click plays.
 */
package com.quadevio.tosdex.game;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

class BoardTouchListener implements View.OnTouchListener {
    final GameActivity activity;

    BoardTouchListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        float ex = event.getX();
        float ey = event.getY();
        if (activity.state == GameActivity.STATE_IDLE)
            activity.handleTouch(action, ex, ey);
        else if (activity.state == GameActivity.STATE_CUSTOM_BOARD) {
            // The size is the width of the cell view at [0][0], and it divides both x and y, so
            // cells are treated as equal squares.
            int cellSize = activity.cellViews[0][0].getWidth();
            int halfCell = cellSize / 2;

            // Clamp the point to at least half a cell inside the board so the computed column and
            // row cannot go negative. E.g. with cellSize 100, ex -160 becomes 50, which is column
            // 0; unclamped it would truncate to -1.
            if (ex < halfCell) ex = halfCell;
            if (ex > activity.boardRoot.getWidth() - halfCell)
                ex = activity.boardRoot.getWidth() - halfCell;
            if (ey < halfCell) ey = halfCell;
            if (ey > activity.boardRoot.getHeight() - halfCell)
                ey = activity.boardRoot.getHeight() - halfCell;

            AudioManager audioMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            float volCurrent = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            float volMax = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The click volume is the music stream's level as a fraction of its maximum, used for
            // both channels. E.g. 6 of 15 gives 0.4.
            float volume = volCurrent / volMax;
            if (action == MotionEvent.ACTION_DOWN) {
                // Cell index is column + colCount × row; gemGrid and the view arrays are indexed
                // [column][row].
                activity.currentCell = (int) (ex / cellSize) + activity.colCount * (int) (ey / cellSize);

                activity.soundPool.play(activity.soundId, volume, volume, 1, 0, 1f);
                // The tool index picks how the stored value changes. Below 6 it replaces the
                // value. 6 keeps value % 1000 % 6 and adds 6. 7 to 12 keep value % 1000 % 12 and
                // add (type - 6) × 12. 13 to 16 add (type - 4) × 12 instead. 17 and up keep value
                // % 1000 and add (type - 16) × 1000. E.g. starting from 2: tool 6 gives 8, then
                // tool 8 gives 8 + 24 = 32, then tool 17 gives 1032.
                if (activity.selectedStoneType < 6)
                    activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount] = activity.selectedStoneType;
                else if (activity.selectedStoneType == 6)
                    activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount] = activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount] % 1000 % 6 + 6;
                else if (activity.selectedStoneType < 13)
                    activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount] = activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount] % 1000 % 12 + (activity.selectedStoneType - 6) * 12;
                else if (activity.selectedStoneType < 17)
                    activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount] = activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount] % 1000 % 12 + (activity.selectedStoneType + 2 - 6) * 12;
                else
                    activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount] = activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount] % 1000 + (activity.selectedStoneType - 16) * 1000;
                activity.setGemImage(activity.cellViews[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount], activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount]);
                activity.setGemBackground(activity.cellBackViews[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount], activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount]);

            } else if (action == MotionEvent.ACTION_MOVE) { //拖曳到新格子時套用選取的珠子
                // A drag looks for a new cell only once the finger is more than 0.7 of a cell from
                // the current cell's centre on either axis. E.g. with cellSize 100 in column 2,
                // the centre is 250, so x must pass 180 or 320 rather than the borders at 200 and
                // 300, and a finger resting on a border does not flip between cells.
                if (Math.abs(ex - (activity.currentCell % activity.colCount + 0.5) * cellSize) > cellSize * 0.7 || Math.abs(ey - (activity.currentCell / activity.colCount + 0.5) * cellSize) > cellSize * 0.7) {
                    int newCell = (int) (ex / cellSize) + activity.colCount * (int) (ey / cellSize);
                    // Only a real change of cell plays the click and repaints, using the same
                    // rules as on press.
                    if (newCell != activity.currentCell) {
                        activity.soundPool.play(activity.soundId, volume, volume, 1, 0, 1f);
                        if (activity.selectedStoneType < 6)
                            activity.gemGrid[newCell % activity.colCount][newCell / activity.colCount] = activity.selectedStoneType;
                        else if (activity.selectedStoneType == 6)
                            activity.gemGrid[newCell % activity.colCount][newCell / activity.colCount] = activity.gemGrid[newCell % activity.colCount][newCell / activity.colCount] % 1000 % 6 + 6;
                        else if (activity.selectedStoneType < 13)
                            activity.gemGrid[newCell % activity.colCount][newCell / activity.colCount] = activity.gemGrid[newCell % activity.colCount][newCell / activity.colCount] % 1000 % 12 + (activity.selectedStoneType - 6) * 12;
                        else if (activity.selectedStoneType < 17)
                            activity.gemGrid[newCell % activity.colCount][newCell / activity.colCount] = activity.gemGrid[newCell % activity.colCount][newCell / activity.colCount] % 1000 % 12 + (activity.selectedStoneType + 2 - 6) * 12;
                        else
                            activity.gemGrid[newCell % activity.colCount][newCell / activity.colCount] = activity.gemGrid[newCell % activity.colCount][newCell / activity.colCount] % 1000 + (activity.selectedStoneType - 16) * 1000;
                        // currentCell must move before the redraw, because the redraw finds its
                        // cell through currentCell.
                        activity.currentCell = newCell;
                        activity.setGemImage(activity.cellViews[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount], activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount]);
                        activity.setGemBackground(activity.cellBackViews[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount], activity.gemGrid[activity.currentCell % activity.colCount][activity.currentCell / activity.colCount]);
                    }
                }
            }
        }

        // Returning true consumes every event, which keeps move events coming after a press; other
        // states and actions change nothing.
        return true;
    }
}
