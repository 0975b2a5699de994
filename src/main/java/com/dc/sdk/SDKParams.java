/*
 * The channel's parameters handed to a plugin's initSDK; this channel needs none, so it carries
 * no values.
 */
package com.dc.sdk;

public class SDKParams {
}
