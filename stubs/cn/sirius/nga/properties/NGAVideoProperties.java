// Stand-in for the NGA ad SDK's request for a rewarded video.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {

    private final Activity activity;
    private final String posId;
    private NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPosId() {
        return posId;
    }

    public NGAVideoListener getListener() {
        return listener;
    }
}
