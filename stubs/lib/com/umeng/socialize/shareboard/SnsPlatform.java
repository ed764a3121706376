// Stand-in for SnsPlatform of the Umeng share SDK (com.umeng.socialize): one entry of the share
// board, with the name it shows. Part of a plain stand-in for the share service.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;
}
