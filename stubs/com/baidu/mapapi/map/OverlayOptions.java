// Stand-in for the Baidu map SDK's OverlayOptions: what is added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
