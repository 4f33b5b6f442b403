// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest, written for this project, with
// only the members the app calls. A GET of a Graph path for the token's user, answered by the
// stand-in's Facebook (standin.FacebookGraph: "/me", "/me/friends", "/me/apprequests", with the
// "fields" parameter); no token or another path is an error. executeAsync answers on a thread of its
// own and calls back on the main thread, as the SDK does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import standin.FacebookGraph;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = execute();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompleted(response);
                        }
                    }
                });
            }
        }, "GraphRequest").start();
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
        }
        JSONObject answer = FacebookGraph.get(accessToken.getUserId(), graphPath, parameters.getString("fields"));
        if (answer == null) {
            return new GraphResponse(null, new FacebookRequestError("(#803) Unknown path: " + graphPath));
        }
        return new GraphResponse(answer, null);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
