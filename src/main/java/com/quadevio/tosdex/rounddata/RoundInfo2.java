/*
 * Parses one JSON record with one- or two-letter keys into public string fields, leaving each
 * field null when its key is absent. The "s" value becomes up to three drop names, plus a dropAll
 * flag that is set when it contains the marker "100%掉落".
 */
package com.quadevio.tosdex.rounddata;

import org.json.JSONObject;

public class RoundInfo2 {
    public String rank;
    public String stage;
    public String area;
    public String category;
    public String hp;
    public String description;
    public String location;
    public String longLocation;
    public String drop1;
    public String drop2;
    public String drop3;
    public String memo;

    public boolean dropAll = false;

    public RoundInfo2(String jsonString) {
        // Any exception, such as invalid JSON, is printed and swallowed. A bad record therefore
        // gives an object whose fields set before the failure keep their values, while the rest
        // stay null.
        try {
            JSONObject json = new JSONObject(jsonString);

            if (json.has("r"))
                this.rank = json.getString("r");
            else
                this.rank = null;

            if (json.has("i"))
                this.stage = json.getString("i");
            else
                this.stage = null;

            if (json.has("a"))
                this.area = json.getString("a");
            else
                this.area = null;

            if (json.has("c"))
                this.category = json.getString("c");
            else
                this.category = null;

            if (json.has("h"))
                this.hp = json.getString("h");
            else
                this.hp = null;

            if (json.has("d"))
                this.description = json.getString("d");
            else
                this.description = null;

            if (json.has("l"))
                this.location = json.getString("l");
            else
                this.location = null;

            if (json.has("ll"))
                this.longLocation = json.getString("ll");
            else
                this.longLocation = null;

            if (json.has("s")){
                String s = json.getString("s");
                if(s.contains("100%掉落")) {
                    // The form followed by a comma is removed first, so that comma does not turn
                    // into an empty leading drop.
                    s = s.replace("100%掉落,", "");
                    s = s.replace("100%掉落", "");
                    dropAll = true;
                }
                // split drops trailing empty pieces, and an empty piece becomes null. For example,
                // "100%掉落,A,,C" yields A, null, C with dropAll true, and "A," yields only drop1.
                // Pieces after the third are ignored.
                String[] ssplit = s.split(",");
                if(ssplit.length>0 && ssplit[0].length()>0)
                    this.drop1 = ssplit[0];
                else
                    this.drop1 = null;

                if(ssplit.length>1 && ssplit[1].length()>0)
                    this.drop2 = ssplit[1];
                else
                    this.drop2 = null;

                if(ssplit.length>2 && ssplit[2].length()>0)
                    this.drop3 = ssplit[2];
                else
                    this.drop3 = null;

            }else {
                this.drop1 = null;
                this.drop2 = null;
                this.drop3 = null;
            }

            if (json.has("m"))
                this.memo = json.getString("m");
            else
                this.memo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
