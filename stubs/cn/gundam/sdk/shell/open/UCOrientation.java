/* Stand-in for the UC game SDK, which no registry serves. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
