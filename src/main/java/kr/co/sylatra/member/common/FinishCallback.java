/*
 * Callback with a single argument-less onFinish method.
 */
package kr.co.sylatra.member.common;

public interface FinishCallback {
    abstract void onFinish();
}
