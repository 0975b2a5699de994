/*
 * The user's messages shown by the message panel.
 */
package com.zentavo.sdk.net.model;

import java.util.ArrayList;
import java.util.List;

public class MsgFragmentJBean {
    private List<String> titles = new ArrayList<>();

    public List<String> getTitles() { return titles; }
}
