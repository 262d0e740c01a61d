// Stand-in for the NGA ad SDK's controller of a rewarded video: it holds one cached ad, which plays
// through at once.
package cn.sirius.nga.properties;

public class NGAVideoController implements NGAdController {

    private final NGAVideoListener listener;
    private boolean cached = true;

    public NGAVideoController(NGAVideoListener listener) {
        this.listener = listener;
    }

    public boolean hasCacheAd() {
        return cached;
    }

    public void showAd() {
        cached = false;
        listener.onShowAd();
        listener.onCompletedAd();
        listener.onCloseAd();
    }

    @Override
    public void destroyAd() {
        cached = false;
    }
}
