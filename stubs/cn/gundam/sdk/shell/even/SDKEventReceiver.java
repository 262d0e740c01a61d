// Stand-in for the UC game SDK's event receiver: its @Subscribe methods are called by UCGameSdk.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
