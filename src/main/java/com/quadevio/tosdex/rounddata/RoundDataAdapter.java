/*
 * Binds RoundData items to list rows that are built in code. Each row is a fixed-ratio
 * RelativeLayout holding an icon, a full-row image, a title and several text fields, all placed by
 * LayoutScaler as fractions of the list width. Rows are reused through a ViewHolder stored as the
 * view's tag. A row's icon file comes from a fixed table of names; otherwise it comes from the
 * item's icon code, or from the first descendant found by extractName when that code is null. The
 * file is loaded from AppPaths.imageBaseUrl through the ImageLoader. Type "0" rows show only a
 * note, and type "1" rows show stamina, battle, experience and drop text.
 */
package com.quadevio.tosdex.rounddata;

import android.app.Activity;
import android.graphics.Color;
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

import com.quadevio.libs.image.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//RoundData對應的adapter類別(每一行的內容是RoundData)
public class RoundDataAdapter extends ArrayAdapter<RoundData> {
    /**
     * Used both as the ArrayAdapter context and to build every row view.
     */
    private Activity context;//當前頁面activity物件
    /**
     * Shared loader that fetches each row's icon at imgSize pixels square.
     */
    private ImageLoader loader;//圖片載入器
    /**
     * 當前adapter的建構子
     */
    public RoundDataAdapter(Activity context, List<RoundData> roundDatas, ImageLoader loader) {
        super(context, 0, roundDatas);//呼叫父類別的建構子
        this.context = context;//傳進來的參數存起來當作屬性
        this.loader = loader;//同上
    }

