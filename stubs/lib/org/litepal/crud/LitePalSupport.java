// Stand-in for LitePal 2.0 (org.litepal.crud): the model base class; the app calls none of its members.
package org.litepal.crud;

public class LitePalSupport {
}
