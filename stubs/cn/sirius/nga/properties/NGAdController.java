// Stand-in for the NGA ad SDK's controller of a loaded ad.
package cn.sirius.nga.properties;

public interface NGAdController {
    void destroyAd();
}
