package com.evvavio.biggames.stubs;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import io.branch.referral.network.BranchRemoteInterface;

/**
 * Stand-in for Branch's server (a deep-link attribution service that can't be reached here).
 * Handed to the real Branch SDK with Branch.getInstance().setBranchRemoteInterface(...), it answers
 * the session requests (v1/install, v1/open) in-process: the params come from the deep link that
 * the app was opened with, which the SDK sends as external_intent_uri. Other requests get {}.
 */
public class BranchServerStandIn extends BranchRemoteInterface {

    @Override
    public BranchResponse doRestfulGet(String url) {
        return new BranchResponse("{}", 200);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        if (!url.contains("v1/install") && !url.contains("v1/open"))
            return new BranchResponse("{}", 200);
        try {
            String link = payload.optString("external_intent_uri");
            JSONObject data = new JSONObject();
            data.put("+clicked_branch_link", !link.isEmpty());
            if (!link.isEmpty()) {
                Uri uri = Uri.parse(link);
                for (String name : uri.getQueryParameterNames())
                    data.put(name, uri.getQueryParameter(name));
                data.put("~referring_link", link);
            }
            JSONObject session = new JSONObject();
            session.put("session_id", String.valueOf(System.nanoTime()));
            session.put("identity_id", payload.optString("hardware_id"));
            session.put("device_fingerprint_id", payload.optString("hardware_id"));
            session.put("link", link);
            session.put("data", data.toString());
            return new BranchResponse(session.toString(), 200);
        } catch (JSONException e) {
            throw new BranchRemoteException(500);
        }
    }
}
