// Stand-in for the navigation SDK's location data type; the stand-in navigator sends none.
package com.baidu.navisdk.model.datastruct;

public class LocData {
}
