// Stand-in for the NGA ad SDK's listener of a rewarded video.
package cn.sirius.nga.properties;

public interface NGAVideoListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T ad);

    void onShowAd();

    void onErrorAd(int code, String message);

    void onCloseAd();

    void onClickAd();

    void onCompletedAd();
}
