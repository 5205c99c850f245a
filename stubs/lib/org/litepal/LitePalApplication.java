// Stand-in for LitePal 2.0 (org.litepal): the Application base class; the app makes no LitePal calls, so nothing
// is set up here.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
