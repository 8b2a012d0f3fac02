// Stand-in for the navigation SDK's key check listener; status 0 means the key was accepted.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {

    void onAuthResult(int status, String message);
}
