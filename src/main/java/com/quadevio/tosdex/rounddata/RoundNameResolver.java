package com.quadevio.tosdex.rounddata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds a node of the stage tree by its name, for screens that know only a name: the card
 * viewer's stage buttons (dataDic "{}") and nodes listed without their "c".
 */
class RoundNameResolver {

    /**
     * Returns the JSON text of the first node named name that has children, searched depth-first
     * through the tree of dataFromJNI. A miss returns "", which the callers' JSON parse rejects.
     */
    static String lookup(String name) {
        try {
            JSONObject node = find(new JSONObject(RoundDataListActivity.dataFromJNI()), name);
            if (node != null) {
                return node.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    private static JSONObject find(JSONObject node, String name) throws JSONException {
        if (!node.has("c")) {
            return null;
        }
        if (node.getString("n").equals(name)) {
            return node;
        }
        // The children of a type "1" node are round rows, not nodes.
        if (!node.getString("t").equals("0")) {
            return null;
        }

        JSONArray children = node.getJSONArray("c");
        for (int i = 0; i < children.length(); i++) {
            JSONObject found = find(children.getJSONObject(i), name);
            if (found != null) {
                return found;
            }
        }

        return null;
    }
}
