/*
 * Draws each saved game as a row built in code: a scaled content layout holding the game's icon
 * loaded by URL, a list background image, an auto-resizing name label and a delete mark. Rows are
 * reused through a ViewHolder stored as the row's tag. The selection mode flag, which the list
 * activity sets, decides whether the delete mark is shown, and each game's selected field decides
 * which of two mark drawables it uses.
 */
package com.quadevio.tosdex.game;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import java.util.List;

import com.quadevio.libs.image.ImageLoader;

public class GameListAdapter extends ArrayAdapter<Game> {
  private Activity activity;
  private ImageLoader imageLoader;
  /**
   * The flag is boxed, but it starts as false and is only assigned from setSelectionMode's
   * primitive argument, so unboxing it in isSelectionMode never meets null.
   */
  private Boolean selectionMode = false;

  public GameListAdapter(Activity activity, List<Game> games, ImageLoader imageLoader) {
    super(activity, 0, games);
    this.activity = activity;
    this.imageLoader = imageLoader;

    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
  }

  public void setSelectionMode(boolean value) {
    selectionMode = value;
  }

  public boolean isSelectionMode() {
    return selectionMode;
  }


  public View getView(int position, View convertView, ViewGroup parent) {
    Game game = getItem(position);
    View view;
    ViewHolder holder;

    // A new row is built when there is no view to reuse or its tag is not a ViewHolder; otherwise
    // the holder's views are simply rebound.
    if ((convertView == null) || (convertView.getTag() == null) || (!(convertView.getTag() instanceof ViewHolder))) {
      LinearLayout wrapperLayout = new LinearLayout(activity);
      RelativeLayout contentLayout = new RelativeLayout(activity);
      wrapperLayout.addView(contentLayout);

      holder = new ViewHolder();

      // LayoutScaler is given the parent width and a height of width × 142/749; for example, a
      // 1080 px list gives 204 px.
      LayoutScaler layoutScaler = new LayoutScaler(activity, contentLayout, parent.getWidth(), (int) (parent.getWidth() * 142.0f / 749.0F));
      ImageView iconView = layoutScaler.createScaledImageView(0.0294F, 0.0775F, 0.1602F, 0.8451F, -1, -1, ImageView.ScaleType.FIT_XY);
      contentLayout.addView(iconView);

      // Because the background is added after the icon, the RelativeLayout draws it over the icon.
      ImageView backgroundView = layoutScaler.createScaledImageView(0.0F, 0.0F, 1.0F, 1.0F, R.drawable.icon_tos_list_bg, -1, ImageView.ScaleType.FIT_XY);
      contentLayout.addView(backgroundView);

      TextView nameView = new AutoResizeToCorpInsideTextView(activity);
      layoutScaler.placeView(0.2003F, 0.1549F, 0.773F, 0.3028F, nameView);
      nameView.setGravity(Gravity.LEFT);
      nameView.setTextColor(0xffffffff);
      contentLayout.addView(nameView);

      // The delete mark gets the same first two fractions as the icon and smaller last two
      // fractions, and it is added last so it is drawn above everything else.
      ImageView deleteIcon = layoutScaler.createScaledImageView(0.0294F, 0.0775F, 0.0961F, 0.507F, -1, -1, ImageView.ScaleType.FIT_XY);
      contentLayout.addView(deleteIcon);

      holder.icon = iconView;
      holder.nameView = nameView;
      holder.deleteIcon = deleteIcon;

      wrapperLayout.setTag(holder);
      view = wrapperLayout;
    } else {
      holder = (ViewHolder) convertView.getTag();
      view = convertView;
    }

    // The icon is requested at 16.02% of the list width, for example 173 px square for a 1080 px
    // list, from a URL built with the lower-cased icon id.
    int size = (int) (0.1602F * parent.getWidth());
    String imageUrl = AppPaths.imageBaseUrl + "tos_icon_" + game.icon.toLowerCase() + ".png";
    imageLoader.displayImage(imageUrl, holder.icon, size, size, ImageLoader.TYPE_URL);
    holder.nameView.setText(game.name);

    if (selectionMode) {
      // The mark is loaded at 40% of the icon size (173 px gives 69 px), from drawable resources
      // passed as id strings.
      int deleteSize = (int) (size * 0.4);
      holder.deleteIcon.setVisibility(View.VISIBLE);
      if (game.selected) {
        imageLoader.displayImage(Integer.toString(R.drawable.icon_list_delete_d), holder.deleteIcon, deleteSize, deleteSize, ImageLoader.TYPE_RESOURCE);
      } else {
        imageLoader.displayImage(Integer.toString(R.drawable.icon_list_delete), holder.deleteIcon, deleteSize, deleteSize, ImageLoader.TYPE_RESOURCE);
      }
    } else {
      // Reused rows may still show a mark from selection mode, so it has to be hidden explicitly
      // here.
      holder.deleteIcon.setVisibility(View.GONE);
    }

    return view;
  }

  static class ViewHolder {
    ImageView icon;
    TextView nameView;
    ImageView deleteIcon;
  }
}
