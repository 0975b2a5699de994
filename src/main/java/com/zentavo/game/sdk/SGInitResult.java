/*
 * Result object of SGSDKListener.onInitResult; initialisation reports carry no fields here.
 */
package com.zentavo.game.sdk;

public class SGInitResult {
}
