// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge: there is no
// JavaScript engine here, so evalString keeps each script it is given, in order, in EVALUATED,
// where a run can read what the game was told.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> EVALUATED = new CopyOnWriteArrayList<String>();

    public static int evalString(String value) {
        EVALUATED.add(value);
        return 1;
    }
}
