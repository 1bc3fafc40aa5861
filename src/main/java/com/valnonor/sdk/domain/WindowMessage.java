package com.valnonor.sdk.domain;

/**
 * Given to a BaseSlideWindow by whoever opens it; the window reports back through it ("1" when it
 * is dismissed).
 */
public interface WindowMessage {

	void sendmessage(String msg);
}
