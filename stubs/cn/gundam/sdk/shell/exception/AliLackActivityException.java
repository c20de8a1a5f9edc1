/* Stand-in for the UC game SDK, which no registry serves. */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
