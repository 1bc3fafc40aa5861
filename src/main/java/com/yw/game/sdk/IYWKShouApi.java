/*
 * Contract with one method that returns the KShou channel string and takes no context.
 */
package com.yw.game.sdk;

public interface IYWKShouApi {
    String getKShouChannel();
}
