// Stand-in for the cross-promotion library's application (its server cannot be had here): the
// exit dialog keeps its default style.
package net.fenvaro.android.xmlparser.application;

import android.app.Application;

public abstract class AbstractApplication extends Application {

    /** 0 is the default style; the server that picks another cannot be had. */
    public int getExitStyle() {
        return 0;
    }
}
