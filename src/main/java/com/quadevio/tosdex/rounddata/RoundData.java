/*
 * Holds one round entry read from a compact JSON object with one- or two-letter keys, and writes
 * it back. The constructor copies each key that is present and leaves the others null. toJson
 * writes back only the non-null fields and turns the stored child text back into an array, so list
 * screens can pass an entry to the next screen as a single string extra.
 */
package com.quadevio.tosdex.rounddata;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoundData {
    /**
     * Keys are t type, n name, i icon, s stamina, r battles, e exp, e1 to e3 extras, g group, m
     * mode and c children; the list screens treat type "0" as holding sub-rounds and type "1" as
     * holding detail entries.
     */
    public String type, name, icon, stamina, battles, exp, extra1, extra2, extra3, group, mode,children;

    /**
     * Every field is read as text, so the "c" array is stored in children as its JSON text; an
     * exception stops the copying and leaves the remaining fields null.
     */
    public RoundData(JSONObject json) {
        try {
            if (json.has("t")) {
                type = json.getString("t");
            } else {
                type = null;
            }

            if (json.has("n")) {
                name = json.getString("n");
            } else {
                name = null;
            }

            if (json.has("i")) {
                icon = json.getString("i");
            } else {
                icon = null;
            }

            if (json.has("s")) {
                stamina = json.getString("s");
            } else {
                stamina = null;
            }
            if (json.has("r")) {
                battles = json.getString("r");
            } else {
                battles = null;
            }

            if (json.has("e")) {
                exp = json.getString("e");
            } else {
                exp = null;
            }
            if (json.has("e1")) {
                extra1 = json.getString("e1");
            } else {
                extra1 = null;
            }
            if (json.has("e2")) {
                extra2 = json.getString("e2");
            } else {
                extra2 = null;
            }
            if (json.has("e3")) {
                extra3 = json.getString("e3");
            } else {
                extra3 = null;
            }

            if (json.has("g")) {
                group = json.getString("g");
            } else {
                group = null;
            }

            if (json.has("m")) {
                mode = json.getString("m");
            } else {
                mode = null;
            }

            if (json.has("c")) {
                children = json.getString("c");
            } else {
                children = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null fields are left out rather than written as JSON nulls, matching the constructor's has()
     * checks.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            if (type != null) {
                json.put("t", type);
            }

            if (name != null) {
                json.put("n", name);
            }

            if (icon != null) {
                json.put("i", icon);
            }

            if (stamina != null) {
                json.put("s", stamina);
            }
            if (battles != null) {
                json.put("r", battles);
            }

            if (exp != null) {
                json.put("e", exp);
            }
            if (extra1 != null) {
                json.put("e1", extra1);
            }
            if (extra2 != null) {
                json.put("e2", extra2);
            }
            if (extra3 != null) {
                json.put("e3", extra3);
            }

            if (group != null) {
                json.put("g", group);
            }
            if (mode != null) {
                json.put("m", mode);
            }

            if (children != null) {
                // Re-parsing turns the stored text back into an array, so readers can call
                // getJSONArray("c"); text that is not a JSON array is logged and the object is
                // returned without "c".
                json.put("c", new JSONArray(children));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return json;
    }
}
