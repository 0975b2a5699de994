/*
 * The SDK's name for the app's resource ids: the R class of the app package, with all its ids.
 */
package com.zentavo.mobile.base;

import com.renneto.fzlz.and.R;

public class SGR extends R {
}
