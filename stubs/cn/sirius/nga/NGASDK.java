// Stand-in for the NGA ad SDK, which comes with the game's Unity Android build. An ad service is not
// rebuilt here: once initialised it serves one plain ad for any pos id at once, and it calls no server.
package cn.sirius.nga;

import android.content.Context;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDK {

    public interface InitCallback {
        void success();

        void fail(Throwable error);
    }

    // the application the SDK was initialised for: each start of the app initialises it anew
    private Context application;

    public void init(Context context, Map<String, Object> args, InitCallback callback) {
        Object appId = args.get("appId");
        if (appId == null || appId.toString().isEmpty()) {
            callback.fail(new IllegalArgumentException("appId is empty"));
        } else {
            application = context.getApplicationContext();
            callback.success();
        }
    }

    public void loadAd(NGAVideoProperties properties) {
        NGAVideoListener listener = properties.getListener();
        listener.onRequestAd();
        if (application != properties.getActivity().getApplicationContext()) {
            listener.onErrorAd(1, "not initialised");
        } else if (properties.getPosId() == null || properties.getPosId().isEmpty()) {
            listener.onErrorAd(2, "empty pos id");
        } else {
            listener.onReadyAd(new NGAVideoController(listener));
        }
    }
}
