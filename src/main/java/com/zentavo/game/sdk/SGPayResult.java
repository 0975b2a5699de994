/*
 * Result object of SGSDKListener.onPayResult; pay results are reported by code through onResult.
 */
package com.zentavo.game.sdk;

public class SGPayResult {
}
