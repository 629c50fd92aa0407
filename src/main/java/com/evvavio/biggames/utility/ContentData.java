/*
 * Holds one game's name and link, and builds a list of them from a JSON array of objects.
 */
package com.evvavio.biggames.utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// one game of a category's asset...
public class ContentData {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    /**
     * Entries keep the array's order, and an empty array gives an empty list. A missing "name" or
     * "link" becomes an empty string through optString. An element that is not an object makes
     * getJSONObject throw JSONException.
     */
    public static ArrayList<ContentData> getContentList(JSONArray array) throws JSONException {
        ArrayList<ContentData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject game = array.getJSONObject(i);
            ContentData data = new ContentData();
            data.name = game.optString("name");
            data.link = game.optString("link");
            list.add(data);
        }
        return list;
    }
}
