/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), not the SDK's code: only what the app calls.
 */
package com.tencent.tauth;

/**
 * Receives the answer of a QQ request.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
