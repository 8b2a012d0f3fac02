// Stand-in for the navigation SDK's engine manager: holds the engine init listener type.
package com.baidu.navisdk;

public class BNaviEngineManager {

    public interface NaviEngineInitListener {
        void engineInitStart();

        void engineInitSuccess();

        void engineInitFail();
    }
}