    /**
     * Finds an icon code for an item that has none of its own, looking only at the first entry of
     * the JSON array held in children. A type "1" child gives its icon, or "" if that is null. A
     * type "0" child gives its icon or, when that is null, repeats this search on its own first
     * child. For example, a group whose first child is an iconless group whose first child has
     * icon "Ab12" returns "Ab12". Null or empty children, any other type, or a JSON error give "".
     */
    private String extractName(RoundData data) {
        String rt = "";

        try {
            if (data.children != null) {
                JSONArray nodes = new JSONArray(data.children);
                if (nodes.length() != 0) {
                    JSONObject childObject = (JSONObject) nodes.get(0);
                    RoundData info = new RoundData(childObject);
                    if(info.type.equals("0")) {
                        if (info.icon == null)
                            rt = extractName(info);
                        else
                            rt = info.icon;
                    }
                    else if(info.type.equals("1")) {
                        if (info.icon == null)
                            rt = "";
                        else
                            rt = info.icon;
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rt;
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView stamina;
        TextView fight;
        TextView exp;
        TextView drop;
        TextView note;
    }

    /**
     * 建立ViewHolder中的每個view物件
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;//為該位置的view建立ViewHolder
        // Only a view that carries a ViewHolder tag is reused; any other convertView is replaced
        // by a new row.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof ViewHolder) {//想要重複利用現有的view
            holder = (ViewHolder) convertView.getTag();
        } else {//新建一個view
            LinearLayout rowLayout = new LinearLayout(this.context);
            RelativeLayout rowContent = new RelativeLayout(this.context);
            rowLayout.addView(rowContent);

            holder = new ViewHolder();
            //每一行的高度為寬度的142/749
            LayoutScaler scaler = new LayoutScaler(this.context, rowContent, parent.getWidth(),
                    (int) (parent.getWidth() * 142.0F / 749.0F));

            // The row box passed to the scaler is the list width by width * 142 / 749, e.g. 1080
            // by 204 px (204.75 truncated). The icon's 0.1602 width fraction is used for imgSize
            // as well.
            ImageView iconImageView = scaler.createScaledImageView(
                    0.0294F, 0.0775F, 0.1602F, 0.8451F, -1, -1,
                    ImageView.ScaleType.FIT_XY
            );
            rowContent.addView(iconImageView);

            // This image, placed at 0,0 with size fractions 1 by 1, is added after the icon, so
            // the RelativeLayout draws it above the icon.
            ImageView imgImageView = scaler.createScaledImageView(0.0F, 0.0F,
                    1.0F, 1.0F,
                    R.drawable.icon_tos_list_bg,
                    -1,
                    ImageView.ScaleType.FIT_XY
            );
            rowContent.addView(imgImageView);

            AutoResizeToCorpInsideTextView titleView = new AutoResizeToCorpInsideTextView(this.context);
            scaler.placeView(0.2003F, 0.1549F, 0.773F, 0.3028F, titleView);
            titleView.setGravity(Gravity.LEFT);
            titleView.setTextColor(Color.WHITE);
            rowContent.addView(titleView);

            AutoResizeToCorpInsideTextView staminaView = new AutoResizeToCorpInsideTextView(this.context);
            // Stamina, battle and experience share one band at y 0.5775 as three equal-width
            // columns starting at 0.2483, 0.4259 and 0.6035.
            scaler.placeView(0.2483F, 0.5775F, 0.1669F, 0.2113F, staminaView);
            staminaView.setGravity(Gravity.LEFT);
            staminaView.setTextColor(Color.rgb(0,255,255));
            rowContent.addView(staminaView);

            AutoResizeToCorpInsideTextView fightView = new AutoResizeToCorpInsideTextView(this.context);
            scaler.placeView(0.4259F, 0.5775F, 0.1669F, 0.2113F, fightView);
            fightView.setGravity(Gravity.LEFT);
            fightView.setTextColor(Color.rgb(0,255,0));
            rowContent.addView(fightView);

            AutoResizeToCorpInsideTextView expView = new AutoResizeToCorpInsideTextView(this.context);
            scaler.placeView(0.6035F, 0.5775F, 0.1669F, 0.2113F, expView);
            expView.setGravity(Gravity.LEFT);
            expView.setTextColor(Color.rgb(190,175,92));

            rowContent.addView(expView);

            AutoResizeToCorpInsideTextView dropView = new AutoResizeToCorpInsideTextView(this.context);
            // The drop text is right-aligned in the upper band and overlaps the right part of the
            // title area.
            scaler.placeView(0.6195F, 0.169F, 0.3565F, 0.2535F, dropView);
            dropView.setGravity(Gravity.RIGHT);
            dropView.setTextColor(Color.rgb(190,175,92));

            rowContent.addView(dropView);

            AutoResizeToCorpInsideTextView noteView = new AutoResizeToCorpInsideTextView(this.context);
            // The note spans the same band as the three stat columns; for types 0 and 1, getView
            // shows either the note or the columns, never both.
            scaler.placeView(0.2483F, 0.5775F, 0.7277F, 0.2535F, noteView);
            noteView.setGravity(Gravity.RIGHT);
            noteView.setTextColor(Color.rgb(190,175,92));

            rowContent.addView(noteView);

            holder.icon = iconImageView;
            holder.title = titleView;
            holder.stamina = staminaView;
            holder.fight = fightView;
            holder.exp = expView;
            holder.drop = dropView;
            holder.note = noteView;

            // The tag is set on the outer LinearLayout, which is the view returned and later
            // passed back as convertView.
            rowLayout.setTag(holder);
            convertView = rowLayout;
        }

        RoundData round = getItem(position);

        // round.name and round.type must be non-null, because both are compared with equals below.
        holder.title.setText(round.name);

        String localName = "";

        // Known area names map to fixed .jpg stage icons, and several names can share one file,
        // such as the six names that use icon_stage_8.jpg.
        if(round.name.equals("寒霜冰川"))
            localName = "icon_stage_0.jpg";
        else if(round.name.equals("熾熱荒土"))
            localName = "icon_stage_1.jpg";
        else if(round.name.equals("神木森林"))
            localName = "icon_stage_2.jpg";
        else if(round.name.equals("聖光之城"))
            localName = "icon_stage_3.jpg";
        else if(round.name.equals("暗夜深淵"))
            localName = "icon_stage_4.jpg";
        else if(round.name.equals("以諾塔") || round.name.equals("主線封印"))
            localName = "icon_stage_c.jpg";
        else if(round.name.equals("天門長廊") || round.name.equals("淨水幻泉") || round.name.equals("星雲神壇") ||
                round.name.equals("嗜血淵獄") || round.name.equals("迷鎖門廊") || round.name.equals("聖城尼比魯"))
            localName = "icon_stage_8.jpg";
        else if(round.name.equals("神域大殿") || round.name.equals("聖殿傳送陣") || round.name.equals("空幻大堂"))
            localName = "icon_stage_9.jpg";
        else if(round.name.equals("殺戮戰窟"))
            localName = "icon_stage_10_2.jpg";
        else if(round.name.equals("祭祀遺址"))
            localName = "icon_stage_10_1.jpg";
        else if(round.name.equals("永恆之牢"))
            localName = "icon_stage_10_0.jpg";
        else if(round.name.equals("迷城入口"))
            localName = "icon_stage_10_3.jpg";
        else if(round.name.equals("旅人的記憶(飛龍)"))
            localName = "icon_stage_d.jpg";
        else if(round.name.equals("布蘭克洞窟(公會)"))
            localName = "icon_stage_g.jpg";
        else if(round.name.equals("近期關卡"))
            localName = "icon_stage_s.jpg";
        else if(round.name.equals("遺跡特許"))
            localName = "icon_stage_y.jpg";
        else if(round.name.equals("虛影世界"))
            localName = "icon_stage_shadow.jpg";
        else if(round.name.equals("英靈時代"))
            localName = "icon_stage_hero.jpg";
        else if(round.name.equals("洌冰皚原"))
            localName = "icon_stage_hero_0.jpg";
        else if(round.name.equals("炙熱岩區"))
            localName = "icon_stage_hero_1.jpg";
        else if(round.name.equals("翠柏原森"))
            localName = "icon_stage_hero_2.jpg";
        else if(round.name.equals("默息荒城"))
            localName = "icon_stage_hero_3.jpg";
        else if(round.name.equals("黑鐵時代"))
            localName = "icon_stage_iron.jpg";
        else if(round.name.equals("商業街巷"))
            localName = "icon_stage_iron_0.jpg";
        else if(round.name.equals("稠密工廠"))
            localName = "icon_stage_iron_1.jpg";
        else if(round.name.equals("中央城區"))
            localName = "icon_stage_iron_2.jpg";
        else if(round.name.equals("灰沙礦區"))
            localName = "icon_stage_iron_3.jpg";
        else if(round.name.equals("僻靜地域"))
            localName = "icon_stage_iron_4.jpg";


        else if(round.name.equals("魔導紀元"))
            localName = "icon_stage_magic.jpg";
        else if(round.name.equals("敬盼聖殿"))
            localName = "icon_stage_magic_0.jpg";
        else if(round.name.equals("神望景園"))
            localName = "icon_stage_magic_1.jpg";
        else if(round.name.equals("蓊鬱之森"))
            localName = "icon_stage_magic_4.jpg";
        else if(round.name.equals("全通關獎勵"))
            localName = "icon_stage_bonus.jpg";

        else if(round.name.equals("機械之國奧羅茲"))
            localName = "icon_stage_11_0.jpg";
        else if(round.name.equals("挑戰殿堂"))
            localName = "icon_stage_11_1.jpg";
        else if(round.name.equals("無垠塔外"))
            localName = "icon_stage_11_2.jpg";
        else if(round.name.equals("永黑寂壁"))
            localName = "icon_stage_11_3.jpg";
        else if(round.name.equals("隔斷意識層"))
            localName = "icon_stage_11_4.jpg";
        else if(round.name.equals("虐殺險徑"))
            localName = "icon_stage_11_5.jpg";
        else if(round.name.equals("第十一封印"))
            localName = "icon_stage_11.jpg";
        else {
            // Any other name uses a .png built from the icon code, e.g. icon "AbC" gives
            // tos_icon_abc.png. With no icon, the first descendant's code is used, and an empty
            // result gives tos_icon_.png.
            localName = "tos_icon_";
            if (round.icon == null)
                localName += extractName(round).toLowerCase() + ".png";
            else
                localName += round.icon.toLowerCase() + ".png";
        }

        // Type "0" rows hide the stat columns and show mode as a note only when it is non-null.
        if(round.type.equals("0")) {
            holder.stamina.setVisibility(View.GONE);
            holder.fight.setVisibility(View.GONE);
            holder.exp.setVisibility(View.GONE);
            holder.drop.setVisibility(View.GONE);
            if(round.mode==null)
                holder.note.setVisibility(View.GONE);
            else {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(round.mode);
            }

        }else if(round.type.equals("1")) {
            // Type "1" rows show the three stats with fixed labels and put mode in the drop field;
            // string concatenation turns a null stat into the text null.
            holder.stamina.setVisibility(View.VISIBLE);
            holder.fight.setVisibility(View.VISIBLE);
            holder.exp.setVisibility(View.VISIBLE);
            holder.drop.setVisibility(View.VISIBLE);
            holder.note.setVisibility(View.GONE);
            holder.stamina.setText("體力:" + round.stamina);
            holder.fight.setText("戰鬥:" + round.battles);
            holder.exp.setText("經驗:" + round.exp);
            holder.drop.setText(round.mode);
        }

        // Matches the icon's width fraction, e.g. 1080 px gives 173 px, and is passed as both the
        // target width and height.
        int imgSize = (int) (parent.getWidth() * 0.1602F);


        // The whole file name is lowercased again, which leaves the .jpg names unchanged.
        String url = AppPaths.imageBaseUrl+localName.toLowerCase();
        loader.load(url, holder.icon, imgSize, imgSize, ImageLoader.DEFAULT_OPTION);

        return convertView;
    }
}
